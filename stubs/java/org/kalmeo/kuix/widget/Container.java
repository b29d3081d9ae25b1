package org.kalmeo.kuix.widget;

/**
 * Plain stand-in for the Kuix toolkit's Container (not its code): a vertical group.
 */
public class Container extends Widget {

	/** Focus and scroll of a screen or popup. */
	Widget focused;
	int scroll;

	public Widget focused() {
		return focused;
	}

	public int scroll() {
		return scroll;
	}

	public Container() {
		super("container");
	}

	public Container(String tag) {
		super(tag);
	}

	protected int getPreferredHeight(int width) {
		return getChildrenHeight(width);
	}
}
