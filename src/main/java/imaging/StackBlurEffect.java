package imaging;

/**
 * Stack blur: a horizontal then a vertical pass with triangle weights
 * (r + 1 - |d|) over -r..r, kept as running sums so the cost does not grow
 * with the radius. All four channels are blurred.
 */
public class StackBlurEffect extends PixelEffect {

    private static final int RADIUS = 10;

    @Override
    protected String params() {
        return "radius=" + RADIUS;
    }

    @Override
    protected int[] filter(int[] pixels, int w, int h) {
        int[] tmp = new int[w * h];
        for (int y = 0; y < h; y++) {
            blur(pixels, tmp, y * w, 1, w);
        }
        for (int x = 0; x < w; x++) {
            blur(tmp, pixels, x, w, h);
        }
        return pixels;
    }

    /** Blurs the line of n pixels at start, start + step, ... from in to out. */
    private void blur(int[] in, int[] out, int start, int step, int n) {
        int r = RADIUS;
        int div = (r + 1) * (r + 1);
        for (int shift = 0; shift < 32; shift += 8) {
            int mask = ~(0xff << shift);
            // sum: weighted window; left: values at i-r..i; right: values at i+1..i+r
            int sum = 0;
            int left = 0;
            int right = 0;
            for (int d = -r; d <= r; d++) {
                int v = at(in, start, step, n, d, shift);
                sum += (r + 1 - Math.abs(d)) * v;
                if (d <= 0) {
                    left += v;
                } else {
                    right += v;
                }
            }
            for (int i = 0; i < n; i++) {
                int p = start + i * step;
                out[p] = (out[p] & mask) | ((sum / div) << shift);
                int next = at(in, start, step, n, i + r + 1, shift);
                int first = at(in, start, step, n, i + 1, shift);
                sum += right + next - left;
                left += first - at(in, start, step, n, i - r, shift);
                right += next - first;
            }
        }
    }

    /** Channel at shift of line pixel i, clamped to the line. */
    private static int at(int[] a, int start, int step, int n, int i, int shift) {
        return (a[start + clamp(i, 0, n - 1) * step] >>> shift) & 0xff;
    }
}
