/*
 * Orders Group objects alphabetically by name, comparing lowercased names with é folded to plain
 * e.
 */
package be.obravia.autosalon2011.util;

import be.obravia.autosalon2011.model.Group;

public class groupNameComparator extends Comparator {

	public int compare(Object obj1, Object obj2) {
		return normalize((((Group)obj1).getName())).compareTo((normalize((((Group)obj2).getName()))));
	}
	
	private static char[] oldchars = new char[] {
        '\u00E9'
    };
    private static char[] newchars = new char[] {
        'e'
    };
    
    private String normalize(String searchString) {
    	for (int i = 0; i < oldchars.length; i++) {
    		// Pairs oldchars[i] with newchars[i], so the arrays must stay equal length; "été"
    		// becomes "ete".
    		searchString = searchString.toLowerCase().replace(oldchars[i], newchars[i]);
    	}
    	return searchString;
    }

}
