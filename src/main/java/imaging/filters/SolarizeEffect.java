package imaging.filters;

import imaging.PointEffect;

/**
 * Solarize: channel values above the middle are inverted, darker ones kept.
 */
public class SolarizeEffect extends PointEffect {

    private final int[] table = new int[256];

    public SolarizeEffect() {
        for (int v = 0; v < 256; v++) {
            table[v] = v > 127 ? 255 - v : v;
        }
    }

    @Override
    protected int filterRGB(int argb) {
        return map(argb, table, table, table);
    }
}
