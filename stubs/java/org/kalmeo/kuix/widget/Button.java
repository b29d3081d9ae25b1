package org.kalmeo.kuix.widget;

import javax.microedition.lcdui.Graphics;

/**
 * Plain stand-in for the Kuix toolkit's Button (not its code): a framed label
 * that fires its onAction.
 */
public class Button extends FocusableWidget {

	private String label = "";

	public Button() {
		super("button");
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
	}

	protected int getPreferredHeight(int width) {
		return FONT.getHeight() + 4;
	}

	public void paint(Graphics g) {
		g.setColor(0xdddddd);
		g.fillRect(2, 1, getWidth() - 4, getHeight() - 2);
		g.setColor(0x000000);
		g.drawString(label, getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
	}
}
