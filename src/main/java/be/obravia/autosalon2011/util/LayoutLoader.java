/*
 * Chooses which variant of a Kuix screen XML to load. A "touch/" copy is used if the canvas has
 * pointer events, otherwise a "hires/" copy if the canvas is at least 320 pixels wide, otherwise
 * the plain path. A variant is used only if its file exists, which is tested by opening and
 * closing its stream. An IllegalArgumentException counts as missing. The static flags are
 * recomputed on every call.
 */
package be.obravia.autosalon2011.util;

import java.io.IOException;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;
import org.kalmeo.kuix.widget.Screen;

public class LayoutLoader {
	private static final String TOUCH_PREFIX = "touch/";
	private static final String HIRES_PREFIX = "hires/";
	private static final int HIGH_RES_WIDTH_THRESHOLD = 320;
	private static boolean hires, touch;

	public static Screen load(String xmlFilePath, DataProvider dataProvider) {
		// For example, a 240-pixel-wide canvas skips the hires check entirely.
		hires = Kuix.getCanvas().getWidth() >= HIGH_RES_WIDTH_THRESHOLD;
		touch = Kuix.getCanvas().hasPointerEvents();
		
		/* check if hires file exists */
		if (hires) {
			try {
				Kuix.getXmlResourceInputStream(HIRES_PREFIX + xmlFilePath).close();
			} catch(IllegalArgumentException e) {
				hires = false;
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		
		/* check if touch files exist */
		if (touch) {
			try {
				Kuix.getXmlResourceInputStream(TOUCH_PREFIX + xmlFilePath).close();
			} catch(IllegalArgumentException e) {
				touch = false;
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		
		/* load correct files */
		if (touch) {
			System.out.println("Loading " + (TOUCH_PREFIX + xmlFilePath));
			return Kuix.loadScreen(TOUCH_PREFIX + xmlFilePath, dataProvider);
		} else if (hires) {
			System.out.println("Loading " + (HIRES_PREFIX + xmlFilePath));
			return Kuix.loadScreen(HIRES_PREFIX + xmlFilePath, dataProvider);
		}
		System.out.println("Loading " + xmlFilePath);
		return Kuix.loadScreen(xmlFilePath, dataProvider);
	}

}
