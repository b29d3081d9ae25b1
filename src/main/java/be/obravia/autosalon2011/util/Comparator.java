package be.obravia.autosalon2011.util;

/**
 * 
 * Used to compare 2 object form a vector. 
 *
 */
public abstract class Comparator {

	/**
	 * Returns a negative number when object1 sorts first, positive when it sorts after, and zero
	 * when equal. SortUtils uses only the sign.
	 */
	public abstract int compare(Object object1, Object object2);
}
