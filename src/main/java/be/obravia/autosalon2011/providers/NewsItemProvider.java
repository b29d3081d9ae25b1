/*
 * Supplies one news item's fields to Kuix UI bindings by property name, and splits its body into
 * pages. Each constructor removes "<<" and ">>" from the body and cuts it at every "<br />" into
 * non-blank parts held in bodyparts. getUserDefinedValue returns the part for the 1-based
 * pageNumber, and it reports whether a next page exists and what its number is. Names it does not
 * match go to DataProvider.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.map.MapWidget;
import be.obravia.autosalon2011.model.NewsItem;
import be.obravia.autosalon2011.util.ParseUtils;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class NewsItemProvider extends DataProvider {

    public static final String TITLE_PROPERTY = "newsTitle";

    public static final String URL_PROPERTY = "newsUrl";

    public static final String TEXT_PROPERTY = "newsText";

    public static final String DATE_PROPERTY = "newsDate";

    public static final String ID_PROPERTY = "newsId";

    public static final String IMAGE_PROPERTY = "newsitemImage";

    public NewsItem newsItem;

    private Vector bodyparts;

    /**
     * Read as 1-based: the text lookup uses pageNumber - 1, so page 1 maps to the first body part.
     */
    private int pageNumber; // to keep track of the current page

    public NewsItemProvider(NewsItem newsItem) {
	this.newsItem = newsItem;
	this.splitBody();
    }

    public NewsItemProvider(NewsItem newsItem, int pageNumber) {
	this.newsItem = newsItem;
	this.pageNumber = pageNumber;
	this.splitBody();
    }

    /**
     * Removes every occurrence. After each cut the search restarts at the same index, because the
     * text that followed has shifted there. Example: "a<<b<<c" finds index 1, giving "ab<<c", then
     * finds index 2, giving "abc".
     */
    public String deleteFromString(String input, String delString) {
	int currentIndex = 0;
	int indexLength = delString.length();

	while (input.indexOf(delString, currentIndex) != -1) {
	    int index = input.indexOf(delString, currentIndex);
	    input = input.substring(0, index)
		    + input.substring(index + indexLength);
	    currentIndex = index;
	}
	return input;
    }

    /**
     * Example: "A<br />B<br /> " gives the parts "A" and "B", and the trailing " " is dropped as
     * blank. A body with no "<br />" is stored as one part, even if it is blank.
     */
    private void splitBody() {
	this.bodyparts = new Vector();
	String temp = newsItem.getBody();
	temp = this.deleteFromString(temp, "<<");
	temp = this.deleteFromString(temp, ">>");

	int currentIndex = 0;
	// 6 is the length of "<br />"; it moves currentIndex past the tag.
	int indexLength = 6; // <br />
	if (temp.indexOf("<br />") != -1) {
	    int index = 0;
	    while (temp.indexOf("<br />", currentIndex) != -1) {
		index = temp.indexOf("<br />", currentIndex);
		String tempstr = temp.substring(currentIndex, index);
		if(this.validData(tempstr)){
		    bodyparts.addElement(tempstr);
		}
		
		currentIndex = index + indexLength;
	    }
	    // After the loop, index holds the last match, so this takes the text after the final
	    // break.
	    String lastpart = temp.substring(index + indexLength, temp.length());
	
	    if(this.validData(lastpart)){
		bodyparts.addElement(lastpart);
	    }

	} else {
	    bodyparts.addElement(temp);
	}
    }
    
    /**
     * Returns true as soon as any character is not a space. An empty string gives false. Only ' '
     * counts as blank, so tabs or newlines count as data.
     */
    public boolean validData(String string){
	for (int i = 0; i < string.length(); i++) {
	    if(string.charAt(i)!=' '){
	    return true;
	    }
	}
	return false;
    }


    protected Object getUserDefinedValue(String propertyName) {

	if (TITLE_PROPERTY.equals(propertyName)) {
	    return newsItem.getTitle().toUpperCase();
	}

	if (URL_PROPERTY.equals(propertyName)) {
	    return newsItem.getUrl();
	}

	if (ID_PROPERTY.equals(propertyName)) {
	    return "" + newsItem.getRecordId();
	}

	if (DATE_PROPERTY.equals(propertyName)) {
	    return ParseUtils.formatDateForNews(newsItem.getPubdate());
	}

	if (IMAGE_PROPERTY.equals(propertyName)) {
	    try {
		// Loads the image from the /img/ resources and scales it to the canvas width. On
		// IOException it falls through to the later checks and ends at super.
		String filename = "/img/" + newsItem.getImage(false);
		Image newsImage = Image.createImage(filename);
		Image resizedImage = MapWidget.resizeImage(newsImage,
			Kuix.getCanvas().getWidth());

		return resizedImage;
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}

	if (TEXT_PROPERTY.equals(propertyName)) {
	    try {
		// A page outside the parts throws; the exception is caught and lookup ends at super.
		return bodyparts.elementAt(pageNumber - 1);
	    } catch (Exception e) {
		System.out.println("error "+e.getMessage()+"   "+e.toString());
		e.printStackTrace();
	    }
	} else if ("nextPageVisible".equals(propertyName)) {

	    // With 3 parts, page 2 gives "true" (3 > 3 is false) and page 3 gives "false".
	    if (pageNumber + 1 > this.bodyparts.size()) {
		return "false";
	    } else {
		return "true";
	    }

	}

	else if ("nextPageNumber".equals(propertyName)) {
	    // The addition runs before the string concatenation, so page 2 yields "3".
	    return pageNumber + 1 + "";
	}

	return super.getUserDefinedValue(propertyName);
    }

    public int getPageNumber() {
	return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
	this.pageNumber = pageNumber;
    }

}
