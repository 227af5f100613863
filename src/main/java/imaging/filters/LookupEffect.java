/*
 * Builds a 256-entry table once by linear interpolation between six colour stops, then maps each
 * pixel's luminance through it.
 */
package imaging.filters;

import imaging.PointEffect;

/**
 * Lookup: the luminance of each pixel picks a colour from a gradient table
 * (black, indigo, magenta, orange, yellow, white).
 */
public class LookupEffect extends PointEffect {

    private static final int[] STOPS = {0x000000, 0x301070, 0xa02080, 0xf06030, 0xffd040, 0xffffff};

    private final int[] table = new int[256];

    public LookupEffect() {
        int spans = STOPS.length - 1;
        for (int v = 0; v < 256; v++) {
            // Five spans share 0..255. A v of 51 gives pos 1.0, the second stop. A v of 255 gives
            // pos 5, which the min puts at k 4 with f 1, the last stop.
            float pos = v * spans / 255f;
            int k = Math.min((int) pos, spans - 1);
            float f = pos - k;
            int a = STOPS[k];
            int b = STOPS[k + 1];
            int rgb = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                int c = Math.round(((a >> shift) & 0xff) * (1 - f) + ((b >> shift) & 0xff) * f);
                rgb |= clamp(c) << shift;
            }
            table[v] = rgb;
        }
    }

    @Override
    protected int filterRGB(int argb) {
        return table[luma(argb)];
    }
}
