/*
 * Runs the first, left-eye capture screen: once its surface exists it opens the first back-facing
 * camera, picks a picture size shaped like the screen, stores that size on App and starts the
 * preview. Calls come in this order: onCreate gets App, onCreateView and onViewCreated find the
 * SurfaceView, onActivityCreated registers the surface callback only when the device reports a
 * camera, then surfaceCreated runs. onPause releases the camera and click player, and the next
 * surfaceCreated opens the camera again. LeftEyeShutterCallback reads and fills the
 * package-visible clickPlayer and fragment fields.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import fullhd.camera3d.effects.hdcamera.App;
import fullhd.camera3d.effects.hdcamera.R;
import util.ToastUtils;

import java.io.IOException;
import java.util.List;

public final class LeftEyePhotoFragment extends Fragment implements SurfaceHolder.Callback {
    /**
     * Opened in surfaceCreated, then released and cleared in onPause.
     */
    Camera camera;
    /**
     * Filled lazily by LeftEyeShutterCallback on the first audible shutter.
     */
    MediaPlayer clickPlayer = null;
    private SurfaceView surfaceView;
    /**
     * Set in onActivityCreated; LeftEyeShutterCallback reaches the activity through it, so it must
     * be set before the first shutter.
     */
    LeftEyePhotoFragment fragment;
    private SharedPreferences prefs;
    App app;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // App carries the chosen picture size and the left-eye bitmap over to the right-eye
        // screen.
        app = (App) getActivity().getApplicationContext();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Looked up only after onCreateView has inflated the layout, then used in
        // onActivityCreated.
        surfaceView = view.findViewById(R.id.mysurface);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_left_eye_photo, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            // Without the camera feature no callback is added, so surfaceCreated never runs and no
            // camera is opened.
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                surfaceView.getHolder().addCallback(LeftEyePhotoFragment.this);
            } else {
                ToastUtils.showToast(getString(R.string.no_camera), getActivity(), Toast.LENGTH_SHORT);
            }
            fragment = LeftEyePhotoFragment.this;
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // The click player is made again on the next shutter.
        if (clickPlayer != null) {
            clickPlayer.release();
            clickPlayer = null;
        }
        super.onPause();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        try {
            // Stays -1 when no camera faces back, for example on a device with only a front
            // camera.
            int cameraId = -1;
            int numberOfCameras = Camera.getNumberOfCameras();
            int i = 0;
            while (i < numberOfCameras) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
                i++;
            }

            if (cameraId < 0) {
                ToastUtils.showToast(getString(R.string.no_back_camera), getActivity(), Toast.LENGTH_SHORT);
            } else {
                camera = Camera.open(cameraId);
                try {
                    CameraBitmapUtils.setDisplayOrientation(getActivity(), cameraId, camera);
                    Camera.Parameters parameters = camera.getParameters();
                    // A focus mode is set only when listed, because setParameters rejects
                    // unsupported values.
                    if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }

                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();

                    // getRealSize, from API 17, includes the system bars; older versions fall back
                    // to getSize, which leaves out the area they cover.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        display.getRealSize(size);
                    } else {
                        display.getSize(size);
                    }

                    int width = size.x;
                    int height = size.y;
                    // Long side over short side in portrait: a 1080x1920 screen gives 1920/1080 ≈
                    // 1.78. The code treats a returned index of -1 as no usable size.
                    float windowRatio = (float) height / width;
                    List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
                    int pictureSizeIndex = CameraBitmapUtils.findPictureSizeIndex(supportedPictureSizes, windowRatio);

                    // With no usable size the camera is released without a preview, and the
                    // dialog's Ok finishes the activity.
                    if (pictureSizeIndex == -1) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.compat_headline)
                                .setMessage(R.string.compat_body)
                                .setPositiveButton("Ok", new NoPictureSizeListener(this))
                                .show();
                        camera.release();
                    } else {
                        // Kept on App so the right-eye screen asks for the same size and both
                        // photos have equal dimensions.
                        app.pictureWidth = supportedPictureSizes.get(pictureSizeIndex).width;
                        app.pictureHeight  = supportedPictureSizes.get(pictureSizeIndex).height;
                        parameters.setPictureSize(app.pictureWidth, app.pictureHeight);
                        CameraBitmapUtils.setPictureRotation(getActivity(), cameraId, parameters);
                        camera.setParameters(parameters);
                        // The preview display must be set before startPreview; an IOException from
                        // it is only logged, and the preview stays blank.
                        camera.setPreviewDisplay(holder);
                        camera.startPreview();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The "left" key in the "appname" file makes the tap hint a one-time message; it is
            // checked even when no camera was opened.
            prefs = getActivity().getApplicationContext().getSharedPreferences("appname", Context.MODE_PRIVATE);
            boolean presence_check = prefs.getBoolean("left", false);
            if (!presence_check) {
                ToastUtils.showToast(getString(R.string.left_photo_tap), getActivity(), Toast.LENGTH_LONG);
                prefs.edit().putBoolean("left", true).apply();
            }
        } catch (Throwable e) {
            // For example, another app holds the camera: the preview stays blank, so say why.
            ToastUtils.showToast(getString(R.string.camera_unavailable), getActivity(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Size changes are ignored, so the preview keeps the parameters set in surfaceCreated.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Nothing to do here, because onPause releases the camera.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }
}
