package org.kalmeo.kuix.widget;

import org.kalmeo.kuix.core.Kuix;

/**
 * Plain stand-in for the Kuix toolkit's Screen (not its code): a title and the
 * children under it; it keeps its focused widget while another screen is shown.
 */
public class Screen extends Container {

	private String title;

	public Screen() {
		super("screen");
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCurrent() {
		Kuix.getCanvas().getDesktop().setCurrentScreen(this);
	}
}
