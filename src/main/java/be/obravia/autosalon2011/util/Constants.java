/*
 * Holds the app-wide settings for the map, schedule, timeline, artist boxes and exhibitor lists.
 * Several values are computed when the class first loads. The cursor image is read from a
 * resource, font heights are measured from the device's fonts, and the layout heights are derived
 * from those heights. The exhibitor page count reads G.db during that load, so G.db must be
 * assigned before any member of Constants is first touched. Otherwise the initializer fails on a
 * null database.
 */
package be.obravia.autosalon2011.util;

import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.kalmeo.util.MathFP;

public class Constants {
	
	/**
	 * Twitter query
	 */
	public static final String TWITTER_QUERY = "pukkelpop";
	
	/**
	 * Festival information
	 */
	public static final Date FIRST_DAY = ParseUtils.parseFromXML("2010-08-19 08:00:00");
	public static final Date SECOND_DAY = ParseUtils.parseFromXML("2010-08-20 08:00:00");
	public static final Date THIRD_DAY = ParseUtils.parseFromXML("2010-08-21 08:00:00");
	
	/**
	 * Map properties
	 */
	public static final int NUM_TILES_HOR = 10;
	public static final int NUM_TILES_VER = 5;
	public static final int TILE_WIDTH_PIXELS = 320;
	public static final int TILE_HEIGHT_PIXELS = 328;
	/**
	 * Scroll step is 8% of a tile's width: (320 / 100.0) * 8.0 = 25.6, which the cast truncates to
	 * 25 pixels.
	 */
	public static final int SCROLL_SIZE_PIXELS = (int) ((TILE_WIDTH_PIXELS / 100.0) * 8.0);
	public static final int DRAG_THRESHOLD_PIXELS = 1;
	public static final int DOUBLE_CLICK_THRESHOLD_PIXELS = 10;
	public static final long DOUBLE_CLICK_THRESHOLD_TIME_MILLIS = 500;
	public static final int INFOBOX_BG_COLOR = 0xd92516;
	public static final int INFOBOX_TEXT_COLOR = 0xffffff;
	public static final Image CURSOR_IMAGE;
	static {
		// A local is used so the blank final CURSOR_IMAGE is assigned exactly once on both paths.
		// If the resource can't be read, CURSOR_IMAGE and CURSOR_SCHEDULE_IMAGE are null, and
		// drawing code must allow for that.
		Image i;
		try {
			i = Image.createImage("/img/crosshair.png");
		} catch (IOException e) {
			i = null;
			e.printStackTrace();
		}
		CURSOR_IMAGE = i;
	}
	

	/**
	 * Agenda properties
	 */
	public static final Image CURSOR_SCHEDULE_IMAGE = CURSOR_IMAGE;
	
	public static final int SCHEDULE_BACKGROUND = 0x000000;

	public static final int FONT_SMALL_PIXELS;
	public static final int FONT_MEDIUM_PIXELS;
	public static final int FONT_LARGE_PIXELS;
	static {
		// Pixel heights come from the device's actual fonts, so they differ per handset. Every
		// value below built on them is fixed only at class load.
		Font temp = Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		FONT_SMALL_PIXELS = temp.getHeight();
		temp = Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		FONT_MEDIUM_PIXELS = temp.getHeight();
		temp = Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		FONT_LARGE_PIXELS = temp.getHeight();
	}
	public static final int ONE_HOUR_WIDTH_PIXELS = 180;
	public static final int DAY_START_HOUR = 6;

	/**
	 * Timeline properties
	 */
	public static final int TIMELINE_HEIGHT_PIXELS = FONT_SMALL_PIXELS;
	public static final int TIMELINE_BACKGROUND_COLOR = 0xf03296;
	public static final int TIMELINE_TEXT_COLOR = 0x000000;
	public static final int TIMELINE_STROKE_COLOR = 0x000000;
	public static final int TIMELINE_TEXT_SIZE = 8;
	public static final int TIMELINE_NOW_COLOR = 0xa03278;
	
	/**
	 * Stages colors
	 */
	public static final int[] STAGE_COLORS = {0xffffff};
	public static final int[] STAGE_COLORS_LIGHT = {0x353c3d};

	/**
	 * Artist properties
	 */
	public static final int ARTIST_BOX_NAME_SIZE = 8;
	public static final int ARTIST_BOX_TIME_SIZE = 8;
	public static final int ARTIST_BOX_NAME_SIZE_PIXELS = FONT_MEDIUM_PIXELS;
	public static final int ARTIST_BOX_TIME_SIZE_PIXELS = FONT_SMALL_PIXELS;
	/**
	 * Room for three name lines plus 25 pixels. For example, a medium font 16 pixels high gives 3
	 * * 16 + 25 = 73.
	 */
	public static final int ARTIST_BOX_HEIGHT_PIXELS = 3 * ARTIST_BOX_NAME_SIZE_PIXELS + 25;
	public static final int ARTIST_BOX_NAME_COLOR = 0xf03296;
	public static final int ARTIST_BOX_TIME_COLOR = 0x96dce6;
	public static final int ARTIST_BOX_BORDER_COLOR = 0x96dce6;
	public static final int ARTIST_BOX_STROKE_COLOR = 0x000000;
	
	/**
	 * Stage properties
	 */
	public static final int STAGE_LINE_PADDING = 5;
	public static final int STAGE_LINE_TITLE_PADDING = 5;
	/**
	 * Box height plus one large-font title line plus title padding above and below. For example,
	 * 73 + 20 + 2 * 5 = 103.
	 */
	public static final int STAGE_LINE_HEIGHT_PIXELS = ARTIST_BOX_HEIGHT_PIXELS + FONT_LARGE_PIXELS + 2 * STAGE_LINE_TITLE_PADDING;
	public static final int STAGE_LINE_TITLE_SIZE = 0;
	public static final int STAGE_LINE_TEXT_COLOR = 0x96dce6;
	
	/**
	 * Splash screen
	 */
	public static final int SPLASH_SCREEN_DURATION = 2000;
	
	/**
	 * App settings
	 */
 	public static int NUM_EXHIBITOR_PAGES = MathFP.toInt(MathFP.ceil(MathFP.div(MathFP.toFP(G.db.getNumExhibitors()), MathFP.toFP(Constants.NUM_EXHIBITORS_PER_PAGE))));
 	/**
 	 * Divisor for NUM_EXHIBITOR_PAGES, which rounds up: 23 exhibitors give ceil(2.3) = 3 pages,
 	 * and 0 exhibitors give 0. As a compile-time constant, its value is inlined there despite
 	 * being declared later.
 	 */
 	public final static int NUM_EXHIBITORS_PER_PAGE = 10; 
}
