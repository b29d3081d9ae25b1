/*
 * Kuix list item whose only behavior is creating itself with the "partnerlistitem" tag.
 */
package be.obravia.autosalon2011.util;

import org.kalmeo.kuix.widget.ListItem;

public class PartnerListItem extends ListItem {

	public final static String TAG = "partnerlistitem";
	
	public PartnerListItem() {
		super(TAG);
	}
}
