/*
 * Robolectric tests that drive the frame editor from start to finish. open() writes a small JPEG
 * into the temp folder on external storage and starts FrameEditActivity with that file's name and
 * path as extras. Each test calls open() before it does anything else. frameOf and asset let a
 * test tell which frame is showing by comparing bitmaps pixel by pixel with sameAs. The tests
 * cover choosing a frame through ClipSelectionActivity, adding coloured text, saving to a PNG that
 * opens in PreviewActivity, resizing the turned photo, and the back-button dialog.
 */
package fullhd.camera3d.effects.hdcamera.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import fullhd.camera3d.effects.hdcamera.MainActivity;
import fullhd.camera3d.effects.hdcamera.R;
import fullhd.camera3d.effects.hdcamera.effects.ClipartTextView;
import fullhd.camera3d.effects.hdcamera.effects.ImageEffectActivityTest;
import fullhd.camera3d.effects.hdcamera.effects.PreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FrameEditActivityTest {

    /**
     * The editor receives this file, and both saving and confirming back are expected to delete
     * it.
     */
    private final File temp = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp/x.jpg");

    /** Opens the editor as MainActivity.onPathSelected does, on a grey photo. */
    private FrameEditActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so any permission check the activity
        // makes while reading the temp photo or writing the edited one passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileOutputStream fails if the folder is missing, so the folders are created first.
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            // The pixel content does not matter to these tests; the file only has to be a 64x64
            // JPEG, written at quality 90, that the editor can decode.
            Bitmap.createBitmap(new int[64 * 64], 64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The editor is given the photo twice: tempFname carries only the file name and tempFpath
        // the full path.
        Intent intent = new Intent(app, FrameEditActivity.class)
                .putExtra("tempFname", temp.getName()).putExtra("tempFpath", temp.getPath());
        // setup() takes the activity through create, start and resume, so its views and the
        // initial frame exist before the test inspects them.
        return Robolectric.buildActivity(FrameEditActivity.class, intent).setup().get();
    }

    /**
     * Reads the bitmap shown in frameImg, which must hold a BitmapDrawable or the cast fails.
     */
    private static Bitmap frameOf(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.frameImg)).getDrawable()).getBitmap();
    }

    /**
     * Decodes a frame straight from the assets so it can be compared with what frameImg shows.
     */
    private static Bitmap asset(Activity activity, String name) throws Exception {
        return BitmapFactory.decodeStream(activity.getAssets().open("Images/Frames/" + name));
    }

    @Test
    public void choosesAFrameAddsColouredTextAndSavesToPreview() throws Exception {
        FrameEditActivity activity = open();
        ViewGroup main = activity.findViewById(R.id.mainRelativelayout);
        // Index 1 of the main layout is expected to hold the draggable photo; later children are
        // views added during editing.
        assertTrue(main.getChildAt(1) instanceof ClipartDragView);
        String[] frames = activity.getAssets().list("Images/Frames");
        int first = -1;
        // Finds which asset frame the editor shows at start by comparing it with every asset; if
        // several matched, the last index would win.
        for (int i = 0; i < frames.length; i++) if (asset(activity, frames[i]).sameAs(frameOf(activity))) first = i;
        assertTrue(first >= 0);

        activity.findViewById(R.id.addFrame).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ClipSelectionActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The frame chooser must be started for a result with request code 56, which receiveResult
        // later echoes back.
        assertEquals(56, pick.requestCode);

        Activity chooser = Robolectric.buildActivity(ClipSelectionActivity.class, pick.intent).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.clipSelectionRecyclerview);
        // The chooser's grid is expected to offer exactly three frames.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Picks the next frame, wrapping round, so it differs from the one shown: with three
        // frames and first = 2, other = (2 + 1) % 3 = 0.
        int other = (first + 1) % frames.length;
        grid.findViewHolderForAdapterPosition(other).itemView.performClick();
        // Tapping a grid item must finish the chooser with RESULT_OK and the chosen asset's file
        // name under imgMAIN.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent chosen = shadowOf(chooser).getResultIntent();
        assertEquals(frames[other], chosen.getStringExtra("imgMAIN"));

        // A cancelled result carrying the same data must leave the frame unchanged; only RESULT_OK
        // swaps it in.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, chosen);
        assertTrue(asset(activity, frames[first]).sameAs(frameOf(activity)));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertTrue(asset(activity, frames[other]).sameAs(frameOf(activity)));

        activity.findViewById(R.id.addtxtRel).performClick();
        // Adding text appends a ClipartTextView as the last child of the main layout.
        View text = main.getChildAt(main.getChildCount() - 1);
        assertTrue(text instanceof ClipartTextView);
        activity.findViewById(R.id.addtxtColorRel).performClick();
        // The colour dialog's content view has the swatch row as its first child, and swatch 9 is
        // expected to be blue.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        swatches.getChildAt(9).performClick();
        assertEquals(Color.BLUE, ((EditText) text.findViewById(R.id.clipart_et_text)).getCurrentTextColor());

        // The probe's drawn and offMain flags are checked after saving, so it is added to the same
        // layout that saving renders.
        ImageEffectActivityTest.DrawProbe probe = new ImageEffectActivityTest.DrawProbe(activity);
        main.addView(probe, new ViewGroup.LayoutParams(8, 8));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Saving finishes the activity asynchronously, so the loop alternates real 20 ms sleeps
        // with 100 ms of main-looper time until the activity finishes, giving up after 500 rounds
        // (about 10 s of sleeping).
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(probe.drawn && !probe.offMain);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/Edited").listFiles();
        // Exactly one file, a PNG, must be left in the Edited folder.
        assertTrue(saved.length == 1 && saved[0].getName().endsWith(".png"));
        assertFalse(temp.exists());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview screen must receive the saved PNG's full path under tempFpath.
        assertEquals(saved[0].getPath(), preview.getStringExtra("tempFpath"));
    }

    /** Turned a quarter, the photo's height follows a horizontal drag of the scale handle. */
    @Test
    public void scaleHandleResizesAlongTheTurnedPhotosAxes() throws Exception {
        ClipartDragView photo = (ClipartDragView) ((ViewGroup) open().findViewById(R.id.mainRelativelayout)).getChildAt(1);
        // The photo is turned a quarter, so its vertical axis lies along the screen's x axis.
        photo.setRotation(90);
        int width = photo.getWidth(), height = photo.getHeight();
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp; the handle is pressed at (100, 100) and then dragged 60
        // px to the right with y unchanged.
        photo.scaleButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.scaleButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 160, 100, 0));
        assertEquals(width, photo.getLayoutParams().width);
        // Width is unchanged and height drops by 120, twice the 60 px drag: a 200 px tall photo
        // would become 80.
        assertEquals(height - 120, photo.getLayoutParams().height);
    }

    @Test
    public void backAsksAndYesReturnsToMain() throws Exception {
        FrameEditActivity activity = open();
        // Back must not leave straight away; it shows a confirmation AlertDialog.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so that work posted by the positive button runs before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Confirming deletes the temp photo and starts MainActivity.
        assertFalse(temp.exists());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
