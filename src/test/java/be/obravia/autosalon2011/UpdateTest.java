/*
 * Checks the update from the organiser's feed started from the main screen. The first test runs
 * two updates and reads the feed's log for the install count and the sincedate of the second
 * request. The second test points the proxy first at a port where nothing listens, then at a
 * server that answers with HTML. The data must stay unchanged in both cases, and the HTML case
 * must show the parser's error.
 */
package be.obravia.autosalon2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import be.obravia.autosalon2011.model.Exhibitor;
import be.obravia.autosalon2011.model.NewsItem;
import be.obravia.autosalon2011.util.G;

/** The update from the organiser's feed, against the feed server stand-in. */
public class UpdateTest {

	@BeforeClass
	public static void firstStart() throws Exception {
		App.startOnMainScreen("en");
	}

	@Test
	public void syncTakesTheFeedsChangesCountsTheInstallOnceThenAsksSinceTheLastUpdate() throws Exception {
		// The feed's output lands in this file, as the log reads below show.
		File feedLog = File.createTempFile("feed", ".log");
		App.startFeed(feedLog);
		App.fire("askUpdate");
		App.fire("sync");
		App.await("the end of the update", () -> App.popup() == null);
		// Newest first, each entry as its id and title.
		assertEquals("[4 Record attendance on the first weekend, 2 Electric cars in hall 6, 1 Motor Show opens its doors]", news());
		String exhibitors = exhibitors();
		// Kia is renamed Kia Motors, Toyota is added and Volvo is removed, so the count stays at
		// 13; "Kia," would only match the old name on its own.
		assertTrue(exhibitors, exhibitors.contains("Kia Motors") && exhibitors.contains("Toyota") && !exhibitors.contains("Volvo") && !exhibitors.contains("Kia,"));
		assertEquals(13, G.db.getAllExhibitors().size());
		assertEquals("Electric cars", G.db.getGroupByXmlId(6).getName());
		assertEquals("Adults 14 euro, children under 12 free.", G.db.getPageByXmlId(2).getDescriptiontext());
		assertEquals("115", G.db.getStandByXmlId("115").getId());
		Vector toyotaStands = G.db.getAllStandsFromExhibitor(G.db.getExhibitorByXmlId(113));
		// Toyota's one stand is 115, the stand the feed brought.
		assertEquals(1, toyotaStands.size());

		App.fire("info");
		App.fire(App.item("CREDITS"));
		App.fire("sync");
		App.await("the end of the second update", () -> App.popup() == null);
		App.home();
		String log = new String(Files.readAllBytes(feedLog.toPath()), StandardCharsets.UTF_8);
		// split gives one piece more than the occurrences here, so exactly one install was counted
		// over the two updates.
		assertEquals(log, 1, log.split("install counted").length - 1);
		// The second update asks only for changes since the last update.
		assertTrue(log, log.contains("/xml/exposants.php?lang=en&sincedate="));
		// Running the update again neither adds nor loses exhibitors.
		assertEquals(13, G.db.getAllExhibitors().size());
	}

	@Test
	public void serverDownLeavesTheDataAndAFeedThatIsNotXmlShowsTheError() throws Exception {
		String before = news() + exhibitors();
		// The port was free but has been closed, so nothing listens on it when the update
		// connects.
		ServerSocket free = new ServerSocket(0);
		App.proxy(free.getLocalPort());
		free.close();
		App.fire("askUpdate");
		App.fire("sync");
		App.await("the end of the update", () -> App.popup() == null);
		// A failed connection leaves news and exhibitors as they were.
		assertEquals(before, news() + exhibitors());

		HttpServer notXml = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		notXml.createContext("/", exchange -> {
			// HTML with an unclosed br, served as a 200, which the XML parser rejects.
			byte[] body = "<html><body>Service unavailable<br></body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		notXml.start();
		App.proxy(notXml.getAddress().getPort());
		try {
			App.fire("askUpdate");
			App.fire("sync");
			// The error popup must name XmlPullParserException.
			App.await("the error popup", () -> App.popup() != null && App.texts(App.popup()).contains("XmlPullParserException"));
			// Dismisses the error popup.
			App.fire((String) null);
			assertNull(App.popup());
			assertEquals(before, news() + exhibitors());
		} finally {
			notXml.stop(0);
		}
	}

	/**
	 * Formats entries as "[id title, ...]" so the first test can compare order and content in one
	 * string.
	 */
	private static String news() throws Exception {
		Vector all = G.db.getAllNewsItems();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < all.size(); i++) {
			NewsItem n = (NewsItem) all.elementAt(i);
			sb.append(i == 0 ? "[" : ", ").append(n.getId()).append(' ').append(n.getTitle());
		}
		return sb.append(']').toString();
	}

	/**
	 * Each name is followed by ", ", so contains("Kia,") matches only an exhibitor named exactly
	 * Kia.
	 */
	private static String exhibitors() throws Exception {
		Vector all = G.db.getAllExhibitors();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < all.size(); i++) {
			sb.append(((Exhibitor) all.elementAt(i)).getName()).append(", ");
		}
		return sb.toString();
	}
}
