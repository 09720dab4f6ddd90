/*
 * Loads PNG images from /bin in the JAR, giving null when one cannot be read, and fills rectangles
 * with one ARGB colour, alpha included, through drawRGB.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {
	// every caller passes false for the second argument
	public static final Image loadImage(final String name, final boolean flag) {
		try {
			return Image.createImage("/bin/" + name + ".png");
		} catch (IOException ex) {
			return null;
		}
	}

	public static final void fillAlphaRect(final Graphics g, final int x,
			final int y, final int w, final int h, final int argb) {
		// Allocates w * h ints on every call.
		final int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; ++i) {
			pixels[i] = argb;
		}
		g.drawRGB(pixels, 0, w, x, y, w, h, true);
	}
}
