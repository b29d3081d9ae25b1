package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.model.Group;

import org.kalmeo.kuix.core.model.DataProvider;

/**
 * A data provider to handle groups
 */
public class GroupProvider extends DataProvider {
	
	public static final String NAME_PROPERTY = "groupName";
	public static final String ID_PROPERTY = "groupId";

	private Group group;
	
	/**
	 * Creates a new group for use in a list
	 */
	public GroupProvider(Group g) {
		group = g;
	}
	
	protected Object getUserDefinedValue(final String property) {
		// The group must be non-null. The id is turned into text by concatenation.
		if(NAME_PROPERTY.equals(property)) return group.getName().toUpperCase();
		else if(ID_PROPERTY.equals(property)) return group.getRecordId() + "";
		return super.getUserDefinedValue(property);
	}

}
