/*
 * Shows a scrollable floor map with two zoom levels, drawn from cached tiles, with a crosshair
 * cursor, polygon outlines of stands and points of interest, and a box naming the exhibitors of
 * the stand under the cursor. The constructor loads the stand and POI polygons once. onFocus then
 * sizes the offscreen buffer and creates both tile caches, so it must run before paint. Keys,
 * pointer drags and centerOn change the view origin, the cursor and the zoom divisor; painting and
 * hit tests turn screen pixels into full-resolution map pixels as (screen + topLeft) *
 * fracZoomLevel. A timer splits clicks into single clicks, which open a stand's exhibitors, and
 * double clicks, which toggle the zoom, while the caches call onTileCached to repaint once a tile
 * arrives.
 */
package be.obravia.autosalon2011.map;

import be.obravia.autosalon2011.MainFrame;
import be.obravia.autosalon2011.data.DatabaseException;
import be.obravia.autosalon2011.model.Exhibitor;
import be.obravia.autosalon2011.model.Poi;
import be.obravia.autosalon2011.model.Stand;
import be.obravia.autosalon2011.providers.ExhibitorListProvider;
import be.obravia.autosalon2011.util.Constants;
import be.obravia.autosalon2011.util.G;
import be.obravia.autosalon2011.util.ImageCache;
import be.obravia.autosalon2011.util.OnFocusListener;
import be.obravia.autosalon2011.util.Polygon;
import be.obravia.autosalon2011.util.TileCachedListener;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.FocusableWidget;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.MathFP;

public class MapWidget extends FocusableWidget implements TileCachedListener {

	public static final String TAG = "Map";

	/**
	 * Full-resolution map size in pixels, set through setAttribute; the visible extent at the
	 * current zoom is this divided by fracZoomLevel.
	 */
	private int mapWidth;
	private int mapHeight;

	/**
	 * Screen-to-map offset of the view's top-left corner, measured in pixels of the current zoom
	 * rather than full-resolution pixels.
	 */
	private int topLeftX;
	private int topLeftY;

	/**
	 * Cursor position in widget pixels; it stays centred until scrolling reaches a map edge.
	 */
	private int cursorX;
	private int cursorY;

	private boolean touch = false;

	/**
	 * Drag state: the last pointer position and the movement built up since the view last moved.
	 */
	private int lastDraggedX = 0;
	private int lastDraggedY = 0;
	private int totalDraggedX = 0;
	private int totalDraggedY = 0;
	private Vector poiOverlays = new Vector();
	private Vector standOverlays;

	/**
	 * Holds {x, y, time in millis} of the first click while a possible double click is pending;
	 * the flag below is written both here and by the timer thread.
	 */
	private long[] previousClick;
	boolean waitingForDoubleClick;
	private TimerTask doubleClickTimeoutTask;

	private Image display;
	private ImageCache imageCache;
	private ImageCache smallImageCache;
	/**
	 * Divisor between full-resolution and displayed pixels: 1 shows the map at full size, 2 at
	 * half size.
	 */
	private int fracZoomLevel = 2;
	private OnFocusListener onFocusListener;
	private Graphics mainGraphics;

	public MapWidget() {
		super(TAG);
		// touch always ends up false here, so paint shows the info box and the select key triggers
		// clicks.
		touch = Kuix.getCanvas().hasPointerEvents()
				&& Kuix.getCanvas().hasPointerMotionEvents();
		touch = false;
		initOverlays();
		Kuix.getCanvas().flushGraphics();

	}

