package imaging.filters;

import imaging.WarpEffect;

/**
 * Mirror: the left half is reflected onto the right half; a black band of
 * gap (fraction of the width, 0..1) separates the two halves.
 */
public class MirrorEffect extends WarpEffect {

    /** Width of the middle band, as a fraction of the image width. */
    public float gap = 0f;

    @Override
    protected String params() {
        return "gap=" + gap;
    }

    @Override
    protected boolean map(int x, int y, int w, int h, float[] src) {
        int band = Math.round(Math.max(0f, Math.min(1f, gap)) * w);
        int left = (w - band + 1) / 2;
        if (x < left) {
            src[0] = x;
        } else if (x >= w - left) {
            src[0] = w - 1 - x;
        } else {
            return false;
        }
        src[1] = y;
        return true;
    }
}
