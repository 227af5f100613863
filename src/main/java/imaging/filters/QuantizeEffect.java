/*
 * Reduces the image to at most 16 colours in place. Pixels are counted and summed per 12-bit
 * colour bucket, and the most populated buckets become the palette as their mean colours. Every
 * pixel is then replaced by the palette entry nearest to its bucket's mean, keeping its alpha.
 */
package imaging.filters;

import imaging.PixelEffect;

/**
 * Quantize: builds a small palette from the most common colours (4 bits per
 * channel buckets, averaged) and maps each pixel to the nearest entry.
 */
public class QuantizeEffect extends PixelEffect {

    private static final int COLORS = 16;

    @Override
    protected String params() {
        return "colors=" + COLORS;
    }

    @Override
    protected int[] filter(int[] pixels, int w, int h) {
        int[] count = new int[4096];
        long[] sums = new long[4096 * 3];
        for (int p : pixels) {
            int k = bucket(p);
            count[k]++;
            sums[k * 3] += (p >> 16) & 0xff;
            sums[k * 3 + 1] += (p >> 8) & 0xff;
            sums[k * 3 + 2] += p & 0xff;
        }
        int[] palette = new int[COLORS];
        int size = 0;
        int[] left = count.clone();
        // Picks buckets by remaining count, with ties going to the lower index. Fewer than 16
        // distinct buckets end the loop early with a smaller palette.
        while (size < COLORS) {
            int best = 0;
            for (int k = 1; k < 4096; k++) {
                if (left[k] > left[best]) {
                    best = k;
                }
            }
            if (left[best] == 0) {
                break;
            }
            palette[size++] = average(best, count, sums);
            left[best] = 0;
        }
        int[] nearest = new int[4096];
        // -1 marks a bucket whose palette entry is not yet computed, so each used bucket is
        // searched only once.
        java.util.Arrays.fill(nearest, -1);
        for (int i = 0; i < pixels.length; i++) {
            int k = bucket(pixels[i]);
            if (nearest[k] < 0) {
                // Every pixel of a bucket gets the same entry, since the search uses the bucket
                // mean. That mean exists because this bucket holds at least this pixel.
                nearest[k] = nearest(average(k, count, sums), palette, size);
            }
            pixels[i] = (pixels[i] & 0xff000000) | palette[nearest[k]];
        }
        return pixels;
    }

    /** Bucket of a colour: the top 4 bits of each channel. */
    private static int bucket(int p) {
        // Example: 0x12345678 gives red nibble 3, green 5 and blue 7, so bucket 0x357.
        return ((p >> 12) & 0xf00) | ((p >> 8) & 0xf0) | ((p >> 4) & 0xf);
    }

    private static int average(int k, int[] count, long[] sums) {
        int n = count[k];
        return (int) (sums[k * 3] / n) << 16 | (int) (sums[k * 3 + 1] / n) << 8 | (int) (sums[k * 3 + 2] / n);
    }

    /** Index of the palette entry closest to rgb. */
    private static int nearest(int rgb, int[] palette, int size) {
        int best = 0;
        int bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            int dr = ((rgb >> 16) & 0xff) - ((palette[i] >> 16) & 0xff);
            int dg = ((rgb >> 8) & 0xff) - ((palette[i] >> 8) & 0xff);
            int db = (rgb & 0xff) - (palette[i] & 0xff);
            int dist = dr * dr + dg * dg + db * db;
            if (dist < bestDist) {
                bestDist = dist;
                best = i;
            }
        }
        return best;
    }
}
