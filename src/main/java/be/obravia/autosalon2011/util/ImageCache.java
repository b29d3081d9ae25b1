/*
 * Caches map tile images keyed by grid position, each stored as an {Image, Long last-access time}
 * pair. When the cache is full, the tile with the oldest access time is evicted. addTile loads a
 * tile on a new thread that holds the table's lock; addTileNoThread builds the tile, stores it and
 * then notifies the listener. getTile only reads, returns null on a miss and refreshes the access
 * time on a hit.
 */
package be.obravia.autosalon2011.util;

import be.obravia.autosalon2011.map.MapWidget;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageCache {
	
	private int cacheSize;
	Hashtable tileCache;
	private int scaleFactor;
	private TileCachedListener listener;
	
	public ImageCache(int size, int scaleFactor) {
		this.cacheSize = size;
		this.scaleFactor = scaleFactor;
		tileCache = new Hashtable(size);
	}
	
	public void destroy() {
		if(tileCache != null) {
			tileCache.clear();
		}
	}
	
	/**
	 * register a callback method that will be called when a tile has been cached
	 */
	public void setTileCachedListener(TileCachedListener listener) {
		this.listener = listener; 
	}
	
	public Image getTile(int i, int j) {
		// The key is the two indexes joined as text, so (3,4) gives "34"; addTileNoThread builds
		// keys the same way.
		String tileKey = i + "" + j;
		Object[] tileArray = (Object[]) tileCache.get(tileKey);
		if(tileArray == null)
			return null;
		// Refreshing the time on each read is what makes removeTile evict the least recently used
		// tile rather than the oldest loaded.
		tileArray[1] = new Long(System.currentTimeMillis());
		tileCache.put(tileKey, tileArray);
		return (Image) tileArray[0];
	}
	
	public void addTile(final int i, final int j) {
		new Thread(){
			public void run(){
				synchronized (tileCache) {
					addTileNoThread(i, j);
				}
			};
		}.start();
	}
	
	public void addTileNoThread(int i, int j) {
		Image tile = null;
		try {
			// The blank tile is filled with a solid color first, so any area the JPEG does not
			// cover shows that color.
			Image img = Image.createImage(Constants.TILE_WIDTH_PIXELS, Constants.TILE_HEIGHT_PIXELS);
			Graphics g = img.getGraphics();
			g.setColor(0xc4d9ea);
			g.fillRect(0, 0, Constants.TILE_WIDTH_PIXELS, Constants.TILE_HEIGHT_PIXELS);
			// Each index gets a single "0" prefix, so (3,4) loads
			// "/img/map/mapMediumSize-03-04.jpg".
			g.drawImage(Image.createImage("/img/map/mapMediumSize-0"+i+"-0"+j+".jpg" ), 0, 0, 0);
			// The target width is the tile width divided by scaleFactor, e.g. 320 / 2 = 160.
			tile = MapWidget.resizeImage(img, img.getWidth()/scaleFactor);
		} catch (IOException e) {
			System.out.println("/img/mapTile-0"+i+"-0"+j+".jpg");
			e.printStackTrace();
			// On a failed load nothing is cached and the listener is not notified.
			return;
		}
		// Evicting before the insert keeps the table at no more than cacheSize entries.
		if(tileCache.size() >= cacheSize) {
			removeTile();
		}
		String tileKey = i + "" + j;
		tileCache.put(tileKey, new Object[]{tile, new Long(System.currentTimeMillis())});
		if(listener != null) {
			System.out.println("Tile cached, notify listener");
			listener.onTileCached();
		}
	}
	
	/**
	 * Scans every entry for the smallest timestamp. The table must be non-empty, because the first
	 * nextElement is called without checking.
	 */
	private void removeTile() {
		Enumeration keys = tileCache.keys();
		String key = (String) keys.nextElement();
		Object[] tileArray = (Object[]) tileCache.get(key);
		Long oldest = (Long) tileArray[1];
		String oldestKey = key;
		while(keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			tileArray = (Object[]) tileCache.get(key);
			Long timeStamp = (Long) tileArray[1];
			if(timeStamp.longValue() < oldest.longValue()) {
				oldest = timeStamp;
				oldestKey = key;
			}
		}
		try {
			tileCache.remove(oldestKey);
			System.out.println("Removed from cache: " + oldestKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
