/*
 * Stores the application's content in MIDP record stores, one store per kind of item (news, pages,
 * options, POIs, halls, stands, groups, exhibitors and practical entries) plus one store for
 * timestamp tokens. init opens or creates all ten stores, and the data methods depend on the store
 * fields it fills. firstTimeInit checks which stores already existed, calls init, and then has the
 * XML parser in G load bundled data into each store that was missing. Most item types follow the
 * same path: the object is serialized with toByteArray and added as a record, the new record id is
 * set back on the object and the record is rewritten, and items are read back with fromByteArray.
 * Lookups by an item's own id scan and decode the whole store. Record store failures are wrapped
 * in DatabaseException, while serialization IOExceptions are printed rather than rethrown.
 */
package be.obravia.autosalon2011.data;

import be.obravia.autosalon2011.MainFrame;
import be.obravia.autosalon2011.model.Exhibitor;
import be.obravia.autosalon2011.model.Group;
import be.obravia.autosalon2011.model.Hall;
import be.obravia.autosalon2011.model.NewsItem;
import be.obravia.autosalon2011.model.Option;
import be.obravia.autosalon2011.model.Page;
import be.obravia.autosalon2011.model.Poi;
import be.obravia.autosalon2011.model.PracticalEntry;
import be.obravia.autosalon2011.model.Stand;
import be.obravia.autosalon2011.util.G;
import be.obravia.autosalon2011.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Each instance holds one RecordStore handle per table and shares no static state. Constructing an
 * instance opens nothing.
 */
public class Database {

	/**
	 * Record store names. firstTimeInit compares the platform's store list against these exact
	 * strings, so renaming one makes an existing installation look new for that table and reload
	 * its bundled data.
	 */
	private static final String NEWS_TABLE = "news";
	private static final String TIME_TABLE = "time";
	private static final String OPTIONS_TABLE = "options";
	private static final String PARTNER_TABLE = "pois";
	private static final String HALL_TABLE = "hall";
	private static final String STAND_TABLE = "stand";
	private static final String GROUP_TABLE = "group";
	private static final String EXHIBITOR_TABLE = "exhibitor";
	private static final String PRACTICAL_TABLE = "practical";
	private static final String PAGES_TABLE = "pages";

	/**
	 * These handles are filled by init or by the setters. getAllObjects identifies a store by
	 * comparing it against these fields by reference.
	 */
	private RecordStore newsStore;
	private RecordStore timeStore;
	private RecordStore optionsStore;
	private RecordStore poiStore;
	private RecordStore hallStore;
	private RecordStore standStore;
	private RecordStore groupStore;
	private RecordStore exhibitorStore;
	private RecordStore pagesStore;
	private RecordStore practicalStore;

	/**
	 * Type codes for time records. putToken and getToken compare their type argument with the int
	 * at the start of each time record, so distinct codes keep separate timestamps.
	 */
	public static final int NEWS_UPDATED = 0x01;
	public static final int ALL_UPDATED = 0x02;
	public static final int COUNTED = 0x03;
	public static final int TWITTER_LAST_ID = 0x04;

	/**
	 * Nothing is opened here, so init or firstTimeInit must run before any data method is called.
	 */
	public Database() {

	}

