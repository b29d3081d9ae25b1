/*
 * Walks the screens reachable from the main screen by firing their actions and reading titles,
 * item texts and widget images. Each test ends on the main screen through home(). All tests share
 * one store started once, so the favourites test removes the favourites it added.
 */
package be.obravia.autosalon2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.Widget;

import be.obravia.autosalon2011.util.G;
import be.obravia.autosalon2011.util.PictureButton;

/** The screens reached from the main screen, driven as their widgets send their actions. */
public class ScreensTest {

	@BeforeClass
	public static void firstStart() {
		// One start serves every test, so all of them share the same store.
		App.startOnMainScreen("en");
	}

	@After
	public void home() {
		// Each test starts from the main screen's actions.
		App.home();
	}

	@Test
	public void newsNewestFirstThenPagesWithNextAndTheLink() {
		App.fire("news");
		assertEquals("NEWS", App.screen().getTitle());
		// Newest first: the dates run down from 05/01 to 03/01.
		assertEquals("NIGHT OPENING ON FRIDAY 05/01/2011\nNEW ELECTRIC CARS 04/01/2011\nMOTOR SHOW OPENS ITS DOORS 03/01/2011\n", App.itemTexts());

		App.fire(App.item("MOTOR SHOW"));
		assertTrue(App.texts(App.screen()).contains("The 89th Brussels Motor Show opens on 13 January."));
		// Each newsItemPage moves on one page of the body; the third page is the last one, so it
		// has no Next.
		App.fire("newsItemPage");
		assertTrue(App.texts(App.screen()).contains("More than 300 brands"));
		App.fire("newsItemPage");
		String last = App.texts(App.screen());
		assertTrue(last, last.contains("\nTickets are for sale at the entrance and online.\n"));
		assertNull("no Next on the last page", App.withAction(App.screen(), "newsItemPage"));

		// The link opens through the host, whose messages must contain the news URL.
		App.fire("browser");
		App.await("the host's dialog", () -> App.hostMessages.toString().contains("http://www.autosalon.example/news/1"));
	}

	@Test
	public void exhibitorsSponsorOnTopThenTwoPagesByNameThatWrapAround() {
		App.fire("exhibitors");
		assertEquals("EXHIBITORS (A-\u00c9)", App.screen().getTitle());
		// The first item is the sponsor; its image sits on the item's child's next sibling.
		ListItem sponsor = (ListItem) App.items(App.screen()).firstElement();
		assertNotNull("sponsor picture", ((Picture) sponsor.getChild().next).getImage());
		// The leading empty line is the sponsor item, which adds no text.
		assertEquals("\nALFA ROMEO\nAUDI\nBMW\nCITRO\u00cbN\nDACIA\n\u00c9CURIE BRUXELLES\n", App.itemTexts());

		App.fire("exhibitorRight");
		assertEquals("EXHIBITORS (F-V)", App.screen().getTitle());
		assertEquals("\nFERRARI\nHARLEY-DAVIDSON\nKIA\nMICHELIN\nOPEL\nVOLVO\n", App.itemTexts());

		// Key code 8 on the second page goes back to the first, and code 4 on the first goes to
		// the second: the two pages wrap both ways.
		key(App.item("KIA"), 8);
		assertEquals("EXHIBITORS (A-\u00c9)", App.screen().getTitle());
		key(App.item("AUDI"), 4);
		assertEquals("EXHIBITORS (F-V)", App.screen().getTitle());
		App.fire("exhibitorLeft");
		assertEquals("EXHIBITORS (A-\u00c9)", App.screen().getTitle());
	}

	@Test
	public void profileShowsSectorsContactWebsiteAndStands() {
		App.fire("exhibitors");
		App.fire(App.item("AUDI"));
		String profile = App.texts(App.screen());
		assertTrue(profile, profile.startsWith("AUDI\nSECTORS\nCars\nCONTACT\naudi\nAvenue de l'Automobile 102\n1020 Brussels\nBelgium\n"
				+ "Tel +32 2 474 00 02\nFax +32 2 474 01 02\ninfo@audi.example\nSTANDS\n"));
		assertEquals("Stand 103 Hall 5\nStand 102 Hall 5\n", App.itemTexts());
		App.fire("browser");
		App.await("the host's dialog", () -> App.hostMessages.toString().contains("http://www.audi.example/"));

		App.home();
		App.fire("exhibitors");
		App.fire("exhibitorRight");
		App.fire(App.item("FERRARI"));
		String sectors = App.texts(App.screen());
		// The test accepts the two sectors in either order, joined with a br tag.
		assertTrue(sectors, sectors.contains("Cars<br />Sports cars") || sectors.contains("Sports cars<br />Cars"));
	}

