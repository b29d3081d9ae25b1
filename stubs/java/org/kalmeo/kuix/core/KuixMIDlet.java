package org.kalmeo.kuix.core;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.kalmeo.kuix.widget.Desktop;

/**
 * Plain stand-in for the Kuix toolkit's KuixMIDlet (not its code): on the first
 * start it shows the full-screen canvas with the initialization picture and
 * message, then asks the MIDlet for its styles and its desktop content.
 */
public abstract class KuixMIDlet extends MIDlet {

	private static KuixMIDlet defaultInstance;
	private boolean started;

	public KuixMIDlet() {
		defaultInstance = this;
	}

	public static KuixMIDlet getDefault() {
		return defaultInstance;
	}

	protected void startApp() throws MIDletStateChangeException {
		if (started) {
			return;
		}
		started = true;
		KuixCanvas canvas = new KuixCanvas();
		Kuix.init(canvas, createNewConverterInstance());
		Display.getDisplay(this).setCurrent(canvas);
		Image splash = null;
		try {
			splash = getInitializationImageFile() == null ? null : Image.createImage(getInitializationImageFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
		Desktop desktop = canvas.getDesktop();
		desktop.setSplash(splash, getInitializationMessage(), getInitializationBackgroundColor(), getInitializationMessageColor());
		canvas.revalidate();
		synchronized (desktop) {
			initDesktopStyles();
			initDesktopContent(desktop);
		}
	}

	protected void pauseApp() {
		onPause();
	}

	protected void destroyApp(boolean unconditional) {
		onDestroy();
	}

	protected void onPause() {
	}

	protected void onDestroy() {
	}

	public abstract void initDesktopStyles();

	public abstract void initDesktopContent(Desktop desktop);

	protected KuixConverter createNewConverterInstance() {
		return new KuixConverter();
	}

	public String getInitializationImageFile() {
		return null;
	}

	public int getInitializationBackgroundColor() {
		return 0xffffff;
	}

	public String getInitializationMessage() {
		return null;
	}

	public int getInitializationMessageColor() {
		return 0x000000;
	}
}
