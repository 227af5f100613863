package fullhd.camera3d.effects.hdcamera.threed;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.Toast;

import fullhd.camera3d.effects.hdcamera.R;
import util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

final class LeftEyePictureCallback implements Camera.PictureCallback{
    final LeftEyePhotoFragment owner;

    LeftEyePictureCallback(LeftEyePhotoFragment fragment) {
        owner = fragment;
    }

    /**
     * Writes the decoded photo as a timestamped PNG in a hidden .Temp folder. PNG is lossless, so
     * the quality value 90 has no effect. The bitmap is also kept on App for the right-eye
     * overlay. If writing fails, the user is told and the preview restarts for another tap.
     */
    public final void onPictureTaken(final byte[] data, final Camera camera) {
        try {
            Bitmap bitmap = CameraBitmapUtils.decodeRotatedJpeg(data);

            String photo_name = "NORMAL_" + System.currentTimeMillis();
            File photo_file = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp/" + photo_name + ".png");
            boolean saved = false;
            try (FileOutputStream out = new FileOutputStream(photo_file)) {
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            if (!saved) {
                ToastUtils.showToast(owner.getString(R.string.photo_not_saved), owner.getActivity(), Toast.LENGTH_SHORT);
                camera.startPreview();
                return;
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
