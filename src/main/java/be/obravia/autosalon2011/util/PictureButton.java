package be.obravia.autosalon2011.util;

import org.kalmeo.kuix.widget.Picture;

/**
 * A picture that takes focus and fires its onAction, like a button.
 */
public class PictureButton extends Picture {

	public PictureButton() {
		super("picturebutton");
	}

	public boolean isFocusable() {
		return true;
	}
}
