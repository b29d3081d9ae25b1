/*
 * Supplies the detail screen of one exhibitor. At construction the bio text is split on "<br />"
 * into non-empty lines kept in bioVector. Lookups then read those lines by fixed position for the
 * name, five address lines, email and website. The rest comes from the exhibitor record or the
 * group vector. Group names are joined with "<br />", localized section titles are looked up, and
 * the exhibitor image is scaled to the canvas width.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.map.MapWidget;
import be.obravia.autosalon2011.model.Exhibitor;
import be.obravia.autosalon2011.model.Group;
import be.obravia.autosalon2011.util.Lang;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class ExhibitorProvider extends DataProvider {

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
	public static final String SECTORTITLE_PROPERTY = "grouptitle";
	public static final String CONTACTTITLE_PROPERTY = "contacttitle";
	public static final String STANDSTITLE_PROPERTY = "standstitle";
	
	/**
	 * Groups start as an empty vector and stay empty until setGroups replaces them; the caller
	 * passes the vector by reference.
	 */
	public Exhibitor exhibitor;
	public Vector groups;
	public Vector bioVector;

	public ExhibitorProvider(Exhibitor ex) {
		exhibitor = ex;
		groups = new Vector();
		// Must run before any bio lookup, since those read bioVector by index.
		validate();
	}
	
	protected Object getUserDefinedValue(final String property) {
		if(NAME_PROPERTY.equals(property)) return exhibitor.getName().toUpperCase();
		else if(ID_PROPERTY.equals(property)) return exhibitor.getRecordId() + "";
		else if(DATE_TIME_PROPERTY.equals(property)) return exhibitor.getWeekDay() + " " + exhibitor.getTimeString();
		else if(DAY_PROPERTY.equals(property)) return exhibitor.getWeekDay();
		else if(TIME_PROPERTY.equals(property)) return exhibitor.getTimeString();
		else if(STAGE_TIME_PROPERTY.equals(property)) return exhibitor.getTimeString();
		else if(GROUP_PROPERTY.equals(property)) {
			
			StringBuffer sb = new StringBuffer();
			
			// Each group name is followed by "<br />"; the final separator is cut off below.
			for(int i=0;i<groups.size();i++){
				Group temp = (Group)groups.elementAt(i);
				sb.append(temp.getName() + "<br />");
			}
			
			int temp = sb.length();
			// Six is the length of "<br />", so groups "A" and "B" give "A<br />B"; with no groups
			// the buffer is empty and nothing is deleted.
			if(temp > 0) sb.delete(temp - 6, temp);		
			
			return sb.toString();
			
		}
		else if(STAGE_PROPERTY.equals(property)) return null;
		else if("exhibitorBioName".equals(property)) return bioVector.elementAt(0);
		else if("exhibitorBioAdresLineOne".equals(property)) return bioVector.elementAt(1);
		else if("exhibitorBioAdresLineTwo".equals(property)) return bioVector.elementAt(2);
		else if("exhibitorBioAdresLineThree".equals(property)) return bioVector.elementAt(3);
		else if("exhibitorBioAdresLineFour".equals(property)) return bioVector.elementAt(4);
		else if("exhibitorBioAdresLineFive".equals(property)) return bioVector.elementAt(5);
		else if("exhibitorBioEmail".equals(property)) return bioVector.elementAt(6);
		else if("exhibitorBioWebsite".equals(property)){
			System.out.println("-" + bioVector.elementAt(7));
			return bioVector.elementAt(7);
		}
		else if(LISTIMAGE_PROPERTY.equals(property)){
			return null;
		}
		else if(SECTORTITLE_PROPERTY.equals(property)){
			// The property name itself is the lookup key, with a lower-case word as the second
			// argument.
			return Lang.getLangValue(property, "sector");
		}
		else if(CONTACTTITLE_PROPERTY.equals(property)){
			return Lang.getLangValue(property, "contact");
		}
		else if(STANDSTITLE_PROPERTY.equals(property)){
			return Lang.getLangValue(property, "stands");
		}
		else if(FAVORITE_PROPERTY.equals(property)) {
			if(exhibitor.isFavorite()) return "favorite_on.png";
			else return "favorite_off.png";
		}
		else if(IMAGE_PROPERTY.equals(property)) {
			try {
				// The image name comes from the exhibitor; a load failure prints the trace and
				// falls through to the inherited lookup.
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
	
	/**
	 * Rebuilds bioVector from scratch, keeping only non-empty pieces, so "Name<br /><br
	 * />Street<br />" keeps "Name" and "Street".
	 */
	private void validate() {
		bioVector = new Vector();
		String bio = exhibitor.getBio();
		Vector splits = splitId(bio, "<br />");
		for(int i=0; i<splits.size();i++){
			String temp = (String)splits.elementAt(i);
			if(!temp.equals("<br />") && temp.length() != 0) bioVector.addElement(splits.elementAt(i));
		}
	}
	
	/**
	 * Returns the text before each occurrence of key; text after the last occurrence is not added.
	 * So "A<br />B" gives only "A", and a string without the key gives an empty vector. Key must
	 * be non-empty, because an empty key matches at the current index and the loop never advances.
	 */
	public Vector splitId(String string, String key){
		
		int stringIndex = 0;
		int keySize = key.length();
		int next;
		Vector vector = new Vector();
		
		while(string.indexOf(key, stringIndex) != -1){			
			next = string.indexOf(key, stringIndex);
			String temp = string.substring(stringIndex, next);
			vector.addElement(temp);
			stringIndex = next + keySize;
		}
		return vector;
	}
	
	/**
	 * Removes every occurrence of key. The scan resumes at the cut point, so a match formed by
	 * joining the two sides is also removed: "a--b--c" with "--" gives "abc". As in splitId, an
	 * empty key would loop forever.
	 */
	public String deleteFromString(String string, String key){
		
		int stringIndex = 0;
		int keySize = key.length();
		int next;
		
		while(string.indexOf(key, stringIndex) != -1){
			next = string.indexOf(key, stringIndex);
			String temp = string.substring(0, next);
			temp = temp + string.substring(next + keySize);
			string = temp;
			stringIndex = next;	
		}
		return string;
	}

}
