/*
 * Supplies the info list screen title, upper-cased from the localized "practicaltitle" lookup, and
 * leaves other keys to the inherited lookup.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.util.Lang;

import org.kalmeo.kuix.core.model.DataProvider;

public class InfoListProvider extends DataProvider {
	
	public static final String LIST_PROPERTY = "infoList";
	public static final String TITLE_PROPERTY = "infoTitle";
	
	protected Object getUserDefinedValue(final String property) {
		if(TITLE_PROPERTY.equals(property)){
			// The lookup runs twice per request, once to print the title to standard output and
			// once to return it.
			System.out.println(Lang.getLangValue("practicaltitle", "praktisch").toUpperCase());
			return Lang.getLangValue("practicaltitle", "praktisch").toUpperCase();
		}
		return super.getUserDefinedValue(property);
	}
}
