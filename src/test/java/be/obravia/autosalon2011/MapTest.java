/*
 * Tests the hall map through its widget. Screens are reached by firing actions, and the MapWidget
 * is then driven directly with key and pointer events and with centerOn, always while holding the
 * desktop's monitor. Results are read from its private fields and its stand lookup through
 * reflection, and from a painted frame in which RED pixels are counted or measured. All tests
 * share one app started once; home() returns to the main screen after each one, and a test that
 * changes the store restores it.
 */
package be.obravia.autosalon2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.core.Kuix;

import be.obravia.autosalon2011.map.MapWidget;
import be.obravia.autosalon2011.model.Exhibitor;
import be.obravia.autosalon2011.util.G;
import be.obravia.autosalon2011.util.ImageCache;

/** The hall map with its stands, the points of interest and the partner pages. */
public class MapTest {

	@BeforeClass
	public static void firstStart() {
		// One start serves every test, so all of them share the same store.
		App.startOnMainScreen("en");
	}

	@After
	public void home() {
		// Returns to the main screen so the next test can start from its actions.
		App.home();
	}

	@Test
	public void standOfAProfileOpensTheMapOnItsBoxAndFireOpensItsExhibitor() {
		App.fire("exhibitors");
		App.fire("exhibitorRight");
		App.fire(App.item("KIA"));
		App.fire(App.item("Stand 110 Hall 6"));
		// The map opens asynchronously; more than 50 RED pixels show that the stand's box has been
		// drawn.
		App.await("the red box of the stand", () -> App.screen().getChild().getChild() instanceof MapWidget && count(frame(), RED) > 50);
		// Key code 16 on a stand must open that stand's exhibitor.
		key(16);
		App.await("the exhibitor of the stand", () -> "KIA".equals(App.screen().getTitle()));
	}

	@Test
	public void theMapOpensOnAStandWithTheCursorOnItAndItsBoxHoldsTheNamesOfAllItsExhibitors() throws Exception {
		App.fire("map");
		App.await("the map", () -> map().getWidth() > 0);
		// Moves the view away first, so that the later check on cursorX shows that opening from a
		// stand re-centres the view instead of keeping the old one.
		for (int i = 0; i < 10; i++) {
			key(4);
		}
		App.home();
		// Gives stand 110 a second exhibitor so that its box has to hold more than one name; the
		// finally block removes it again because the store is shared.
		Exhibitor michelin = G.db.getExhibitorByXmlId(110);
		Integer stand110 = new Integer(G.db.getStandByXmlId("110").getRecordId());
		michelin.addStandId("110", stand110);
		G.db.updateExhibitor(michelin);
		try {
			App.fire("exhibitors");
			App.fire("exhibitorRight");
			App.fire(App.item("KIA"));
			App.fire(App.item("Stand 110 Hall 6"));
			App.await("the map", () -> App.screen().getChild().getChild() instanceof MapWidget);
			assertEquals(map().getWidth() / 2, field(map(), "cursorX"));
			StringBuffer text = new StringBuffer();
			Vector exhibitors = G.db.getExhibitorsByStand(stand110.intValue());
			for (int i = 0; i < exhibitors.size(); i++) {
				text.append(' ').append(((Exhibitor) exhibitors.elementAt(i)).getName());
			}
			// The joined names must run from Michelin to Kia, which is the order the box lists
			// them in.
			assertTrue(text.toString(), text.toString().startsWith(" Michelin") && text.toString().endsWith("Kia"));
			// The small system font's width of the joined text, one leading space per name
			// included, is the least the box may be.
			int textWidth = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth(text.toString());
			assertTrue("box " + widest(frame(), RED) + " for text " + textWidth, widest(frame(), RED) > textWidth);
		} finally {
			michelin.getStandIds().remove("110");
			G.db.updateExhibitor(michelin);
		}
	}

