package be.obravia.autosalon2011.providers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import be.obravia.autosalon2011.model.Exhibitor;
import be.obravia.autosalon2011.model.Page;

/** What the providers answer when there is nothing to list: no sector, no page after this one. */
public class EmptyValuesTest {

	/**
	 * An exhibitor with no sectors gives an empty string for exhibitorGroups from both providers,
	 * never null.
	 */
	@Test
	public void noSectorsGiveAnEmptyTextAndAPracticalPageHasNoNextPage() {
		assertEquals("", new ExhibitorProvider(exhibitor()).getValue("exhibitorGroups"));
		assertEquals("", new ExhibitorSponsorProvider(exhibitor()).getValue("exhibitorGroups"));

		Page page = new Page();
		page.setTitle("Tickets");
		page.setDescriptiontext("Adults 12 euro.");
		// The flag comes back as the text "false", not a boolean.
		assertEquals("false", new PracticalPageProvider(page).getValue("nextPageVisible"));
	}

	/**
	 * Only name and bio are set; no sectors are given, which is the empty case under test.
	 */
	private static Exhibitor exhibitor() {
		Exhibitor exhibitor = new Exhibitor();
		exhibitor.setName("Kia");
		exhibitor.setBio("");
		return exhibitor;
	}
}
