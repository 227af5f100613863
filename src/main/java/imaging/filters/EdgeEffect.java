package imaging.filters;

import imaging.ConvolveEffect;

/**
 * Edge: a Laplacian kernel, so flat areas turn black and edges light up.
 */
public class EdgeEffect extends ConvolveEffect {

    public EdgeEffect() {
        super(new float[] {-1, -1, -1, -1, 8, -1, -1, -1, -1}, 0);
    }
}
