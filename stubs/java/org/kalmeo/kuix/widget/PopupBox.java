package org.kalmeo.kuix.widget;

import org.kalmeo.kuix.core.Kuix;

/**
 * Plain stand-in for the Kuix toolkit's PopupBox (not its code): drawn centred
 * over the screen, it takes the keys while shown.
 */
public class PopupBox extends Container {

	public boolean cleanUpWhenRemoved;

	public PopupBox() {
		super("popupbox");
	}

	public void remove() {
		Kuix.getCanvas().getDesktop().removePopup(this);
	}
}
