package model;

import android.net.Uri;

import java.io.File;

/**
 * One file on disk shown in the gallery, as a File and as a file Uri.
 */
public final class GalleryItem {
    public final File file;
    public final Uri uri;

    public GalleryItem(File file) {
        this.file = file;
        this.uri = Uri.fromFile(file);
    }
}
