/*
 * Maps the fields of one Poi to UI values: name, record id, image, description, URL, a has-URL
 * flag and a list icon. The icon choice depends on the POI type and on the icon-visible flag,
 * which this method looks up by calling itself. Unlike the other providers, any name it does not
 * match returns null instead of reaching DataProvider.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.map.MapWidget;
import be.obravia.autosalon2011.model.Poi;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class PoiProvider extends DataProvider {

    public static final String NAME_PROPERTY = "poiName";

    public static final String ID_PROPERTY = "poiId";

    public static final String IMG_PROPERTY = "partnerImage";

    public static final String ICON_VISIBLE_PROPERTY = "poiIconVisible";

    public static final String ICON_PROPERTY = "poiIcon";

    public static final String DESCRIPTION_PROPERTY = "poiDescription";

    public static final String HAS_URL_PROPERTY = "hasUrl";

    public static final String URL_PROPERTY = "poiUrl";
    

    public final Poi poi;

    public PoiProvider(Poi poi) {
	this.poi = poi;
    }

    /**
     * @see org.kalmeo.kuix.core.model.DataProvider#getUserDefinedValue(java.lang.String)
     */
    protected Object getUserDefinedValue(String propertyName) {
	if (NAME_PROPERTY.equals(propertyName)) {
	    return poi.getName().toUpperCase();
	} else if (ID_PROPERTY.equals(propertyName)) {
	    return "" + poi.getRecordId();
	} else if (IMG_PROPERTY.equals(propertyName)) { // checks if image is
	    // present
	    try {
		// Loads "/img/" plus the POI's filename and scales it to the canvas width. On IOException
		// it returns null, so the binding gets no image.
		Image img = Image.createImage("/img/"
			+ poi.getImageFilename());
		return MapWidget.resizeImage(img, Kuix.getCanvas()
			.getWidth());
	    } catch (IOException e) {
		e.printStackTrace();
		return null;
	    }
	} else if (DESCRIPTION_PROPERTY.equals(propertyName)) {
	    return poi.getDescription();
	} else if (HAS_URL_PROPERTY.equals(propertyName)) {
	    // "true" only when the URL is non-null and non-empty.
	    if (poi.getUrl() != null && !poi.getUrl().equals("")) {
		return "true";
	    } else {
		return "false";
	    }
	}

	else if (ICON_PROPERTY.equals(propertyName)) {
	    // Partners always get the fixed arrow icon. Other POIs get their image filename unless
	    // icon visibility is "false".
	    if (poi.getType() == Poi.PARTNER) {
		return "list_arrow_off.png";
	    } else {
		// A recursive lookup. ICON_VISIBLE_PROPERTY always returns "true" here, so non-partner
		// POIs always get their image filename.
		if (getUserDefinedValue(ICON_VISIBLE_PROPERTY).equals("false")) {
		    return null;
		} else {
		    return poi.getImageFilename();
		}
	    }

	} else if (ICON_VISIBLE_PROPERTY.equals(propertyName)) {
	    return "true";
	} else if (URL_PROPERTY.equals(propertyName)) {
	    return poi.getUrl();
	} 
	// Unknown names return null rather than going to super.
	return null;
    }
}
