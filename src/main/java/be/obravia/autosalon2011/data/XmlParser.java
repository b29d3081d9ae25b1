/*
 * Loads catalogue data into the local store held by G.db, either from UTF-8 XML resources bundled
 * with the application or from HTTP feeds that can be limited to changes after a given time. The
 * data covers halls, stands, exhibitors, sectors stored as groups, pages, news, points of interest
 * and practical entries. Every parse method runs the same pull loop. A start tag of the record
 * element creates a fresh model object and reads its id, and each child start tag fills one field
 * through nextText. The record's end tag adds or updates the object in the store, and the closing
 * root tag ends the loop. A record carrying remove="true" is deleted by its XML id instead and its
 * children are ignored. Four Hashtables map XML ids to store record ids so stands can point at
 * stored halls and exhibitors at stored stands; they are filled from the store only when null or
 * empty, so halls should be loaded before stands and stands before exhibitors.
 */
package be.obravia.autosalon2011.data;

import be.obravia.autosalon2011.model.Exhibitor;
import be.obravia.autosalon2011.model.Group;
import be.obravia.autosalon2011.model.Hall;
import be.obravia.autosalon2011.model.NewsItem;
import be.obravia.autosalon2011.model.Page;
import be.obravia.autosalon2011.model.Poi;
import be.obravia.autosalon2011.model.PracticalEntry;
import be.obravia.autosalon2011.model.Stand;
import be.obravia.autosalon2011.util.Constants;
import be.obravia.autosalon2011.util.G;
import be.obravia.autosalon2011.util.Lang;
import be.obravia.autosalon2011.util.ParseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.util.MathFP;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps no parser state between calls except the four id maps; each method opens, parses and
 * closes its own stream.
 */
public class XmlParser {

	/**
	 * Maps a sector's numeric XML id to its store record id, both as Integer. Unlike the other
	 * maps it starts as an empty table, and parseBundledGroups adds to it directly as it stores
	 * each sector. A later updateGroups or updateExhibitors then finds it non-empty and does not
	 * reload it from the store.
	 */
	public Hashtable groupIdMapping = new Hashtable();
	public Hashtable hallIdMapping;// key: xml id, value record id
	public Hashtable standIdMapping;// key:xml id, value: record id
	/**
	 * Maps exhibitor XML id to store record id, both as Integer; stays null until
	 * initExhibitorIdMapping runs, which parseBundledGroups triggers when the map is empty.
	 */
	public Hashtable exhibitorIdMapping;

