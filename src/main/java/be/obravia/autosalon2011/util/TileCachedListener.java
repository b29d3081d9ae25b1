/*
 * Callback interface with a single no-argument notification method, onTileCached.
 */
package be.obravia.autosalon2011.util;

public interface TileCachedListener {
	
	public void onTileCached();
}
