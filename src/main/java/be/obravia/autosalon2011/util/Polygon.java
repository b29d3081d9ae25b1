/*
 * Polygon in integer coordinates, stored with the first vertex repeated at the end so that edge i
 * runs from index i to i+1. The centroid is computed once in the constructor. Coordinates are
 * public and not re-read afterward, so changing them later leaves cx and cy stale. The x and y
 * arrays must have equal, non-zero length.
 */
package be.obravia.autosalon2011.util;

import javax.microedition.lcdui.Graphics;

import net.jscience.math.MathFP;

public class Polygon {
	public int cx;
	public int cy;
	public int[] xs;
	public int[] ys;
	private int sides;
	
	public Polygon(int[] x, int[] y) {
		// The copy gets one extra slot for the closing vertex that centroid and signedArea read as
		// xs[i+1].
		xs = new int[x.length+1];
		for (int i = 0; i < x.length; i++) {
			xs[i] = x[i];			
		}
		xs[x.length] = x[0];
		ys = new int[y.length+1];
		for (int i = 0; i < y.length; i++) {
			ys[i] = y[i];			
		}
		ys[y.length] = y[0];
		sides = x.length;
		
		centroid();
	}
	
	/**
	 * Ray casting algorithm
	 */
	public boolean contains(int x, int y) {
		boolean oddTransitions = false;
		// j trails i by one, starting at the last vertex, so each (j, i) pair is one edge.
		for(int i = 0, j = sides -1; i < sides; j = i++) {
			// The test is half-open, so a vertex lying exactly on row y is counted for only one of
			// its two edges.
			if( (ys[i] < y && ys[j] >= y) || (ys[j] < y && ys[i] >= y)) {
				long factor1 = MathFP.div(MathFP.toFP(y - ys[i]), MathFP.toFP(ys[j] - ys[i]));
				long factor2 = MathFP.toFP(xs[j] - xs[i]);
				long product = MathFP.mul(factor1, factor2);
				// Finds where the edge meets row y. An odd number of such crossings to the left of
				// x means the point is inside.
				long result = xs[i] + MathFP.toLong(product);
				if(result < x) {
					oddTransitions = !oddTransitions;
				}
			}			
		}
		return oddTransitions;
	}
	
	private void centroid() {		
		cx = 0; cy = 0;
		for (int i = 0; i < sides; i++) {
			// cx and cy hold the raw centroid sums until they are divided by 6 * signed area. For
			// the square (0,0),(2,0),(2,2),(0,2), the sum is 24 and the area is 4, so cx = 24 / 24
			// = 1.
			cx += (xs[i] + xs[i+1])*(xs[i]*ys[i+1]-ys[i]*xs[i+1]);
			cy += (ys[i] + ys[i+1])*(xs[i]*ys[i+1]-ys[i]*xs[i+1]);
		}
		long factorFP = MathFP.mul(MathFP.toFP(6), MathFP.toFP(this.signedArea()));
		cx = (int)MathFP.toLong(MathFP.div(MathFP.toFP(cx), factorFP));
		cy = (int)MathFP.toLong(MathFP.div(MathFP.toFP(cy), factorFP));
	}
	
	public int area() {
		int sArea = signedArea();
		if(sArea < 0) {
			return -sArea;
		}
		return sArea;
	}
	
	public int signedArea() {
		int sum = 0;
		for (int i = 0; i < sides; i++) {
			sum += xs[i]*ys[i+1]-ys[i]*xs[i+1];
		}
		// Halves the shoelace sum; the square above gives 8 / 2 = 4. The sign depends on the
		// vertex order, and area() drops it.
		return (int)MathFP.toLong(MathFP.div(MathFP.toFP(sum), MathFP.toFP(2)));
	}
	
	public void draw(Graphics g, int xCorr, int yCorr, int zoomDenominator) {
		for (int i = 0; i < sides; i++) {
			// Coordinates are divided by zoomDenominator before the offset is subtracted. The
			// modulo closes the shape back to vertex 0.
			g.drawLine(
					(xs[i] / zoomDenominator) - xCorr, 
					(ys[i] / zoomDenominator)  - yCorr, 
					(xs[(i+1) % sides] / zoomDenominator) - xCorr, 
					(ys[(i+1) % sides] / zoomDenominator) - yCorr
			);
		}
	}
}
