package org.kalmeo.kuix.widget;

/**
 * Plain stand-in for the Kuix toolkit's ListItem (not its code): a focusable
 * group, one per item of a list.
 */
public class ListItem extends FocusableWidget {

	public ListItem() {
		super("listitem");
	}

	public ListItem(String tag) {
		super(tag);
	}
}