	@Test
	public void centredNearTheEdgeAtHalfSizeTheViewStaysOnTheMapWhoseMissingTilesAreNotCached() throws Exception {
		App.fire("map");
		App.await("the map", () -> map().getWidth() > 0);
		synchronized (App.desktop()) {
			// Centred near the edge at zoom 2, the view is clamped, so its right edge lands at
			// 1600 and its bottom at 820 instead of being centred on 1590,810.
			map().centerOn(1590, 810, 2);
		}
		assertEquals(1600 - map().getWidth(), field(map(), "topLeftX"));
		assertEquals(820 - map().getHeight(), field(map(), "topLeftY"));
		// Must draw without throwing near the corner of the view.
		map().drawCircle(10, 10);

		int[] cached = { 0 };
		// Asks for a tile the map does not have; the listener staying at 0 shows nothing was
		// cached for it.
		ImageCache cache = new ImageCache(1, 2);
		cache.setTileCachedListener(() -> cached[0]++);
		cache.addTileNoThread(10, 0);
		assertEquals(0, cached[0]);
	}

	@Test
	public void aTapOpensTheExhibitorOfTheTappedStandNotOfTheCursor() throws Exception {
		App.fire("map");
		App.await("the map", () -> map().getWidth() > 0);
		synchronized (App.desktop()) {
			map().centerOn(250, 230, 2);
		}
		// The stand under the cursor is excluded, so the tap has to pick the tapped stand and not
		// the cursor's one.
		int cursorStand = standAt((Integer) field(map(), "cursorX"), (Integer) field(map(), "cursorY"));
		// Scans the view in 5-pixel steps for the first point that lies on a different stand.
		for (int y = 0; y < map().getHeight(); y += 5) {
			for (int x = 0; x < map().getWidth(); x += 5) {
				int stand = standAt(x, y);
				if (stand != -1 && stand != cursorStand) {
					String name = ((Exhibitor) G.db.getExhibitorsByStand(stand).firstElement()).getName().toUpperCase();
					synchronized (App.desktop()) {
						// These two pointer events at the same point make up the tap.
						map().processPointerEvent((byte) 20, x, y);
						map().processPointerEvent((byte) 21, x, y);
					}
					App.await("the exhibitor of the tapped stand", () -> name.equals(App.screen().getTitle()));
					return;
				}
			}
		}
		// Reached only if no other stand lies in view at this centre.
		throw new AssertionError("no stand in view away from the cursor");
	}

	@Test
	public void arrowsScrollTwoFiresToggleTheZoomAndFireWhereNoStandIsDoesNothing() throws Exception {
		App.fire("map");
		App.await("the map", () -> map().getWidth() > 0);
		// The absolute cursor position, topLeftX plus cursorX, grows by 25 after key code 8,
		// whether the view scrolls or the cursor moves.
		int x = (Integer) field(map(), "topLeftX") + (Integer) field(map(), "cursorX");
		key(8);
		assertEquals(x + 25, (int) (Integer) field(map(), "topLeftX") + (Integer) field(map(), "cursorX"));
		// Twelve presses of key code 1 bring the cursor to where no stand is, so no box is drawn.
		for (int i = 0; i < 12; i++) {
			key(1);
		}
		assertEquals("no box where no stand is", 0, count(frame(), RED));
		int zoom = (Integer) field(map(), "fracZoomLevel");
		key(16);
		key(16);
		// Two fires toggle the zoom there and back between 1 and 2: 3 - 1 = 2 and 3 - 2 = 1, so
		// the expected value is 3 - zoom.
		assertEquals(3 - zoom, field(map(), "fracZoomLevel"));
		// A third fire where no stand is must leave the map on screen even after 800 ms.
		key(16);
		App.pause(800);
		assertTrue(App.screen().getChild().getChild() instanceof MapWidget);
	}

	@Test
	public void cateringPoiShowsAnArrowAtEachOfItsPlaces() throws Exception {
		App.fire("map");
		App.fire("poilist");
		assertEquals("POINTS OF INTEREST", App.screen().getTitle());
		// The expected order of the points of interest is fixed by this list.
		assertEquals("MOBISTAR\nBRUSSELS EXPO\nRESTAURANT\nBAR\n", App.itemTexts());
		App.fire(App.item("RESTAURANT"));
		// Each element is an int[] holding the x and y of one place.
		Vector places = (Vector) field(map(), "poiCoordinates");
		assertEquals(2, places.size());
		int[] first = (int[]) places.firstElement();
		synchronized (App.desktop()) {
			map().centerOn(first[0], first[1], 1);
		}
		// At least 100 RED pixels stand for the arrow drawn at the place.
		assertTrue(count(frame(), RED) >= 100);
	}

