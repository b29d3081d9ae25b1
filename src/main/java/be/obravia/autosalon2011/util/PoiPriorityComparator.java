/*
 * Orders points of interest by priority value, lower first. Sorting through SortUtils with
 * ascending false puts the highest priority first.
 */
package be.obravia.autosalon2011.util;

import be.obravia.autosalon2011.model.Poi;

public class PoiPriorityComparator extends Comparator{

	public int compare(Object object1, Object object2) {
		Poi p1 = (Poi) object1;
		Poi p2 = (Poi) object2;
		
		if(p1.getPriority() > p2.getPriority()) {
			return 1;
		} else if(p1.getPriority() < p2.getPriority()) {
			return -1;
		} else {
			return 0;
		}
	}

}
