/*
 * Round-trips the model classes through toByteArray and fromByteArray, and checks ids, defaults
 * and outline parsing.
 */
package be.obravia.autosalon2011.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The record-store form of the model classes. */
public class ModelTest {

	@Test
	public void roundTripKeepsIdsAndTurnsMissingTextsIntoEmptyOnes() throws Exception {
		NewsItem news = new NewsItem();
		news.setId(7);
		news.setRecordId(3);
		news.setPubdate(1294905600000L);
		news.setBody("a<br />b");
		news = NewsItem.fromByteArray(news.toByteArray());
		assertEquals("7 3 1294905600000 a<br />b", news.getId() + " " + news.getRecordId() + " " + news.getPubdate() + " " + news.getBody());
		// A missing title, url and image come back as empty strings, for both forms of getImage.
		assertEquals("||", news.getTitle() + "|" + news.getUrl() + "|" + news.getImage(true));
		assertEquals("", news.getImage(false));

		Page page = new Page();
		page.setId(4);
		page.setTitle("Tickets");
		page = Page.fromByteArray(page.toByteArray());
		// The record id is -1 when none is set, and the description comes back empty.
		assertEquals("4 -1 Tickets ", page.getId() + " " + page.getRecordId() + " " + page.getTitle() + " " + page.getDescriptiontext());

		PracticalEntry entry = new PracticalEntry();
		entry.setId(2);
		entry = PracticalEntry.fromByteArray(entry.toByteArray());
		assertEquals("2 ", entry.getId() + " " + entry.title);

		Hall hall = new Hall();
		hall.setName("5");
		// A hall keeps no coordinates in the store, so the result is "".
		assertEquals("a hall has no coordinates in the store", "", Hall.fromByteArray(hall.toByteArray()).getCoords());

		Exhibitor exhibitor = new Exhibitor();
		exhibitor.setName("Kia");
		exhibitor.setBio("");
		exhibitor.addGroupId(1, -1);
		// A null record id for stand 110 comes back as -1, just like the -1 given for group 1.
		exhibitor.addStandId("110", null);
		exhibitor.setFavorite(true);
		exhibitor = Exhibitor.fromByteArray(exhibitor.toByteArray());
		// The url was never set and comes back empty, hence the two spaces.
		assertEquals("{1=-1} {110=-1}  true", exhibitor.getGroupIds() + " " + exhibitor.getStandIds() + " " + exhibitor.getUrl() + " " + exhibitor.isFavorite());
	}

	@Test
	public void anOutlineWithAPointThatIsNoNumberIsNoOutline() {
		Poi poi = new Poi();
		// One point that is not a number makes the whole outline invalid, for Poi as for Stand.
		poi.setCoords("10,10;x,20;20,20", true);
		Stand stand = new Stand();
		stand.setCoords("10,10;20,x;20,20", true);
		assertEquals("false false", poi.hasCoordinates() + " " + stand.hasCoordinates());
	}

	@Test
	public void newsPictureIsTheLocalJpgOfTheFeedsImage() {
		NewsItem news = new NewsItem();
		news.setImage("http://www.autosalon.example/img/news2.png");
		// The image URL's file name becomes news/<name>.jpg: news2.png gives news/news2.jpg.
		assertEquals("news/news2.jpg", news.getImage(false));
	}
}
