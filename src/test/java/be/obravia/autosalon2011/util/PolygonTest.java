/*
 * Checks Polygon containment and centroid on a rectangle far from the origin, traced both ways
 * round, and on a right triangle.
 */
package be.obravia.autosalon2011.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Stands and points of interest are polygons: what is inside, and where their centre is, whichever way the outline runs. */
public class PolygonTest {

	@Test
	public void containsAndCentroidOfARectangleFarFromTheOrigin() {
		Polygon p = new Polygon(new int[] { 2000, 2240, 2240, 2000 }, new int[] { 1000, 1000, 1200, 1200 });
		assertTrue(p.contains(2120, 1100));
		// Points just inside the corners count as inside.
		assertTrue(p.contains(2001, 1199));
		assertFalse(p.contains(1999, 1100));
		assertFalse(p.contains(2120, 1201));
		assertEquals("2120,1100", p.cx + "," + p.cy);
		// 240 wide by 200 high gives 48000, and the centre is halfway: 2000 + 120 = 2120, 1000 +
		// 100 = 1100.
		assertEquals(48000, p.area());
		// The same rectangle traced the other way round gives the same centroid.
		p = new Polygon(new int[] { 2000, 2000, 2240, 2240 }, new int[] { 1000, 1200, 1200, 1000 });
		assertEquals("2120,1100", p.cx + "," + p.cy);
	}

	@Test
	public void containsFollowsTheSlantedEdgesOfATriangle() {
		Polygon p = new Polygon(new int[] { 0, 100, 0 }, new int[] { 0, 0, 100 });
		// The hypotenuse is x + y = 100: at 20,20 the sum is 40, inside; at 60,60 it is 120,
		// outside.
		assertTrue(p.contains(20, 20));
		assertFalse(p.contains(60, 60));
	}
}
