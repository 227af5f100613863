package imaging.filters;

import imaging.PointEffect;

/**
 * Threshold: pixels whose luminance reaches the level become white, the
 * others black.
 */
public class ThresholdEffect extends PointEffect {

    private static final int LEVEL = 128;

    @Override
    protected String params() {
        return "level=" + LEVEL;
    }

    @Override
    protected int filterRGB(int argb) {
        return luma(argb) >= LEVEL ? 0xffffff : 0;
    }
}
