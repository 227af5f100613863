package imaging.filters;

import imaging.WarpEffect;

/**
 * Marble: each pixel is displaced in a direction given by fractal value
 * noise (turbulence); xScale and yScale set the noise size and the
 * displacement, in pixels, along each axis.
 */
public class MarbleEffect extends WarpEffect {

    /** Horizontal scale of the noise and displacement, in pixels. */
    public float xScale = 4f;
    /** Vertical scale of the noise and displacement, in pixels. */
    public float yScale = 4f;

    private static final int OCTAVES = 3;

    @Override
    protected String params() {
        return "xScale=" + xScale + ",yScale=" + yScale;
    }

    @Override
    protected boolean map(int x, int y, int w, int h, float[] src) {
        float sx = Math.max(xScale, 1f);
        float sy = Math.max(yScale, 1f);
        double angle = 2 * Math.PI * turbulence(x / sx, y / sy);
        src[0] = x + (float) Math.cos(angle) * sx;
        src[1] = y + (float) Math.sin(angle) * sy;
        return true;
    }

    /** Sum of |noise| over octaves, each twice as fine and half as strong. */
    private static float turbulence(float x, float y) {
        float sum = 0;
        for (int o = 0, f = 1; o < OCTAVES; o++, f *= 2) {
            sum += Math.abs(noise(x * f, y * f)) / f;
        }
        return sum;
    }

    /** Smooth value noise in -1..1 from hashed lattice values. */
    private static float noise(float x, float y) {
        int ix = (int) Math.floor(x);
        int iy = (int) Math.floor(y);
        float fx = x - ix;
        float fy = y - iy;
        float u = fx * fx * (3 - 2 * fx);
        float v = fy * fy * (3 - 2 * fy);
        float top = lattice(ix, iy) + u * (lattice(ix + 1, iy) - lattice(ix, iy));
        float bottom = lattice(ix, iy + 1) + u * (lattice(ix + 1, iy + 1) - lattice(ix, iy + 1));
        return top + v * (bottom - top);
    }

    /** Pseudo-random value in -1..1 for a lattice point. */
    private static float lattice(int x, int y) {
        int n = x * 374761393 + y * 668265263;
        n = (n ^ (n >>> 13)) * 1274126177;
        n ^= n >>> 16;
        return (n & 0xffff) / 32767.5f - 1;
    }
}
