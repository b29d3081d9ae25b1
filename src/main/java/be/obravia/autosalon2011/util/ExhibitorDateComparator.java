package be.obravia.autosalon2011.util;

import be.obravia.autosalon2011.model.Exhibitor;

/**
 * first order on begin date
 * next order on end date
 * then order on exhibitor naem
 *
 */
public class ExhibitorDateComparator extends Comparator{

	/**
	 * Orders by begin, then by end, then by name. Begin and end are compared with == and <, so
	 * they are primitive numbers.
	 */
	public int compare(Object object1, Object object2) {
		Exhibitor a1 = (Exhibitor) object1;
		Exhibitor a2 = (Exhibitor) object2;
		if(a1.getBegin() == a2.getBegin()){
			if(a1.getEnd() == a2.getEnd()){
				// Only when begin and end both match does the name decide. A zero result then
				// means equal names.
				return a1.getName().compareTo(a2.getName());
			} else if(a1.getEnd() < a2.getEnd()) {
				return -1;
			} else {
				return 1;
			}
		} else if(a1.getBegin() == a2.getBegin()) {
			return 0;
		} else if(a1.getBegin() < a2.getBegin()) {
			return -1;
		} else {
			return 1;
		}
	}

}
