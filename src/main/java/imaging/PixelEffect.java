package imaging;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Base of the pixel effects: reads the source pixels, lets the subclass
 * filter them and writes the result to a new ARGB_8888 bitmap of the same size.
 */
public abstract class PixelEffect implements Transformation {

    protected PixelEffect() {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = filter(pixels, w, h);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return getClass().getName() + "(" + params() + ")";
    }

    /** Settings that tell instances apart, part of the key. */
    protected String params() {
        return "";
    }

    /** Filters the ARGB pixels (row-major, w x h); may work in place. */
    protected abstract int[] filter(int[] pixels, int w, int h);

    /** Clamps v to 0..255. */
    protected static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /** Clamps v to lo..hi. */
    protected static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    /** Packs the channels into an ARGB int. */
    protected static int argb(int a, int r, int g, int b) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Luminance 0..255 of a colour. */
    protected static int luma(int rgb) {
        return (((rgb >> 16) & 0xff) * 77 + ((rgb >> 8) & 0xff) * 150 + (rgb & 0xff) * 29) >> 8;
    }
}
