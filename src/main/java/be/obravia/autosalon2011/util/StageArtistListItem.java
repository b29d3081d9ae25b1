package be.obravia.autosalon2011.util;

import be.obravia.autosalon2011.MainFrame;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.ListItem;

public class StageArtistListItem extends ListItem
{
	public final static String TAG = "stageartistlistitem";

	public StageArtistListItem() {
		super(TAG);
	}

	@Override
	public boolean processKeyEvent(byte type, int kuixKeyCode) {

		// key 4 pressed or repeated: switch to the previous stage
		if(kuixKeyCode == 4 && (type == 10 || type == 12)) {
			MainFrame mf;
			// The cast assumes the top frame is always a MainFrame; any other frame type throws
			// ClassCastException.
			mf = (MainFrame) Kuix.getFrameHandler().getTopFrame();
			mf.onMessage("stageLeft", null);
			// Returning true consumes the key, so the list does not also move.
			return true;
		}
		// key 8 pressed or repeated: switch to the next stage
		else if(kuixKeyCode == 8  && (type == 10 || type == 12)) {
			MainFrame mf;
			mf = (MainFrame) Kuix.getFrameHandler().getTopFrame();
			mf.onMessage("stageRight", null);
			return true;
		}
		// Other keys and event types keep the normal list item behaviour.
		return super.processKeyEvent(type, kuixKeyCode);
	}
}
