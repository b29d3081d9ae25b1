/*
 * Supplies one info list row: the label upper-cased on each request and the action string passed
 * through unchanged.
 */
package be.obravia.autosalon2011.providers;

import org.kalmeo.kuix.core.model.DataProvider;

public class InfoListItemProvider extends DataProvider {

	public static final String TITLE_PROPERTY = "title";
	public static final String ACTION_PROPERTY = "action";

	protected String title;

	protected String action;

	public InfoListItemProvider(String title, String action) {
		this.title = title;
		this.action = action;
	}

	protected Object getUserDefinedValue(final String property) {
		if (TITLE_PROPERTY.equals(property))
			return title.toUpperCase();
		else if (ACTION_PROPERTY.equals(property))
			return action;
		// Keys other than title and action give null rather than going to the inherited lookup.
		return null;
	}
}