	@Test
	public void partnerPageShowsItsTextWebsiteAndCentresTheMapOnIt() throws Exception {
		App.fire("map");
		App.fire("poilist");
		App.fire(App.item("BRUSSELS EXPO"));
		assertEquals("BRUSSELS EXPO\nBrussels Expo welcomes you in its twelve halls.\n", App.texts(App.screen()));
		// Without a url the page offers no partnerWebsite action.
		assertEquals("no url, no Website", null, App.withAction(App.screen(), "partnerWebsite"));
		App.fire("back");
		App.fire(App.item("MOBISTAR"));
		App.fire("partnerWebsite");
		// The website is opened through the host, whose messages must show the URL.
		App.await("the host's dialog", () -> App.hostMessages.toString().contains("http://www.mobistar.example/"));
		App.fire("centerPartnerOnMap");
		App.await("the map", () -> App.screen().getChild().getChild() instanceof MapWidget);
		// The view centre in map coordinates is topLeft plus half the widget size.
		int x = (Integer) field(map(), "topLeftX") + map().getWidth() / 2;
		int y = (Integer) field(map(), "topLeftY") + map().getHeight() / 2;
		assertEquals("1", field(map(), "fracZoomLevel").toString());
		// The centre may miss 1545,1480 by at most 2 in x and 26 in y.
		assertTrue("view centre " + x + "," + y, Math.abs(x - 1545) <= 2 && Math.abs(y - 1480) <= 26);
	}

	/**
	 * Colour of stand boxes and POI arrows; pixels are masked to 24 bits before comparing, so
	 * alpha is ignored.
	 */
	private static final int RED = 0xd92516;

	/**
	 * Sends the key code to the map while holding the desktop's monitor, then waits for the next
	 * render so that fields and frames show the result.
	 */
	private static void key(int kuixKey) {
		synchronized (App.desktop()) {
			map().processKeyEvent((byte) 10, kuixKey);
		}
		App.rendered();
	}

	static MapWidget map() {
		// The MapWidget is the grandchild of the screen.
		return (MapWidget) App.screen().getChild().getChild();
	}

	/** The desktop as it is painted now. */
	static int[] frame() {
		// Paints the whole desktop into an off-screen image of the canvas size and returns its
		// pixels row by row, w per row.
		int w = Kuix.getCanvas().getWidth(), h = Kuix.getCanvas().getHeight();
		Image image = Image.createImage(w, h);
		App.desktop().paintAll(image.getGraphics(), w, h);
		int[] rgb = new int[w * h];
		image.getRGB(rgb, 0, w, 0, 0, w, h);
		return rgb;
	}

	/** The longest run of the colour in a row of the frame. */
	static int widest(int[] frame, int color) {
		int w = Kuix.getCanvas().getWidth(), widest = 0, run = 0;
		for (int i = 0; i < frame.length; i++) {
			// A run restarts at the first pixel of each row, so it never spans rows. With w = 4, a
			// red last pixel followed by a red first pixel on the next row gives 1, not 2.
			run = i % w != 0 && (frame[i] & 0xffffff) == color ? run + 1 : (frame[i] & 0xffffff) == color ? 1 : 0;
			widest = Math.max(widest, run);
		}
		return widest;
	}

	static int count(int[] frame, int color) {
		int n = 0;
		for (int i = 0; i < frame.length; i++) {
			// Counts every pixel of the colour anywhere in the frame, regardless of shape.
			n += (frame[i] & 0xffffff) == color ? 1 : 0;
		}
		return n;
	}

	/** The record id of the stand at a point of the map widget, or -1, as the widget finds it. */
	private static int standAt(int x, int y) throws Exception {
		// Calls the widget's private getStandId so the tests find stands exactly as the widget
		// does.
		Method m = MapWidget.class.getDeclaredMethod("getStandId", int.class, int.class);
		m.setAccessible(true);
		return (Integer) m.invoke(map(), x, y);
	}

	static Object field(Object o, String name) throws Exception {
		// Always looks the field up on MapWidget, so o must be a MapWidget.
		Field f = MapWidget.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
