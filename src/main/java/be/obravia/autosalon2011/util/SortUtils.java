/*
 * Sorts a Vector in place by insertion sort with a Comparator and returns the same Vector.
 * Descending order reverses the shift test rather than negating the comparator. Equal elements are
 * never shifted past each other, so their order is kept either way.
 */
package be.obravia.autosalon2011.util;

import java.util.Vector;

public class SortUtils {

	/**
	 * sort the items in a vector ascending or descending by use of a comparator
	 */
	public static Vector sort(Vector vector, Comparator comparator, boolean ascending) {
		insertionSort(vector, comparator, ascending);
		return vector;
	}
	
	private static void insertionSort(Vector vect, Comparator comparator, boolean asc) {
		Object x;
		if(asc){
			for (int i = 1; i < vect.size(); i++) {			
				x = vect.elementAt(i);
				int j;
				// Shifts larger predecessors right until x's slot is found. For [3,1,2], inserting
				// 1 moves 3 right, giving [1,3,2].
				for (j = i; j > 0 && comparator.compare(vect.elementAt(j-1), x) > 0; j--) {
					vect.setElementAt(vect.elementAt(j-1), j);
				} 
				vect.setElementAt(x, j);
			}
			return;
		}else{
			for (int i = 1; i < vect.size(); i++) {			
				x = vect.elementAt(i);
				int j;
				// Same pass with the test reversed, so smaller predecessors move right.
				for (j = i; j > 0 && comparator.compare(vect.elementAt(j-1), x) < 0; j--) {
					vect.setElementAt(vect.elementAt(j-1), j);
				} 
				vect.setElementAt(x, j);
			}
		}
	}
	
}
