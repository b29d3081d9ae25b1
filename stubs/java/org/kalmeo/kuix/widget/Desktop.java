package org.kalmeo.kuix.widget;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;

/**
 * Plain stand-in for the Kuix toolkit's Desktop (not its code): the current
 * screen and the popups over it. It is the lock under which the widgets change.
 */
public class Desktop extends Container {

	private static final int TITLE_HEIGHT = FONT.getHeight() + 4;

	private Screen screen;
	private final Vector popups = new Vector();
	private Image splashImage;
	private String splashMessage;
	private int splashBackground, splashColor;

	public Desktop() {
		super("desktop");
	}

	public synchronized Screen getCurrentScreen() {
		return screen;
	}

	public synchronized void setCurrentScreen(Screen current) {
		screen = current;
		invalidate();
	}

	public synchronized void addPopup(PopupBox popup) {
		popups.addElement(popup);
		invalidate();
	}

	public synchronized void removePopup(PopupBox popup) {
		popups.removeElement(popup);
		invalidate();
	}

	public synchronized Vector getPopups() {
		return popups;
	}

	/** The popup on top, else the screen: the one that takes the keys. */
	public synchronized Container getTopRoot() {
		return popups.isEmpty() ? (Container) screen : (Container) popups.lastElement();
	}

	public void setSplash(Image image, String message, int background, int color) {
		splashImage = image;
		splashMessage = message;
		splashBackground = background;
		splashColor = color;
	}

	public synchronized void moveFocus(Container root, int direction) {
		Vector focusable = new Vector();
		root.collectFocusable(focusable);
		int index = focusable.indexOf(root.focused) + direction;
		if (index >= 0 && index < focusable.size()) {
			focus(root, (Widget) focusable.elementAt(index));
		}
	}

	public synchronized void focus(Container root, Widget widget) {
		if (root.focused != widget) {
			root.focused = widget;
			widget.onFocus(widget);
		}
	}

	/** A button of a popup removes the popup, then the widget's action is sent. */
	public void activate(Container root, Widget widget) {
		if (root instanceof PopupBox && widget instanceof Button) {
			((PopupBox) root).remove();
		}
		if (widget.getOnAction() != null) {
			Kuix.processAction(widget, widget.getOnAction());
		}
		invalidate();
	}

	/** The last focusable widget of the root under the point, in screen coordinates. */
	public synchronized Widget widgetAt(Container root, int px, int py) {
		Vector focusable = new Vector();
		root.collectFocusable(focusable);
		for (int i = focusable.size() - 1; i >= 0; i--) {
			Widget w = (Widget) focusable.elementAt(i);
			if (px >= w.x && px < w.x + w.width && py + root.scroll >= w.y && py + root.scroll < w.y + w.height) {
				return w;
			}
		}
		return null;
	}

	public synchronized void paintAll(Graphics g, int w, int h) {
		g.setColor(screen == null ? splashBackground : 0xffffff);
		g.fillRect(0, 0, w, h);
		if (screen == null) {
			if (splashImage != null) {
				g.drawImage(splashImage, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
			g.setColor(splashColor);
			g.setFont(FONT);
			g.drawString(splashMessage == null ? "" : splashMessage, w / 2, h - FONT.getHeight() - 4, Graphics.TOP | Graphics.HCENTER);
			return;
		}
		if (screen.getTitle() != null) {
			g.setColor(0x333333);
			g.fillRect(0, 0, w, TITLE_HEIGHT);
			g.setColor(0xffffff);
			g.setFont(FONT);
			g.drawString(screen.getTitle(), w / 2, 2, Graphics.TOP | Graphics.HCENTER);
		}
		int top = screen.getTitle() == null ? 0 : TITLE_HEIGHT;
		layoutAndPaint(g, screen, 0, top, w, h - top);
		for (int i = 0; i < popups.size(); i++) {
			PopupBox popup = (PopupBox) popups.elementAt(i);
			int ph = popup.getChildrenHeight(w - 20);
			ph = Math.min(ph < 0 ? h / 2 : ph, h - 20);
			g.setClip(0, 0, w, h);
			g.setColor(0x333333);
			g.fillRect(8, (h - ph) / 2 - 2, w - 16, ph + 4);
			g.setColor(0xffffff);
			g.fillRect(10, (h - ph) / 2, w - 20, ph);
			layoutAndPaint(g, popup, 10, (h - ph) / 2, w - 20, ph);
		}
	}

	/** Lays the root out, gives its first focusable widget focus, scrolls to the focused one, paints. */
	private void layoutAndPaint(Graphics g, Container root, int left, int top, int w, int h) {
		int content = root.getChildrenHeight(w);
		root.layout(left, top, w, content < h ? h : content);
		Vector focusable = new Vector();
		root.collectFocusable(focusable);
		if (root.focused != null && !focusable.contains(root.focused)) {
			root.focused = null;
		}
		if (root.focused == null && !focusable.isEmpty()) {
			focus(root, (Widget) focusable.firstElement());
		}
		Widget f = root.focused;
		if (f != null) {
			if (f.y - root.scroll < top) {
				root.scroll = f.y - top;
			} else if (f.y + Math.min(f.height, h) - root.scroll > top + h) {
				root.scroll = f.y + Math.min(f.height, h) - top - h;
			}
		}
		root.scroll = Math.max(0, Math.min(root.scroll, root.height - h));
		root.paintTree(g, 0, -root.scroll, top, top + h);
		g.setClip(left, top, w, h);
		if (f != null) {
			g.setColor(0x0066cc);
			g.drawRect(f.x + 1, f.y - root.scroll, f.width - 3, f.height - 1);
		}
	}
}
