/*
 * Supplies the group list screen, resolving only the "grouptitle" key itself and leaving other
 * keys to the inherited lookup.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.util.Lang;

import org.kalmeo.kuix.core.model.DataProvider;

/**
 * A data provider to handle group list
 */
public class GroupListProvider extends DataProvider {

	public static final String LIST_PROPERTY = "groupList";

	/* (non-Javadoc)
	 * @see org.kalmeo.kuix.core.model.DataProvider#getUserDefinedValue(java.lang.String)
	 */
	protected Object getUserDefinedValue(final String property) {
		// The same string is passed as both the lookup key and the second argument.
		if("grouptitle".equals(property)) return Lang.getLangValue("grouptitle", "grouptitle"); 
		return super.getUserDefinedValue(property);
	}
}
