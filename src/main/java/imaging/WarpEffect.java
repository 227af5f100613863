package imaging;

/**
 * Base of the geometric effects: for each output pixel the subclass gives the
 * source position, which is sampled bilinearly and clamped to the edges.
 */
public abstract class WarpEffect extends PixelEffect {

    protected WarpEffect() {
    }

    @Override
    protected int[] filter(int[] pixels, int w, int h) {
        int[] out = new int[w * h];
        float[] src = new float[2];
        for (int y = 0, i = 0; y < h; y++) {
            for (int x = 0; x < w; x++, i++) {
                out[i] = map(x, y, w, h, src)
                        ? sample(pixels, w, h, src[0], src[1])
                        : pixels[i] & 0xff000000;
            }
        }
        return out;
    }

    /**
     * Stores in src the source position of output pixel (x, y) of a w x h
     * image; returns false to leave the pixel black (alpha kept).
     */
    protected abstract boolean map(int x, int y, int w, int h, float[] src);

    private static int sample(int[] pixels, int w, int h, float x, float y) {
        x = Math.max(0f, Math.min(x, w - 1));
        y = Math.max(0f, Math.min(y, h - 1));
        int x0 = (int) x;
        int y0 = (int) y;
        int x1 = Math.min(x0 + 1, w - 1);
        int y1 = Math.min(y0 + 1, h - 1);
        float fx = x - x0;
        float fy = y - y0;
        int p00 = pixels[y0 * w + x0];
        int p10 = pixels[y0 * w + x1];
        int p01 = pixels[y1 * w + x0];
        int p11 = pixels[y1 * w + x1];
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            float top = ((p00 >>> shift) & 0xff) * (1 - fx) + ((p10 >>> shift) & 0xff) * fx;
            float bottom = ((p01 >>> shift) & 0xff) * (1 - fx) + ((p11 >>> shift) & 0xff) * fx;
            result |= clamp(Math.round(top * (1 - fy) + bottom * fy)) << shift;
        }
        return result;
    }
}
