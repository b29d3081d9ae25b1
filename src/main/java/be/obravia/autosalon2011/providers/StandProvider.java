/*
 * Exposes one Stand to the UI: its uppercased name, its record id as a string, and a combined
 * stand-and-hall label. Other names go to DataProvider.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.model.Stand;

import org.kalmeo.kuix.core.model.DataProvider;

public class StandProvider extends DataProvider {

    public static final String NAME_PROPERTY = "standName";

    public static final String ID_PROPERTY = "standId";

    public static final String HALL_PROPERTY = "standHallId";

    private Stand stand;

    public StandProvider(Stand stand) {
	this.stand = stand;
    }

    /**
     * @see org.kalmeo.kuix.core.model.DataProvider#getUserDefinedValue(java.lang.String)
     */
    protected Object getUserDefinedValue(String propertyName) {
	if (NAME_PROPERTY.equals(propertyName)) {
	    return stand.getName().toUpperCase();
	}
	if (ID_PROPERTY.equals(propertyName)) {
	    return "" + stand.getRecordId();

	}
	if (HALL_PROPERTY.equals(propertyName)) {
	    // Example: id 12 in hall 3 gives "Stand 12 Hall 3". The stand id is used here, not the
	    // record id.
	    return "Stand " + stand.getId() + " Hall " + stand.getHallId();

	}
	return super.getUserDefinedValue(propertyName);
    }
}
