/*
 * Kuix list item created under the "favlistitem" tag, holding private exhibitor, position, size,
 * play-state and progress fields and no behavior of its own.
 */
package be.obravia.autosalon2011.util;

import be.obravia.autosalon2011.model.Exhibitor;

import org.kalmeo.kuix.widget.ListItem;

public class FavoriteListItem extends ListItem {

	public final static String TAG = "favlistitem";
	
	private int playingState;
	
	private int width;
	private int height;
	private int x;
	private int y;
	private Exhibitor exhibitor;
	
	private int progressWidth;
	
	public FavoriteListItem() {
		super(TAG);
	}
}
