/*
 * Drives MainActivity end to end under Robolectric: picking Gallery or Camera from a main button's
 * dialog, answering permission requests, feeding back a picked or captured photo, and waiting for
 * the editor that the result opens. The effects button leads to ImageEffectActivity with a
 * compressed copy in 3DCameraHD/.Temp, and the frames button leads to FrameEditActivity. An
 * undecodable pick passes on its original path and leaves no empty copy. Promo thumbnails come
 * from a local HTTP server. The editor intent and the promo list arrive some time after the
 * triggering call, so await() sleeps and idles the main looper until a condition holds or its
 * rounds run out.
 */
package fullhd.camera3d.effects.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import fullhd.camera3d.effects.hdcamera.effects.ImageEffectActivity;
import fullhd.camera3d.effects.hdcamera.frame.FrameEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Grants camera and both storage permissions before launch, so each picker opens straight away
     * without asking.
     */
    private MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch();
    }

    /**
     * Grants nothing itself, so the permission test can call it directly and see the requests.
     */
    private static MainActivity launch() {
        // FileProvider keeps the storage root of the first test that used it; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Grants what the picker asked for, as the user would. */
    private static void grant(MainActivity activity) {
        // Takes the last request the activity made and grants exactly those permissions on the
        // application shadow. It clears earlier started intents so the next getNextStartedActivity
        // returns only what the grant starts. The result array is all zeros, and zero equals
        // PackageManager.PERMISSION_GRANTED, so every entry reads as granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    private static Intent awaitEditor(MainActivity activity) throws InterruptedException {
        // A one-element array lets the lambda store the intent it polls, because a lambda can only
        // capture effectively final locals. The method returns null if no activity started before
        // await gave up.
        Intent[] editor = new Intent[1];
        await(() -> (editor[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return editor[0];
    }

    /** Clicks a main button, then the given entry of the "Gallery or Camera" dialog. */
    private static void choose(MainActivity activity, int button, int which) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 leads to the gallery picker (ACTION_GET_CONTENT) and position 1 to the camera
        // (ACTION_IMAGE_CAPTURE), as the tests below assert.
        dialog.getListView().performItemClick(null, which, which);
        // Idling lets the click's handler run, so the picker intent or the permission request is
        // recorded before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 250 rounds of a 20 ms sleep, about five seconds plus idling. It returns
        // quietly on timeout, so callers assert on the outcome themselves.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Writes a 64x48 JPEG at quality 90 after creating the parent folders. It serves both as the
     * gallery source and as the camera's output.
     */
    private static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void galleryPhotoOpensTheEffectsEditorWithACompressedCopy() throws Exception {
        MainActivity activity = start();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fbadViewContainer)).getChildCount());
        choose(activity, R.id.btnEffects, 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The source lies outside the app's folder, so the editor must receive the copy in .Temp
        // rather than this file.
        File source = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/source.jpg"));
        // Delivers the pick as a file URI, as a gallery picker returning RESULT_OK would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Intent editor = awaitEditor(activity);

        assertEquals(ImageEffectActivity.class.getName(), editor.getComponent().getClassName());
        File copy = new File(editor.getStringExtra("tempFpath"));
        // tempFpath holds the copy's full path and tempFname its bare name, and both must describe
        // the same non-empty file.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp"), copy.getParentFile());
        assertEquals(copy.getName(), editor.getStringExtra("tempFname"));
        assertTrue(copy.length() > 0);
    }

    @Test
    public void cameraPhotoOpensTheFramesEditor() throws Exception {
        MainActivity activity = start();
        choose(activity, R.id.btnFrames, 1);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // The camera app writes into the FileProvider file that the picker handed it.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File tempDir = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp");
        // Only the URI's last segment is used, so the photo must sit in .Temp under exactly that
        // name for the activity to find it.
        photo(new File(tempDir, output.getLastPathSegment()));
        // The result carries no data intent, as with a capture that wrote to EXTRA_OUTPUT, so the
        // activity must rely on the URI it chose itself.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent editor = awaitEditor(activity);

        assertEquals(FrameEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(tempDir, new File(editor.getStringExtra("tempFpath")).getParentFile());
    }

    /** Without permissions each picker asks for what its result needs; an interrupted ask does nothing. */
    @Test
    public void thePickersAskForWhatTheirResultsNeed() throws Exception {
        // Nothing is granted, so the effects picker must request permissions instead of opening.
        MainActivity activity = launch();
        choose(activity, R.id.btnEffects, 0);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        shadowOf(activity).clearNextStartedActivities();
        // An empty result, as when the request is interrupted, must start nothing.
        activity.onRequestPermissionsResult(code, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Granting what was asked then opens the gallery picker, and the pick reaches the effects
        // editor as usual.
        grant(activity);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File source = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/source.jpg"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        assertEquals(ImageEffectActivity.class.getName(), awaitEditor(activity).getComponent().getClassName());

        // Storage is revoked again and camera was never granted, so the camera picker must make
        // its own request. grant() then gives only what that request named.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(activity, R.id.btnFrames, 1);
        grant(activity);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp/" + output.getLastPathSegment()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(FrameEditActivity.class.getName(), awaitEditor(activity).getComponent().getClassName());
    }

    /** An undecodable pick leaves no empty copy behind. */
    @Test
    public void anUndecodableGalleryPickLeavesNoEmptyCopy() throws Exception {
        MainActivity activity = start();
        // With invalid image data disallowed, decoding the plain-text file fails instead of
        // yielding a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/broken.jpg");
        broken.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes(StandardCharsets.UTF_8));
        }
        choose(activity, R.id.btnEffects, 0);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(broken)));
        // When decoding fails, the editor receives the original file's path rather than a copy.
        assertEquals(broken.getPath(), awaitEditor(activity).getStringExtra("tempFpath"));
        // Any file left in .Temp must have content; the file name is the assertion message, so a
        // failure names the empty file.
        for (File file : new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp").listFiles()) {
            assertTrue(file.getName(), file.length() > 0);
        }
    }

    @Test
    public void promoThumbnailsArriveFromTheServerAndOpenTheirLinks() throws Exception {
        // The server is bound to the loopback address on port 8080 and serves /index.php, which is
        // where the activity fetches its promo list in this test. It must be started before
        // start() launches the activity.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
        server.createContext("/index.php", exchange -> {
            // The first title carries surrounding spaces that must be trimmed, as the assertion on
            // "First" below checks.
            byte[] body = ("{\"thumb_list\":[{\"title\":\" First \",\"image\":\"http://localhost:8080/a.png\",\"link\":\"https://first.test\"},"
                    + "{\"title\":\"Second\",\"image\":\"http://localhost:8080/b.png\",\"link\":\"https://second.test\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length passed is the byte count of the UTF-8 body, which is the value
            // sendResponseHeaders expects.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = start();
            RecyclerView list = activity.findViewById(R.id.promoThumbs);
            // Waits until the adapter holds both entries and both rows are laid out as children.
            await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

            assertEquals(2, list.getChildCount());
            TextView title = list.getChildAt(0).findViewById(R.id.txtTitle);
            assertEquals("First", title.getText().toString());
            // Clicking the second row must open its link with ACTION_VIEW.
            list.getChildAt(1).performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://second.test", open.getDataString());
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
