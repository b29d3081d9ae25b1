/*
 * Orders Group objects ascending by their getId() value.
 */
package be.obravia.autosalon2011.util;

import be.obravia.autosalon2011.model.Group;

public class groupPriorityComparator extends Comparator {

	public int compare(Object obj1, Object obj2) {
		int score1 = ((Group)obj1).getId();
		int score2 = ((Group)obj2).getId();
		
		// Comparing avoids subtraction overflow: ids 3 and 7 give -1.
		if (score1 > score2)
			return 1;
		else if (score1 < score2)
			return -1;
		return 0;
	}
	
}
