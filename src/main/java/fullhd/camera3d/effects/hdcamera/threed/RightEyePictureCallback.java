package fullhd.camera3d.effects.hdcamera.threed;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.Toast;

import fullhd.camera3d.effects.hdcamera.R;
import util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

final class RightEyePictureCallback implements Camera.PictureCallback {
    final RightEyePhotoFragment owner;

    RightEyePictureCallback(RightEyePhotoFragment fragment) {
        owner = fragment;
    }

    /**
     * Saves the photo as a timestamped PNG in the hidden .Temp folder and passes the path to the
     * activity. Unlike the left eye, the bitmap is not kept on App, and only the write itself is
     * guarded: if it fails, the user is told and the preview restarts for another tap.
     */
    public final void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = CameraBitmapUtils.decodeRotatedJpeg(data);
        String photo_name = "NORMAL_" + System.currentTimeMillis();
        File photo_file = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp/" + photo_name + ".png");
        boolean saved = false;
        try (FileOutputStream out = new FileOutputStream(photo_file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!saved) {
            ToastUtils.showToast(owner.getString(R.string.photo_not_saved), owner.getActivity(), Toast.LENGTH_SHORT);
            camera.startPreview();
            return;
        }
        NewCameraProcess activity = (NewCameraProcess) owner.getActivity();
        String photo_path = photo_file.getPath();
        activity.onPhotoSaved(photo_path);
    }
}
