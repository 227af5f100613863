package imaging.filters;

import imaging.PixelEffect;

/**
 * Equalize: histogram equalization of each colour channel, so the values
 * spread over the full 0..255 range; alpha is kept.
 */
public class EqualizeEffect extends PixelEffect {

    @Override
    protected int[] filter(int[] pixels, int w, int h) {
        int[][] table = new int[3][];
        for (int c = 0; c < 3; c++) {
            int shift = c * 8;
            int[] hist = new int[256];
            for (int p : pixels) {
                hist[(p >> shift) & 0xff]++;
            }
            table[c] = equalize(hist, pixels.length);
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int out = p & 0xff000000;
            for (int c = 0; c < 3; c++) {
                out |= table[c][(p >> (c * 8)) & 0xff] << (c * 8);
            }
            pixels[i] = out;
        }
        return pixels;
    }

    /** Maps each value through the normalized cumulative histogram. */
    private static int[] equalize(int[] hist, int total) {
        int[] table = new int[256];
        int min = 0;
        for (int v = 0; v < 256 && min == 0; v++) {
            min = hist[v];
        }
        long cdf = 0;
        for (int v = 0; v < 256; v++) {
            cdf += hist[v];
            table[v] = total == min ? v : clamp((int) ((cdf - min) * 255 / (total - min)));
        }
        return table;
    }
}
