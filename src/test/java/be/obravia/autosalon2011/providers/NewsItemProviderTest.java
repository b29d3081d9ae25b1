/*
 * Builds a NewsItemProvider per page number over the same body and joins newsText, nextPageVisible
 * and nextPageNumber for each page.
 */
package be.obravia.autosalon2011.providers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import be.obravia.autosalon2011.model.NewsItem;

/** A news body is read a page per part between br tags; Next shows until the last page. */
public class NewsItemProviderTest {

	@Test
	public void bodyPagesAreThePartsBetweenBreaksWithoutTheBreaksOrBlankParts() {
		// The part holding only a space does not count as a page; nextPageNumber is the page plus
		// one even on the last page.
		assertEquals("one|true|2 two|true|3 three|false|4", pages("one<br />two<br /> <br />three", 3));
		assertEquals("only|false|2", pages("only", 1));
		// A trailing br leaves an empty part, which does not make a third page.
		assertEquals("one|true|2 two|false|3", pages("one<br />two<br />", 2));
	}

	private static String pages(String body, int count) {
		NewsItem news = new NewsItem();
		news.setBody(body);
		StringBuffer sb = new StringBuffer();
		for (int page = 1; page <= count; page++) {
			// Page numbers start at 1.
			NewsItemProvider provider = new NewsItemProvider(news, page);
			sb.append(page > 1 ? " " : "").append(provider.getValue("newsText")).append('|')
					.append(provider.getValue("nextPageVisible")).append('|').append(provider.getValue("nextPageNumber"));
		}
		return sb.toString();
	}
}
