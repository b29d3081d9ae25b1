/*
 * Supplies a sponsor variant of the exhibitor detail screen. Values come from the exhibitor record
 * and a group vector joined with ", ". The name is always blank, and a fixed splash image scaled
 * to the canvas width fills the list image slot. Unlike the regular exhibitor provider, the bio is
 * returned whole rather than split.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.map.MapWidget;
import be.obravia.autosalon2011.model.Exhibitor;
import be.obravia.autosalon2011.model.Group;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class ExhibitorSponsorProvider extends DataProvider {

	public static final String NAME_PROPERTY = "exhibitorName";
	public static final String DATE_TIME_PROPERTY = "exhibitorDateTime";
	public static final String DAY_PROPERTY = "exhibitorDay";
	public static final String TIME_PROPERTY = "exhibitorTime";
	public static final String STAGE_TIME_PROPERTY = "exhibitorStageTime";
	public static final String STAGE_PROPERTY = "exhibitorStage";
	public static final String BIO_PROPERTY = "exhibitorBio";
	public static final String ID_PROPERTY = "exhibitorId";
	public static final String FAVORITE_PROPERTY = "exhibitorFavorite";
	public static final String IMAGE_PROPERTY = "exhibitorImage";
	public static final String LIST_PROPERTY = "standList";
	public static final String GROUP_PROPERTY = "exhibitorGroups";
	public static final String LISTIMAGE_PROPERTY = "exhibitorListImage";
	
	public Exhibitor exhibitor;
	public Vector groups;

	/**
	 * Groups start empty and are replaced only through setGroups.
	 */
	public ExhibitorSponsorProvider(Exhibitor ex) {
		exhibitor = ex;
		groups = new Vector();
	}

	protected Object getUserDefinedValue(final String property) {
		// Prints each requested property name to standard output before resolving it.
		System.out.println("prop " + property);
		// The name key always yields an empty string, whatever the exhibitor's name.
		if(NAME_PROPERTY.equals(property)) return "";
		else if(ID_PROPERTY.equals(property)) return exhibitor.getRecordId() + "";
		else if(DATE_TIME_PROPERTY.equals(property)) return exhibitor.getWeekDay() + " " + exhibitor.getTimeString();
		else if(DAY_PROPERTY.equals(property)) return exhibitor.getWeekDay();
		else if(TIME_PROPERTY.equals(property)) return exhibitor.getTimeString();
		else if(STAGE_TIME_PROPERTY.equals(property)) return exhibitor.getTimeString();
		else if(GROUP_PROPERTY.equals(property)) {
			
			StringBuffer sb = new StringBuffer();
			
			// Each name is followed by ", ", and the last two characters are trimmed afterwards.
			for(int i=0;i<groups.size();i++){
				Group temp = (Group)groups.elementAt(i);
				sb.append(temp.getName() + ", ");
			}
			
			int temp = sb.length();
			// Two is the length of ", ", so groups "A" and "B" give "A, B"; an empty vector gives
			// "".
			if(temp > 0) sb.delete(temp - 2, temp);		
			
			return sb.toString();
			
		}
		else if(STAGE_PROPERTY.equals(property)) return null;
		else if(LISTIMAGE_PROPERTY.equals(property)){
			
			try {
				// The same packaged image is used for every exhibitor. An IOException prints the
				// trace and drops to the inherited lookup, as does a failed exhibitor image below.
				String image = "/img/splash_mobistar.png";
				return MapWidget.resizeImage(Image.createImage(image),Kuix.getCanvas().getWidth());
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(BIO_PROPERTY.equals(property)) return exhibitor.getBio();
		else if(FAVORITE_PROPERTY.equals(property)) {
			if(exhibitor.isFavorite()) return "favorite_on.png";
			else return "favorite_off.png";
		}
		else if(IMAGE_PROPERTY.equals(property)) {
			try {
				String image = "/img/" + exhibitor.getImage(false);
				return MapWidget.resizeImage(Image.createImage(image),Kuix.getCanvas().getWidth());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return super.getUserDefinedValue(property);
	}
	
	public Exhibitor getExhibitor(){
		return exhibitor;
	}
	
	public void setExhibitor(Exhibitor exhibitor){
		this.exhibitor = exhibitor;
	}
	
	public Vector getGroups(){
		return groups;
	}
	
	public void setGroups(Vector groups){
		this.groups = groups;
	}

}