	/**
	 * listRecordStores returns null when the application owns no record store at all, so this is
	 * true only when none of the ten stores exists. If even one exists it returns false, and
	 * firstTimeInit still loads data for whichever stores are missing.
	 */
	public boolean needsFirstTimeIniting() {
		String[] recordStores = RecordStore.listRecordStores();
		if (recordStores == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Must run before any data method, because every store field stays null until it is assigned
	 * here or by a setter. The stores are opened in a fixed order. If opening one fails, the
	 * stores before it are left open and the fields after it are left unchanged.
	 */
	public void init() throws DatabaseException {
		try {
			// Opening with createIfNecessary set to true creates the store when it does not exist,
			// which is why existence has to be checked before this method runs.
			newsStore = RecordStore.openRecordStore(NEWS_TABLE, true);
			timeStore = RecordStore.openRecordStore(TIME_TABLE, true);
			optionsStore = RecordStore.openRecordStore(OPTIONS_TABLE, true);
			poiStore = RecordStore.openRecordStore(PARTNER_TABLE, true);
			hallStore = RecordStore.openRecordStore(HALL_TABLE, true);
			standStore = RecordStore.openRecordStore(STAND_TABLE, true);
			groupStore = RecordStore.openRecordStore(GROUP_TABLE, true);
			exhibitorStore = RecordStore.openRecordStore(EXHIBITOR_TABLE, true);
			practicalStore = RecordStore.openRecordStore(PRACTICAL_TABLE, true);
			pagesStore = RecordStore.openRecordStore(PAGES_TABLE, true);
		} catch (RecordStoreException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * XmlPullParserException and IOException from the bundled parsers propagate, so a failing
	 * parse stops the loads that come after it. The stores that init created remain afterwards and
	 * will count as existing on the next start, so their bundled data is not loaded again.
	 */
	public void firstTimeInit() throws DatabaseException,
			XmlPullParserException, IOException {
		
		boolean newsTableExists = false;
		boolean optionsTableExists = false;
		boolean poiTableExists = false;
		boolean hallTableExists = false;
		boolean standTableExists = false;
		boolean groupTableExists = false;
		boolean exhibitorTableExists = false;
		boolean practicalTableExists = false;
		boolean pagesTableExists = false;
		
		// Each name from the platform is compared against every table name. A null list means no
		// stores exist, and then all flags stay false.
		String[] recordStores = RecordStore.listRecordStores();
		if (recordStores != null) {
			for (int i = 0; i < recordStores.length; i++) {
				if (recordStores[i].equals(NEWS_TABLE)) {
					newsTableExists = true;
				}	
				if (recordStores[i].equals(OPTIONS_TABLE)) {
					optionsTableExists = true;
				}
				if(recordStores[i].equals(PARTNER_TABLE)){
					poiTableExists = true;
				}
				if(recordStores[i].equals(HALL_TABLE)){
					hallTableExists = true;
				}				
				if(recordStores[i].equals(STAND_TABLE)){
					standTableExists = true;
				}				
				if(recordStores[i].equals(GROUP_TABLE)){
					groupTableExists = true;
				}
				if(recordStores[i].equals(EXHIBITOR_TABLE)){
					exhibitorTableExists = true;
				}
				if(recordStores[i].equals(PRACTICAL_TABLE)){
					practicalTableExists = true;
				}	
				if(recordStores[i].equals(PAGES_TABLE)){
					pagesTableExists = true;
				}	
			}
		}

		// init runs only after the scan, because it creates every missing store. Scanning
		// afterwards would find all ten stores and skip every bundled load.
		init();
		// new installation
		if (!newsTableExists) {
			// A bundled parser is called only for a store that did not exist, so a store that
			// exists but is empty is not refilled. The time and practical stores are created by
			// init but get no bundled data in this method.
			G.xml.parseBundledNews();			
		}
		
		if (!pagesTableExists) {
			G.xml.parseBundledPages();			
		}
		 
		if (!optionsTableExists) {
			// The options popup is requested before the bundled options are parsed.
			MainFrame.instance.showOptionspopup();
			G.xml.parseBundledOptions();
		}
				
    	if(!poiTableExists){
    		G.xml.parseBundledPois();
    	}
    	
    	if(!hallTableExists){
    		G.xml.parseBundledHalls();
    	}		
    	
    	if(!standTableExists){
    		G.xml.parseBundledStands();
    	}		
    	
    	if(!exhibitorTableExists){
    		G.xml.parseBundledExhibitors();
    	}		  
    	
    	if(!groupTableExists){
    		G.xml.parseBundledGroups();
    	}		

        System.out.println("---------END_INIT_DB---------");
	}

	/**
	 * Closes each store that is set, printing any failure and moving on so that one failing close
	 * does not stop the rest. The fields are not reset to null. After destroy they still refer to
	 * closed stores, so a call through them raises RecordStoreNotOpenException, which most methods
	 * wrap as DatabaseException.
	 */
	public void destroy() {
		if (newsStore != null) {
			try {
				newsStore.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}

		if (exhibitorStore != null) {
			try {
				exhibitorStore.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		if (poiStore != null) {
			try {
				poiStore.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		if (timeStore != null) {
			try {
				timeStore.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		if (practicalStore != null) {
			try {
				practicalStore.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		// RecordStoreNotOpenException is a subclass of RecordStoreException, so this single catch
		// covers both cases that the blocks above handle separately.
		RecordStore[] stores = { optionsStore, hallStore, standStore, groupStore, pagesStore };
		for (int i = 0; i < stores.length; i++) {
			if (stores[i] != null) {
				try {
					stores[i].closeRecordStore();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Appends a new record without checking for an existing item with the same id.
	 * addOrUpdateNewsItem avoids creating a second record for the same id.
	 */
	public int addNewsItem(NewsItem newsItem) throws DatabaseException {
		return writeNewsItem(newsItem);
	}

	public int addPage(Page page) throws DatabaseException {
		return writePage(page);
	}

	public void updateNewsItem(NewsItem newsItem) throws DatabaseException {
		try {
			// The item must carry a record id from an earlier add or lookup, since setRecord with
			// an unknown id raises InvalidRecordIDException. toByteArray runs twice, once for the
			// bytes and once for the length. If it throws, setRecord is never reached and the
			// method returns without writing.
			newsStore.setRecord(newsItem.getRecordId(), newsItem.toByteArray(),
					0, newsItem.toByteArray().length);

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public void updatePage(Page page) throws DatabaseException {
		try {
			pagesStore.setRecord(page.getRecordId(), page.toByteArray(),
					0, page.toByteArray().length);

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Matches on the item's own id (getId), not its record id, so each call decodes every news
	 * record. Returns the new record id when the item was added and -1 when an existing record was
	 * overwritten. MIDP record ids start at 1, so -1 never names a real record.
	 */
	public int addOrUpdateNewsItem(NewsItem newsItem) throws DatabaseException {
		NewsItem byXmlId = getNewsItemByXmlId(newsItem.getId());
		if (byXmlId == null) {
			return addNewsItem(newsItem);
		} else {
			// Copying the found record id onto the incoming object makes updateNewsItem overwrite
			// the existing record in place instead of adding a second one.
			newsItem.setRecordId((byXmlId.getRecordId()));
			updateNewsItem(newsItem);
			return -1;
		}
	}
	
	public int addOrUpdatePage(Page page) throws DatabaseException {
		Page byXmlId = getPageByXmlId(page.getId());
		if (byXmlId == null) {
			return addPage(page);
		} else {
			page.setRecordId((byXmlId.getRecordId()));
			updatePage(page);
			return -1;
		}
	}

	/**
	 * Deletes by store record id. An id that was already deleted or never issued raises
	 * InvalidRecordIDException, which is rethrown as DatabaseException.
	 */
	public void removeNewsItem(int recordId) throws DatabaseException {
		try {
			newsStore.deleteRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

	}

	/**
	 * Does nothing when no news item has that id. Only the first match is removed, so other
	 * records sharing the id remain.
	 */
	public void removeNewsItemByXmlId(int newsId) throws DatabaseException {
		NewsItem news = getNewsItemByXmlId(newsId);
		if (news != null) {
			int recordId = news.getRecordId();
			removeNewsItem(recordId);
		}
	}

	public NewsItem getNewsItem(int recordId) throws DatabaseException {
		return readNewsItem(recordId);
	}

	/**
	 * Decodes every news record on each call, so the cost grows with the size of the store. When
	 * several records share an id, whichever one the enumeration yields first is returned, and
	 * MIDP does not define the enumeration order when no comparator is given.
	 */
	public NewsItem getNewsItemByXmlId(int id) throws DatabaseException {

		Vector all = getAllNewsItems();
		int size = all.size();
		for (int i = 0; i < size; i++) {
			if (((NewsItem) all.elementAt(i)).getId() == id) {
				return (NewsItem) all.elementAt(i);
			}
		}

		return null;

	}	
	
	public Page getPageByXmlId(int id) throws DatabaseException {

		Vector all = getAllPages();
		int size = all.size();
		for (int i = 0; i < size; i++) {
			if (((Page) all.elementAt(i)).getId() == id) {
				return (Page) all.elementAt(i);
			}
		}

		return null;

	}

	/**
	 * Builds a fresh Vector of decoded items, so an empty store gives an empty Vector, not null. A
	 * record whose bytes fail to decode adds a null element, because readNewsItem returns null in
	 * that case.
	 */
	public Vector getAllNewsItems() throws DatabaseException {
		Vector result = new Vector();
		try {

			// With no filter, no comparator and keepUpdated false, the enumeration covers all
			// records in a platform-chosen order, taken as a snapshot that later changes to the
			// store do not affect.
			RecordEnumeration records = newsStore.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				result.addElement(getNewsItem(recordId));
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}

	/**
	 * The two stages handle errors differently. A failure to fetch the bytes is rethrown as
	 * DatabaseException, while a decode failure is printed and the method returns null.
	 */
	private NewsItem readNewsItem(int recordId) throws DatabaseException {
		NewsItem result = null;
		byte[] data = null;

		try {
			data = newsStore.getRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

		try {
			result = NewsItem.fromByteArray(data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Writes in two steps because the record id is only known after addRecord. The first add
	 * stores bytes serialized before the id was set. setRecordId then updates the object, and the
	 * record is overwritten with a fresh serialization, so the stored bytes match the object's
	 * state including its new id.
	 */
	private int writeNewsItem(NewsItem newsItem) throws DatabaseException {

		byte[] data = null;

		try {
			data = newsItem.toByteArray();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try {
			int recordId = newsStore.addRecord(data, 0, data.length);
			// The caller's object is modified here. After the method returns, it holds the same id
			// that the method returns.
			newsItem.setRecordId(recordId);
			try {
				data = newsItem.toByteArray();
			} catch (IOException e) {

				e.printStackTrace();
			}
			// setRecord replaces the whole record, so the stored size follows the second
			// serialization even if setting the id changed its length.
			newsStore.setRecord(recordId, data, 0, data.length);

			return recordId;

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}

	private int writePage(Page page) throws DatabaseException {

		byte[] data = null;

		try {
			data = page.toByteArray();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try {
			int recordId = pagesStore.addRecord(data, 0, data.length);
			page.setRecordId(recordId);
			try {
				data = page.toByteArray();
			} catch (IOException e) {

				e.printStackTrace();
			}
			pagesStore.setRecord(recordId, data, 0, data.length);

			return recordId;

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}

	/**
	 * Uses the same add-then-rewrite steps as writeNewsItem, applied to the options store. There
	 * is no lookup by id here, so each call appends a new record, even for an option that is
	 * already stored.
	 */
	public int addOption(Option option) throws DatabaseException {

		byte[] data = null;

		try {			
			data = option.toByteArray();
		} catch (IOException e) {

			e.printStackTrace();
		}

		try {
			int recordId = optionsStore.addRecord(data, 0, data.length);
			option.setRecordId(recordId);
			try {
				data = option.toByteArray();
			} catch (IOException e) {

				e.printStackTrace();
			}
			optionsStore.setRecord(recordId, data, 0, data.length);

			return recordId;

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

	}

	/**
	 * Overwrites the record named by exhibitor.getRecordId(). As in the other update methods, a
	 * serialization IOException is printed and no write happens.
	 */
	public void updateExhibitor(Exhibitor exhibitor) throws DatabaseException {
		try {
			exhibitorStore.setRecord(exhibitor.getRecordId(),
					exhibitor.toByteArray(), 0, exhibitor.toByteArray().length);

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void updateHall(Hall hall) throws DatabaseException {
		try {
			hallStore.setRecord(hall.getRecordId(), hall.toByteArray(), 0,
					hall.toByteArray().length);

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The stand must already have a record id from addStand or a lookup. Otherwise setRecord
	 * raises InvalidRecordIDException, which is rethrown as DatabaseException.
	 */
	public void updateStand(Stand stand) throws DatabaseException {
		try {
			standStore.setRecord(stand.getRecordId(), stand.toByteArray(), 0,
					stand.toByteArray().length);

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public int addExhibitor(Exhibitor exhibitor) throws DatabaseException {
		return writeExhibitor(exhibitor);
	}

	public int addHall(Hall hall) throws DatabaseException {
		return writeHall(hall);
	}

	public int addStand(Stand stand) throws DatabaseException {
		return writeStand(stand);
	}

	/**
	 * Updates or inserts, keyed on the exhibitor's own id. Returns the new record id after an add,
	 * or -1 after an overwrite, as the other addOrUpdate methods do.
	 */
	public int addOrUpdateExhibitor(Exhibitor exhibitor) throws DatabaseException {
		Exhibitor byXmlId = getExhibitorByXmlId(exhibitor.getId());
		if (byXmlId == null) {
			return addExhibitor(exhibitor);
		} else {
			exhibitor.setRecordId((byXmlId.getRecordId()));
			updateExhibitor(exhibitor);
			return -1;
		}
	}

	public int addOrUpdateHall(Hall hall) throws DatabaseException {
		Hall byXmlId = getHallByXmlId(hall.getId());
		if (byXmlId == null) {
			return addHall(hall);
		} else {
			hall.setRecordId((byXmlId.getRecordId()));
			updateHall(hall);
			return -1;
		}
	}

	public int addOrUpdateStand(Stand stand) throws DatabaseException {
		Stand byXmlId = getStandByXmlId(stand.getId());
		if (byXmlId == null) {
			return addStand(stand);
		} else {
			stand.setRecordId((byXmlId.getRecordId()));
			updateStand(stand);
			return -1;
		}
	}
	
	/**
	 * Linear scan over all decoded exhibitors that returns the first whose getId equals the
	 * argument. Returns null when none matches or the store is empty.
	 */
	public Exhibitor getExhibitorByXmlId(int exhibitorId)
			throws DatabaseException {

		Vector all = getAllExhibitors();
		int size = all.size();
		for (int i = 0; i < size; i++) {
			if (((Exhibitor) all.elementAt(i)).getId() == exhibitorId) {
				return (Exhibitor) all.elementAt(i);
			}
		}

		return null;

	}

	public void removeExhibitor(int recordId) throws DatabaseException {
		try {
			exhibitorStore.deleteRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

	}

	public void removeExhibitorByXmlId(int exhibitorId) throws DatabaseException {
		Exhibitor exhibitor = getExhibitorByXmlId(exhibitorId);
		if (exhibitor != null) {
			int recordId = exhibitor.getRecordId();
			removeExhibitor(recordId);
		}
	}

	public Exhibitor getExhibitor(int recordId) throws DatabaseException {
		return readExhibitor(recordId);
	}

	public Stand getStand(int recordId) throws DatabaseException {
		return readStand(recordId);
	}
	
	public PracticalEntry getPractical(int recordId) throws DatabaseException {
		return readPractical(recordId);
	}

	/**
	 * Decodes every record. The filtering methods below (favorites, group, stand, day) each repeat
	 * this full pass with their own test instead of reusing this list.
	 */
	public Vector getAllExhibitors() throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordEnumeration records = exhibitorStore.enumerateRecords(null,
					null, false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				result.addElement(getExhibitor(recordId));
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}

	/**
	 * Same pass as getAllExhibitors, but leaves out any exhibitor whose id is 666. Every other id
	 * is kept, including duplicates.
	 */
	public Vector getAllExhibitorsWithoutSponsor() throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordEnumeration records = exhibitorStore.enumerateRecords(null,
					null, false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				Exhibitor ex = getExhibitor(recordId);
				if (ex.getId() != 666) {
					result.addElement(ex);
				}
				
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}
	
	/**
	 * Counts through an enumeration, so no record is decoded. Returns 0 if the store is not open,
	 * so 0 alone does not mean the store is empty.
	 */
	public int getNumExhibitors() {
		
		try {
			RecordEnumeration records = exhibitorStore.enumerateRecords(null,
					null, false);
			return records.numRecords();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			return 0;
		}		
	}

	/**
	 * Keeps the exhibitors whose stored bytes have isFavorite set. A change to the favorite flag
	 * shows up here only after updateExhibitor has rewritten the record.
	 */
	public Vector getAllFavoriteExhibitors() throws DatabaseException {
		Vector result = new Vector();
		Exhibitor exhibitor = null;
		try {
			RecordEnumeration records = exhibitorStore.enumerateRecords(null,
					null, false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				exhibitor = getExhibitor(recordId);
				if (exhibitor.isFavorite()) {
					result.addElement(exhibitor);
				}
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}
	
	/**
	 * Joins in the opposite direction to getExhibitorsByStand. The exhibitor's stand-id table is
	 * the filter, and each stand record is decoded and kept when its id is a key in that table.
	 * The table is printed and its size logged before the scan.
	 */
	public Vector getAllStandsFromExhibitor(Exhibitor exhibitor) throws DatabaseException {
		Vector result = new Vector();
		Stand stand = null;
		Hashtable stands = exhibitor.getStandIds();
		Util.printHashTable(stands);
		System.out.println("aantal stands: "+stands.size());
		try {
			RecordEnumeration records = standStore.enumerateRecords(null,
					null, false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				stand = getStand(recordId);
				// containsKey uses equals and hashCode, so the keys from getStandIds must be the
				// same type as Stand.getId() for any stand to match. An exhibitor with an empty
				// table yields an empty Vector.
				if (stands.containsKey(stand.getId())) {
					result.addElement(stand);
				}
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}
	
	/**
	 * The argument is a group record id, not the group's own id. The group is read first because
	 * exhibitors reference its own id. Example: for a group stored at record 5 with id 12, this
	 * returns the exhibitors whose group table has the key 12.
	 */
	public Vector getExhibitorsByGroup(int groupRecordId) throws DatabaseException {
		Vector result = new Vector();
		try {
			Group g = getGroup(groupRecordId);
			Exhibitor e;
			RecordEnumeration records = exhibitorStore.enumerateRecords(null,
					null, false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				e = getExhibitor(recordId);
				// The id is boxed as an Integer because Hashtable keys are objects. An Integer key
				// equals any other Integer with the same value.
				if (e.getGroupIds().containsKey(new Integer(g.getId()))){
					result.addElement(e);
				}
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}
	
	/**
	 * Mirrors getExhibitorsByGroup for stands. The stand record id is resolved to the stand's own
	 * id, and the exhibitors whose stand table contains that id as a key are returned.
	 */
	public Vector getExhibitorsByStand(int standRecordId) throws DatabaseException {
		Vector result = new Vector();
		try {
			Stand stand = getStand(standRecordId);
			Exhibitor e;
			RecordEnumeration records = exhibitorStore.enumerateRecords(null,
					null, false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				e = getExhibitor(recordId);
				if (e.getStandIds().containsKey(stand.getId())){
					result.addElement(e);
				}
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}

	/**
	 * Scans all exhibitors and keeps those whose getDay equals day. Only the exhibitor store is
	 * read.
	 */
	public Vector getArtistsByDay(int day) throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordEnumeration records = exhibitorStore.enumerateRecords(null,
					null, false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				Exhibitor exhibitor = getExhibitor(recordId);
				if (exhibitor.getDay() == day) {
					result.addElement(exhibitor);
				}
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}

	public Vector getArtistsByStageAndDay(int stageRecordId, int day)
			throws DatabaseException {
		Vector result = new Vector();
		return result;
	}

	/**
	 * Works like readNewsItem: fetch failures become DatabaseException, and decode failures yield
	 * null.
	 */
	private Exhibitor readExhibitor(int recordId) throws DatabaseException {
		Exhibitor result = null;
		byte[] data = null;

		try {
			data = exhibitorStore.getRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

		try {
			result = Exhibitor.fromByteArray(data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private Stand readStand(int recordId) throws DatabaseException {
		Stand result = null;
		byte[] data = null;

		try {
			data = standStore.getRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

		try {
			result = Stand.fromByteArray(data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	private PracticalEntry readPractical(int recordId) throws DatabaseException {
		PracticalEntry result = null;
		byte[] data = null;

		try {
			data = practicalStore.getRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

		try {
			result = PracticalEntry.fromByteArray(data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Uses the add-then-rewrite steps of writeNewsItem, so the stored exhibitor bytes are produced
	 * after its record id has been set.
	 */
	private int writeExhibitor(Exhibitor exhibitor) throws DatabaseException {
		byte[] data = null;

		try {
			data = exhibitor.toByteArray();
		} catch (IOException e) {

			e.printStackTrace();
		}

		try {
			int recordId = exhibitorStore.addRecord(data, 0, data.length);
			exhibitor.setRecordId(recordId);
			try {
				data = exhibitor.toByteArray();
			} catch (IOException e) {

				e.printStackTrace();
			}
			exhibitorStore.setRecord(recordId, data, 0, data.length);

			return recordId;

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

	}

	private int writeHall(Hall hall) throws DatabaseException {
		byte[] data = null;

		try {
			data = hall.toByteArray();
		} catch (IOException e) {

			e.printStackTrace();
		}

		try {
			int recordId = hallStore.addRecord(data, 0, data.length);
			hall.setRecordId(recordId);
			try {
				data = hall.toByteArray();
			} catch (IOException e) {

				e.printStackTrace();
			}
			hallStore.setRecord(recordId, data, 0, data.length);

			return recordId;

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

	}

	private int writeStand(Stand stand) throws DatabaseException {
		byte[] data = null;

		try {
			data = stand.toByteArray();
		} catch (IOException e) {

			e.printStackTrace();
		}

		try {
			int recordId = standStore.addRecord(data, 0, data.length);
			stand.setRecordId(recordId);
			try {
				data = stand.toByteArray();
			} catch (IOException e) {

				e.printStackTrace();
			}
			standStore.setRecord(recordId, data, 0, data.length);

			return recordId;

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

	}

	/**
	 * Overwrites the group record named by group.getRecordId(), so that record must already exist.
	 */
	public void updateGroup(Group group) throws DatabaseException {
		try {
			groupStore.setRecord(group.getRecordId(), group.toByteArray(), 0,
					group.toByteArray().length);

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Overwrites the practical record named by the entry's record id using
	 * PracticalEntry.toByteArray, so that record must already exist.
	 */
	public void updatePractical(PracticalEntry practicalentry) throws DatabaseException {
		try {
			practicalStore.setRecord(practicalentry.getRecordId(), practicalentry.toByteArray(), 0,
					practicalentry.toByteArray().length);

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Decodes the whole group store on every call and returns the first group with the given id,
	 * or null.
	 */
	public Group getGroupByXmlId(int groupId) throws DatabaseException {
		Vector all = getAllGroups();
		int size = all.size();
		for (int i = 0; i < size; i++) {
			if (((Group) all.elementAt(i)).getId() == groupId) {
				return (Group) all.elementAt(i);
			}
		}

		return null;
	}

	public Hall getHallByXmlId(int hallId) throws DatabaseException {
		Vector all = getAllHalls();
		int size = all.size();
		for (int i = 0; i < size; i++) {
			if (((Hall) all.elementAt(i)).getId() == hallId) {
				return (Hall) all.elementAt(i);
			}
		}

		return null;
	}

	/**
	 * Stand ids are Strings, unlike the int ids of the other types, so matching uses equals
	 * instead of ==.
	 */
	public Stand getStandByXmlId(String standId) throws DatabaseException {
		Vector all = getAllStands();
		int size = all.size();
		for (int i = 0; i < size; i++) {
			String id = ((Stand) all.elementAt(i)).getId();
			// A null-safe comparison: a null argument matches a stand whose id is null, and a
			// non-null argument never matches a null id.
			if (standId == null ? id == null : standId.equals(id)) {
				return (Stand) all.elementAt(i);
			}
		}

		return null;
	}
	
	/**
	 * Returns the first practical entry with the given id, or null. Each call decodes the whole
	 * practical store.
	 */
	public PracticalEntry getPracticalByXmlId(int practicalId) throws DatabaseException {
		Vector all = getAllPracticals();
		int size = all.size();
		for (int i = 0; i < size; i++) {
			if (((PracticalEntry) all.elementAt(i)).getId() == practicalId) {
				return (PracticalEntry) all.elementAt(i);
			}
		}

		return null;
	}

	/**
	 * Does nothing when no group has the id. Otherwise it deletes only the first match found.
	 */
	public void removeGroupByXmlId(int groupId) throws DatabaseException {
		Group g = getGroupByXmlId(groupId);
		if (g != null) {
			int recordId = g.getRecordId();
			removeGroup(recordId);
		}
	}

	public int addGroup(Group group) throws DatabaseException {
		return writeGroup(group);
	}
	
	public int addPractical(PracticalEntry practicalentry) throws DatabaseException {
		return writePractical(practicalentry);
	}

	/**
	 * Updates or inserts, keyed on the group's own id. Returns the new record id, or -1 after an
	 * overwrite.
	 */
	public int addOrUpdateGroup(Group group) throws DatabaseException {
		Group byXmlId = getGroupByXmlId(group.getId());
		if (byXmlId == null) {
			return addGroup(group);
		} else {
			group.setRecordId((byXmlId.getRecordId()));
			updateGroup(group);
			return -1;
		}

	}
	
	/**
	 * Same as addOrUpdateGroup, applied to the practical store through
	 * writePractical(PracticalEntry) and updatePractical.
	 */
	public int addOrUpdatePractical(PracticalEntry practicalentry) throws DatabaseException {
		PracticalEntry byxmlid = getPracticalByXmlId(practicalentry.getId());
		if (byxmlid == null) {
			return addPractical(practicalentry);
		} else {
			practicalentry.setRecordId(byxmlid.getRecordId());
			updatePractical(practicalentry);
			return -1;
		}

	}
	
	

	/**
	 * Deletes by record id within the group store only. An unknown id is rethrown as
	 * DatabaseException.
	 */
	public void removeGroup(int recordId) throws DatabaseException {
		try {
			groupStore.deleteRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}

	public Group getGroup(int recordId) throws DatabaseException {
		return readGroup(recordId);
	}

	/**
	 * Decodes every group record. getGroupByXmlId calls this, so each lookup by id pays for the
	 * full pass.
	 */
	public Vector getAllGroups() throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordEnumeration records = groupStore.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				result.addElement(getGroup(id));
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}

	/**
	 * Fetch failures become DatabaseException, and decode failures are printed and return null.
	 */
	private Group readGroup(int recordId) throws DatabaseException {
		Group result = null;
		byte[] data = null;

		try {
			data = groupStore.getRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

		try {
			result = Group.fromByteArray(data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Uses the add-then-rewrite steps of writeNewsItem, so the stored group bytes reflect the
	 * record id that was assigned.
	 */
	private int writeGroup(Group group) throws DatabaseException {
		byte[] data = null;

		try {
			data = group.toByteArray();
		} catch (IOException e) {

			e.printStackTrace();
		}

		try {
			int recordId = groupStore.addRecord(data, 0, data.length);
			group.setRecordId(recordId);
			try {
				data = group.toByteArray();
			} catch (IOException e) {

				e.printStackTrace();
			}
			groupStore.setRecord(recordId, data, 0, data.length);

			return recordId;

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Differs from the private writePractical(String, String, String) overload. This one stores
	 * the output of PracticalEntry.toByteArray and sets the entry's record id, while the other
	 * writes three plain strings and keeps no id.
	 */
	private int writePractical(PracticalEntry practicalentry) throws DatabaseException {
		byte[] data = null;

		try {
			data = practicalentry.toByteArray();
		} catch (IOException e) {

			e.printStackTrace();
		}

		try {
			int recordId = practicalStore.addRecord(data, 0, data.length);
			practicalentry.setRecordId(recordId);
			try {
				data = practicalentry.toByteArray();
			} catch (IOException e) {

				e.printStackTrace();
			}
			practicalStore.setRecord(recordId, data, 0, data.length);

			return recordId;

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}

	/**
	 * Overwrites the POI record named by poi.getRecordId(). An IOException from serializing is
	 * printed and nothing is written.
	 */
	public void updatePoi(Poi poi) throws DatabaseException {
		try {
			poiStore.setRecord(poi.getRecordId(), poi.toByteArray(), 0, poi
					.toByteArray().length);

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public int addPoi(Poi poi) throws DatabaseException {
		return writePoi(poi);
	}

	/**
	 * Updates or inserts, keyed on the POI's own id. Returns the new record id, or -1 when an
	 * existing record was overwritten.
	 */
	public int addOrUpdatePoi(Poi poi) throws DatabaseException {
		Poi byXmlId = getPoiByXmlId(poi.getId());
		if (byXmlId == null) {
			return addPoi(poi);
		} else {
			poi.setRecordId((byXmlId.getRecordId()));
			updatePoi(poi);
			return -1;
		}
	}

	/**
	 * Decodes the whole POI store through getAllPois and returns the first POI with the given id,
	 * or null.
	 */
	public Poi getPoiByXmlId(int poiId) throws DatabaseException {
		Vector all = getAllPois();
		int size = all.size();
		for (int i = 0; i < size; i++) {
			if (((Poi) all.elementAt(i)).getId() == poiId) {
				return (Poi) all.elementAt(i);
			}
		}

		return null;
	}

	/**
	 * Deletes by record id from the POI store. A missing id is rethrown as DatabaseException.
	 */
	public void removePoi(int poiRecordId) throws DatabaseException {
		try {
			poiStore.deleteRecord(poiRecordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}

	/**
	 * Does nothing when no POI has the id. Only the first match is deleted.
	 */
	public void removePoiByXmlId(int poiId) throws DatabaseException {
		Poi poi = getPoiByXmlId(poiId);
		if (poi != null) {
			int recordId = poi.getRecordId();
			removePoi(recordId);
		}
	}

	/**
	 * Resolves the hall's own id to its record id and deletes that record. Does nothing if no hall
	 * matches.
	 */
	public void removeHallByXmlId(int hallId) throws DatabaseException {
		Hall hall = getHallByXmlId(hallId);
		if (hall != null) {
			int recordId = hall.getRecordId();
			removeHall(recordId);
		}
	}

	public void removeHall(int hallRecordId) throws DatabaseException {
		try {
			hallStore.deleteRecord(hallRecordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Deletes through the generic removeObject with the stand store, which gives the same
	 * DatabaseException wrapping as the type-specific remove methods.
	 */
	public void removeStandByXmlId(String standId) throws DatabaseException {
		Stand stand = getStandByXmlId(standId);
		if (stand != null) {
			int recordId = stand.getRecordId();
			removeObject(recordId, standStore);
		}
	}
	
	/**
	 * Same approach as removeStandByXmlId, applied to the practical store.
	 */
	public void removePracticalByXmlId(int practicalId) throws DatabaseException {
		PracticalEntry practicalentry = getPracticalByXmlId(practicalId);
		if (practicalentry != null) {
			int recordId = practicalentry.getRecordId();
			removeObject(recordId, practicalStore);
		}
	}
	
	/**
	 * Deletes a record from whichever store is passed in, so the caller decides which table is
	 * affected. A record id has meaning only within its own store, because each store numbers its
	 * records independently.
	 */
	public void removeObject(int recordId, RecordStore recordstore) throws DatabaseException {
		try {
			recordstore.deleteRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}

	public Poi getPoi(int recordId) throws DatabaseException {
		return readPoi(recordId);
	}
	
	public Page getPage(int recordId) throws DatabaseException {
		return readPage(recordId);
	}

	public Hall getHall(int recordId) throws DatabaseException {
		return readHall(recordId);
	}

	/**
	 * Decodes every POI record. An empty store gives an empty Vector.
	 */
	public Vector getAllPois() throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordEnumeration records = poiStore.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				result.addElement(getPoi(recordId));
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}
	
	public Vector getAllPages() throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordEnumeration records = pagesStore.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				result.addElement(getPage(recordId));
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}

	public Vector getAllHalls() throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordEnumeration records = hallStore.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				result.addElement(getHall(recordId));
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}

	public Vector getAllStands() throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordEnumeration records = standStore.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				result.addElement(getStand(recordId));
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}
	
	public Vector getAllPracticals() throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordEnumeration records = practicalStore.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				result.addElement(getPractical(recordId));
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}
	
	/**
	 * Picks the decoder by comparing the given store against the fields by reference. A store that
	 * matches none of the eight listed, such as the options or time store, is still enumerated but
	 * adds nothing, so the result is an empty Vector.
	 */
	public Vector getAllObjects(RecordStore recordstore) throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordEnumeration records = recordstore.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				// Reference comparison is intended here: only the exact handle held in a field
				// selects its decoder.
				if (recordstore == newsStore) result.addElement(getNewsItem(recordId));
				else if (recordstore == poiStore) result.addElement(getPoi(recordId));
				else if (recordstore == hallStore) result.addElement(getHall(recordId));
				else if (recordstore == standStore) result.addElement(getStand(recordId));
				else if (recordstore == groupStore) result.addElement(getGroup(recordId));
				else if (recordstore == exhibitorStore) result.addElement(getExhibitor(recordId));
				else if (recordstore == practicalStore) result.addElement(getPractical(recordId));
				else if (recordstore == pagesStore) result.addElement(getPage(recordId));
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}

	/**
	 * Keeps the POIs whose getType equals type, in enumeration order.
	 */
	public Vector getAllPoisByType(int type) throws DatabaseException {
		Vector result = new Vector();
		try {
			Poi poi;
			RecordEnumeration records = poiStore.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				poi = getPoi(recordId);
				if (poi.getType() == type) {
					result.addElement(poi);
				}
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}

	/**
	 * Removes duplicate POIs by name, ignoring case, and keeps the first one seen in enumeration
	 * order. Example: records named Cafe, CAFE and Bar yield two POIs, the Cafe record and Bar.
	 * Vector.contains makes each check a linear search over the names already kept.
	 */
	public Vector getUniquePois() throws DatabaseException {
		Vector result = new Vector();
		Vector added = new Vector();
		try {
			RecordEnumeration records = poiStore.enumerateRecords(null, null,
					false);
			Poi poi;
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				poi = getPoi(recordId);
				// The name is lower-cased both when checking and when storing, so the comparison
				// ignores case whatever case the names were written in.
				if (!added.contains(poi.getName().toLowerCase())) {
					result.addElement(poi);
					added.addElement(poi.getName().toLowerCase());
				}
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}

	/**
	 * The type filter runs before the name check, so duplicate names are removed only within the
	 * requested type. A POI sharing a name with one of another type is still returned.
	 */
	public Vector getUniquePoisByType(int type) throws DatabaseException {
		Vector result = new Vector();
		Vector added = new Vector();
		try {
			RecordEnumeration records = poiStore.enumerateRecords(null, null,
					false);
			Poi poi;
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				poi = getPoi(recordId);
				if (poi.getType() == type) {
					if (!added.contains(poi.getName().toLowerCase())) {
						result.addElement(poi);
						added.addElement(poi.getName().toLowerCase());
					}
				}
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return result;
	}

	/**
	 * Fetch failures become DatabaseException, and decode failures are printed and return null.
	 */
	private Poi readPoi(int recordId) throws DatabaseException {
		Poi result = null;
		byte[] data = null;

		try {
			data = poiStore.getRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

		try {
			result = Poi.fromByteArray(data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	private Page readPage(int recordId) throws DatabaseException {
		Page result = null;
		byte[] data = null;

		try {
			data = pagesStore.getRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

		try {
			result = Page.fromByteArray(data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private Hall readHall(int recordId) throws DatabaseException {
		Hall result = null;
		byte[] data = null;

		try {
			data = hallStore.getRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

		try {
			result = Hall.fromByteArray(data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Uses the add-then-rewrite steps of writeNewsItem, so the POI object ends up holding its
	 * assigned record id.
	 */
	private int writePoi(Poi poi) throws DatabaseException {

		byte[] data = null;

		try {
			data = poi.toByteArray();
		} catch (IOException e) {

			e.printStackTrace();
		}

		try {
			int recordId = poiStore.addRecord(data, 0, data.length);
			poi.setRecordId(recordId);
			try {
				data = poi.toByteArray();
			} catch (IOException e) {

				e.printStackTrace();
			}
			poiStore.setRecord(recordId, data, 0, data.length);

			return recordId;

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}

	/**
	 * Stores a practical entry as three strings without building a PracticalEntry. No record id is
	 * returned or recorded.
	 */
	public void addPractical(String title, String content, String parentTitle) throws DatabaseException {
		writePractical(title, content, parentTitle);
	}

	/**
	 * Empties the practical store record by record instead of deleting the store, so the open
	 * handle stays valid.
	 */
	public void clearPractical() throws DatabaseException {
		try {
			int id;
			RecordEnumeration records = practicalStore.enumerateRecords(null,
					null, false);
			// Deleting while iterating works because the enumeration was created with keepUpdated
			// false and walks its own snapshot of ids, deleting each one once.
			while (records.hasNextElement()) {
				id = records.nextRecordId();
				practicalStore.deleteRecord(id);
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

	}

	/**
	 * Each element of the Vector must be an Object array that holds a PracticalEntry at index 1.
	 * Returns the first entry whose title equals parentTitle, or null. A null parentTitle never
	 * matches a non-null title, because equals(null) is false.
	 */
	private PracticalEntry findEntry(Vector entries, String parentTitle) {
		int size = entries.size();
		for (int i = 0; i < size; i++) {
			PracticalEntry entry = (PracticalEntry) ((Object[]) entries
					.elementAt(i))[1];
			if (entry.title.equals(parentTitle)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Decodes the three-string layout written by writePractical(String, String, String): title,
	 * content and parentTitle, in that order. Returns null if the bytes hold fewer than three
	 * strings, because DataInputStream then throws EOFException, which is an IOException.
	 */
	private String[] readPractical(byte[] data) {
		try {			
			String[] result = new String[3];
			ByteArrayInputStream bin = new ByteArrayInputStream(data);
			DataInputStream din = new DataInputStream(bin);
			result[0] = din.readUTF();
			result[1] = din.readUTF();
			result[2] = din.readUTF();			
			din.close();
			bin.close();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The title must be non-null, because writeUTF throws NullPointerException on null, while
	 * content and parentTitle fall back to the empty string. writeUTF limits each string to 65535
	 * encoded bytes. A longer string throws UTFDataFormatException, which is caught here as an
	 * IOException.
	 */
	private void writePractical(String title, String content, String parentTitle)
			throws DatabaseException {
		byte[] data = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bout);

			dout.writeUTF(title);
			dout.writeUTF(content==null?"":content);
			dout.writeUTF(parentTitle==null?"":parentTitle);

			dout.close();
			bout.close();

			// Taking the bytes after close is fine: closing dout first flushes it, and closing a
			// ByteArrayOutputStream leaves its buffer readable.
			data = bout.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			practicalStore.addRecord(data, 0, data.length);
		} catch (RecordStoreException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Keeps at most one timestamp record per type by overwriting the record that already holds
	 * that type. The record is a 4-byte int type followed by an 8-byte long, 12 bytes in all.
	 * Example: type 2 with timestamp 1000 is stored as the int 2 followed by the long 1000.
	 */
	public void putToken(long timeStamp, int type) throws DatabaseException {

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);

		try {
			dout.writeInt(type);
			dout.writeLong(timeStamp);
			dout.close();
			bout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] data = bout.toByteArray();

		try {
			// getLastUpdatedId returns -1 when no record has this type, and setRecord with -1
			// fails with InvalidRecordIDException. The broad catch turns that failure into
			// addRecord, so the first putToken for a type appends and later calls overwrite. Any
			// other failure in this block, including a DatabaseException from the lookup, also
			// leads to an append.
			try {
				timeStore.setRecord(getLastUpdatedId(type), data, 0, data.length);
			} catch (Exception e) {
				timeStore.addRecord(data, 0, data.length);
			}			
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}

	}

	/**
	 * Returns the timestamp of the first time record whose type int equals type, or -1 when none
	 * matches. An IOException while decoding a record ends the scan and also yields -1, so -1 does
	 * not distinguish a missing token from an unreadable one.
	 */
	public long getToken(int type) throws DatabaseException {
		try {
			RecordEnumeration records = timeStore.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				byte[] data = timeStore.getRecord(id);
				ByteArrayInputStream bin = new ByteArrayInputStream(data);
				DataInputStream din = new DataInputStream(bin);
				// Both fields are read before comparing, because the long always follows the int
				// that putToken writes.
				int lastType = din.readInt();
				long result = din.readLong();
				din.close();
				bin.close();
				if (type == lastType) {
					return result;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return -1;
	}

	/**
	 * Reads only the leading int of each time record to find the record id that holds this type.
	 * Returns -1 when none is found, or when a record cannot be decoded and the scan stops.
	 */
	private int getLastUpdatedId(int type) throws DatabaseException {
		try {
			RecordEnumeration records = timeStore.enumerateRecords(null, null,
					false);
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				byte[] data = timeStore.getRecord(id);
				ByteArrayInputStream bin = new ByteArrayInputStream(data);
				DataInputStream din = new DataInputStream(bin);
				int lastType = din.readInt();
				din.close();
				bin.close();
				if (type == lastType) {
					return id;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return -1;
	}

	/**
	 * Exposes the live handle. getAllObjects compares stores by reference, so passing this handle
	 * back to it selects news decoding.
	 */
	public RecordStore getNewsStore() {
		return newsStore;
	}

	/**
	 * Replaces the handle that every news method uses. The previous store is not closed here, and
	 * a later call to init overwrites whatever was set.
	 */
	public void setNewsStore(RecordStore newsStore) {
		this.newsStore = newsStore;
	}

	public RecordStore getTimeStore() {
		return timeStore;
	}

	public void setTimeStore(RecordStore timeStore) {
		this.timeStore = timeStore;
	}

	public RecordStore getOptionsStore() {
		return optionsStore;
	}

	public void setOptionsStore(RecordStore optionsStore) {
		this.optionsStore = optionsStore;
	}

	public RecordStore getPoiStore() {
		return poiStore;
	}

	public void setPoiStore(RecordStore poiStore) {
		this.poiStore = poiStore;
	}

	public RecordStore getHallStore() {
		return hallStore;
	}

	public void setHallStore(RecordStore hallStore) {
		this.hallStore = hallStore;
	}

	public RecordStore getStandStore() {
		return standStore;
	}

	public void setStandStore(RecordStore standStore) {
		this.standStore = standStore;
	}

	public RecordStore getGroupStore() {
		return groupStore;
	}

	public void setGroupStore(RecordStore groupStore) {
		this.groupStore = groupStore;
	}

	public RecordStore getExhibitorStore() {
		return exhibitorStore;
	}

	public void setExhibitorStore(RecordStore exhibitorStore) {
		this.exhibitorStore = exhibitorStore;
	}

	public RecordStore getPracticalStore() {
		return practicalStore;
	}

	/**
	 * Replaces the handle used by the practical methods and by clearPractical. The old handle is
	 * not closed.
	 */
	public void setPracticalStore(RecordStore practicalStore) {
		this.practicalStore = practicalStore;
	}

	public RecordStore getPagesStore() {
		return pagesStore;
	}

	public void setPagesStore(RecordStore pagesStore) {
		this.pagesStore = pagesStore;
	}	

}