	/**
	 * Builds standOverlays as {record id, polygon} and poiOverlays as {record id, polygon, name}.
	 * Entries without coordinates, or whose polygon throws while it is built, are skipped. A
	 * DatabaseException leaves the lists with whatever was added before it.
	 */
	private void initOverlays() {
		System.out.println("initOverlays");

		standOverlays = new Vector();
		Vector allStands;
		try {
			allStands = G.db.getAllStands();
			System.out.println("grotte: " + allStands.size());
			for (int i = 0; i < allStands.size(); i++) {
				// overlay[0]: stand record id, overlay[1]: stand outline
				Object[] overlay = new Object[2];
				Stand s = (Stand) allStands.elementAt(i);
				overlay[0] = new Integer(s.getRecordId());
				try {
					if (s.hasCoordinates()) {
						overlay[1] = new Polygon(s.getXCoords(), s.getYCoords());
						standOverlays.addElement(overlay);
					}
				} catch (ArrayIndexOutOfBoundsException e) {
				} catch (ArithmeticException e) {
				}
			}
			// overlay[0]: poi record id, overlay[1]: poi outline, overlay[2]: poi name
			poiOverlays = new Vector();
			Vector allPois = G.db.getAllPois();
			for (int i = 0; i < allPois.size(); i++) {
				Poi p = (Poi) allPois.elementAt(i);
				try {
					if (p.hasCoordinates()) {
						poiOverlays.addElement(new Object[] { new Integer(p.getRecordId()), new Polygon(p.getXCoords(), p.getYCoords()), p.getName() });
					}
				} catch (ArrayIndexOutOfBoundsException e) {
				} catch (ArithmeticException e) {
				}
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}

	}

	protected void onAdded(Widget parent) {
		super.onAdded(parent);
		invalidate();
	}

	/**
	 * Sizing work is done here because getWidth and getHeight are needed, and the widget has them
	 * by the time it gains focus.
	 */
	protected void onFocus(Widget focusedWidget) {
		System.out.println("onFocus in MapWidget");
		cursorX = getWidth() / 2;
		cursorY = getHeight() / 2;

		display = Image.createImage(getWidth(), getHeight());

		// The +2 covers partial tiles at both edges. For example, a 240-wide view with 100-wide
		// tiles needs 2 + 2 = 4 columns.
		int imageCacheSize = (getWidth() / Constants.TILE_WIDTH_PIXELS + 2) * (getHeight() / Constants.TILE_HEIGHT_PIXELS + 2);

		imageCache = new ImageCache(imageCacheSize, 1);
		imageCache.setTileCachedListener(this);
		// The half-size cache gets twice the extent, because at zoom 2 each tile covers half as
		// many screen pixels.
		imageCacheSize = (getWidth() * 2 / Constants.TILE_WIDTH_PIXELS + 2)
				* (getHeight() * 2 / Constants.TILE_HEIGHT_PIXELS + 2);
		smallImageCache = new ImageCache(imageCacheSize, fracZoomLevel);
		smallImageCache.setTileCachedListener(this);
		centerOn(250, 230, 2);

		if (onFocusListener != null) {
			onFocusListener.focused();
		}
	}

	protected void onRemoved(Widget parent) {
		super.onRemoved(parent);
	}

	public boolean setAttribute(String name, String value) {
		if ("mapwidth".equals(name.toLowerCase())) {
			mapWidth = Integer.parseInt(value);
			return true;
		} else if ("mapheight".equals(name.toLowerCase())) {
			mapHeight = Integer.parseInt(value);
			return true;
		}

		return super.setAttribute(name, value);


	}

	/**
	 * Layers are drawn back to front: background, tiles, POI markers, cursor, and the info box on
	 * top. The Graphics is also kept for drawCircle.
	 */
	public void paint(Graphics g) {
		long paintStartTime = System.currentTimeMillis();
		mainGraphics = g;

		g.setColor(0xc4d9ea);
		g.fillRect(0, 0, mapWidth, mapHeight);
		paintMap(g);
		paintOverlays(g);
		paintCursor(g);

		if (!touch) {
			paintInfoBox(g);
		}

	}

	/**
	 * The crosshair image is loaded on every paint and drawn centred on the cursor; if loading
	 * fails, an 'X' is drawn instead.
	 */
	private void paintCursor(Graphics g) {
		g.setColor(255, 0, 0);
		Image cursorImg = null;
		try {
			cursorImg = Image.createImage("/img/crosshair.png");
			g.drawImage(cursorImg, cursorX, cursorY, Graphics.HCENTER
					| Graphics.VCENTER);
		} catch (IOException e) {
			g.drawChar('X', cursorX, cursorY, 0);
			e.printStackTrace();
		}
	}

	private boolean paintPoi = false;
	private Vector poiCoordinates;

	/**
	 * Draws an arrow at each point collected by showPois, converting each full-resolution point to
	 * screen pixels as point / fracZoomLevel - topLeft.
	 */
	private void paintOverlays(Graphics g) {
		if (paintPoi) {
			System.out.println("pois painten");
			for (int i = 0; i < poiCoordinates.size(); i++) {
				int array[] = (int[]) poiCoordinates.elementAt(i);
				array = new int[] { array[0] / fracZoomLevel - topLeftX, array[1] / fracZoomLevel - topLeftY };
				try {
					System.out
							.println("paint: " + array[0] + "   " + array[1]);
					Image img = Image.createImage("/img/map_arrow.png");
					g.drawImage(img, array[0], array[1], 0);
				} catch (IOException e) {
					g.drawChar('X', array[0], array[1], 0);
					e.printStackTrace();
				}

			}
			return;

		}
	}

	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	/**
	 * Hit test: converts widget pixels to full-resolution map pixels and returns the record id of
	 * the first POI polygon containing that point, or -1 if none does.
	 */
	private int getPoiId(int x, int y) {
		x = (x + topLeftX) * fracZoomLevel;
		y = (y + topLeftY) * fracZoomLevel;

		for (int i = 0; i < poiOverlays.size(); i++) {
			if (((Polygon) ((Object[]) poiOverlays.elementAt(i))[1]).contains(x,
					y)) {
				return (Integer) ((Object[]) poiOverlays.elementAt(i))[0];
			}
		}
		return -1;

	}

	/**
	 * Same conversion as getPoiId. For example, x = 50 and topLeftX = 100 at zoom 2 test map x =
	 * 300. It returns the first matching stand's record id, or -1.
	 */
	private int getStandId(int x, int y) {
		x = (x + topLeftX) * fracZoomLevel;
		y = (y + topLeftY) * fracZoomLevel;

		for (int i = 0; i < standOverlays.size(); i++) {
			if (((Polygon) ((Object[]) standOverlays.elementAt(i))[1]).contains(x,
					y)) {
				return (Integer) ((Object[]) standOverlays.elementAt(i))[0];
			}
		}
		return -1;

	}

	/**
	 * Each tile covers TILE / fracZoomLevel screen pixels. If tiles were 256 wide at zoom 2 (128
	 * on screen) and topLeftX were 300, drawing would start at tile 2, shifted left by 44 pixels.
	 */
	private void paintMap(Graphics g) {
		int firstTileHor = topLeftX / (Constants.TILE_WIDTH_PIXELS / fracZoomLevel);
		int firstTileVer = topLeftY / (Constants.TILE_HEIGHT_PIXELS / fracZoomLevel);
		int lastTileHor = firstTileHor + getWidth() / (Constants.TILE_WIDTH_PIXELS / fracZoomLevel);
		int lastTileVer = firstTileVer + getHeight() / (Constants.TILE_HEIGHT_PIXELS / fracZoomLevel);
		int firstTileXOffset = topLeftX % (Constants.TILE_WIDTH_PIXELS / fracZoomLevel);
		int firstTileYOffset = topLeftY % (Constants.TILE_HEIGHT_PIXELS / fracZoomLevel);

		// The width count alone can fall short once the first tile is only partly visible, so one
		// more column is added when the drawn span is less than the widget width.
		if ((Constants.TILE_WIDTH_PIXELS / fracZoomLevel - firstTileXOffset)
				+ (lastTileHor - firstTileHor) * (Constants.TILE_WIDTH_PIXELS / fracZoomLevel) < getWidth()) {
			lastTileHor++;
		}

		if ((Constants.TILE_HEIGHT_PIXELS / fracZoomLevel - firstTileYOffset)
				+ (lastTileVer - firstTileVer) * (Constants.TILE_HEIGHT_PIXELS / fracZoomLevel) < getHeight()) {
			lastTileVer++;
		}

		for (int i = firstTileHor; i <= lastTileHor; i++) {
			for (int j = firstTileVer; j <= lastTileVer; j++) {
				int currentTileXDest = (i - firstTileHor)
						* (Constants.TILE_WIDTH_PIXELS / fracZoomLevel) - firstTileXOffset;
				int currentTileYDest = (j - firstTileVer)
						* (Constants.TILE_HEIGHT_PIXELS / fracZoomLevel) - firstTileYOffset;
				int drawWidth;
				int drawHeight;

				Image tile = null;
				// Only the cache for the current zoom is used; the other one is released by
				// doubleClick.
				if (fracZoomLevel == 1) {
					tile = imageCache.getTile(i, j);
				} else {
					tile = smallImageCache.getTile(i, j);
				}

				// The placeholder is filled with whatever colour the new image's Graphics starts
				// with. The real tile shows on a later paint, after the cache calls onTileCached.
				if (tile == null) {
					// Request the tile and paint a placeholder until it is cached
					if (fracZoomLevel == 1) {
						imageCache.addTile(i, j);
					} else {
						smallImageCache.addTile(i, j);
					}
					tile = Image.createImage(Constants.TILE_WIDTH_PIXELS / fracZoomLevel, Constants.TILE_HEIGHT_PIXELS
							/ fracZoomLevel);
					tile.getGraphics().fillRect(0, 0, tile.getWidth(),
							tile.getHeight());
				}

				drawWidth = Math.min(Constants.TILE_WIDTH_PIXELS / fracZoomLevel, tile.getWidth());
				drawHeight = Math.min(Constants.TILE_HEIGHT_PIXELS / fracZoomLevel, tile.getHeight());

				// Tiles are composed into the offscreen display image, which is then drawn in a
				// single call.
				display.getGraphics().drawRegion(tile, 0, 0, drawWidth,
						drawHeight, Sprite.TRANS_NONE, currentTileXDest,
						currentTileYDest, 0);
			}
		}

		g.drawImage(display, 0, 0, 0);
	}

	/**
	 * Joins the names of all exhibitors at the stand under the cursor into one space-separated
	 * line and tracks its widest width. A stand with no exhibitors leaves text null, so no box is
	 * drawn.
	 */
	private void paintInfoBox(Graphics g) {
		String text = null;

		int overlayId = getStandId(cursorX, cursorY);

		if (overlayId != -1) {
			try {
				Vector exhibitors = G.db.getExhibitorsByStand(overlayId);

				if (exhibitors.size() > 0) {
					text = "";
				}
				lines = 1;
				maxFontLenght = 0;
				for (int i = 0; i < exhibitors.size(); i++) {

					Exhibitor exhibitor = (Exhibitor) exhibitors.elementAt(i);
					text += " " + exhibitor.getName();

					System.out.println(exhibitor.getName());
					if (font.stringWidth(text) > maxFontLenght) {
						maxFontLenght = font.stringWidth(text);
					}
				}

			} catch (DatabaseException e) {
				e.printStackTrace();
			}

		}

		if (text != null) {
			System.out.println("showing stand");
			int padding = 4;
			// The box sits below and right of the cursor and is shifted left to fit. For example,
			// a text width of 100 with padding 4 gives width 108; with cursorX 200 in a 240-wide
			// widget, 204 + 108 overflows, so xOffset becomes 240 - 108 - 1 = 131.
			int width = maxFontLenght + 2 * padding;
			int xOffset = cursorX + padding;
			if (xOffset + width > getWidth())
				xOffset = getWidth() - width - 1;
			if (xOffset < 0)
				xOffset = 0;
			g.setFont(font);
			g.setColor(Constants.INFOBOX_BG_COLOR);
			g.fillRect(xOffset, cursorY + padding, width,
					(Constants.FONT_SMALL_PIXELS + padding * 2) * lines);
			g.setColor(Constants.INFOBOX_TEXT_COLOR);
			g.drawRect(xOffset, cursorY + padding, width,
					(Constants.FONT_SMALL_PIXELS + padding * 2) * lines);
			g.drawString(text, xOffset + padding, (cursorY + padding * 2)
					* lines, 0);
		}
	}

	private int lines;
	private int maxFontLenght = 0;

	/**
	 * Events of type 11 are not handled. Codes 1, 8, 4 and 2 move the view, code 16 clicks at the
	 * cursor, and any other key returns false so other handlers can take it.
	 */
	public boolean processKeyEvent(byte eventType, int kuixKeyCode) {
		if (eventType == 11)
			return false;
		switch (kuixKeyCode) {
		case 1:
			moveUp();
			return true;
		case 8:
			moveRight();
			return true;
		case 4:
			moveLeft();
			return true;
		case 2:
			moveDown();
			return true;
		case 16:
			if (!touch) {
				click();
			}
			return true;
		default:
			return false;
		}

	}

	private void click() {
		click(cursorX, cursorY);
	}

	/**
	 * A first click records itself and starts a timer that reports a single click after the
	 * threshold. A second click arriving while cancel() still succeeds, meaning the timer has not
	 * run yet, is compared with the first and becomes either a double click or a single click at
	 * the new point.
	 */
	private void click(final int x, final int y) {
		if (waitingForDoubleClick == true && doubleClickTimeoutTask.cancel()) {
			long[] newClick = new long[] { x, y, System.currentTimeMillis() };

			if (isDoubleClick(newClick, previousClick)) {
				doubleClick(x, y);
				doubleClickTimeoutTask.cancel();
				waitingForDoubleClick = false;
			} else {
				singleClick(x, y);
				doubleClickTimeoutTask.cancel();
				waitingForDoubleClick = false;
			}
		} else {
			waitingForDoubleClick = true;
			previousClick = new long[] { x, y, System.currentTimeMillis() };

			// Treat as a single click unless a second click follows in time
			Timer t = new Timer();
			doubleClickTimeoutTask = new TimerTask() {

				public void run() {
					waitingForDoubleClick = false;
					singleClick(x, y);
				}
			};

			t.schedule(doubleClickTimeoutTask, Constants.DOUBLE_CLICK_THRESHOLD_TIME_MILLIS);

		}
	}

	/**
	 * Opens the exhibitors of the stand under the point by sending "exhibitorFromStand" with its
	 * record id to the top frame, which must be a MainFrame.
	 */
	final void singleClick(int x, int y) {
		System.out.println("single click");
		int overlayId = getStandId(x, y);

		if (overlayId != -1) {
			MainFrame mainFrame = (MainFrame) Kuix.getFrameHandler()
					.getTopFrame();
			mainFrame.onMessage("exhibitorFromStand",
					new Object[] { new Integer(overlayId) });
		}
	}

	/**
	 * Toggles the zoom while keeping the clicked map point under the same screen pixel, then
	 * releases the cache for the old zoom. Zooming out from x = 100, topLeftX = 300 gives map x
	 * 400 → 200 and a new topLeftX of 100. Zooming back in gives (100 + 100) * 2 - 100 = 300.
	 */
	private void doubleClick(int x, int y) {
		System.out.println("double click");
		if (fracZoomLevel == 1) {
			fracZoomLevel = 2;
			topLeftX = (x + topLeftX) / 2 - x;
			topLeftY = (y + topLeftY) / 2 - y;

			// The clamps run max first, then min, so the upper bound wins when the two conflict.
			topLeftX = Math.max(topLeftX, 0);
			topLeftX = Math.min(topLeftX, (mapWidth / 2) - getWidth());
			topLeftY = Math.max(topLeftY, 0);
			topLeftY = Math.min(topLeftY, (mapHeight / 2) - getHeight());

			imageCache.destroy();
		} else {
			fracZoomLevel = 1;
			topLeftX = (x + topLeftX) * 2 - x;
			topLeftY = (y + topLeftY) * 2 - y;

			topLeftX = Math.max(topLeftX, 0);
			topLeftX = Math.min(topLeftX, (mapWidth) - getWidth());
			topLeftY = Math.max(topLeftY, 0);
			topLeftY = Math.min(topLeftY, (mapHeight) - getHeight());

			smallImageCache.destroy();
		}
	}

	/**
	 * Both clicks must be within the pixel threshold on each axis and within the time threshold.
	 * With a 10 px threshold, clicks at (100, 100) and (108, 95) qualify, but (100, 100) and (115,
	 * 100) do not.
	 */
	private boolean isDoubleClick(long[] newClick, long[] previousClick) {
		if ((newClick == null) || (previousClick == null)) {
			return false;
		}

		int newX = (int) newClick[0];
		int newY = (int) newClick[1];
		long newTime = newClick[2];
		int oldX = (int) previousClick[0];
		int oldY = (int) previousClick[1];
		long oldTime = previousClick[2];

		if ((Math.abs(newX - oldX) > Constants.DOUBLE_CLICK_THRESHOLD_PIXELS) || (Math.abs(newY - oldY) > Constants.DOUBLE_CLICK_THRESHOLD_PIXELS)) {
			return false;
		}
		if (Math.abs(newTime - oldTime) > Constants.DOUBLE_CLICK_THRESHOLD_TIME_MILLIS) {
			return false;
		}

		return true;
	}

	/**
	 * The cursor first returns to the centre, then the view scrolls, and only once topLeftY
	 * reaches 0 does the cursor move toward the edge. With a 20 px step in a 200-high widget, a
	 * cursor at 110 stops at 100 instead of going to 90.
	 */
	private void moveUp() {
		if (cursorY > getHeight() / 2) {
			if (cursorY - Constants.SCROLL_SIZE_PIXELS < getHeight() / 2) {
				cursorY = getHeight() / 2;
			} else {
				cursorY -= Constants.SCROLL_SIZE_PIXELS;
			}
		} else {
			if (topLeftY <= 0) {
				if (cursorY < Constants.SCROLL_SIZE_PIXELS) {
					cursorY = 0;
				} else {
					cursorY -= Constants.SCROLL_SIZE_PIXELS;
				}
			} else {
				if (topLeftY < Constants.SCROLL_SIZE_PIXELS) {
					topLeftY = 0;
				} else {
					topLeftY -= Constants.SCROLL_SIZE_PIXELS;
				}
			}
		}
		invalidateAppearance();
	}

	/**
	 * Mirror of moveUp. The lower scroll limit is the visible map height at the current zoom minus
	 * the widget height.
	 */
	private void moveDown() {
		if (cursorY < getHeight() / 2) {
			if (cursorY + Constants.SCROLL_SIZE_PIXELS > getHeight() / 2) {
				cursorY = getHeight() / 2;
			} else {
				cursorY += Constants.SCROLL_SIZE_PIXELS;
			}
		} else {
			if (topLeftY >= (mapHeight / fracZoomLevel) - getHeight()) {
				if (cursorY + Constants.SCROLL_SIZE_PIXELS > getHeight()) {
					cursorY = getHeight();
				} else {
					cursorY += Constants.SCROLL_SIZE_PIXELS;
				}
			} else {
				if (topLeftY + Constants.SCROLL_SIZE_PIXELS + getHeight() >= mapHeight / fracZoomLevel) {
					topLeftY = (mapHeight / fracZoomLevel) - getHeight();
				} else {
					topLeftY += Constants.SCROLL_SIZE_PIXELS;
				}
			}
		}
		invalidateAppearance();
	}

	/**
	 * Horizontal counterpart of moveUp: return to centre, scroll to 0, then move the cursor to the
	 * left edge.
	 */
	private void moveLeft() {

		if (cursorX > getWidth() / 2) {
			if (cursorX - Constants.SCROLL_SIZE_PIXELS < getWidth() / 2) {
				cursorX = getWidth() / 2;
			} else {
				cursorX -= Constants.SCROLL_SIZE_PIXELS;
			}
		} else {
			if (topLeftX <= 0) {
				if (cursorX < Constants.SCROLL_SIZE_PIXELS) {
					cursorX = 0;
				} else {
					cursorX -= Constants.SCROLL_SIZE_PIXELS;
				}
			} else {
				if (topLeftX < Constants.SCROLL_SIZE_PIXELS) {
					topLeftX = 0;
				} else {
					topLeftX -= Constants.SCROLL_SIZE_PIXELS;
				}
			}
		}
		invalidateAppearance();
	}

	/**
	 * Horizontal counterpart of moveDown, bounded by mapWidth / fracZoomLevel.
	 */
	private void moveRight() {
		if (cursorX < getWidth() / 2) {
			if (cursorX + Constants.SCROLL_SIZE_PIXELS > getWidth() / 2) {
				cursorX = getWidth() / 2;
			} else {
				cursorX += Constants.SCROLL_SIZE_PIXELS;
			}
		} else {
			if (topLeftX + getWidth() >= mapWidth / fracZoomLevel) {
				if (cursorX + Constants.SCROLL_SIZE_PIXELS > getWidth()) {
					cursorX = getWidth();
				} else
					cursorX += Constants.SCROLL_SIZE_PIXELS;
			} else {
				if (topLeftX + Constants.SCROLL_SIZE_PIXELS + getWidth() >= mapWidth / fracZoomLevel) {
					topLeftX = (mapWidth / fracZoomLevel) - getWidth();
				} else {
					topLeftX += Constants.SCROLL_SIZE_PIXELS;
				}
			}
		}
		invalidateAppearance();
	}

	/**
	 * Type 20 records where a drag starts, 22 drags, 23 clears the drag total and 21 clicks. Any
	 * other type returns false.
	 */
	public boolean processPointerEvent(byte eventType, int x, int y) {
		switch (eventType) {
		case 20:
			lastDraggedX = x;
			lastDraggedY = y;
			return true;
		case 22:
			drag(x, y);
			return true;
		case 23:
			totalDraggedX = 0;
			totalDraggedY = 0;
			return true;
		case 21:
			click(x, y);
			return true;
		}
		return false;
	}

	/**
	 * The delta is last - current, so moving the pointer left raises topLeftX and the map follows
	 * the pointer. Movement below DRAG_THRESHOLD_PIXELS builds up without panning. Once panned,
	 * each axis is clamped to the map edge, or to 0 when the map is narrower than the widget, and
	 * the totals reset.
	 */
	private void drag(int x, int y) {
		totalDraggedX += lastDraggedX - x;
		totalDraggedY += lastDraggedY - y;
		lastDraggedX = x;
		lastDraggedY = y;

		if (Math.abs(totalDraggedX) >= Constants.DRAG_THRESHOLD_PIXELS || Math.abs(totalDraggedY) >= Constants.DRAG_THRESHOLD_PIXELS) {
			if (topLeftX + totalDraggedX < 0) {
				topLeftX = 0;
			} else {
				if (topLeftX + totalDraggedX + getWidth() >= mapWidth / fracZoomLevel) {
					if (mapWidth / fracZoomLevel > getWidth())
						topLeftX = (mapWidth / fracZoomLevel) - getWidth();
					else {
						topLeftX = 0;
					}
				} else {
					topLeftX += totalDraggedX;
				}
			}

			if (topLeftY + totalDraggedY < 0) {
				topLeftY = 0;
			} else {
				if (topLeftY + totalDraggedY + getHeight() >= mapHeight
						/ fracZoomLevel) {
					if (mapHeight / fracZoomLevel > getHeight())
						topLeftY = (mapHeight / fracZoomLevel) - getHeight();
					else {
						topLeftY = 0;
					}
				} else {
					topLeftY += totalDraggedY;
				}
			}
			totalDraggedX = 0;
			totalDraggedY = 0;
			invalidateAppearance();
		}
	}

	/**
	 * Called by both tile caches when a requested tile has been stored, so the placeholder gets
	 * replaced.
	 */
	public void onTileCached() {
		System.out.println("Forcing repaint...");
		invalidate();
	}

	/**
	 * Downscales by nearest neighbour and keeps the aspect ratio, using fixed-point height =
	 * ceil(h / (w / newWidth)). For example, 200×100 to width 50 gives ratio 4 and height 25. A
	 * width at or above the original returns the same image.
	 */
	public static Image resizeImage(Image image, int newWidth) {

		// Establish variables of the original image:
		int original_width = image.getWidth();
		if (newWidth >= original_width) {
			return image;
		}
		int original_height = image.getHeight();

		// Use the original image's pixels to create a new, scaled one
		int orig_wFP = MathFP.toFP(original_width);
		int orig_hFP = MathFP.toFP(original_height);
		int new_hFP = MathFP.ceil(MathFP.div(orig_hFP, MathFP.div(orig_wFP,
				MathFP.toFP(newWidth))));
		int new_h = MathFP.toInt(new_hFP);

		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image
				.getHeight());
		rgb = resizeArray(rgb, image.getWidth(), image.getHeight(), newWidth,
				new_h);
		return Image.createRGBImage(rgb, newWidth, new_h, true);
	}

