/*
 * Converts each pixel to hue, saturation and brightness, shifts the three by the stored amounts
 * and converts back; the hue formula depends on which channel is largest.
 */
package imaging.filters;

import imaging.PointEffect;

/**
 * HSB adjust: adds the given amounts to hue (in turns, wrapping), saturation
 * and brightness (both clamped to 0..1).
 */
public class HsbEffect extends PointEffect {

    private final float hue;
    private final float saturation;
    private final float brightness;

    public HsbEffect(float hue, float saturation, float brightness) {
        this.hue = hue;
        this.saturation = saturation;
        this.brightness = brightness;
    }

    @Override
    protected String params() {
        return "h=" + hue + ",s=" + saturation + ",b=" + brightness;
    }

    @Override
    protected int filterRGB(int argb) {
        int r = (argb >> 16) & 0xff;
        int g = (argb >> 8) & 0xff;
        int b = argb & 0xff;
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        float d = max - min;
        float h = 0;
        // A gray pixel (d of 0) keeps hue 0, which also avoids dividing by zero.
        if (d > 0) {
            if (max == r) {
                // When red is largest the hue can be negative, down to -1/6 after the division;
                // the floor below wraps it.
                h = (g - b) / d;
            } else if (max == g) {
                h = 2 + (b - r) / d;
            } else {
                h = 4 + (r - g) / d;
            }
            h /= 6;
        }
        float s = max == 0 ? 0 : d / max;
        float v = max / 255f;
        h += hue;
        s = Math.max(0f, Math.min(1f, s + saturation));
        v = Math.max(0f, Math.min(1f, v + brightness));
        // Wraps hue into 0..1: for example, 0.9 plus a shift of 0.3 gives 1.2, which is passed on
        // as 0.2.
        return toRgb(h - (float) Math.floor(h), s, v);
    }

    /** HSB (each 0..1) to RGB. */
    private static int toRgb(float h, float s, float v) {
        float h6 = h * 6;
        // A hue just below 0 can wrap to exactly 1 in float, so an h6 of 6 is kept in the last
        // sector.
        int sector = Math.min((int) h6, 5);
        float f = h6 - sector;
        float p = v * (1 - s);
        float q = v * (1 - s * f);
        float t = v * (1 - s * (1 - f));
        switch (sector) {
            case 0: return pack(v, t, p);
            case 1: return pack(q, v, p);
            case 2: return pack(p, v, t);
            case 3: return pack(p, q, v);
            case 4: return pack(t, p, v);
            default: return pack(v, p, q);
        }
    }

    private static int pack(float r, float g, float b) {
        return (Math.round(r * 255) << 16) | (Math.round(g * 255) << 8) | Math.round(b * 255);
    }
}
