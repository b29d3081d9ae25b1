/*
 * Serves a Page's uppercased title, its id and its whole description text for an info screen,
 * without splitting the text. It also answers next-page queries from pageNumber and pageIndices.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.model.Page;

import org.kalmeo.kuix.core.model.DataProvider;

public class PracticalPageProvider extends DataProvider {

    public static final String TITLE_PROPERTY = "title";

    public static final String ID_PROPERTY = "infoId";

    public static final String CONTENT_PROPERTY = "content";

    public static final String NEXT_PAGE_PROPERTY = "nextPageNumber";

    public static final String NEXT_PAGE_VISIBLE_PROPERTY = "nextPageVisible";

    private int pageNumber; // to keep track of the current page

    /**
     * Nothing shown fills this array, so it stays empty, and pageNumber keeps its default of 0.
     */
    private int[] pageIndices = new int[0];

    private int minChars = 500;

    private String content;

    private String title;

    private int id;

    public PracticalPageProvider(Page pe) {
	this.content = pe.getDescriptiontext();
	this.title = pe.getTitle();
	this.id = pe.getId();
    }

    protected Object getUserDefinedValue(String propertyName) {

	if (TITLE_PROPERTY.equals(propertyName)) {
	    return title.toUpperCase();
	}
	if (ID_PROPERTY.equals(propertyName)) {
	    return "" + id;
	}
	if (CONTENT_PROPERTY.equals(propertyName)) {
	    return content;
	} else if (NEXT_PAGE_PROPERTY.equals(propertyName)) {

	    // With pageNumber at 0 this yields "1".
	    return pageNumber + 1 + "";

	} else if (NEXT_PAGE_VISIBLE_PROPERTY.equals(propertyName)) {

	    // With pageIndices empty and pageNumber at 0, 0 < 0 fails, so the answer is "false".
	    if (pageNumber < pageIndices.length) {
		return "true";
	    } else {
		return "false";
	    }

	}
	return super.getUserDefinedValue(propertyName);

    }
}
