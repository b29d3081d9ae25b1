package org.kalmeo.kuix.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.kalmeo.kuix.widget.Container;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.kuix.widget.Widget;

/**
 * Plain stand-in for the Kuix toolkit's KuixCanvas (not its code): a full-screen
 * canvas whose own thread lays out and paints the desktop when something changed,
 * and that hands keys and pointer events to the focused widget first.
 */
public class KuixCanvas extends GameCanvas implements Runnable {

	public static final byte KEY_PRESSED = 10, KEY_RELEASED = 11, KEY_REPEATED = 12;
	public static final byte POINTER_PRESSED = 20, POINTER_RELEASED = 21, POINTER_DRAGGED = 22;

	private final Desktop desktop = new Desktop();
	private Image frame;
	private boolean dirty;
	private boolean rendering;

	public KuixCanvas() {
		super(false);
		setFullScreenMode(true);
		new Thread(this).start();
	}

	public Desktop getDesktop() {
		return desktop;
	}

	public String getPlatformName() {
		return System.getProperty("microedition.platform");
	}

	/** Asks the canvas thread for a new layout and paint. */
	public synchronized void revalidate() {
		dirty = true;
		notifyAll();
	}

	/** Waits until the changes asked for so far are laid out and painted. */
	public synchronized void waitRendered() throws InterruptedException {
		while (dirty || rendering) {
			wait(50);
		}
	}

	public void run() {
		while (true) {
			synchronized (this) {
				while (!dirty) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				dirty = false;
				rendering = true;
			}
			try {
				Image image = Image.createImage(Math.max(1, getWidth()), Math.max(1, getHeight()));
				desktop.paintAll(image.getGraphics(), image.getWidth(), image.getHeight());
				frame = image;
				repaint();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				synchronized (this) {
					rendering = false;
					notifyAll();
				}
			}
		}
	}

	public void paint(Graphics g) {
		if (frame != null) {
			g.drawImage(frame, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void keyPressed(int keyCode) {
		processKey(KEY_PRESSED, keyCode);
	}

	protected void keyRepeated(int keyCode) {
		processKey(KEY_REPEATED, keyCode);
	}

	protected void keyReleased(int keyCode) {
		processKey(KEY_RELEASED, keyCode);
	}

	private void processKey(byte type, int keyCode) {
		int code;
		try {
			switch (getGameAction(keyCode)) {
			case UP: code = 1; break;
			case DOWN: code = 2; break;
			case LEFT: code = 4; break;
			case RIGHT: code = 8; break;
			case FIRE: code = 16; break;
			default: return;
			}
		} catch (IllegalArgumentException e) {
			return;
		}
		synchronized (desktop) {
			Container root = desktop.getTopRoot();
			Widget focused = root == null ? null : root.focused();
			if (root == null || (focused != null && focused.processKeyEvent(type, code)) || type == KEY_RELEASED) {
				return;
			}
			if (code == 1 || code == 2) {
				desktop.moveFocus(root, code == 1 ? -1 : 1);
			} else if (code == 16 && type == KEY_PRESSED && focused != null) {
				desktop.activate(root, focused);
			}
		}
		revalidate();
	}

	protected void pointerPressed(int x, int y) {
		synchronized (desktop) {
			Container root = desktop.getTopRoot();
			Widget hit = root == null ? null : desktop.widgetAt(root, x, y);
			if (hit != null) {
				desktop.focus(root, hit);
				hit.processPointerEvent(POINTER_PRESSED, x - hit.getDisplayX(), y + root.scroll() - hit.getDisplayY());
			}
		}
		revalidate();
	}

	protected void pointerDragged(int x, int y) {
		synchronized (desktop) {
			Container root = desktop.getTopRoot();
			Widget focused = root == null ? null : root.focused();
			if (focused != null) {
				focused.processPointerEvent(POINTER_DRAGGED, x - focused.getDisplayX(), y + root.scroll() - focused.getDisplayY());
			}
		}
		revalidate();
	}

	protected void pointerReleased(int x, int y) {
		synchronized (desktop) {
			Container root = desktop.getTopRoot();
			Widget focused = root == null ? null : root.focused();
			if (focused != null && !focused.processPointerEvent(POINTER_RELEASED, x - focused.getDisplayX(), y + root.scroll() - focused.getDisplayY())
					&& desktop.widgetAt(root, x, y) == focused) {
				desktop.activate(root, focused);
			}
		}
		revalidate();
	}
}
