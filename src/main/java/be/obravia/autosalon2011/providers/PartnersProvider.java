/*
 * Supplies the partners screen with an uppercased localized title and a fixed banner image,
 * "/img/mobistar.png", scaled to the canvas width. Every name besides TITLE_PROPERTY and
 * IMAGEMAIN_PROPERTY, including the other declared constants, reaches DataProvider.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.map.MapWidget;
import be.obravia.autosalon2011.util.Lang;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class PartnersProvider extends DataProvider {

    public static final String TITLE_PROPERTY = "partnerstitle";

    public static final String IMAGEMAIN_PROPERTY = "mainImage";

    public static final String PARTNERURL_PROPERTY = "partnerUrl";

    
    public static final String PARTNERLIST_PROPERTY = "partnerList";

    /**
     * @see org.kalmeo.kuix.core.model.DataProvider#getUserDefinedValue(java.lang.String)
     */
    protected Object getUserDefinedValue(String propertyName) {

	if (TITLE_PROPERTY.equals(propertyName)) {
	    return Lang.getLangValue("partnerstitle", "partners").toUpperCase();
	} else if (IMAGEMAIN_PROPERTY.equals(propertyName)) {
	    try {

		String filename = "/img/" + "mobistar.png";
		Image mainImage;
		mainImage = Image.createImage(filename);
		// Scaled to the current canvas width, so the image fills the screen width.
		Image resizedImage = MapWidget.resizeImage(mainImage,
			Kuix.getCanvas().getWidth());
		return resizedImage;
	    } catch (IOException e) {
		// On a load failure the lookup continues to super rather than returning null here.
		e.printStackTrace();
	    }

	}
	return super.getUserDefinedValue(propertyName);
    }
}
