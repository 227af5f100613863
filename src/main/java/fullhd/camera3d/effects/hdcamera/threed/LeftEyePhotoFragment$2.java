package fullhd.camera3d.effects.hdcamera.threed;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

final class LeftEyePhotoFragment$2 implements Camera.PictureCallback{
    final LeftEyePhotoFragment owner;

    LeftEyePhotoFragment$2(LeftEyePhotoFragment fragment) {
        owner = fragment;
    }

    /**
     * Writes the decoded photo as a timestamped PNG in a hidden .Temp folder. PNG is lossless, so
     * the quality value 90 has no effect. The bitmap is also kept on App for the right-eye
     * overlay. The path is passed on even if writing failed.
     */
    public final void onPictureTaken(final byte[] data, final Camera camera) {
        try {
            Bitmap bitmap = CameraBitmapUtils.decodeRotatedJpeg(data);

            String photo_name = "NORMAL_" + System.currentTimeMillis();
            File photo_file = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp/" + photo_name + ".png");
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, new FileOutputStream(photo_file));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            final String photo_path = photo_file.getPath();
            owner.app.leftEyeBitmap = bitmap;

            NewCameraProcess activity = (NewCameraProcess) owner.getActivity();
            activity.onPhotoSaved(photo_path);
        } catch (Throwable e) {
            // Any other failure drops the photo without telling the activity.
            return;
        }
    }
}
