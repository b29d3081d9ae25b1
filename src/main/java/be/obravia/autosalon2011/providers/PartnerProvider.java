/*
 * Exposes one partner Poi to the UI: its main image, scaled to the canvas width, and its URL.
 * Other names go to DataProvider.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.map.MapWidget;
import be.obravia.autosalon2011.model.Poi;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class PartnerProvider extends DataProvider {

    public static final String IMAGEMAIN_PROPERTY = "mainImage";

    public static final String PARTNERURL_PROPERTY = "partnerUrl";

    Poi partner;

    public PartnerProvider(Poi partner) {
	this.partner = partner;
    }

    protected Object getUserDefinedValue(String propertyName) {

	if (IMAGEMAIN_PROPERTY.equals(propertyName)) {
	    try {
		Image mainImage;
		// The filename is used as the resource path exactly as returned, with no "/img/" prefix.
		// If loading fails, the lookup falls through to super.
		mainImage = Image.createImage(partner.getImageFilename());
		Image resizedImage = MapWidget.resizeImage(mainImage,
			Kuix.getCanvas().getWidth());
		return resizedImage;
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	} else if (PARTNERURL_PROPERTY.equals(propertyName)) {
	    return partner.getUrl();
	}

	return super.getUserDefinedValue(propertyName);
    }
}
