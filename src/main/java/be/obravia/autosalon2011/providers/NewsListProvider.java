/*
 * Supplies the news list screen with its localized title under "newstitle", fetched from Lang.
 * Every other property name goes to DataProvider.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.util.Lang;

import org.kalmeo.kuix.core.model.DataProvider;

public class NewsListProvider extends DataProvider {

    public static final String LIST_PROPERTY = "newsList";

    /**
     * @see org.kalmeo.kuix.core.model.DataProvider#getUserDefinedValue(java.lang.String)
     */
    protected Object getUserDefinedValue(String propertyName) {
	if ("newstitle".equals(propertyName)) {
	    return Lang.getLangValue("newstitle", "newstitle");
	}
	return super.getUserDefinedValue(propertyName);
    }
}
