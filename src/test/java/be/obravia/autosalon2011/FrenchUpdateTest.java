/*
 * Starts with a fr-BE locale, answers the update question with doUpdate against the feed, and
 * checks that the French news titles, exhibitor names and sector name arrive in the store.
 */
package be.obravia.autosalon2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import be.obravia.autosalon2011.util.G;

/** A French phone's update takes the feed's French changes. */
public class FrenchUpdateTest {

	@Test
	public void frenchFirstStartAnsweredYesEndsWithTheFrenchChanges() throws Exception {
		App.startToUpdateQuestion("fr-BE");
		App.startFeed(File.createTempFile("feed", ".log"));
		App.fire("doUpdate");
		// The update counts as finished once its popup has closed.
		App.await("the end of the update", () -> App.popup() == null);
		App.fire("news");
		assertTrue(App.itemTexts(), App.itemTexts().startsWith("AFFLUENCE RECORD LE PREMIER WEEK-END 12/01/2011\nVOITURES \u00c9LECTRIQUES AU PALAIS 6"));
		assertEquals("Kia Motors", G.db.getExhibitorByXmlId(109).getName());
		// Exhibitor 112 is gone after the update, so the feed's changes removed it.
		assertNull(G.db.getExhibitorByXmlId(112));
		assertEquals("Voitures \u00e9lectriques", G.db.getGroupByXmlId(6).getName());
	}
}
