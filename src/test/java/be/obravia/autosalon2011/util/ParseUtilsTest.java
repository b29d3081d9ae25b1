package be.obravia.autosalon2011.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The feed's dates: read in local time, written back for the URL and the news list. */
public class ParseUtilsTest {

	@Test
	public void feedDateIsLocalTimeAndComesBackPaddedForTheUrlAndTheNews() {
		long time = ParseUtils.parseFromXML("2011-01-05 09:07:03").getTime();
		Calendar c = Calendar.getInstance();
		// clear() drops the current milliseconds and fields, so the expected time matches to the
		// millisecond.
		c.clear();
		c.set(2011, Calendar.JANUARY, 5, 9, 7, 3);
		assertEquals(c.getTime().getTime(), time);
		// The space becomes %20 for the query string; the colons are kept as they are.
		assertEquals("2011-01-05%2009:07:03", ParseUtils.formatForGET(time));
		// Day and month come first, each padded to two digits.
		assertEquals("05/01/2011", ParseUtils.formatDateForNews(time));
		// The last second of the year comes back unchanged.
		assertEquals("2011-12-31%2023:59:59", ParseUtils.formatForGET(ParseUtils.parseFromXML("2011-12-31 23:59:59").getTime()));
	}
}
