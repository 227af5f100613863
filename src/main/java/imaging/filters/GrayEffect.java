package imaging.filters;

import imaging.PointEffect;

/**
 * Grayscale: each pixel becomes its luminance in all three channels.
 */
public class GrayEffect extends PointEffect {

    @Override
    protected int filterRGB(int argb) {
        int v = luma(argb);
        return (v << 16) | (v << 8) | v;
    }
}
