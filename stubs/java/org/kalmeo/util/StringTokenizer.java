package org.kalmeo.util;

import java.util.Vector;

/**
 * Plain stand-in for the Kuix toolkit's StringTokenizer (not its code): splits
 * a string on any of the delimiter characters, skipping empty tokens.
 */
public class StringTokenizer {

	private final Vector tokens = new Vector();
	private int position;

	public StringTokenizer(String text, String delimiters) {
		StringBuffer current = new StringBuffer();
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || delimiters.indexOf(text.charAt(i)) != -1) {
				if (current.length() > 0) {
					tokens.addElement(current.toString());
				}
				current.setLength(0);
			} else {
				current.append(text.charAt(i));
			}
		}
	}

	public boolean hasMoreElements() {
		return position < tokens.size();
	}

	public String nextToken() {
		return (String) tokens.elementAt(position++);
	}

	public int countTokens() {
		return tokens.size() - position;
	}
}