	/**
	 * Each output pixel copies the source pixel at (xx * x / x2, yy * y / y2). For example,
	 * shrinking 200 to 50 samples every 4th column.
	 */
	private static int[] resizeArray(int[] in, int x, int y, int x2, int y2) {
		int[] out = new int[x2 * y2];
		for (int yy = 0; yy < y2; yy++) {
			int dy = yy * y / y2;
			for (int xx = 0; xx < x2; xx++) {
				int dx = xx * x / x2;
				out[(x2 * yy) + xx] = in[(x * dy) + dx];

			}
		}
		return out;
	}


	/**
	 * Centres at full zoom on the cx, cy point of each POI whose record id matches; if several
	 * match, the last one decides the final view.
	 */
	public void centerOnPartner(int partnerRecordId) {
		for (int i = 0; i < poiOverlays.size(); i++) {
			if (((Integer) ((Object[]) poiOverlays.elementAt(i))[0]).intValue() == partnerRecordId) {
				centerOn(((Polygon) ((Object[]) poiOverlays.elementAt(i))[1]).cx,
						((Polygon) ((Object[]) poiOverlays.elementAt(i))[1]).cy, 1);
			}
		}
	}

	/**
	 * Like centerOnPartner, but for stand overlays.
	 */
	public void centerOnStand(int standRecordId) {
		System.out.println("op te zoeken id " + standRecordId);
		for (int i = 0; i < standOverlays.size(); i++) {
			if (((Integer) ((Object[]) standOverlays.elementAt(i))[0]).intValue() == standRecordId) {
				centerOn(((Polygon) ((Object[]) standOverlays.elementAt(i))[1]).cx,
						((Polygon) ((Object[]) standOverlays.elementAt(i))[1]).cy, 1);
			}
		}
	}



