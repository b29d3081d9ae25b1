package be.obravia.autosalon2011.util;

import be.obravia.autosalon2011.model.Exhibitor;

/**
 * compares based on exhibitor name, but
 * ignores capital letters and accents
 */
public class ExhibitorNameComparator extends Comparator{

	/**
	 * Both names are normalized on every call, so a sort repeats this work for each comparison.
	 */
	public int compare(Object object1, Object object2) {
		// normalize the names by removing some accents
		String name1 = normalize(((Exhibitor) object1).getName());
		String name2 = normalize(((Exhibitor) object2).getName());
		return name1.compareTo(name2);
	}
	
	/**
	 * normalize the names by removing some accents
	 * and their uppercase
	 */
	private static char[] oldchars = {
		'é'
	};
	/**
	 * Indexed in parallel with oldchars, so both arrays must keep the same length.
	 */
	private static char[] newchars = {
		'e'
	};
	/**
	 * Lower-cases the name, then replaces each oldchars entry with the newchars entry at the same
	 * index.
	 */
	private String normalize(String name) {
		for (int i = 0; i < oldchars.length; i++) {
			name = name
				.toLowerCase()
				.replace(oldchars[i], newchars[i]);
		}
		return name;
	}

}
