package be.obravia.autosalon2011.util;

import be.obravia.autosalon2011.MainFrame;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.ListItem;

/**
 * A list item registered under TAG whose left and right keys go to the top frame, so they page the
 * exhibitor list.
 */
public class ExhibitorListItem extends ListItem {

	public final static String TAG = "exhibitorlistitem";
	
	public ExhibitorListItem() {
		super(TAG);
	}
	
	/**
	 * key codes 4 and 8 (on event types 10 and 12) ask the top frame
	 * to move to the exhibitor on the left or on the right
	 */
	public boolean processKeyEvent(byte inputCode, int kuixKeyCode) {
		if(kuixKeyCode == 4 && 
				(inputCode == 10 || inputCode == 12)) {
			// The cast needs the top frame to be a MainFrame; any other frame throws
			// ClassCastException.
			MainFrame mainframe = (MainFrame) Kuix.getFrameHandler().getTopFrame();
			mainframe.onMessage("exhibitorLeft", null);
			return true;
		} else if(kuixKeyCode == 8 && 
				(inputCode == 10 || inputCode == 12)) {
			MainFrame mainframe = (MainFrame) Kuix.getFrameHandler().getTopFrame();
			mainframe.onMessage("exhibitorRight", null);
			return true;
		}
		// Every other key, and keys 4 and 8 on other event types, keep the ListItem behaviour.
		return super.processKeyEvent(inputCode, kuixKeyCode);
	}
}
