/*
 * Loads the interface strings for the language in G.lang into a static table and answers lookups
 * from it. A G.lang starting with "nl" or "fr", in any case, picks that language; anything else
 * uses English, and the path helpers follow the same rule. initLangTable must run before
 * getLangValue, because the table is null until then.
 */
package be.obravia.autosalon2011.util;

import java.io.InputStream;
import java.util.Hashtable;

public class Lang {
	
	private static Hashtable langs;
	
	public static boolean initLangTable(Class mainFrameClass) {
		langs = new Hashtable();
		InputStream is;
		boolean succes = true;
		if(G.lang.toLowerCase().startsWith("nl")) {
			is = mainFrameClass.getResourceAsStream("/lang/interface_lang_nlII.txt");
		} else if(G.lang.toLowerCase().startsWith("fr")) {
			is = mainFrameClass.getResourceAsStream("/lang/interface_lang_fr.txt");
		} else {
			is = mainFrameClass.getResourceAsStream("/lang/interface_lang_en.txt");
		}
		
		if (is == null) {
			succes = false;
		} else {					   	
		   	StringBuffer sb = new StringBuffer();
	
		   	try {
		   		int i;
		   		boolean found = false;
		   		// Characters are collected up to each '\n', and each finished line is split at its
		   		// first colon. Text after the last newline is never stored.
		   		while(((i = is.read()) != -1) && !found){
		   			if((char)i != '\n'){
		   				sb.append((char)i);
		   			}else{
		   				String line = sb.toString();
			   			int temp = line.indexOf(":");	   			
			   			// The value leaves out the line's final character, so the line "ok:Yes\r"
			   			// stores key "ok" with value "Yes". A line with no colon makes substring
			   			// throw, and the catch then returns false.
			   			langs.put(line.substring(0, temp), line.substring(temp+1, line.length()-1));	   			
						sb = new StringBuffer();
		   			}
		   		}
	   		} catch(Exception e) {
	   			succes = false;
	   		}
		}
			
		return succes;
	}
	
	public static String getLangValue(String title, String defaultOutput){
		
		// A missing key gives the default with an "ER:" prefix, e.g. "ER:Back".
		if(langs.get(title) != null)
			return (String) langs.get(title);
		else
			return "ER:"+defaultOutput;
	}
	
	public static String getCssLangPath() {
		if(G.lang.toLowerCase().startsWith("nl")) {
			return "Nl";
		} else if(G.lang.toLowerCase().startsWith("fr")) {
			return "Fr";
		} else {
			return "En";
		}
	}
	
	public static String getXmlLangPath() {
		if(G.lang.toLowerCase().startsWith("nl")) {
			return "nl";
		} else if(G.lang.toLowerCase().startsWith("fr")) {
			return "fr";
		} else {
			return "en";
		}
	}
	
	/**
	 * Removes each occurrence of pattern by rejoining the text around it and searching again from
	 * the same index. For example, deleting "-" from "x-y-z" gives "xyz".
	 */
	public static String deleteFromString(String string, String pattern){
		
		String temp;
		int previousIndex = 0;
		int patternSize = pattern.length();
		
		while(string.indexOf(pattern, previousIndex) != -1){
			int index = string.indexOf(pattern, previousIndex);
			temp = string.substring(0, index);
			temp += string.substring(index+patternSize);
			string = temp;
			previousIndex = index;
		}
		
		return string;
	}
}
