package imaging.filters;

import imaging.PointEffect;

/**
 * RGB adjust: scales the red, green and blue channels by their own factors
 * (default a warm tint: more red, less blue).
 */
public class RgbAdjustEffect extends PointEffect {

    private static final float RED = 1.25f;
    private static final float GREEN = 1.05f;
    private static final float BLUE = 0.75f;

    private final int[] red = table(RED);
    private final int[] green = table(GREEN);
    private final int[] blue = table(BLUE);

    @Override
    protected String params() {
        return "r=" + RED + ",g=" + GREEN + ",b=" + BLUE;
    }

    @Override
    protected int filterRGB(int argb) {
        return map(argb, red, green, blue);
    }

    private static int[] table(float factor) {
        int[] t = new int[256];
        for (int v = 0; v < 256; v++) {
            t[v] = clamp(Math.round(v * factor));
        }
        return t;
    }
}
