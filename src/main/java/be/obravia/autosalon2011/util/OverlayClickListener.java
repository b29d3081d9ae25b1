package be.obravia.autosalon2011.util;

/**
 * Callback when an overlay is clicked
 */
public interface OverlayClickListener {
	/**
	 * Overlays are identified here by border color, but clicks pass an id instead.
	 */
	public String getOverlayInfo(int borderColor);
	
	public void onOverlayClick(int overlayId);
}
