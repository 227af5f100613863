package imaging.filters;

import imaging.PointEffect;

/**
 * Exposure: each channel v (0..1) becomes 1 - exp(-v * exposure), scaled so
 * that white stays white; an exposure above 0 brightens.
 */
public class ExposureEffect extends PointEffect {

    private static final float EXPOSURE = 2f;

    private final int[] table = new int[256];

    public ExposureEffect() {
        double top = 1 - Math.exp(-EXPOSURE);
        for (int v = 0; v < 256; v++) {
            table[v] = clamp((int) Math.round(255 * (1 - Math.exp(-v / 255.0 * EXPOSURE)) / top));
        }
    }

    @Override
    protected String params() {
        return "exposure=" + EXPOSURE;
    }

    @Override
    protected int filterRGB(int argb) {
        return map(argb, table, table, table);
    }
}
