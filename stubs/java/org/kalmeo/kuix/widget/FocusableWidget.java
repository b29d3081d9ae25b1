package org.kalmeo.kuix.widget;

/**
 * Plain stand-in for the Kuix toolkit's FocusableWidget (not its code): a widget
 * that takes focus and fires its onAction.
 */
public class FocusableWidget extends Widget {

	public FocusableWidget() {
		super();
	}

	public FocusableWidget(String tag) {
		super(tag);
	}

	public boolean isFocusable() {
		return true;
	}
}
