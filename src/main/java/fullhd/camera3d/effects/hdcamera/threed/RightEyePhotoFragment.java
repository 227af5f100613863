/*
 * Runs the second, right-eye capture screen: when its surface is created it opens the first
 * back-facing camera, asks for the picture size the left-eye screen stored on App and lays the
 * left-eye bitmap, partly transparent, over the live preview for lining up the second shot. The
 * left-eye screen must run first, because this screen reads App.pictureWidth, pictureHeight and
 * leftEyeBitmap. The lifecycle follows the left-eye screen: views are found in onViewCreated, the
 * callback is registered in onActivityCreated and the camera is released in onPause.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import fullhd.camera3d.effects.hdcamera.App;
import fullhd.camera3d.effects.hdcamera.R;
import util.ToastUtils;

import java.io.IOException;

public final class RightEyePhotoFragment extends Fragment implements SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private ImageView overlay;
    private App app;
    Camera camera;
    /**
     * Set first thing in onActivityCreated; RightEyeShutterCallback reaches the activity through
     * it.
     */
    RightEyePhotoFragment fragment;
    private SharedPreferences prefs;
    /**
     * Filled lazily by RightEyeShutterCallback; released and cleared in onPause.
     */
    MediaPlayer clickPlayer;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        app = (App) getActivity().getApplicationContext();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        surfaceView = view.findViewById(R.id.myrightsurface);
        // surfaceCreated fills this ImageView with the left-eye photo.
        overlay =  view.findViewById(R.id.overlay);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_right_eye_photo, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            fragment = RightEyePhotoFragment.this;
            // Without the camera feature no callback is registered, so neither the camera nor the
            // overlay is set up.
            if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                ToastUtils.showToast(getString(R.string.no_camera), getActivity(), Toast.LENGTH_SHORT);
            } else {
                surfaceView.getHolder().addCallback(RightEyePhotoFragment.this);
            }
        } catch (Throwable ignored) {}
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
            // Uses the same search as the left-eye screen, so both photos come from the first back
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
                    if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                    // Reuses the left-eye size so both frames come out with equal dimensions.
                    parameters.setPictureSize(app.pictureWidth, app.pictureHeight);
                    CameraBitmapUtils.setPictureRotation(getActivity(), cameraId, parameters);
                    camera.setParameters(parameters);
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                    // Set only after the preview starts, so a failed setup leaves the overlay
                    // empty.
                    overlay.setImageBitmap(app.leftEyeBitmap);
                    // ImageView.setAlpha(int) takes 0–255, so 100 draws the left photo about 39%
                    // opaque.
                    overlay.setAlpha(100);
                } catch (IOException ignored) {
                }
            }
            // Same prefs file as the left-eye screen, keyed "right", so this hint shows once.
            prefs = getActivity().getApplicationContext().getSharedPreferences("appname", Context.MODE_PRIVATE);
            boolean presence_check = prefs.getBoolean("right", false);
            if (!presence_check) {
                ToastUtils.showToast(getString(R.string.right_photo_tap), getActivity(), Toast.LENGTH_LONG);
                prefs.edit().putBoolean("right", true).apply();
            }
        } catch (Throwable e) {
            // For example, the camera rejects the picture size: the preview stays blank, so say why.
            ToastUtils.showToast(getString(R.string.camera_unavailable), getActivity(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Size changes are ignored, so the preview keeps its first parameters.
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
