package imaging.filters;

import imaging.WarpEffect;

/**
 * Polar: rectangular to polar coordinates. The image is wrapped around the
 * centre: its x becomes the angle and its bottom row the centre, its top row
 * the rim of the largest inscribed circle ("little planet").
 */
public class PolarEffect extends WarpEffect {

    @Override
    protected boolean map(int x, int y, int w, int h, float[] src) {
        float cx = w / 2f;
        float cy = h / 2f;
        double dx = x - cx;
        double dy = y - cy;
        double radius = Math.max(1, Math.min(cx, cy));
        double angle = Math.atan2(dy, dx) + Math.PI;
        src[0] = (float) (angle / (2 * Math.PI) * (w - 1));
        src[1] = (float) ((1 - Math.hypot(dx, dy) / radius) * (h - 1));
        return true;
    }
}
