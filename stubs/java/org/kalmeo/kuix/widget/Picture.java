package org.kalmeo.kuix.widget;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plain stand-in for the Kuix toolkit's Picture (not its code): an image from
 * /img/, drawn centred.
 */
public class Picture extends Widget {

	private Image image;

	public Picture() {
		super("picture");
	}

	public Picture(String tag) {
		super(tag);
	}

	public Picture setSource(String source) {
		try {
			image = source == null || source.length() == 0 ? null : Image.createImage("/img/" + source);
		} catch (IOException e) {
			image = null;
		}
		invalidate();
		return this;
	}

	public Picture setImage(Image image) {
		this.image = image;
		invalidate();
		return this;
	}

	public Image getImage() {
		return image;
	}

	protected int getPreferredHeight(int width) {
		return image == null ? 0 : image.getHeight();
	}

	public void paint(Graphics g) {
		if (image != null) {
			g.drawImage(image, getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