	/**
	 * Rebuilds hallIdMapping from every hall currently in the store, keyed by XML id. A
	 * DatabaseException is printed and swallowed, so the map may be left empty or partly filled;
	 * an empty map makes the next stand parse call this again.
	 */
	private void initHallIdMapping() {
		System.out.println("begin mapping");
		hallIdMapping = new Hashtable();
		try {
			Vector allhalls = G.db.getAllHalls();
			int size = allhalls.size();
			for (int i = 0; i < size; i++) {
				Hall h = (Hall) allhalls.elementAt(i);
				// Both sides are boxed because Hashtable keys and values must be objects; stand
				// parsing looks the hall id up with an equal new Integer, which matches by value.
				hallIdMapping.put(new Integer(h.getId()), new Integer(h
						.getRecordId()));
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds standIdMapping from all stored stands. Keys are the stand ids exactly as
	 * Stand.getId returns them, not boxed numbers, so exhibitor parsing looks them up with the
	 * text of a stand element; text that differs in any character finds no entry.
	 */
	public void initStandIdMapping(){
		standIdMapping = new Hashtable();
		try{
			Vector allstands = G.db.getAllStands();
			int size = allstands.size();
			for (int i = 0; i < size; i++) {
				Stand stand = (Stand) allstands.elementAt(i);
				standIdMapping.put(stand.getId(), new Integer(stand.getRecordId()));
			}
		}catch(DatabaseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds exhibitorIdMapping from all stored exhibitors, printing and swallowing
	 * DatabaseException like the other loaders.
	 */
	public void initExhibitorIdMapping(){
		exhibitorIdMapping = new Hashtable();
		try{
			Vector allExhibitors = G.db.getAllExhibitors();
			int size = allExhibitors.size();
			for (int i = 0; i < size; i++) {
				Exhibitor exhibitor = (Exhibitor) allExhibitors.elementAt(i);
				exhibitorIdMapping.put(new Integer(exhibitor.getId()), new Integer(exhibitor.getRecordId()));
			}	
		}catch(DatabaseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces groupIdMapping with a fresh table built from every stored group, so entries
	 * parseBundledGroups put there earlier are discarded and rebuilt from the store.
	 */
	public void initGroupIdMapping(){
		groupIdMapping = new Hashtable();
		try{
			Vector allsectors = G.db.getAllGroups();
			int size = allsectors.size();
			for (int i = 0; i < size; i++) {
				Group group = (Group) allsectors.elementAt(i);
				groupIdMapping.put(new Integer(group.getId()), new Integer(group.getRecordId()));
			}
			
		}catch(DatabaseException e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * A SecurityException from Connector.open, which a device raises when network access is
	 * refused, becomes a null return; an IOException is passed to the caller.
	 */
	public HttpConnection getConnection(String url) throws IOException {
		try {
			return (HttpConnection) Connector.open(url);
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * Downloads the exhibitor feed in the current language and upserts each exposant element. With
	 * since greater than zero only changes after that time are requested through the sincedate
	 * parameter; zero or less fetches the full list. The group and stand maps are loaded first
	 * only when null or empty, so stands should already be stored, otherwise stand record ids
	 * resolve to null.
	 */
	public void updateExhibitors(long since) throws DatabaseException,
			XmlPullParserException, IOException {
		if (groupIdMapping == null || groupIdMapping.size() == 0)
			initGroupIdMapping();
		if (standIdMapping == null || standIdMapping.size() == 0)
			initStandIdMapping();
		HttpConnection c = null;
		if (since > 0)
			c = getConnection("http://salon-feed.example/xml/exposants.php?lang="
					+ Lang.getXmlLangPath() + "&sincedate="
					+ ParseUtils.formatForGET(since));
		else
			c = getConnection("http://salon-feed.example/xml/exposants.php?lang="
					+ Lang.getXmlLangPath());
		// The stream is decoded explicitly as UTF-8 rather than with the device's default
		// encoding.
		InputStreamReader in = new InputStreamReader(c.openInputStream(),
				"UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		// The parser starts at START_DOCUMENT, which the switch does not handle, so the first pass
		// only advances.
		int eventType = parser.getEventType();
		String tagName = null;
		Exhibitor exhibitor = null;
		boolean done = false;

		// done stops the loop at the closing root tag so nothing after it is read; a document
		// lacking that tag ends at END_DOCUMENT instead.
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				// Tag names are compared lower-cased, so Exposant or EXPOSANT match as well.
				if (tagName.toLowerCase().equals("exposant")) {
					exhibitor = new Exhibitor();

					// The id attribute must start with a number followed by an underscore; splitId
					// keeps only the number, so "42_x" gives 42.
					int id = splitId(parser.getAttributeValue(null, "id"), "_");
					exhibitor.setId(id);					
					String remove = parser
							.getAttributeValue(null, "remove");
					// A removed exhibitor is deleted by XML id and the reference nulled, so its
					// child tags are skipped and its end tag stores nothing; break leaves the
					// switch only, and the loop still advances.
					if (remove != null && remove.equals("true")) {
						G.db.removeExhibitorByXmlId(exhibitor.getId());
						exhibitor = null;
						break;
					}
					// The change date is stored as the long that getTime returns for the parsed
					// changedate attribute.
					exhibitor.setChangedate(ParseUtils.parseFromXML(
							parser.getAttributeValue(null, "changedate"))
							.getTime());
				} else if (exhibitor != null) {
					if ("name".equals(tagName.toLowerCase())) {
						// nextText reads the element's text and leaves the parser on that
						// element's end tag, which the next() at the loop bottom steps past, so
						// child end tags never reach the END_TAG case.
						exhibitor.setName(parser.nextText());
					} else if ("bio".equals(tagName.toLowerCase())) {
						exhibitor.setBio(parser.nextText());
					} else if ("sector".equals(tagName.toLowerCase())) {
						String pid =  parser.nextText();
						
						// Sector text that is empty after trimming is ignored; otherwise only its
						// leading number is kept and added with -1 as the second argument.
						if (validData(pid)){
							int id = splitId(pid, "_");
							exhibitor.addGroupId(id, -1);
						}
					} else if ("stand".equals(tagName.toLowerCase())) {
						// The stand text is trimmed before the lookup here, unlike in
						// parseBundledExhibitors, so surrounding whitespace does not stop it
						// matching a standIdMapping key.
						String id = parser.nextText().trim();
						if (validData(id)){
							// A stand id missing from the map yields null, which is passed on
							// unchanged as the record id.
							Integer standRecordId = (Integer)standIdMapping.get(id);
							exhibitor.addStandId(id, standRecordId);
						}else{
						// Blank stand elements are only logged, naming the exhibitor as far as it
						// has been parsed.
						System.out.println("unvalid data for: "+exhibitor.getName()+"-Id:"+id);
						}
					} else if ("image".equals(tagName.toLowerCase())) {
						exhibitor.setImage(parser.nextText());
					} else if ("url".equals(tagName.toLowerCase())) {
						exhibitor.setUrl(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				// Storing waits for the record's end tag so that every child field has been set
				// first.
				if (tagName.toLowerCase().equals("exposant")
						&& exhibitor != null) {
					G.db.addOrUpdateExhibitor(exhibitor);
				} else if (tagName.toLowerCase().equals("exposants")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();
		}
		} finally {
			// The reader is closed before the connection, and both are closed even when parsing or
			// the store throws.
			in.close();
			c.close();
		}
	}

	
	
	/**
	 * Downloads the stand feed, which takes no language parameter, and upserts each stand.
	 * hallIdMapping is loaded first when empty so each stand can carry the record id of its hall;
	 * halls must therefore already be stored.
	 */
	public void updateStands(long since) throws DatabaseException,
			XmlPullParserException, IOException {
		if (hallIdMapping == null || hallIdMapping.size() == 0)
			initHallIdMapping();
		HttpConnection c = null;
		if (since > 0) {
			String link = "http://salon-feed.example/xml/stands.php?sincedate="
			+ ParseUtils.formatForGET(since);
			c = getConnection(link);
		}
		else
			c = getConnection("http://salon-feed.example/xml/stands.php");
		InputStreamReader in = new InputStreamReader(c.openInputStream(),
				"UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		Stand stand = null;
		// count and _id live outside the loop because the end tag needs the raw id attribute and
		// its count after the child tags have been read.
		int count = 0;
		boolean done = false;
		String _id=null;
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("stand")) {
					stand = new Stand();
					String id = parser.getAttributeValue(null, "id");
					_id = id;
					count = stand.count(id);						
					System.out.println("count:"+count);
					// With a count of one or less the id attribute is used as it stands; above one
					// the stand starts with the id splitId gives for position 1, and the end tag
					// stores the object once per position.
					if (count<=1)
						stand.setId(id);
					else{
						// several stands share one element: start with the first id
						String _idnumber = stand.splitId(id, 1);
						System.out.println("new id: "+_idnumber);
						stand.setId(_idnumber);
					}
					String remove = parser.getAttributeValue(null, "remove");
					// Unlike the exhibitor loop there is no break here; nulling stand is enough to
					// skip the children and the end tag.
					if (remove != null && remove.equals("true")) {
						G.db.removeStandByXmlId(stand.getId());
						stand = null;
					}
				} else if (stand != null) {
					if ("nr".equals(tagName.toLowerCase())) {
						// Integer.parseInt throws NumberFormatException on non-numeric text, which
						// is not caught here and ends the whole parse.
						stand.setNumber(Integer.parseInt(parser.nextText()));
					} else if ("hall".equals(tagName.toLowerCase())) {
						int id = Integer.parseInt(parser.nextText());
						// A hall id of zero or less leaves the stand's hall unset; a positive id
						// not found in hallIdMapping gets record id -1 from getKeyValue.
						if (id > 0) {
							stand.setHallId(id);
							Integer hallRecordId = getKeyValue(hallIdMapping,
									new Integer(id));
							stand.setHallRecordId(hallRecordId);
						}
					} else if ("coordinates".equals(tagName.toLowerCase())) {
						String co = parser.nextText();
						// validData is true only when the trimmed text is non-empty, so
						// whitespace-only coordinates are not passed to setCoords.
						if (validData(co))
							stand.setCoords(co, true);
						
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("stand") && stand != null) {
					// For a multi-stand element the same Stand object is stored count times with
					// its id switched to each position in turn; with count 3 it is stored under
					// splitId(_id, 1), splitId(_id, 2) and splitId(_id, 3). Each addOrUpdateStand
					// call sees only the id set just before it.
					if (count>1){
						for(int i=0;i<count;i++){
							String _idnumber = stand.splitId(_id, i+1);
							stand.setId(_idnumber);
							G.db.addOrUpdateStand(stand);
						}
					} else {
						G.db.addOrUpdateStand(stand);
					}
				} else if (tagName.toLowerCase().equals("stands")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();
		}
		} finally {
			in.close();
			c.close();
		}
	}

	/**
	 * Downloads the hall feed and upserts each hall; run it before stands so that
	 * initHallIdMapping finds the halls in the store.
	 */
	public void updateHalls(long since) throws DatabaseException,
			XmlPullParserException, IOException {
		HttpConnection c = null;
		if (since > 0)
			c = getConnection("http://salon-feed.example/xml/halls.php?sincedate="
					+ ParseUtils.formatForGET(since));
		else
			c = getConnection("http://salon-feed.example/xml/halls.php");
		InputStreamReader in = new InputStreamReader(c.openInputStream(),
				"UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		Hall hall = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("hall")) {
					hall = new Hall();
					// Hall ids are parsed whole with parseInt, so unlike sector, exhibitor and
					// news ids they carry no underscore suffix.
					hall.setId(Integer.parseInt(parser.getAttributeValue(null,
							"id")));
					String remove = parser.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						G.db.removeHallByXmlId(hall.getId());
						hall = null;
					}
				} else if (hall != null) {
					if ("name".equals(tagName.toLowerCase())) {
						hall.setName(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("hall") && hall != null) {
					G.db.addOrUpdateHall(hall);
				} else if (tagName.toLowerCase().equals("halls")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();
		}
		} finally {
			in.close();
			c.close();
		}
	}

	/**
	 * Downloads sector elements in the current language and stores each as a Group keyed by the
	 * leading number of its id, with its name and change date.
	 */
	public void updateGroups(long since) throws DatabaseException,
			XmlPullParserException, IOException {
		if (groupIdMapping == null || groupIdMapping.size() == 0)
			initGroupIdMapping();
		if (standIdMapping == null || standIdMapping.size() == 0)
			initStandIdMapping();
		HttpConnection c = null;
		if (since > 0) {
			String link = "http://salon-feed.example/xml/sectors.php?lang="
					+ Lang.getXmlLangPath() + "&sincedate="
					+ ParseUtils.formatForGET(since);
			System.out.println(link);
			c = getConnection(link);
		} else
			c = getConnection("http://salon-feed.example/xml/sectors.php?lang="
					+ Lang.getXmlLangPath());
		InputStreamReader in = new InputStreamReader(c.openInputStream(),
				"UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		Group group = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				// Only the leading number of the sector id is kept, the same form exhibitors use
				// when they reference sectors through splitId.
				if (tagName.toLowerCase().equals("sector")) {
					group = new Group();
					int id = splitId(parser.getAttributeValue(null, "id"), "_");
					group.setId(id);					
					String remove = parser
							.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						G.db.removeGroupByXmlId(group.getId());
						group = null;
						break;
					}

					group.setChangedate(ParseUtils.parseFromXML(
							parser.getAttributeValue(null, "changedate"))
							.getTime());
				} else if (group != null) {
					if ("name".equals(tagName.toLowerCase())) {
						group.setName(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("sector") && group != null) {
					G.db.addOrUpdateGroup(group);
				} else if (tagName.toLowerCase().equals("sectors")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();

		}
		} finally {
			in.close();
			c.close();
		}
	}

	/**
	 * Downloads pages in the current language. A removed page is looked up by XML id and its
	 * record deleted from the pages store; nothing is deleted when the page was never stored.
	 */
	public void updatePractical(long since) throws DatabaseException,
			XmlPullParserException, IOException {
		HttpConnection c = null;

		if (since > 0) {
			String link = "http://salon-feed.example/xml/pages.php?lang=" + Lang.getXmlLangPath()
					+ "&sincedate=" + ParseUtils.formatForGET(since);
			System.out.println(link);
			c = getConnection(link);

		}

		else
			c = getConnection("http://salon-feed.example/xml/pages.php?lang="
					+ Lang.getXmlLangPath());
		InputStreamReader in = new InputStreamReader(c.openInputStream(),
				"UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		Page page = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("page")) {
					page = new Page();
					int id = Integer.parseInt(parser.getAttributeValue(null,
							"id"));
					page.setId(id);
					String remove = parser.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						Page stored = G.db.getPageByXmlId(page.getId());
						if (stored != null)
							G.db.removeObject(stored.getRecordId(), G.db.getPagesStore());
						page = null;
						break;
					}

					page.setChangedate(ParseUtils.parseFromXML(
							parser.getAttributeValue(null, "changedate"))
							.getTime());
				} else if (page != null) {
					if ("title".equals(tagName.toLowerCase())) {
						page.setTitle(parser.nextText());
					} else if ("descriptiontext".equals(tagName.toLowerCase())) {
						page.setDescriptiontext(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("page") && page != null) {
					G.db.addOrUpdatePage(page);
				} else if (tagName.toLowerCase().equals("pages")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();
		}
		} finally {
			in.close();
			c.close();
		}
	}

	/**
	 * Loads the exhibitors bundled for the current language, for example
	 * data/exposantsv2_fr_db.xml when G.lang starts with fr, then sets
	 * Constants.NUM_EXHIBITOR_PAGES from how many were stored.
	 */
	public void parseBundledExhibitors() throws DatabaseException,
			XmlPullParserException, IOException {
		if (standIdMapping == null || standIdMapping.size() == 0)
			initStandIdMapping();
		InputStream s = Kuix
				.getXmlResourceInputStream("data/exposantsv2"
						+ getLangExtension());
		InputStreamReader in = new InputStreamReader(s, "UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		Exhibitor exhibitor = null;
		boolean done = false;
		// counter feeds the page count after the loop: it is divided by
		// Constants.NUM_EXHIBITORS_PER_PAGE in MathFP fixed point and rounded up, so 23 exhibitors
		// at 10 per page give 2.3, then 3. Removed exhibitors are not counted.
		int counter = 0;
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("exposant")) {
					exhibitor = new Exhibitor();

					int id = splitId(parser.getAttributeValue(null, "id"), "_");
					exhibitor.setId(id);
					String remove = parser
							.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						G.db.removeExhibitorByXmlId(exhibitor.getId());
						exhibitor = null;
						break;
					}
					exhibitor.setChangedate(ParseUtils.parseFromXML(
							parser.getAttributeValue(null, "changedate"))
							.getTime());
				} else if (exhibitor != null) {
					if ("name".equals(tagName.toLowerCase())) {
						exhibitor.setName(parser.nextText());
						// Only the bundled loader calls validateName after setting the name.
						exhibitor.validateName();
					} else if ("bio".equals(tagName.toLowerCase())) {
						exhibitor.setBio(parser.nextText());
					} else if ("sector".equals(tagName.toLowerCase())) {
						String pid =  parser.nextText();
						
						if (validData(pid)){
							int id = splitId(pid, "_");
							exhibitor.addGroupId(id, -1);
						}
				
					} else if ("stand".equals(tagName.toLowerCase())) {
						// No trim here, so the lookup key is the element text as written,
						// surrounding whitespace included.
						String id = parser.nextText();
						if (validData(id)){
							Integer standRecordId = (Integer)standIdMapping.get(id);
							exhibitor.addStandId(id, standRecordId);
						}
					} else if ("image".equals(tagName.toLowerCase())) {
						exhibitor.setImage(parser.nextText());
					} else if ("url".equals(tagName.toLowerCase())) {
						exhibitor.setUrl(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("exposant")
						&& exhibitor != null) {
					G.db.addOrUpdateExhibitor(exhibitor);
					counter++;
				} else if (tagName.toLowerCase().equals("exposants")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();

		}
		// number of pages, 10 exhibitors per page
		Constants.NUM_EXHIBITOR_PAGES = MathFP.toInt(MathFP.ceil(MathFP.div(MathFP
				.toFP(counter), MathFP.toFP(Constants.NUM_EXHIBITORS_PER_PAGE))));
		} finally {
			// Only the reader is closed because a bundled resource has no connection.
			in.close();
		}
	}

	/**
	 * Tells whether text has content. After trim no leading character can be a newline or tab, so
	 * the loop succeeds on the first character whenever anything is left: " \n " gives false and "
	 * 12 " gives true. A null argument throws NullPointerException.
	 */
	public boolean validData(String id) {
		id = id.trim();
		int length = id.length();
		boolean valid = false;		
		for (int i=0;i<length;i++){
			char c = id.charAt(i);
			if ((c!='\n')&&(c!='\t')){
				valid = true;
				break;
			}
		}
		return valid;
	}
	
	/**
	 * Loads halls from the bundled, language-independent hallsv2_db.xml with the same rules as
	 * updateHalls.
	 */
	public void parseBundledHalls() throws DatabaseException,
			XmlPullParserException, IOException {
		InputStream s = Kuix
				.getXmlResourceInputStream("data/hallsv2_db.xml");
		InputStreamReader in = new InputStreamReader(s, "UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		Hall hall = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("hall")) {
					hall = new Hall();
					hall.setId(Integer.parseInt(parser.getAttributeValue(null,
							"id")));
					String remove = parser.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						G.db.removeHallByXmlId(hall.getId());
						hall = null;
					}
				} else if (hall != null) {
					if ("name".equals(tagName.toLowerCase())) {
						hall.setName(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("hall") && hall != null) {
					G.db.addOrUpdateHall(hall);
				} else if (tagName.toLowerCase().equals("halls")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();
		}
		} finally {
			in.close();
		}
	}

	/**
	 * Downloads news items in the current language and prints the URL used.
	 */
	public void updateNews(long since) throws DatabaseException,
			XmlPullParserException, IOException {
		HttpConnection c=null;
		String connection=null;
		if (since > 0){
		    connection = "http://salon-feed.example/xml/news.php?lang="+Lang.getXmlLangPath()+"&sincedate=" + ParseUtils.formatForGET(since); 
			c = getConnection(connection);
		}
		else{
			connection = "http://salon-feed.example/xml/news.php?lang="+Lang.getXmlLangPath();
			c = getConnection(connection);
		}
		System.out.println(connection);
		InputStreamReader in = new InputStreamReader(c.openInputStream(),
				"UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		NewsItem newsItem = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("item")) {
					newsItem = new NewsItem();
					int id = splitId(parser.getAttributeValue(null, "id"), "_");
					newsItem.setId(id);			
					String remove = parser.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						G.db.removeNewsItemByXmlId(newsItem.getId());
						newsItem = null;
						break;
					}

					newsItem
							.setChangedate(ParseUtils.parseFromXML(
									parser.getAttributeValue(null, "changedate"))
									.getTime());

				} else if (newsItem != null) {
					if ("title".equals(tagName.toLowerCase())) {
						newsItem.setTitle(parser.nextText());
					} else if ("url".equals(tagName.toLowerCase())) {
						newsItem.setUrl(parser.nextText());
					} else if ("body".equals(tagName.toLowerCase())) {
						// Only the feed's body passes through decodeEntities, so "caf&eacute;"
						// becomes "café"; title and summary are stored as received, and
						// parseBundledNews does not decode the body.
						newsItem.setBody(decodeEntities(parser.nextText()));
					} else if ("summary".equals(tagName.toLowerCase())) {
						newsItem.setSummary(parser.nextText());

					} else if ("img".equals(tagName.toLowerCase())) {
						newsItem.setImage(parser.nextText());
					} else if ("thumb".equals(tagName.toLowerCase())) {
						newsItem.setThumb(parser.nextText());
					} else if ("pubdate".equals(tagName.toLowerCase())) {
						String nextText = parser.nextText();
						// pubdate text is parsed the same way as changedate and stored as the
						// resulting long.
						long pubDate = ParseUtils.parseFromXML(nextText)
								.getTime();
						newsItem.setPubdate(pubDate);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("item") && newsItem != null) {
					G.db.addOrUpdateNewsItem(newsItem);
				} else if (tagName.toLowerCase().equals("news")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();

		}
		} finally {
			in.close();
			c.close();
		}
	}

	/**
	 * Downloads points of interest from a separate host, with no language parameter; besides text
	 * fields, each item carries numeric type, priority and parent values.
	 */
	public void updatePois(long since) throws XmlPullParserException,
			IOException, DatabaseException {

		HttpConnection c = null;
		if (since > 0)
			c = getConnection("http://poi-feed.example/xml/poi.php?sincedate="
					+ ParseUtils.formatForGET(since));
		else
			c = getConnection("http://poi-feed.example/xml/poi.php");
		InputStreamReader in = new InputStreamReader(c.openInputStream(),
				"UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		Poi poi = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("item")) {
					poi = new Poi();
					poi.setId(Integer.parseInt(parser.getAttributeValue(null,
							"id")));

					String remove = parser.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						G.db.removePoiByXmlId(poi.getId());
						poi = null;

						break;
					}

					poi.setChangedate(ParseUtils.parseFromXML(
							parser.getAttributeValue(null, "changedate"))
							.getTime());
				} else if (poi != null) {
					if ("name".equals(tagName.toLowerCase())) {
						poi.setName(parser.nextText());
					} else if ("image".equals(tagName.toLowerCase())) {
						poi.setImage(parser.nextText());
					} else if ("url".equals(tagName.toLowerCase())) {
						poi.setUrl(parser.nextText());
					} else if ("descriptiontext".equals(tagName.toLowerCase())) {
						poi.setDescription(parser.nextText());
					} else if ("coordinates".equals(tagName.toLowerCase())) {
						poi.setCoords(parser.nextText(), true);
					} else if ("poitype".equals(tagName.toLowerCase())) {
						// poitype, priority and parent must hold integer text; a parse failure
						// throws out of the method and stops the import part way, with earlier
						// items already stored.
						poi.setType(Integer.parseInt(parser.nextText()));
					} else if ("priority".equals(tagName.toLowerCase())) {
						poi.setPriority(Integer.parseInt(parser.nextText()));
					} else if ("parent".equals(tagName.toLowerCase())) {
						poi.setParentId(Integer.parseInt(parser.nextText()));
					}

				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("item") && poi != null) {
					G.db.addOrUpdatePoi(poi);
				} else if (tagName.toLowerCase().equals("pois")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();

		}
		} finally {
			in.close();
			c.close();
		}

	}

	/**
	 * Loads bundled sectors as groups and records each stored group's record id in groupIdMapping
	 * as it goes, so exhibitor parsing run afterwards needs no reload from the store.
	 */
	public void parseBundledGroups() throws DatabaseException,
			XmlPullParserException, IOException {
		if (exhibitorIdMapping == null || exhibitorIdMapping.size() == 0)
			initExhibitorIdMapping();
		InputStream s = Kuix
				.getXmlResourceInputStream("data/sectorsv2"
						+ getLangExtension());
		InputStreamReader in = new InputStreamReader(s, "UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		Group group = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("sector")) {
					group = new Group();

					int id = splitId(parser.getAttributeValue(null, "id"), "_");
					group.setId(id);
					String remove = parser
							.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						G.db.removeGroupByXmlId(group.getId());
						group = null;
						break;
					}

					group.setChangedate(ParseUtils.parseFromXML(
							parser.getAttributeValue(null, "changedate"))
							.getTime());
				} else if (group != null) {
					if ("name".equals(tagName.toLowerCase())) {
						group.setName(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("sector") && group != null) {
					// When addOrUpdateGroup returns -1, the record id is taken instead from the
					// stored group found by its XML id, so the map receives a store record id
					// rather than -1.
					int recordId = G.db.addOrUpdateGroup(group);
					if (recordId == -1)
						recordId = G.db.getGroupByXmlId(group.getId())
								.getRecordId();

					// Hashtable.put overwrites any entry already held for the same XML id.
					groupIdMapping.put(new Integer(group.getId()), new Integer(
							recordId));
				} else if (tagName.toLowerCase().equals("sectors")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();

		}
		} finally {
			in.close();
		}

	}

	/**
	 * Returns the number before the first delimiter: splitId("105_nl", "_") gives 105. With no
	 * delimiter indexOf returns -1 and substring throws StringIndexOutOfBoundsException; a
	 * non-numeric prefix throws NumberFormatException and a null id NullPointerException.
	 */
	public int splitId(String id, String delimiter){
		int temp = id.indexOf(delimiter);
		String intid = id.substring(0, temp);			
		return Integer.parseInt(intid);
	}
	
	/**
	 * Loads bundled news for the current language; unlike updateNews it stores the body without
	 * entity decoding.
	 */
	public void parseBundledNews() throws DatabaseException,
			XmlPullParserException, IOException {
		InputStream s = Kuix
				.getXmlResourceInputStream("data/newsv2"
						+ getLangExtension());
		InputStreamReader in = new InputStreamReader(s, "UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		NewsItem newsItem = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("item")) {
					newsItem = new NewsItem();
					int id = splitId(parser.getAttributeValue(null, "id"), "_");
					newsItem.setId(id);					
					String remove = parser.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						G.db.removeNewsItemByXmlId(newsItem.getId());
						newsItem = null;
						break;
					}

					newsItem
							.setChangedate(ParseUtils.parseFromXML(
									parser.getAttributeValue(null, "changedate"))
									.getTime());

				} else if (newsItem != null) {
					if ("title".equals(tagName.toLowerCase())) {
						newsItem.setTitle(parser.nextText());
					} else if ("url".equals(tagName.toLowerCase())) {
						newsItem.setUrl(parser.nextText());
					} else if ("body".equals(tagName.toLowerCase())) {
						newsItem.setBody(parser.nextText());
					} else if ("summary".equals(tagName.toLowerCase())) {
						newsItem.setSummary(parser.nextText());

					} else if ("img".equals(tagName.toLowerCase())) {
						newsItem.setImage(parser.nextText());
					} else if ("thumb".equals(tagName.toLowerCase())) {
						newsItem.setThumb(parser.nextText());
					} else if ("pubdate".equals(tagName.toLowerCase())) {
						String nextText = parser.nextText();
						long pubDate = ParseUtils.parseFromXML(nextText)
								.getTime();
						newsItem.setPubdate(pubDate);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("item") && newsItem != null) {
					G.db.addOrUpdateNewsItem(newsItem);
				} else if (tagName.toLowerCase().equals("news")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();

		}
		} finally {
			in.close();
		}

	}

	/**
	 * Loads bundled pages for the current language and prints the resource name; removal looks the
	 * page up and deletes its record, as updatePractical does.
	 */
	public void parseBundledPages() throws DatabaseException,
			XmlPullParserException, IOException {

		InputStream s = Kuix
				.getXmlResourceInputStream("data/pagesv2"
						+ getLangExtension());
		System.out.println("data/pagesv2"
				+ getLangExtension());
		InputStreamReader in = new InputStreamReader(s, "UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		Page page = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("page")) {
					page = new Page();
					int id = Integer.parseInt(parser.getAttributeValue(null,
							"id"));
					page.setId(id);
					String remove = parser.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						Page stored = G.db.getPageByXmlId(page.getId());
						if (stored != null)
							G.db.removeObject(stored.getRecordId(), G.db.getPagesStore());
						page = null;
						break;
					}

					page.setChangedate(ParseUtils.parseFromXML(
							parser.getAttributeValue(null, "changedate"))
							.getTime());
				} else if (page != null) {

					if ("title".equals(tagName.toLowerCase())) {
						page.setTitle(parser.nextText());
					} else if ("descriptiontext".equals(tagName.toLowerCase())) {
						page.setDescriptiontext(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("page") && page != null) {
					G.db.addOrUpdatePage(page);
				} else if (tagName.toLowerCase().equals("pages")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();

		}
		} finally {
			in.close();
		}

	}

	public void parseBundledOptions() throws XmlPullParserException,
			IOException, DatabaseException {
	}

	/**
	 * Loads bundled points of interest, one resource per language, with the same item rules as
	 * updatePois.
	 */
	public void parseBundledPois() throws XmlPullParserException, IOException,
			DatabaseException {
		InputStream s = Kuix
				.getXmlResourceInputStream("data/poiv2"
						+ getLangExtension());
		InputStreamReader in = new InputStreamReader(s, "UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		Poi poi = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("item")) {
					poi = new Poi();
					poi.setId(Integer.parseInt(parser.getAttributeValue(null,
							"id")));
					String remove = parser.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						G.db.removePoiByXmlId(poi.getId());
						poi = null;
						break;
					}

					poi.setChangedate(ParseUtils.parseFromXML(
							parser.getAttributeValue(null, "changedate"))
							.getTime());
				} else if (poi != null) {
					if ("name".equals(tagName.toLowerCase())) {
						poi.setName(parser.nextText());
					} else if ("image".equals(tagName.toLowerCase())) {
						poi.setImage(parser.nextText());
					} else if ("url".equals(tagName.toLowerCase())) {
						poi.setUrl(parser.nextText());
					} else if ("descriptiontext".equals(tagName.toLowerCase())) {
						poi.setDescription(parser.nextText());
					} else if ("coordinates".equals(tagName.toLowerCase())) {
						poi.setCoords(parser.nextText(), true);
					} else if ("poitype".equals(tagName.toLowerCase())) {
						poi.setType(Integer.parseInt(parser.nextText()));
					} else if ("priority".equals(tagName.toLowerCase())) {
						poi.setPriority(Integer.parseInt(parser.nextText()));
					} else if ("parent".equals(tagName.toLowerCase())) {
						poi.setParentId(Integer.parseInt(parser.nextText()));
					}

				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("item") && poi != null) {
					G.db.addOrUpdatePoi(poi);
				} else if (tagName.toLowerCase().equals("pois")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();

		}
		} finally {
			in.close();
		}
	}

	/**
	 * Loads bundled stands from a language-independent resource. Unlike updateStands it does not
	 * count or split the id attribute: each element becomes one stand under the id as written.
	 */
	public void parseBundledStands() throws XmlPullParserException, IOException,
			DatabaseException {
		if (hallIdMapping == null || hallIdMapping.size() == 0)
			initHallIdMapping();
		InputStream s = Kuix
				.getXmlResourceInputStream("data/standsv2_db.xml");
		InputStreamReader in = new InputStreamReader(s, "UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		Stand stand = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("stand")) {
					stand = new Stand();
					stand.setId(parser.getAttributeValue(null, "id"));
					String remove = parser.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						G.db.removeStandByXmlId(stand.getId());
						stand = null;
					}
				} else if (stand != null) {
					if ("nr".equals(tagName.toLowerCase())) {
						stand.setNumber(Integer.parseInt(parser.nextText()));
					} else if ("hall".equals(tagName.toLowerCase())) {
						int id = Integer.parseInt(parser.nextText());
						if (id > 0) {
							stand.setHallId(id);
							Integer hallRecordId = getKeyValue(hallIdMapping,
									new Integer(id));
							stand.setHallRecordId(hallRecordId);
						}
					} else if ("coordinates".equals(tagName.toLowerCase())) {
						String co = parser.nextText();
						if (validData(co))
							stand.setCoords(co, true);
						
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("stand") && stand != null) {
					G.db.addOrUpdateStand(stand);
				} else if (tagName.toLowerCase().equals("stands")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();

		}
		} finally {
			in.close();
		}

	}

	/**
	 * Looks the key up and substitutes -1 when it is absent, so callers always get a non-null
	 * Integer; hall 7 with no stored hall gives -1.
	 */
	public Integer getKeyValue(Hashtable hs, Integer key) {
		Integer val;
		val = (Integer) hs.get(key);
		if (val == null)
			val = new Integer(-1);
		return val;
	}

	/**
	 * Loads bundled practical entries, title and body only, from items inside a practicals root;
	 * removal has no break and relies on the null reference to skip the children.
	 */
	public void parseBundledPractical() throws XmlPullParserException,
			IOException, DatabaseException {
		InputStream s = Kuix
				.getXmlResourceInputStream("data/practical"
						+ getLangExtension());
		InputStreamReader in = new InputStreamReader(s, "UTF-8");
		try {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		int eventType = parser.getEventType();
		String tagName = null;
		PracticalEntry practicalentry = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				tagName = parser.getName();

				if (tagName.toLowerCase().equals("item")) {
					practicalentry = new PracticalEntry();
					practicalentry.setId(Integer.parseInt(parser
							.getAttributeValue(null, "id")));
					String remove = parser.getAttributeValue(null, "remove");
					if (remove != null && remove.equals("true")) {
						G.db.removePracticalByXmlId(practicalentry.getId());
						practicalentry = null;
					}
				} else if (practicalentry != null) {
					if ("title".equals(tagName.toLowerCase())) {
						practicalentry.setTitle(parser.nextText());
					} else if ("body".equals(tagName.toLowerCase())) {
						practicalentry.setBody(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (tagName.toLowerCase().equals("item")
						&& practicalentry != null) {
					G.db.addOrUpdatePractical(practicalentry);
				} else if (tagName.toLowerCase().equals("practicals")) {
					done = true;
				}
				break;
			}
			if (!done)
				eventType = parser.next();

		}
		} finally {
			in.close();
		}

	}

	/**
	 * entities and chars are parallel arrays of 35 entries each: the entity at index i is replaced
	 * by the string at the same index, so an addition must go into both at the same position. The
	 * last four entities turn typographic quotes into plain straight quotes.
	 */
	private String[] entities = { "&auml;", "&euml;", "&iuml;", "&ouml;",
			"&uuml;", "&Auml;", "&Euml;", "&Iuml;", "&Ouml;", "&Uuml;",
			"&aacute;", "&eacute;", "&iacute;", "&oacute;", "&uacute;",
			"&Aacute;", "&Eacute;", "&Iacute;", "&Oacute;", "&Uacute;",
			"&agrave;", "&egrave;", "&igrave;", "&ograve;", "&ugrave;",
			"&Agrave;", "&Egrave;", "&Igrave;", "&Ograve;", "&Ugrave;",
			"&euro;", "&rsquo;", "&lsquo;", "&rdquo;", "&ldquo;" };
	private String[] chars = { "ä", "ë", "ï", "ö", "ü", "Ä", "Ë", "Ï", "Ö", "Ü",
			"á", "é", "í", "ó", "ú", "Á", "É", "Í", "Ó", "Ú", "à", "è", "ì",
			"ò", "ù", "À", "È", "Ì", "Ò", "Ù", "€", "'", "'", "\"", "\"" };

	/**
	 * Applies every pair in order, each pass rescanning the whole current result, so decoding
	 * takes 35 scans of the text whatever it contains.
	 */
	private String decodeEntities(String text) {
		String result = text;
		for (int i = 0; i < entities.length; i++) {
			result = replace(result, entities[i], chars[i]);
		}
		return result;
	}

	/**
	 * Builds a copy of _text with every non-overlapping occurrence of _searchStr replaced,
	 * scanning left to right. For replace("a&euml;b&euml;", "&euml;", "ë") the matches are at 1
	 * and 8, so "a", "ë", "b", "ë" and an empty tail are appended, giving "aëbë". _searchStr must
	 * not be empty: indexOf would keep finding it at startPos and the loop would not end.
	 */
	public static String replace(String _text, String _searchStr,
			String _replacementStr) {
		StringBuffer sb = new StringBuffer();

		// Get the index of the string to search for
		int searchStringPos = _text.indexOf(_searchStr);
		int startPos = 0;
		int searchStringLength = _searchStr.length();

		// Iterate to add string
		while (searchStringPos != -1) {
			sb.append(_text.substring(startPos, searchStringPos)).append(
					_replacementStr);
			// Searching resumes just past the match, so overlapping occurrences count once: "aaa"
			// with "aa" replaces only the first two characters.
			startPos = searchStringPos + searchStringLength;
			searchStringPos = _text.indexOf(_searchStr, startPos);
		}

		// Create string and add remaining text
		sb.append(_text.substring(startPos, _text.length()));

		return sb.toString();
	}

	/**
	 * Picks the resource suffix from G.lang, ignoring case and anything after the prefix: "nl_BE"
	 * gives "_nl_db.xml", "FR" gives "_fr_db.xml", and any other language falls back to
	 * "_en_db.xml".
	 */
	public String getLangExtension() {
		if (G.lang.toLowerCase().startsWith("nl"))
			return "_nl_db.xml";
		else if (G.lang.toLowerCase().startsWith("fr"))
			return "_fr_db.xml";
		else
			return "_en_db.xml";
	}
}
