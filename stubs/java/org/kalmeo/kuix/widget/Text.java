package org.kalmeo.kuix.widget;

import javax.microedition.lcdui.Graphics;

/**
 * Plain stand-in for the Kuix toolkit's Text (not its code): one line of text.
 */
public class Text extends Widget {

	private String text = "";

	public Text() {
		super("text");
	}

	public Text(String tag) {
		super(tag);
	}

	public String getText() {
		return text;
	}

	public Text setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
		return this;
	}

	protected int getPreferredHeight(int width) {
		return FONT.getHeight();
	}

	public void paint(Graphics g) {
		g.drawString(text, 2, 0, Graphics.TOP | Graphics.LEFT);
	}
}
