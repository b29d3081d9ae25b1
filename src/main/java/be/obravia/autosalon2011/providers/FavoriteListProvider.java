/*
 * Supplies the favorites list screen title, upper-cased from the localized lookup; other keys go
 * to the inherited lookup.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.util.Lang;

import org.kalmeo.kuix.core.model.DataProvider;

public class FavoriteListProvider extends DataProvider {

	public static final String LIST_PROPERTY = "favoriteList";
	public static final String TITLE_PROPERTY = "favoritesTitle";
	
	protected Object getUserDefinedValue(final String property) {
		if(TITLE_PROPERTY.equals(property)) return Lang.getLangValue("favoritetitle", "FAVORITES").toUpperCase();
		return super.getUserDefinedValue(property);
	}

}
