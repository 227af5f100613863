/*
 * Runs a two-step stereo capture. onCreate builds four non-cancelable dialogs, wires their buttons
 * to the listener classes and shows the left-eye fragment. Each tap on the preview container calls
 * takePicture on whichever eye fragment currentFragment holds. When that fragment reports a saved
 * photo through onPhotoSaved, the path goes into imagePaths slot 0 or 1, chosen by the fragment
 * type, and the next dialog appears. JpsProcessTask then decodes both paths off the UI thread,
 * joins them into one image and, on success, shows a result dialog with share, new, gallery and
 * close actions.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ads.AdManager;

import fullhd.camera3d.effects.hdcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The 3D photo: a left-eye photo, then a right-eye photo, joined by JpsProcessTask into one
 * side-by-side JPEG (.jps) in 3DCameraHD/3D. A tap on the preview takes the current eye's photo.
 * The dialog buttons' listeners are the *Listener classes beside this file.
 */
public class NewCameraProcess extends AppCompatActivity {
    /**
     * Slot 0 holds the left-eye path and slot 1 the right. A slot is null until that eye's photo
     * is saved, and retake resets both to null.
     */
    String[] imagePaths = new String[2];
    /**
     * confirmDialog and menuDialog share the dialog_make_3d layout but get different listener
     * classes: menuDialog opens on Back, and confirmDialog opens after the right-eye photo.
     */
    Dialog menuDialog;
    Dialog confirmDialog;
    Dialog resultDialog;
    Dialog progressDialog;
    /**
     * The eye fragment on screen: LeftEyePhotoFragment or RightEyePhotoFragment.
     */
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_camera_process);
        // The eye fragments write their photos here without creating the folder.
        new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp").mkdirs();

        // resultDialog is shown after the left-eye photo, and its Next button moves on to the
        // right eye.
        resultDialog = buildDialog(R.layout.dialog_next_photo);
        resultDialog.findViewById(R.id.btnNext).setOnClickListener(new NextPhotoListener(this));
        confirmDialog = buildDialog(R.layout.dialog_make_3d);
        confirmDialog.findViewById(R.id.btnMake3d).setOnClickListener(new ConfirmMake3dListener(this));
        confirmDialog.findViewById(R.id.btnRetake).setOnClickListener(new ConfirmRetakeListener(this));
        confirmDialog.findViewById(R.id.btnExit).setOnClickListener(new ConfirmExitListener(this));
        confirmDialog.findViewById(R.id.btnCancel).setOnClickListener(new DismissDialogListener(this, confirmDialog));
        menuDialog = buildDialog(R.layout.dialog_make_3d);
        menuDialog.findViewById(R.id.btnMake3d).setOnClickListener(new MenuMake3dListener(this));
        menuDialog.findViewById(R.id.btnRetake).setOnClickListener(new MenuRetakeListener(this));
        menuDialog.findViewById(R.id.btnExit).setOnClickListener(new MenuExitListener(this));
        menuDialog.findViewById(R.id.btnCancel).setOnClickListener(new DismissDialogListener(this, menuDialog));
        // The progress dialog is shown in JpsProcessTask.onPreExecute and dismissed at the start
        // of onPostExecute.
        progressDialog = buildDialog(R.layout.progress_dialog_layout);
        ((TextView) progressDialog.findViewById(R.id.textView9)).setText("Making the 3D photo...");

        // The tap target is the same container the eye fragments are placed into, so a tap on the
        // preview triggers the capture.
        findViewById(R.id.cameraContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        AdManager.loadBannerAd(getApplicationContext(), getWindow().getDecorView().getRootView(), "");
        // Capture always starts with the left eye.
        showFragment(new LeftEyePhotoFragment());
    }

    /**
     * Every dialog gets no title bar and is not cancelable, so the Back key does not close it;
     * only its own buttons do.
     */
    final Dialog buildDialog(int layout) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * commit() runs the transaction later, so currentFragment already names the new fragment
     * before that fragment is attached.
     */
    private void showFragment(Fragment fragment) {
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.cameraContainer, fragment).commit();
    }

    /**
     * Takes the current eye's photo with that fragment's shutter and picture callbacks.
     * Nothing happens while the fragment has no open camera.
     */
    final void takePicture() {
        // showFragment is only ever given a LeftEyePhotoFragment or a RightEyePhotoFragment, so
        // anything that is not the left one is cast to the right one.
        if (currentFragment instanceof LeftEyePhotoFragment) {
            LeftEyePhotoFragment left = (LeftEyePhotoFragment) currentFragment;
            if (left.camera != null) {
                // The raw-data callback is null; only the shutter callback and the JPEG callback
                // are passed.
                left.camera.takePicture(new LeftEyeShutterCallback(left), null, new LeftEyePictureCallback(left));
            }
        } else {
            RightEyePhotoFragment right = (RightEyePhotoFragment) currentFragment;
            if (right.camera != null) {
                right.camera.takePicture(new RightEyeShutterCallback(right), null, new RightEyePictureCallback(right));
            }
        }
    }

    /**
     * Called by the eye fragments with the saved photo's path.
     */
    public void onPhotoSaved(String path) {
        // The slot is chosen by the fragment on screen. A left photo leads to the next-photo
        // dialog, and a right photo leads to the make-3D dialog.
        if (currentFragment instanceof LeftEyePhotoFragment) {
            imagePaths[0] = path;
            resultDialog.show();
        } else {
            imagePaths[1] = path;
            confirmDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; leaving goes through the menu's Exit button.
        menuDialog.show();
    }

    /**
     * Shows the right-eye screen.
     */
    static void showRightEye(NewCameraProcess activity) {
        activity.showFragment(new RightEyePhotoFragment());
    }

    /**
     * Starts the pair again from the left eye.
     */
    static void retake(NewCameraProcess activity) {
        // Clearing both slots keeps an earlier right-eye path from being paired with a new left
        // photo.
        Arrays.fill(activity.imagePaths, null);
        activity.showFragment(new LeftEyePhotoFragment());
    }

    /**
     * Deletes the temporary eye photos (3DCameraHD/.Temp/NORMAL_*.png).
     */
    static void deleteTempPhotos() {
        // listFiles returns null when the folder is missing or unreadable, hence the check. Only
        // names with both the NORMAL_ prefix and the .png suffix are deleted, and the result of
        // delete is ignored.
        File[] files = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/.Temp").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("NORMAL_") && file.getName().endsWith(".png")) {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font handling apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Takes "JPS", the left photo's path and the right photo's path. Fits each eye with
     * CameraBitmapUtils.fitToPortraitCanvas and puts them side by side, the right eye on the left
     * half as JPS has it, then writes the JPEG to 3DCameraHD/3D/<millis>.jps.
     */
    final class JpsProcessTask extends AsyncTask<String, Void, String> {
        /**
         * The outer activity is kept here for the result-dialog listeners, which reach it as
         * task.activity.
         */
        final NewCameraProcess activity = NewCameraProcess.this;

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground starts.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] ("JPS") is not read here. A null path skips decoding, and decodeFile also
            // gives null for a file it cannot read.
            Bitmap left = params[1] == null ? null : BitmapFactory.decodeFile(params[1]);
            Bitmap right = params[2] == null ? null : BitmapFactory.decodeFile(params[2]);
            if (left == null || right == null) {
                // Returning null makes onPostExecute dismiss the progress dialog and show no
                // result dialog.
                new JpsFailureReport(this, "Both photos are needed for a 3D photo.").run();
                return null;
            }
            left = CameraBitmapUtils.fitToPortraitCanvas(left);
            right = CameraBitmapUtils.fitToPortraitCanvas(right);
            // The width is the sum and the height the larger of the two. For example, two fitted
            // 720x1280 bitmaps give a 1440x1280 canvas.
            Bitmap stereo = Bitmap.createBitmap(left.getWidth() + right.getWidth(),
                    Math.max(left.getHeight(), right.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(stereo);
            canvas.drawBitmap(right, 0, 0, null);
            // The left eye starts at x equal to the right bitmap's width, 720 in the example
            // above.
            canvas.drawBitmap(left, right.getWidth(), 0, null);

            File folder = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/3D");
            folder.mkdirs();
            // The file is named after the current time in milliseconds; the .jps file holds JPEG
            // data at quality 95.
            File file = new File(folder, System.currentTimeMillis() + ".jps");
            // try-with-resources closes the stream on both paths, and a write error returns null
            // like a decode failure.
            try (FileOutputStream out = new FileOutputStream(file)) {
                stereo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                new JpsFailureReport(this, "The 3D photo could not be saved.").run();
                return null;
            }
            // The path is handed to onPostExecute on the UI thread.
            return file.getPath();
        }

        @Override
        protected void onPostExecute(String path) {
            // The progress dialog is dismissed before the null check, so it also closes when the
            // task fails.
            new ProgressDialogDismisser(activity).run();
            if (path == null) {
                return;
            }
            // A new result dialog is built on each successful run, with the same no-title,
            // non-cancelable settings.
            Dialog dialog = buildDialog(R.layout.dialog_3d_result);
            ((ImageView) dialog.findViewById(R.id.resultImage)).setImageBitmap(BitmapFactory.decodeFile(path));
            dialog.findViewById(R.id.btnShare).setOnClickListener(new ShareResultListener(this, path));
            dialog.findViewById(R.id.btnNew).setOnClickListener(new NewPhotoListener(this, dialog));
            dialog.findViewById(R.id.btnGallery).setOnClickListener(new OpenGalleryListener(this, dialog));
            dialog.findViewById(R.id.btnClose).setOnClickListener(new CloseResultListener(this, dialog));
            dialog.show();
        }
    }
}
