package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.model.Group;

import org.kalmeo.kuix.core.model.DataProvider;

/**
 * A data provider to handle list of exhibitors for a group
 */
public class GroupExhibitorListProvider extends DataProvider {
	
	public static final String LIST_PROPERTY = "exhibitorList";
	/**
	 * Typed Object, but equals still matches the String property name.
	 */
	private static final Object GROUP_PROPERTY = "groupName";

	/** The exhibitor's group */
	public final Group group;

	/**
	 * Creates a new provider for the given group
	 */
	public GroupExhibitorListProvider(Group group) {
		// The group is fixed for the provider's lifetime.
		this.group = group;
	}

	/* (non-Javadoc)
	 * @see org.kalmeo.kuix.core.model.DataProvider#getUserDefinedValue(java.lang.String)
	 */
	protected Object getUserDefinedValue(final String property) {
		// Unlike GroupProvider, the name is returned as stored, not upper-cased.
		if(GROUP_PROPERTY.equals(property)) return group.getName();
		return super.getUserDefinedValue(property);
	}
}
