/*
 * Debugging helper printing every key of a Hashtable to standard output, one line each.
 */
package be.obravia.autosalon2011.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class Util {

	public static void printHashTable(Hashtable ht) {
		Enumeration enu = ht.keys();
		
		while (enu.hasMoreElements()) {
			System.out.println("nextelement:" + enu.nextElement());
		}
	}
	
}
