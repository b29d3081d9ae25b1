/*
 * Supplies one row of the favorites list: the exhibitor's upper-cased name and record id, plus an
 * icon and style class names chosen by comparing playingState with Exhibitor.PAST, NOW and FUTURE.
 * With fitText set, the name is cut to fit the canvas width. Keys that are not handled, and states
 * that match no branch, yield null instead of the inherited lookup.
 */
package be.obravia.autosalon2011.providers;

import be.obravia.autosalon2011.model.Exhibitor;

import javax.microedition.lcdui.Font;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;
import org.kalmeo.util.MathFP;

public class FavoriteExhibitorProvider extends DataProvider {

	public static final String NAME_PROPERTY = "exhibitorName";
	public static final String ID_PROPERTY = "exhibitorId";
	public static final String FAVORITE_PROPERTY = "exhibitorFavorite";
	public static final String FAVORITE_PROPERTY_IMG = "exhibitorFavoriteImg";
	public static final String NAME_CLASS_PROPERTY = "nameClass";
	public static final String TIME_CLASS_PROPERTY = "timeClass";
	
	public Exhibitor exhibitor;
	/**
	 * Compared against Exhibitor.PAST, NOW and FUTURE to pick the icon and style classes.
	 */
	private int playingState;
	/**
	 * Chosen at construction; the one-argument constructor sets it to false, so names are shown in
	 * full.
	 */
	private final boolean fitText;

	public FavoriteExhibitorProvider(Exhibitor ex) {
		this(ex, false);
	}
	
	public FavoriteExhibitorProvider(Exhibitor ex, boolean fitText) {
		exhibitor = ex;
		this.fitText = fitText;
	}

	protected Object getUserDefinedValue(final String property) {
		if(NAME_PROPERTY.equals(property)){
			if(fitText) return fitText(exhibitor.getName().toUpperCase());
			else return exhibitor.getName().toUpperCase();
		}
		else if(ID_PROPERTY.equals(property)) {
			System.out.println(exhibitor.getRecordId());
			return exhibitor.getRecordId() + "";
		}
		
		else if(FAVORITE_PROPERTY.equals(property)){
			// Only the NOW and PAST states have an icon; any other state falls through to the null
			// return.
			if(playingState == Exhibitor.NOW) {
				return "favorite_playing.png";
			}
			else if(playingState == Exhibitor.PAST) return "favorite_passed.png";
		}
		
		else if(NAME_CLASS_PROPERTY.equals(property)){
			// The returned strings are style class names, one pair per state.
			if(playingState == Exhibitor.PAST) return "favoritePastName";
			else if(playingState == Exhibitor.NOW) return "favoriteNowName";
			else if(playingState == Exhibitor.FUTURE) return "favoriteFutureName";
		}
		else if(TIME_CLASS_PROPERTY.equals(property)){
			if(playingState == Exhibitor.PAST) return "favoritePastTime";
			else if(playingState == Exhibitor.NOW) return "favoriteNowTime";
			else if(playingState == Exhibitor.FUTURE) return "favoriteFutureTime";
		}
		return null;
	}
	
	private String getCountdown(long oldTime, long newTime){
		long millis = newTime - oldTime;
		long minutes = millis / 60000;
		int minutesFP = MathFP.toFP((int)minutes);
		if(minutes < 60){
			return MathFP.toInt(MathFP.trunc(minutesFP)) + "m";
		}
		else if(minutes < 1440){
			return format(MathFP.div(minutesFP, MathFP.toFP(60))) + "h";
		}
		else return format(MathFP.div(minutesFP, MathFP.toFP(1440))) + "d";
	}
	
	private static String format(final int num) {
	    return MathFP.toInt(MathFP.trunc(num)) + "." 
	            + Integer.toString(MathFP.fracAsInt(num)).charAt(0);
	}
	
	/**
	 * Measures every prefix from length 1 to the full length in the small plain system font. It
	 * keeps the last one whose width is at most the canvas width minus 50 pixels. That is the
	 * longest fitting prefix, since a longer prefix is never narrower. If even the first character
	 * is too wide, the result is "".
	 */
	private String fitText(String original){
		String shortenedName = "";
		int originalSize = original.length();
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL);
		for(int i=1;i<=originalSize;i++){	
			if(f.stringWidth(original.substring(0, i)) <= Kuix.getCanvas().getWidth()-50){
				shortenedName = original.substring(0, i);
			}
		}
		return shortenedName;
	}
}
