/*
 * Robolectric tests of the two-eye capture flow in NewCameraProcess, running on a 240x320 mdpi
 * screen with Camera shadowed by JpegCamera. JpegCamera fails open() while busy is set and answers
 * takePicture synchronously with whatever bytes are in its static jpeg field. setUp resets busy,
 * registers one back-facing camera and starts the activity. shoot() then raises the preview
 * surface and taps it. The tests cover a full left-and-right capture into a side-by-side .jps file
 * with share and cleanup, retaking and a missing photo, a temp folder that has vanished, a camera
 * that cannot be opened, and the size and rotation helpers in CameraBitmapUtils.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.SurfaceHolder;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.TextView;

import fullhd.camera3d.effects.hdcamera.App;
import fullhd.camera3d.effects.hdcamera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The screen is 240x320 so that the camera shadow's first picture size, 320x240, has its ratio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w240dp-h320dp-mdpi", shadows = NewCameraProcessTest.JpegCamera.class)
public class NewCameraProcessTest {

    /** Robolectric's camera hands the callbacks an empty array; this one hands them a JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * These bytes go to the picture callback of every takePicture call; shoot sets them just
         * before tapping.
         */
        static byte[] jpeg;
        /**
         * While true, open throws, so the activity's handling of a failed camera connection can be
         * tested; setUp clears it before each test.
         */
        static boolean busy;
        /**
         * The wrapped Camera, passed back to the picture callback as the camera that took the
         * photo.
         */
        @RealObject Camera real;

        @Implementation
        protected static Camera open(int cameraId) {
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            // When not busy, opening is left to ShadowCamera's own implementation.
            return ShadowCamera.open(cameraId);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback picture) {
            // Runs in the caller's thread: the shutter callback fires first, then the JPEG
            // callback receives the static bytes; the raw callback is never called.
            shutter.onShutter();
            picture.onPictureTaken(jpeg, real);
        }
    }

    private NewCameraProcess activity;

    @Before
    public void setUp() {
        // busy is static, so it is cleared here to keep one test's busy camera out of the next.
        JpegCamera.busy = false;
        // FileProvider keeps the storage root of the first test that used it; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as back-facing so the activity has a camera to open.
        ShadowCamera.addCameraInfo(0, info);
        // The package manager reports the camera feature as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        activity = Robolectric.buildActivity(NewCameraProcess.class).setup().get();
    }

    @Test
    public void twoPhotosMakeASideBySideJpsAndNewCleansUp() throws Exception {
        // The left eye is a 60x80 solid red picture.
        shoot(R.id.mysurface, jpeg(60, 80, Color.RED));
        // The picture width kept on the App object is expected to be 320.
        assertEquals(320, ((App) activity.getApplication()).pictureWidth);
        assertTrue(activity.resultDialog.isShowing());
        activity.resultDialog.findViewById(R.id.btnNext).performClick();
        // The main looper is idled so the fragment change started by Next completes.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.currentFragment instanceof RightEyePhotoFragment);

        // The right eye is 90x120 blue, a different size from the left, so the output dimensions
        // show how each eye was fitted.
        shoot(R.id.myrightsurface, jpeg(90, 120, Color.BLUE));
        assertTrue(activity.confirmDialog.isShowing());
        activity.confirmDialog.findViewById(R.id.btnMake3d).performClick();
        // The 3D image is built while the progress dialog shows, so the test waits for the result
        // dialog instead of checking straight away.
        Dialog result = await();
        assertFalse(activity.progressDialog.isShowing());

        File[] jps = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/3D").listFiles();
        assertEquals(1, jps.length);
        assertTrue(jps[0].getName().endsWith(".jps"));
        Bitmap stereo = BitmapFactory.decodeFile(jps[0].getPath());
        // Each eye is fitted to (height / 2) x width: 40x60 and 60x90.
        assertEquals(100, stereo.getWidth());
        // Side by side, the widths add up, 40 + 60 = 100, and the height is that of the taller
        // eye, 90.
        assertEquals(90, stereo.getHeight());

        result.findViewById(R.id.btnShare).performClick();
        // Sharing opens a chooser whose wrapped intent carries the JPS file as a content URI from
        // the app's FileProvider authority.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://fullhd.camera3d.effects.hdcamera.provider", stream.getScheme() + "://" + stream.getAuthority());
        assertEquals(jps[0].getName(), stream.getLastPathSegment());

        // Both eye photos, named NORMAL_*, stay in the temp folder until New is pressed.
        assertEquals(2, tempPhotos().length);
        result.findViewById(R.id.btnNew).performClick();
        // New deletes them, finishes, and starts a fresh NewCameraProcess.
        assertEquals(0, tempPhotos().length);
        assertTrue(activity.isFinishing());
        assertEquals(NewCameraProcess.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retakeFromTheMenuClearsThePhotosAndMake3dThenReportsTheMissingOnes() throws Exception {
        shoot(R.id.mysurface, jpeg(60, 80, Color.RED));
        activity.resultDialog.findViewById(R.id.btnNext).performClick();
        // After Next, back opens the menu dialog rather than leaving.
        activity.onBackPressed();
        // Retake must clear the stored left photo path and return to the left-eye fragment.
        activity.menuDialog.findViewById(R.id.btnRetake).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.imagePaths[0]);
        assertTrue(activity.currentFragment instanceof LeftEyePhotoFragment);

        activity.onBackPressed();
        activity.menuDialog.findViewById(R.id.btnMake3d).performClick();
        // Make 3D with no photos still shows the progress dialog, so the loop waits up to 250
        // rounds for it to close.
        for (int i = 0; i < 250 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(activity.progressDialog.isShowing());
        // The toast uses a custom layout, so its message is read from toast_text.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Both photos are needed for a 3D photo.", text.getText().toString());
        // listFiles returns null because the 3D folder was never created, so no output was
        // written.
        assertNull(new File(Environment.getExternalStorageDirectory(), "3DCameraHD/3D").listFiles());
    }

    @Test
    public void aRightPhotoThatCannotBeWrittenIsReportedAndCanBeRetaken() {
        shoot(R.id.mysurface, jpeg(60, 80, Color.RED));
        activity.resultDialog.findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();
        // Deleting the temp folder and everything in it makes writing the right-eye photo fail.
        File temp = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp");
        for (File file : temp.listFiles()) file.delete();
        temp.delete();

        shoot(R.id.myrightsurface, jpeg(90, 120, Color.BLUE));
        // On that failure no confirm dialog opens, the right path stays null, and the
        // photo_not_saved toast is shown.
        assertFalse(activity.confirmDialog.isShowing());
        assertNull(activity.imagePaths[1]);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(activity.getString(R.string.photo_not_saved), text.getText().toString());

        // With the folder back, tapping the preview again retakes the shot using the blue bytes
        // still held in JpegCamera.jpeg.
        temp.mkdirs();
        activity.findViewById(R.id.cameraContainer).performClick();
        assertTrue(activity.confirmDialog.isShowing());
        assertTrue(new File(activity.imagePaths[1]).length() > 0);
    }

    @Test
    public void aCameraHeldByAnotherAppIsReported() {
        // open() will throw, so tapping the preview cannot take a picture.
        JpegCamera.busy = true;
        shoot(R.id.mysurface, jpeg(60, 80, Color.RED));
        assertFalse(activity.resultDialog.isShowing());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(activity.getString(R.string.camera_unavailable), text.getText().toString());
    }

    /** The picture size is the first small one of the screen's ratio; the rotation follows the device. */
    @Test
    public void pictureSizeAndRotationRules() {
        Camera camera = Camera.open(0);
        // 1280x720 is 16:9 and 640x480 is 4:3, so the 4:3 ratio must select index 1.
        assertEquals(1, CameraBitmapUtils.findPictureSizeIndex(
                Arrays.asList(camera.new Size(1280, 720), camera.new Size(640, 480)), 4f / 3f));

        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The sensor is mounted at 90 degrees.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // Turned a quarter anticlockwise, the landscape sensor is upright.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        Camera.Parameters params = camera.getParameters();
        CameraBitmapUtils.setPictureRotation(activity, 0, params);
        // The expected 0 is the sensor's 90 less the display's 90 for this back-facing camera.
        assertEquals(0, ((ShadowCamera.ShadowParameters) Shadow.extract(params)).getRotation());
    }

    /** Creates the fragment's surface as the system would, then taps the preview. */
    private void shoot(int surface, byte[] jpeg) {
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(surface)).getFakeSurfaceHolder();
        // Each callback registered on the fake holder is told the surface was created, so the
        // fragment's surface code runs before the tap.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The bytes are set before the tap because takePicture reads them synchronously during
        // performClick.
        JpegCamera.jpeg = jpeg;
        activity.findViewById(R.id.cameraContainer).performClick();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and idling the main looper each round, for a showing
     * dialog that contains btnNew, which marks the result dialog; after about 5 s it fails the
     * test.
     */
    private Dialog await() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog.isShowing() && dialog.findViewById(R.id.btnNew) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no result dialog");
    }

    private static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour, so each eye is a single flat colour once decoded.
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90, the same value the frame editor test uses for its photo.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static File[] tempPhotos() {
        // Only files whose names start with NORMAL_ count; listFiles would return null if the
        // folder were missing.
        return new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp").listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("NORMAL_");
            }
        });
    }
}