	/**
	 * Draws the arrow straight onto the Graphics saved by the last paint, then asks the canvas to
	 * repaint.
	 */
	public void drawCircle(int x, int y) {
		System.out.println("Drawing for " + x + "  " + y);
		Image img = null;



		try {
			img = Image.createImage("/img/map_arrow.png");
			mainGraphics.drawImage(img, x, y, 0);
		} catch (IOException e) {
			mainGraphics.drawChar('X', x, y, 0);
			e.printStackTrace();
		}

		Kuix.getCanvas().repaint();
	}


	/**
	 * Collects the absolute cx, cy of every POI whose uppercased name equals poiname, so only an
	 * uppercase argument can match. paintPoi stays set, so the markers are drawn on every later
	 * paint.
	 */
	public void showPois(String poiname) {
		paintPoi = true;
		poiCoordinates = new Vector();
		for (int i = 0; i < poiOverlays.size(); i++) {
			if (((String)((Object[])poiOverlays.elementAt(i))[2]).toUpperCase().equals(poiname))
			{
				Polygon polygon = (Polygon) ((Object[]) poiOverlays.elementAt(i))[1];
				int[] array = new int[] { Math.abs(polygon.cx), Math.abs(polygon.cy) };
				poiCoordinates.addElement(array);
			}
		}
		Kuix.getCanvas().repaint();
	}


