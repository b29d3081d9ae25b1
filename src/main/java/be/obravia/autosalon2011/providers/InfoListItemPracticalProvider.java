/*
 * Builds an info list item for a practical entry, with the entry title as the label and the action
 * "practical(title)". A title of "Parking" gives "practical(Parking)".
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.model.PracticalEntry;

public class InfoListItemPracticalProvider extends InfoListItemProvider {

	public InfoListItemPracticalProvider(PracticalEntry entry) {
		super(entry.title, "practical(" + entry.title + ")");
	}
}
