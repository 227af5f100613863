package imaging;

/**
 * Base of the 3x3 convolution effects: each colour channel is the kernel sum
 * over the neighbours (edges clamped) plus a bias; the alpha is kept.
 */
public abstract class ConvolveEffect extends PixelEffect {

    private final float[] kernel;
    private final float bias;

    /** kernel: 9 weights, row by row; bias is added to each channel. */
    protected ConvolveEffect(float[] kernel, float bias) {
        this.kernel = kernel.clone();
        this.bias = bias;
    }

    @Override
    protected int[] filter(int[] pixels, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0, i = 0; y < h; y++) {
            for (int x = 0; x < w; x++, i++) {
                float r = bias;
                float g = bias;
                float b = bias;
                int k = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    int row = clamp(y + dy, 0, h - 1) * w;
                    for (int dx = -1; dx <= 1; dx++) {
                        int p = pixels[row + clamp(x + dx, 0, w - 1)];
                        float c = kernel[k++];
                        r += c * ((p >> 16) & 0xff);
                        g += c * ((p >> 8) & 0xff);
                        b += c * (p & 0xff);
                    }
                }
                out[i] = (pixels[i] & 0xff000000)
                        | (clamp(Math.round(r)) << 16) | (clamp(Math.round(g)) << 8) | clamp(Math.round(b));
            }
        }
        return out;
    }
}
