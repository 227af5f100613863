package model;

import com.squareup.picasso.Transformation;

/**
 * One entry of a filter strip: its title and its transformation, null for the unfiltered image.
 */
public final class ClipEntry {
    public final String title;
    public final Transformation transform;

    public ClipEntry(String title, Transformation transform) {
        this.title = title;
        this.transform = transform;
    }
}
