/*
 * Supplies the POI list screen with its localized title under "poititle", fetched from Lang. Other
 * names go to DataProvider.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.util.Lang;

import org.kalmeo.kuix.core.model.DataProvider;

public class PoiListProvider extends DataProvider {

    public static final String LIST_PROPERTY = "poiList";

    /**
     * @see org.kalmeo.kuix.core.model.DataProvider#getUserDefinedValue(java.lang.String)
     */
    protected Object getUserDefinedValue(String propertyName) {

	if ("poititle".equals(propertyName)) {
	    return Lang.getLangValue("poititle", "MAP");
	}

	return super.getUserDefinedValue(propertyName);
    }
}
