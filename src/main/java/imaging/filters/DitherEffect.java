package imaging.filters;

import imaging.PixelEffect;

/**
 * Ordered dither: each channel is reduced to a few levels, choosing up or
 * down by a 4x4 Bayer threshold matrix so the tones survive as patterns.
 */
public class DitherEffect extends PixelEffect {

    private static final int LEVELS = 3;
    private static final int[] BAYER = {0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5};

    @Override
    protected String params() {
        return "levels=" + LEVELS;
    }

    @Override
    protected int[] filter(int[] pixels, int w, int h) {
        int steps = LEVELS - 1;
        for (int y = 0, i = 0; y < h; y++) {
            for (int x = 0; x < w; x++, i++) {
                // level = floor(v * steps / 255 + (t + 0.5) / 16), t from the matrix
                int t = (2 * BAYER[(y & 3) * 4 + (x & 3)] + 1) * 255;
                int p = pixels[i];
                int out = p & 0xff000000;
                for (int shift = 0; shift < 24; shift += 8) {
                    int level = (((p >> shift) & 0xff) * steps * 32 + t) / (255 * 32);
                    out |= (level * 255 / steps) << shift;
                }
                pixels[i] = out;
            }
        }
        return pixels;
    }
}
