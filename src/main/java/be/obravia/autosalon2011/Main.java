/*
 * MIDlet built on the Kuix toolkit, which calls back here to set styles, fill the desktop, convert
 * custom widget tags and supply splash-screen settings. Style setup records the device locale in
 * G.lang and picks style sheets by input type, content setup shows the main frame, and teardown
 * calls destroy on G.db after the toolkit's own cleanup.
 */
package be.obravia.autosalon2011;

import be.obravia.autosalon2011.map.MapWidget;
import be.obravia.autosalon2011.util.ExhibitorListItem;
import be.obravia.autosalon2011.util.FavoriteListItem;
import be.obravia.autosalon2011.util.G;
import be.obravia.autosalon2011.util.PartnerListItem;
import be.obravia.autosalon2011.util.PictureButton;

import javax.microedition.midlet.MIDletStateChangeException;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.KuixConverter;
import org.kalmeo.kuix.core.KuixMIDlet;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.kuix.widget.Widget;

public class Main extends KuixMIDlet {

	/* ***********************************************************************************************
	 * Lifecycle
	 * ***********************************************************************************************/
	
	protected void startApp() throws MIDletStateChangeException {
		super.startApp();
	}

	/* ***********************************************************************************************
	 * KUIX initialization
	 * ***********************************************************************************************/
	
	public void initDesktopContent(Desktop desktop) {
		// Pushes the existing static MainFrame instance rather than building a new frame.
		Kuix.getFrameHandler().pushFrame(MainFrame.instance);
	}
	
	public void initDesktopStyles() {
		// System.getProperty returns null when the device does not define this property.
		G.lang = System.getProperty("microedition.locale");
		
		Kuix.loadCss("style.css");
		// Touch-specific styles are added only when the canvas reports pointer support.
		if (Kuix.getCanvas().hasPointerEvents()) {
			Kuix.loadCss("touch.css");
		}
	}

	protected KuixConverter createNewConverterInstance() {
    	return new KuixConverter() {
    		public Widget convertWidgetTag(String tagName) {
    			// Each literal is lower-cased before an exact comparison, so only lower-case tag
    			// names match; for example "PictureButton" becomes "picturebutton".
    			if ("favlistitem".toLowerCase().equals(tagName)) {
    				return new FavoriteListItem();
    			} else if ("PictureButton".toLowerCase().equals(tagName)) {
    				return new PictureButton();
    			} else if ("exhibitorlistitem".toLowerCase().equals(tagName)) {
    				return new ExhibitorListItem();
    			} else if ("Map".toLowerCase().equals(tagName)) {
    				return new MapWidget();
    			} else if ("partnerlistitem".toLowerCase().equals(tagName)) {
    				return new PartnerListItem();
    			} else {
    				// Any other tag goes to the toolkit's built-in widget mapping.
    				return super.convertWidgetTag(tagName);
    			}
    		}
    	};
    }
	
	/**
     * @see KuixMIDlet#onDestroy()
     */
    protected void onDestroy() {
    	super.onDestroy();
    	// Runs after the superclass teardown; a null G.db here would throw a NullPointerException.
    	G.db.destroy();
    }
	
	/**
     * @see KuixMIDlet#onPause()
     */
    protected void onPause() {
        super.onPause();
    }

    /* ***********************************************************************************************
	 * Initialization
	 * ***********************************************************************************************/
	
	public String getInitializationImageFile() {
		return "/img/splash_bg.png";
	}
	
	public int getInitializationBackgroundColor() {
		// 0xffffff is RGB white.
		return 0xffffff;
	}
	
	public String getInitializationMessage() {
		return "Loading";
	}
	
	
	public int getInitializationMessageColor() {
		return 0xffffff;
	}

}
