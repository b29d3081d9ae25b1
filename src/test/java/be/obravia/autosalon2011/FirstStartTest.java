/*
 * Drives the first English start and checks that the record stores are filled from the bundled
 * data with fixed counts. It then answers No to the update question and restarts the main frame,
 * which must reopen the filled stores without a first-time popup. Name ordering makes a_ run
 * before b_, and b_ needs the MIDlet that a_ left running.
 */
package be.obravia.autosalon2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import be.obravia.autosalon2011.data.Database;
import be.obravia.autosalon2011.model.Poi;
import be.obravia.autosalon2011.util.G;

/** The first start fills the record stores from the bundled data, a second start reopens them; Exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirstStartTest {

	@Test
	public void a_firstStartParsesTheBundledDataAndSecondStartReopensTheStores() throws Exception {
		// Stops with the update question open, after the stores have been filled.
		App.startToUpdateQuestion("en");
		int[] counts = counts();
		assertEquals("news, exhibitors, sectors, stands, pages, POIs", "[3, 13, 5, 15, 3, 6]", java.util.Arrays.toString(counts));
		assertTrue(G.db.getAllObjects(G.db.getPoiStore()).firstElement() instanceof Poi);

		// A null action answers the question popup with No.
		App.fire((String) null); // No
		assertNull(App.popup());
		assertNotNull(App.withAction(App.screen(), "exit"));

		// Kept so the check below can show that onAdded built a new Database rather than reusing
		// this one.
		Database first = G.db;
		MainFrame.instance.onAdded();
		App.rendered();
		assertNotSame(first, G.db);
		// The reopened stores already hold data, so no first-time filling and no popup may follow.
		assertFalse(G.db.needsFirstTimeIniting());
		assertNull("no first-time popup", App.popup());
		// The same six counts show the restart neither lost nor duplicated records.
		assertEquals(java.util.Arrays.toString(counts), java.util.Arrays.toString(counts()));
	}

	@Test
	public void b_exitEndsTheMidlet() {
		// Holds only if a_ ran first and left the app on its main screen.
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Main);
		App.fire("exit");
		// Exit completes asynchronously, so the test waits for the host to replace the Main
		// MIDlet.
		App.await("the host's launcher", () -> !(MIDletBridge.getCurrentMIDlet() instanceof Main));
	}

	/**
	 * The order of the counts matches the message of the first assertion: news, exhibitors,
	 * sectors, stands, pages and POIs.
	 */
	private static int[] counts() throws Exception {
		return new int[] { G.db.getAllNewsItems().size(), G.db.getAllExhibitors().size(), G.db.getAllGroups().size(),
				G.db.getAllStands().size(), G.db.getAllPages().size(), G.db.getAllPois().size() };
	}
}