	@Test
	public void favouritesFromTheListStarAndTheProfileThenRemovedFromFavorites() throws Exception {
		App.fire("favorites");
		assertEquals("an empty list", "", App.itemTexts());
		App.home();

		App.fire("exhibitors");
		// The star is the next sibling of the item's first grandchild.
		PictureButton star = (PictureButton) App.item("AUDI").getChild().getChild().next;
		App.fire(star);
		// A favourite star's top-left pixel must be 0xf0c000.
		assertEquals(0xf0c000, color(star));
		ListItem bmw = App.item("BMW");
		App.fire(bmw);
		// Toggling from the profile's favIcon must also reach the list item the profile was opened
		// from.
		App.fire(App.screen().getWidget("favIcon"));
		assertEquals(0xf0c000, color((Picture) App.screen().getWidget("favIcon")));
		App.fire("back");
		assertEquals("the item the profile was opened from follows", 0xf0c000, color((Picture) bmw.getChild().getChild().next));
		// Two toggles turn AUDI off and on again, so it ends as a favourite.
		App.fire(App.item("AUDI").getChild().getChild().next);
		App.fire(App.item("AUDI").getChild().getChild().next);
		App.home();

		App.fire("favorites");
		assertEquals("AUDI\nBMW\n", App.itemTexts());
		// Firing an item on the favourites screen removes it from the favourites, and the store
		// agrees.
		App.fire(App.item("AUDI"));
		assertEquals("BMW\n", App.itemTexts());
		assertFalse(G.db.getExhibitorByXmlId(102).isFavorite());
		assertTrue(G.db.getExhibitorByXmlId(103).isFavorite());
		// Removes BMW too, so no favourite stays behind for later tests in the shared store.
		App.fire(App.item("BMW"));
	}

	@Test
	public void sectorsByNameOpenTheirExhibitorsAndProfiles() {
		App.fire("groups");
		assertEquals("SECTORS", App.screen().getTitle());
		assertEquals("ACCESSORIES\nCARS\nMOTORBIKES\nPARTNERS\nSPORTS CARS\n", App.itemTexts());
		App.fire(App.item("SPORTS CARS"));
		assertEquals("Sports cars", App.screen().getTitle());
		assertEquals("BMW\nFERRARI\n", App.itemTexts());
		App.fire(App.item("FERRARI"));
		assertEquals("FERRARI", App.screen().getTitle());
	}

	@Test
	public void practicalPagesOpenTheirText() {
		App.fire("practical");
		assertEquals("PRACTICAL", App.screen().getTitle());
		// Listed in store order, not sorted by name.
		assertEquals("in the store's order", "GETTING THERE\nTICKETS\nOPENING HOURS\n", App.itemTexts());
		App.fire(App.item("TICKETS"));
		assertEquals("TICKETS\nAdults 12 euro, children under 12 free.\n", App.texts(App.screen()));
	}

	@Test
	public void infoOpensPartnersCreditsAndTheEightManualPages() {
		App.fire("info");
		assertEquals("PARTNERS\nCREDITS\nMANUAL\n", App.itemTexts());
		App.fire(App.item("PARTNERS"));
		assertEquals("PARTNERS", App.screen().getTitle());
		assertNotNull(((Picture) App.screen().getChild()).getImage());
		App.fire("back");
		App.fire(App.item("CREDITS"));
		assertNotNull(((Picture) App.screen().getChild()).getImage());
		assertTrue(App.texts(App.screen()).contains("BRUSSELS MOTOR SHOW 2011 APPLICATION."));
		assertNotNull(App.withAction(App.screen(), "sync"));
		App.fire("back");
		App.fire(App.item("MANUAL"));
		// Counts the page just opened, then one more for each manual action, until a page has
		// none.
		int pages = 1;
		while (App.withAction(App.screen(), "manual") != null) {
			App.fire("manual");
			pages++;
		}
		assertEquals(8, pages);
		assertTrue(App.texts(App.screen()).contains("SHARE YOUR APPLICATION"));
	}

	private static void key(Widget item, int kuixKey) {
		synchronized (App.desktop()) {
			// The item must consume the event; otherwise the page would not change.
			assertTrue(item.processKeyEvent((byte) 10, kuixKey));
		}
		App.rendered();
	}

	private static int color(Picture picture) {
		int[] rgb = new int[1];
		// Reads the image's top-left pixel, without alpha.
		picture.getImage().getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
