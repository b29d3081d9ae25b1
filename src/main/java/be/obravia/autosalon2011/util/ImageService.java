/*
 * Shrinks an image to a given width with nearest-neighbour sampling, keeping the aspect ratio.
 * Images already no wider than the target are returned unchanged.
 */
package be.obravia.autosalon2011.util;

import javax.microedition.lcdui.Image;

import org.kalmeo.util.MathFP;

public class ImageService {
	public static Image resizeImage(Image image, int newWidth) {
		int width = image.getWidth();
		if (newWidth >= width)
			return image;

		int height = image.getHeight();
		int widthFP = MathFP.toFP(width);
		int heightFP = MathFP.toFP(height);
		// Computes height / (width / newWidth) in fixed point and then rounds up. For example,
		// 320x328 at width 160 gives 328 / 2 = 164.
		int ratioFP = MathFP.div(heightFP, MathFP.div(widthFP,
				MathFP.toFP(newWidth)));
		int newHeightFP = MathFP.ceil(ratioFP);

		int newHeight = MathFP.toInt(newHeightFP);
		System.err.println("dimensions: " + width + "x" + height);
		System.err.println("       new: " + newWidth + "x" + newHeight);

		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image
				.getHeight());

		rgb = resizeArray(rgb, image.getWidth(), image.getHeight(), newWidth,
				newHeight);

		image = Image.createRGBImage(rgb, newWidth, newHeight, true);
		return image;
	}

	private static int[] resizeArray(int src[], int srcW, int srcH, int desW,
			int desH) {
		int dst[] = new int[desW * desH];

		int y, x;
		for (y = 0; y < desH; y++) {
			// Each target row takes the source row at the same proportion, truncated. With 328
			// source rows and 164 target rows, row 5 reads source row 10.
			int dy = (y * srcH) / desH;
			for (x = 0; x < desW; x++) {
				int dx = (x * srcW) / desW;
				dst[(desW * y) + x] = src[(srcW * dy) + dx];
			}
		}
		return dst;
	}
}
