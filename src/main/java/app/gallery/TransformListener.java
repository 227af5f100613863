/*
 * Receives the Picasso Transformation of a tapped clip, which may be null.
 */
package app.gallery;

import com.squareup.picasso.Transformation;

public interface TransformListener {
    void onTransform(Transformation transformation);
}
