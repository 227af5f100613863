package imaging;

/**
 * Base of the effects that map each colour on its own; the alpha of each
 * pixel is kept.
 */
public abstract class PointEffect extends PixelEffect {

    protected PointEffect() {
    }

    @Override
    protected int[] filter(int[] pixels, int w, int h) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000) | (filterRGB(p) & 0xffffff);
        }
        return pixels;
    }

    /** Returns the new RGB of a colour (the alpha byte is ignored). */
    protected abstract int filterRGB(int argb);

    /** Maps each channel through its 256-entry table. */
    protected static int map(int rgb, int[] red, int[] green, int[] blue) {
        return (red[(rgb >> 16) & 0xff] << 16) | (green[(rgb >> 8) & 0xff] << 8) | blue[rgb & 0xff];
    }
}
