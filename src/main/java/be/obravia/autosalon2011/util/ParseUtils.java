/*
 * Reads and writes the feed's date text by hand through Calendar fields in the device's default
 * time zone. parseFromXML takes each field from a fixed character position, and the two format
 * methods pad each field to two digits with two().
 */
package be.obravia.autosalon2011.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates of the organiser's feed ("yyyy-MM-dd HH:mm:ss", local time), with
 * Calendar only as CLDC offers.
 */
public class ParseUtils {

	public static Date parseFromXML(String text) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, Integer.parseInt(text.substring(0, 4)));
		// Calendar months start at 0, so "2011-01-15 09:30:00" sets MONTH to 0; the format methods
		// add the 1 back.
		c.set(Calendar.MONTH, Integer.parseInt(text.substring(5, 7)) - 1);
		c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text.substring(8, 10)));
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text.substring(11, 13)));
		c.set(Calendar.MINUTE, Integer.parseInt(text.substring(14, 16)));
		c.set(Calendar.SECOND, Integer.parseInt(text.substring(17, 19)));
		// Cleared because getInstance starts from the current time, whose milliseconds would
		// otherwise remain in the result.
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The date as the feed asks it in a URL: yyyy-MM-dd%20HH:mm:ss */
	public static String formatForGET(long time) {
		Calendar c = calendar(time);
		return c.get(Calendar.YEAR) + "-" + two(c.get(Calendar.MONTH) + 1) + "-" + two(c.get(Calendar.DAY_OF_MONTH))
				+ "%20" + two(c.get(Calendar.HOUR_OF_DAY)) + ":" + two(c.get(Calendar.MINUTE)) + ":" + two(c.get(Calendar.SECOND));
	}

	/** dd/MM/yyyy */
	public static String formatDateForNews(long time) {
		Calendar c = calendar(time);
		return two(c.get(Calendar.DAY_OF_MONTH)) + "/" + two(c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
	}

	private static Calendar calendar(long time) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		return c;
	}

	private static String two(int value) {
		// Example: 7 gives "07" and 12 gives "12".
		return value < 10 ? "0" + value : "" + value;
	}
}
