package imaging.filters;

import imaging.ConvolveEffect;

/**
 * Emboss: a directional difference kernel on a mid-gray bias, so flat areas
 * turn gray and edges stand out as lit from the top left.
 */
public class EmbossEffect extends ConvolveEffect {

    public EmbossEffect() {
        super(new float[] {-2, -1, 0, -1, 0, 1, 0, 1, 2}, 128);
    }
}
