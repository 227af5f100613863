/*
 * Sets up the shared ImageLoader once per process in onCreate with default display options, and
 * carries the picture size and the left-eye bitmap in public fields that other screens read and
 * write.
 */
package fullhd.camera3d.effects.hdcamera;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the gallery's image loader and what the two eye screens share: the picture size and the
 * left photo.
 */
public class App extends Application {
    public ImageLoader imageLoader;
    public int pictureWidth;
    public int pictureHeight;
    public Bitmap leftEyeBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getDisplayImageOptions())
                .build());
    }

    /**
     * Static so any caller can build the same options: R.drawable.default_img shows while loading,
     * images are cached in memory, and EXIF orientation is applied.
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
    }
}
