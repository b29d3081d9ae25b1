package org.kalmeo.kuix.widget;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Plain stand-in for the Kuix toolkit's TextArea (not its code): text wrapped to
 * the width; a br tag starts a new line and other markup tags are left out.
 */
public class TextArea extends Text {

	public TextArea() {
		super("textarea");
	}

	Vector lines(int width) {
		Vector lines = new Vector();
		String text = getText();
		StringBuffer line = new StringBuffer();
		StringBuffer word = new StringBuffer();
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : '\n';
			if (c == '<' && text.indexOf('>', i) != -1) {
				int end = text.indexOf('>', i);
				boolean br = text.substring(i, end).toLowerCase().startsWith("<br");
				i = end;
				if (!br) {
					continue;
				}
				c = '\n';
			}
			if (c == ' ' || c == '\n' || c == '\r') {
				if (line.length() > 0 && FONT.stringWidth(line.toString() + " " + word) > width - 4) {
					lines.addElement(line.toString());
					line.setLength(0);
				}
				if (word.length() > 0) {
					line.append(line.length() > 0 ? " " : "").append(word);
					word.setLength(0);
				}
				if (c == '\n') {
					lines.addElement(line.toString());
					line.setLength(0);
				}
			} else {
				word.append(c);
			}
		}
		while (lines.size() > 1 && ((String) lines.lastElement()).length() == 0) {
			lines.removeElementAt(lines.size() - 1);
		}
		return lines;
	}

	protected int getPreferredHeight(int width) {
		return lines(width).size() * FONT.getHeight();
	}

	public void paint(Graphics g) {
		Vector lines = lines(getWidth());
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), 2, i * FONT.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}
}
