package util.a;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

final class CameraFileProvider {
    /**
     * Returns the temporary directory on external storage, creating it if missing.
     * @return the File directory
     */
    public static File getTempDir() {
        final File dir = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Create the temporary image file for camera capture
     * @param activity the source activity
     * @param ref the prefix of the file name
     */
    static CaptureTarget createTempCapture(final Activity activity, final String ref) {
        final CaptureTarget target = new CaptureTarget();
        File f = null;
        try {
            // createTempFile also adds its own random part to the name, so two captures in the
            // same millisecond still get distinct files.
            f = File.createTempFile(ref + System.currentTimeMillis(), ".jpg", getTempDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Never returns null. On failure the caller gets a target with null fields.
        if (f != null) {
            target.file = f;
            // From Android N, passing a file Uri to another app throws FileUriExposedException, so
            // a FileProvider content Uri is used. The authority must match the provider declared
            // in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                target.uri = FileProvider.getUriForFile(activity, "fullhd.camera3d.effects.hdcamera.provider", f);
            } else {
                target.uri = Uri.parse("file:" + f.getAbsolutePath());
            }
        }
        return target;
    }
}
