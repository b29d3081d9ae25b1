/*
 * Static globals shared across the app: database, XML parser and language code, each null until
 * assigned.
 */
package be.obravia.autosalon2011.util;

import be.obravia.autosalon2011.data.Database;
import be.obravia.autosalon2011.data.XmlParser;

public class G {
	
	
	public static Database db;
	public static XmlParser xml;
	
	/* language: en, nl or fr */
	public static String lang;
	
}
