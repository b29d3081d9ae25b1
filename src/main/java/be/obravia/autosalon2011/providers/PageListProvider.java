/*
 * Adds only the "pageList" name constant; every lookup is handled by DataProvider.
 */
package be.obravia.autosalon2011.providers;

import org.kalmeo.kuix.core.model.DataProvider;

public class PageListProvider extends DataProvider {
    
	public static final String LIST_PROPERTY = "pageList";
	
}