	/**
	 * Sets the zoom and puts the full-resolution point x, y at the centre of the widget, clamping
	 * the view to the map and moving the cursor off centre so it stays on the point. For example,
	 * x = 50 in a 240-wide widget gives topLeftX -70, which is clamped to 0 with cursorX 50.
	 */
	public void centerOn(int x, int y, int fracZoomLevel) {
		this.fracZoomLevel = fracZoomLevel;

		x = Math.abs(x);
		y = Math.abs(y);
		this.topLeftX = x - getWidth() / 2;
		this.topLeftY = y - getHeight() / 2;
		cursorX = getWidth() / 2;
		cursorY = getHeight() / 2;

		if (topLeftX < 0) {
			this.topLeftX = 0;
			cursorX = x;

		}

		if (topLeftX + getWidth() > mapWidth / fracZoomLevel) {
			topLeftX = mapWidth / fracZoomLevel - getWidth();
			// Keeps the cursor on the point once the view is pinned to the right edge: widget
			// width minus the point's distance from the map's right edge.
			cursorX = getWidth() - (mapWidth / fracZoomLevel - x);
		}

		if (topLeftY < 0) {
			this.topLeftY = 0;
			cursorY = y;
		}

		if (topLeftY + getHeight() > mapHeight / fracZoomLevel) {
			topLeftY = mapHeight / fracZoomLevel - getHeight();
			cursorY = getHeight() - (mapHeight / fracZoomLevel - y);
		}

		invalidate();
		// With the cursor centred and a full scroll step of room below, moveDown scrolls one step
		// and moveUp scrolls back, leaving topLeftY unchanged; each call invalidates the
		// appearance.
		moveDown();
		Kuix.getCanvas().repaint();
		moveUp();

	}

	public void setOnFocusListener(OnFocusListener onFocusListener) {
		this.onFocusListener = onFocusListener;
	}

	private void showStagePopup(int stageRecordId) {
		new ExhibitorListProvider();
	}

	/**
	 * Releases both tile caches and drops the buffer and overlay lists. The hit tests, painting
	 * and centring methods read these, so none of them may run afterwards.
	 */
	public void destroy() {
		imageCache.destroy();
		smallImageCache.destroy();
		display = null;
		poiOverlays = null;
		standOverlays = null;
	}
}
