/*
 * Pixelates in place. The image is cut into size-by-size blocks from the top left, and each
 * block's four channels, alpha included, are averaged and written back over the whole block.
 */
package imaging.filters;

import imaging.PixelEffect;

/**
 * Block (pixelate): fills square blocks with their mean colour. The block
 * side is a default of 1/32 of the shorter side (at least 4) plus the
 * setting byte (0..255, unsigned).
 */
public class BlockEffect extends PixelEffect {

    private final byte extra;

    public BlockEffect(byte extra) {
        this.extra = extra;
    }

    @Override
    protected String params() {
        return "extra=" + (extra & 0xff);
    }

    @Override
    protected int[] filter(int[] pixels, int w, int h) {
        // Example: a 640x480 image gives max(4, 480/32 = 15) = 15, and an extra byte of -1 reads
        // as 255, so size is 270.
        int size = Math.max(4, Math.min(w, h) / 32) + (extra & 0xff);
        for (int by = 0; by < h; by += size) {
            int ey = Math.min(by + size, h);
            for (int bx = 0; bx < w; bx += size) {
                int ex = Math.min(bx + size, w);
                long[] sum = new long[4];
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        int p = pixels[y * w + x];
                        for (int c = 0; c < 4; c++) {
                            sum[c] += (p >>> (c * 8)) & 0xff;
                        }
                    }
                }
                // Edge blocks are cut short by ex and ey, so n counts only real pixels and is
                // never zero.
                int n = (ey - by) * (ex - bx);
                int mean = 0;
                for (int c = 0; c < 4; c++) {
                    mean |= (int) (sum[c] / n) << (c * 8);
                }
                for (int y = by; y < ey; y++) {
                    java.util.Arrays.fill(pixels, y * w + bx, y * w + ex, mean);
                }
            }
        }
        return pixels;
    }
}
