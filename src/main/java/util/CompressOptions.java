package util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Settings for ImageCompressor: the size to sample towards, the format and quality, and where the
 * compressed copy goes (the app's cache folder unless set).
 */
public final class CompressOptions {
    public int width = 612;
    public int height = 816;
    public int quality = 80;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public String outputDir;

    public CompressOptions(Context context) {
        outputDir = context.getCacheDir().getPath();
    }
}
