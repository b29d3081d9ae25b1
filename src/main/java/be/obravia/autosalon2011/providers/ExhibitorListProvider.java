/*
 * Supplies one page of an exhibitor list with a localized title showing the page's initial-letter
 * range, plus "visible" and "enabled" flags derived from the list size.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.model.Exhibitor;
import be.obravia.autosalon2011.util.Constants;
import be.obravia.autosalon2011.util.Lang;

import java.util.Vector;

import org.kalmeo.kuix.core.model.DataProvider;

public class ExhibitorListProvider extends DataProvider {

	public static final String LIST_PROPERTY = "exhibitorList";
	public static final String TITLE_PROPERTY = "exhibitorListTitle";
	
	private Vector exhibitors;
	
	public ExhibitorListProvider(Vector v) {
		exhibitors = v;
	}
	
	public ExhibitorListProvider() {
	}

	protected Object getUserDefinedValue(final String property) {
		if(TITLE_PROPERTY.equals(property)) {
			
			 // Precondition: the vector is set and non-empty and its first and last names are
			 // non-empty, since firstElement and charAt(0) throw otherwise. A page from "3Dcar" to
			 // "Volvo" gives "EXHIBITORS (#-V)" when the lookup falls back to its default.
			 char from = ((Exhibitor) exhibitors.firstElement()).getName().charAt(0);
			 if (Character.isDigit(from)) {
				 from = '#';
			 }
			 char to = ((Exhibitor) exhibitors.lastElement()).getName().charAt(0);
			 String title = Lang.getLangValue("exhibitors", "EXHIBITORS");
			 return title + " (" + Character.toUpperCase(from) + "-" + Character.toUpperCase(to) + ")";
			 
		}
		else if("visible".equals(property)){
			// Both flags are the strings "true" or "false", true only when the page holds at least
			// Constants.NUM_EXHIBITOR_PAGES exhibitors.
			if(exhibitors.size() >= Constants.NUM_EXHIBITOR_PAGES) 
				return "true";
			else return "false";
		}
		else if("enabled".equals(property)){
			if(exhibitors.size() >= Constants.NUM_EXHIBITOR_PAGES) 
				return "true";
			else return "false";
		}
		return super.getUserDefinedValue(property);
	}

}
