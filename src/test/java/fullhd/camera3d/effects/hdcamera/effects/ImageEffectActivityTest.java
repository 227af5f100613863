/*
 * Tests ImageEffectActivity started the way MainActivity starts it, on a 64x64 grey-ramp PNG
 * written to 3DCameraHD/.Temp/x.png. The tests cover adding a text clipart and recolouring it, and
 * saving to 3DCameraHD/Edited with drawing on the main thread before PreviewActivity opens. They
 * also cover applying the Threshold filter from the strip, the back confirmation returning to
 * MainActivity, starting without a path, saving without write permission, and selecting and
 * deleting text cliparts. open() installs a Picasso singleton whose executor drops tasks. await()
 * advances the main looper's clock while polling, so delayed posts get a chance to run.
 */
package fullhd.camera3d.effects.hdcamera.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fullhd.camera3d.effects.hdcamera.MainActivity;
import fullhd.camera3d.effects.hdcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageEffectActivityTest {

    /**
     * The saves below must delete this file when write permission is granted and keep it when it
     * is not.
     */
    private final File temp = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp/x.png");

    /** Opens the editor as MainActivity.onPathSelected does, on a grey ramp photo. */
    private ImageEffectActivity open(boolean canWrite) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The strip's thumbnails run the gpu.* filters, which need OpenGL ES 2.0 that this host
        // lacks: Picasso's background loader is left idle so that they never start. Applying a
        // filter goes through Picasso.get(), which runs on the calling thread all the same.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", new Picasso.Builder(app).executor(
                new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
                    // Ignoring every command means Picasso's background loads never run, while the
                    // thread pool itself stays empty.
                    @Override
                    public void execute(Runnable command) {
                    }
                }).build());
        // Read permission is always granted. Write is granted only when canWrite is true, and it
        // decides whether saving may delete the temp photo.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (canWrite) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] px = new int[64 * 64];
        // Each row repeats the same ramp: column i % 64 gets grey level (i % 64) * 4, from 0 to
        // 252. For example, i = 65 is column 1 at level 4, so a threshold finds both dark and
        // light pixels.
        for (int i = 0; i < px.length; i++) px[i] = Color.rgb(i % 64 * 4, i % 64 * 4, i % 64 * 4);
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            // PNG at quality 100 is lossless, so the ramp levels are stored exactly.
            Bitmap.createBitmap(px, 64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // These two extras carry the file name and full path, as MainActivity.onPathSelected
        // passes them.
        Intent intent = new Intent(app, ImageEffectActivity.class)
                .putExtra("tempFname", temp.getName()).putExtra("tempFpath", temp.getPath());
        return Robolectric.buildActivity(ImageEffectActivity.class, intent).setup().get();
    }

    /** Runs the main looper (clock included) until the condition holds, at most 10 s. */
    static void await(Callable<Boolean> done) throws Exception {
        // Runs up to 500 rounds, each sleeping 20 ms and advancing the looper clock by 100 ms.
        // That gives about 10 s of wall time and up to 50 s of looper time for delayed posts. The
        // final assertion turns a timeout into a failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    private static EditText text(View clipart) {
        return clipart.findViewById(R.id.clipart_et_text);
    }

    @Test
    public void addsColouredTextAndSavesToPreview() throws Exception {
        ImageEffectActivity activity = open(true);
        // The ad container must hold at least one child once setup is done.
        assertTrue(((ViewGroup) activity.findViewById(R.id.fbadViewContainer)).getChildCount() > 0);
        ViewGroup main = activity.findViewById(R.id.mainRelativelayout);
        View colour = activity.findViewById(R.id.addtxtColorRel);

        activity.findViewById(R.id.addtxtRel).performClick();
        // Each added text becomes the last child of the main layout, and the colour button becomes
        // visible once a text exists.
        View clipart = main.getChildAt(main.getChildCount() - 1);
        assertTrue(clipart instanceof ClipartTextView);
        assertEquals(View.VISIBLE, colour.getVisibility());

        colour.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The picker's content view wraps a container of swatches, and the fourth swatch must set
        // the selected text to Color.RED.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        swatches.getChildAt(3).performClick();
        assertEquals(Color.RED, text(clipart).getCurrentTextColor());

        // The probe is placed in the main layout before saving, so drawing the layout for the save
        // draws it too. Its flags show that the draw happened on the main thread only.
        DrawProbe probe = new DrawProbe(activity);
        main.addView(probe, new ViewGroup.LayoutParams(8, 8));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        await(activity::isFinishing);
        assertTrue(probe.drawn && !probe.offMain);
        // Exactly one PNG must appear in Edited, and the temp photo must be gone.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/Edited").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertFalse(temp.exists());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved[0].getPath(), preview.getStringExtra("tempFpath"));

        // The preview, built from the same intent the editor sent, must decode the saved file into
        // a bitmap.
        Activity shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        ImageView image = shown.findViewById(R.id.previewImage);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void thresholdFromTheStripLeavesOnlyBlackAndWhite() throws Exception {
        ImageEffectActivity activity = open(true);
        RecyclerView strip = activity.findViewById(R.id.filterThumbs);
        // The strip lists 38 filters, and position 27 must be labelled Threshold.
        await(() -> strip.getAdapter().getItemCount() == 38);
        // Scrolling and then awaiting the holder makes sure row 27 is laid out before its view is
        // read and clicked.
        strip.scrollToPosition(27);
        await(() -> strip.findViewHolderForAdapterPosition(27) != null);
        View item = strip.findViewHolderForAdapterPosition(27).itemView;
        assertEquals("Threshold", ((TextView) item.findViewById(R.id.txtClip)).getText().toString());
        item.performClick();
        // Waiting for baseImage to turn visible marks the point at which the filtered image is
        // shown.
        await(() -> activity.baseImage.getVisibility() == View.VISIBLE);

        Bitmap shown = ((BitmapDrawable) activity.baseImage.getDrawable()).getBitmap();
        int[] px = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(px, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        boolean black = false, white = false;
        // Every pixel must be pure black or pure white, and both must occur; the 0 to 252 ramp
        // gives each side something. A failing pixel is reported in hex.
        for (int p : px) {
            black |= p == Color.BLACK;
            white |= p == Color.WHITE;
            assertTrue(Integer.toHexString(p), p == Color.BLACK || p == Color.WHITE);
        }
        assertTrue(black && white);
    }

    @Test
    public void backAsksAndYesReturnsToMain() throws Exception {
        ImageEffectActivity activity = open(true);
        // Back must show a dialog titled Confirmation. Its positive button finishes the activity
        // and starts MainActivity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirmation",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Started without a photo path, the editor still leaves through back and still saves. */
    @Test
    public void withoutAPathBackAndSaveStillWork() throws Exception {
        // Called only for its setup, the Picasso singleton and the permissions; the activity it
        // returns is not used.
        open(true);
        // The intent has an empty tempFname and no tempFpath at all, so the editor must cope
        // without a photo path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEffectActivity.class).putExtra("tempFname", "");
        ImageEffectActivity leaving = Robolectric.buildActivity(ImageEffectActivity.class, intent).setup().get();
        leaving.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(leaving.isFinishing());

        // A second activity is built from the same intent because the first one is already
        // finishing.
        ImageEffectActivity saving = Robolectric.buildActivity(ImageEffectActivity.class, intent).setup().get();
        shadowOf(saving).clickMenuItem(R.id.action_save);
        await(saving::isFinishing);
        assertEquals(PreviewActivity.class.getName(), shadowOf(saving).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWithoutWritePermissionKeepsTheTempPhoto() throws Exception {
        ImageEffectActivity activity = open(false);
        // Without write permission the save still finishes the activity, but the temp photo must
        // remain.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        await(activity::isFinishing);
        assertTrue(temp.exists());
    }

    /** A touch selects a text (others lose their controls, colour button up); delete removes it. */
    @Test
    public void touchSelectsATextAndDeleteRemovesIt() throws Exception {
        ImageEffectActivity activity = open(true);
        ViewGroup main = activity.findViewById(R.id.mainRelativelayout);
        View colour = activity.findViewById(R.id.addtxtColorRel);
        activity.findViewById(R.id.addtxtRel).performClick();
        View first = main.getChildAt(main.getChildCount() - 1);
        activity.findViewById(R.id.addtxtRel).performClick();
        View second = main.getChildAt(main.getChildCount() - 1);

        // Touching the first text selects it: its delete button shows, while the other text's
        // button is INVISIBLE.
        touch(first);
        assertEquals(View.VISIBLE, first.findViewById(R.id.clipart_ib_delete).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.clipart_ib_delete).getVisibility());
        first.findViewById(R.id.clipart_ib_delete).performClick();
        // Delete removes the view from the layout. With no text selected, the colour button
        // becomes GONE.
        assertEquals(-1, main.indexOfChild(first));
        assertEquals(View.GONE, colour.getVisibility());

        // Touching the remaining text shows its controls again and brings the colour button back.
        touch(second);
        assertEquals(View.VISIBLE, second.findViewById(R.id.clipart_ib_delete).getVisibility());
        assertEquals(View.VISIBLE, colour.getVisibility());
    }

    /** A view that notes whether it was drawn, and whether ever off the main thread. */
    public static final class DrawProbe extends View {
        /**
         * drawn turns true after any draw. offMain is or-ed in, so a single draw off the main
         * thread keeps it true.
         */
        public boolean drawn, offMain;

        public DrawProbe(Context context) {
            super(context);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            drawn = true;
            // Looper.myLooper() returns null on a thread without a looper, which also counts as
            // off the main thread here.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
        }
    }

    private static void touch(View clipart) {
        // Sends only ACTION_DOWN at (5, 5) in the EditText's own coordinates, with equal down and
        // event times. That is enough to select the clipart, as the assertions after each call
        // show.
        long now = SystemClock.uptimeMillis();
        text(clipart).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }
}
