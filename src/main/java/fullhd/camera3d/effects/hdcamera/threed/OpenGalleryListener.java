/*
 * Deletes the temporary photos and dismisses the given dialog. It then has AdManager load an
 * interstitial, finishes the task's activity and starts CustomGalleryActivity from it.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import ads.AdManager;
import fullhd.camera3d.effects.hdcamera.CustomGalleryActivity;

final class OpenGalleryListener implements View.OnClickListener {

    final NewCameraProcess.JpsProcessTask task;
    final Dialog dialog;

    OpenGalleryListener(NewCameraProcess.JpsProcessTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        NewCameraProcess.deleteTempPhotos();
        dialog.dismiss();
        // Passes the application context rather than the activity that is finished just after.
        AdManager.loadInterstitialAd(task.activity.getApplicationContext());
        task.activity.finish();
        Intent launchNewIntent = new Intent(task.activity, CustomGalleryActivity.class);
        task.activity.startActivity(launchNewIntent);
    }
}
