package imaging.filters;

import imaging.PointEffect;

/**
 * Map colours: maps the red, green, blue set onto blue, red, green, so reds
 * turn green, greens turn blue and blues turn red.
 */
public class MapColorsEffect extends PointEffect {

    @Override
    protected int filterRGB(int argb) {
        int r = (argb >> 16) & 0xff;
        int g = (argb >> 8) & 0xff;
        int b = argb & 0xff;
        return (b << 16) | (r << 8) | g;
    }
}
