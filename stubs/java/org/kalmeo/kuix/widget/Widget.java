/*
 * Imitates the Kuix toolkit's Widget as a tree node holding a first child and a next sibling.
 * Here, visible children are stacked top to bottom at full width. Children whose preferred height
 * is -1 share the height that is left over, and painting clips each widget to its own band.
 */
package org.kalmeo.kuix.widget;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

/**
 * Plain stand-in for the Kuix toolkit's Widget (not its code): a node of the
 * widget tree, laid out one child under the other at full width.
 */
public class Widget {

	public static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public Widget parent;
	public Widget next;
	private Widget child;
	private final String tag;
	private String id;
	private String onAction;
	private String styleClass;
	private boolean visible = true;
	private DataProvider dataProvider;
	int x, y, width, height;

	public Widget() {
		this(null);
	}

	public Widget(String tag) {
		this.tag = tag;
	}

	public Widget getChild() {
		return child;
	}

	public void add(Widget widget) {
		widget.parent = this;
		widget.next = null;
		if (child == null) {
			child = widget;
		} else {
			Widget last = child;
			while (last.next != null) {
				last = last.next;
			}
			last.next = widget;
		}
		widget.onAdded(this);
	}

	public void remove() {
		Widget oldParent = parent;
		if (oldParent == null) {
			return;
		}
		if (oldParent.child == this) {
			oldParent.child = next;
		} else {
			Widget previous = oldParent.child;
			while (previous.next != this) {
				previous = previous.next;
			}
			previous.next = next;
		}
		parent = null;
		next = null;
		onRemoved(oldParent);
		oldParent.invalidate();
	}

	public Widget getWidget(String widgetId) {
		if (widgetId.equals(id)) {
			return this;
		}
		for (Widget w = child; w != null; w = w.next) {
			Widget found = w.getWidget(widgetId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		invalidate();
	}

	public String getOnAction() {
		return onAction;
	}

	public void setOnAction(String onAction) {
		this.onAction = onAction;
	}

	public DataProvider getDataProvider() {
		return dataProvider;
	}

	public void setDataProvider(DataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	/** Attributes the loader does not know itself; false when not taken. */
	public boolean setAttribute(String name, String value) {
		return false;
	}

	public boolean isFocusable() {
		return false;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getDisplayX() {
		return x;
	}

	public int getDisplayY() {
		return y;
	}

	public void invalidate() {
		if (Kuix.getCanvas() != null) {
			Kuix.getCanvas().revalidate();
		}
	}

	public void invalidateAppearance() {
		invalidate();
	}

	public void paint(Graphics g) {
	}

	protected void onAdded(Widget parent) {
	}

	protected void onRemoved(Widget parent) {
	}

	protected void onFocus(Widget focusedWidget) {
	}

	public boolean processKeyEvent(byte type, int kuixKeyCode) {
		return false;
	}

	public boolean processPointerEvent(byte type, int x, int y) {
		return false;
	}

	/** Height this widget asks for at the given width; -1 takes what is left over. */
	protected int getPreferredHeight(int width) {
		return child == null ? -1 : getChildrenHeight(width);
	}

	final int getChildrenHeight(int width) {
		int sum = 0;
		for (Widget w = child; w != null; w = w.next) {
			if (w.visible) {
				int h = w.getPreferredHeight(width);
				if (h < 0) {
					return -1;
				}
				sum += h;
			}
		}
		return sum;
	}

	/** Places the widget and stacks its visible children; flexible ones share the rest. */
	void layout(int left, int top, int w, int h) {
		x = left;
		y = top;
		width = w;
		height = h;
		beforeLayout();
		int fixed = 0, flexible = 0, count = 0;
		for (Widget c = child; c != null; c = c.next) {
			count++;
		}
		int[] heights = new int[count];
		int i = 0;
		for (Widget c = child; c != null; c = c.next, i++) {
			if (c.visible) {
				heights[i] = c.getPreferredHeight(w);
				if (heights[i] < 0) {
					flexible++;
				} else {
					fixed += heights[i];
				}
			}
		}
		int share = flexible == 0 ? 0 : Math.max(0, h - fixed) / flexible;
		int cy = top;
		i = 0;
		for (Widget c = child; c != null; c = c.next, i++) {
			if (c.visible) {
				c.layout(left, cy, w, heights[i] < 0 ? share : heights[i]);
				cy += c.height;
			}
		}
	}

	void beforeLayout() {
	}

	void collectFocusable(Vector result) {
		if (!visible) {
			return;
		}
		if (isFocusable()) {
			result.addElement(this);
		}
		for (Widget c = child; c != null; c = c.next) {
			c.collectFocusable(result);
		}
	}

	void paintTree(Graphics g, int dx, int dy, int clipTop, int clipBottom) {
		if (!visible) {
			return;
		}
		int top = Math.max(y + dy, clipTop);
		int bottom = Math.min(y + dy + height, clipBottom);
		if (bottom > top) {
			g.setClip(x + dx, top, width, bottom - top);
			g.translate(x + dx, y + dy);
			g.setFont(FONT);
			g.setColor(0x000000);
			paint(g);
			g.translate(-(x + dx), -(y + dy));
		}
		for (Widget c = child; c != null; c = c.next) {
			c.paintTree(g, dx, dy, clipTop, clipBottom);
		}
	}
}
