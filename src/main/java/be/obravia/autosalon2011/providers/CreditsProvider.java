/*
 * Supplies the credits screen with values looked up by property key: an upper-cased localized
 * title and disclaimer, and the credits image scaled to the canvas width. Other keys go to the
 * inherited lookup.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.map.MapWidget;
import be.obravia.autosalon2011.util.Lang;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class CreditsProvider extends DataProvider {
	
	public static final String TITLE_PROPERTY = "creditsTitle";
	public static final String IMAGEMAIN_PROPERTY = "mainImage";
	public static final String DISCLAIMER_PROPERTY = "disclaimer";
	
	protected Object getUserDefinedValue(final String property) {
		if(TITLE_PROPERTY.equals(property)) return Lang.getLangValue("creditstitle", "CREDITS").toUpperCase();
		else if(IMAGEMAIN_PROPERTY.equals(property)) {
			try {
				String image = "/img/credits_visual.png";
				// The image is loaded and rescaled again on every request for this key; if loading
				// throws IOException, the trace is printed and control drops to the inherited
				// lookup.
				return MapWidget.resizeImage(Image.createImage(image),Kuix.getCanvas().getWidth());
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		else if(DISCLAIMER_PROPERTY.equals(property)) return Lang.getLangValue("disclaimer", "DISCLAIMER").toUpperCase();
	
		return super.getUserDefinedValue(property);
	}
}
