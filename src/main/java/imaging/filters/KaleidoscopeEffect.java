package imaging.filters;

import imaging.WarpEffect;

/**
 * Kaleidoscope: around the centre, the angle is folded into one wedge of
 * 180 / sides degrees and mirrored, giving a pattern with sides-fold symmetry.
 */
public class KaleidoscopeEffect extends WarpEffect {

    /** Number of mirrored wedge pairs around the centre. */
    public int sides = 3;

    @Override
    protected String params() {
        return "sides=" + sides;
    }

    @Override
    protected boolean map(int x, int y, int w, int h, float[] src) {
        float cx = w / 2f;
        float cy = h / 2f;
        double dx = x - cx;
        double dy = y - cy;
        double r = Math.hypot(dx, dy);
        double wedge = Math.PI / Math.max(1, sides);
        double a = (Math.atan2(dy, dx) + Math.PI) % (2 * wedge);
        if (a > wedge) {
            a = 2 * wedge - a;
        }
        src[0] = cx + (float) (r * Math.cos(a));
        src[1] = cy + (float) (r * Math.sin(a));
        return true;
    }
}
