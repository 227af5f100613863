/*
 * Restarts capture from the result dialog. It deletes the temporary NORMAL_*.png photos, dismisses
 * the dialog, finishes the current NewCameraProcess and launches a new one, which starts again at
 * the left eye.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class NewPhotoListener implements View.OnClickListener {

    final NewCameraProcess.JpsProcessTask task;
    final Dialog dialog;

    NewPhotoListener(NewCameraProcess.JpsProcessTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    /**
     * Calls CameraProcess, dismisses the dialog, then finishes this activity and starts a new
     * NewCameraProcess instance.
     */
    public final void onClick(View v) {
        // Cleanup runs while the activity is still alive, before finish and the relaunch.
        NewCameraProcess.deleteTempPhotos();
        dialog.dismiss();
        task.activity.finish();
        Intent launchNewIntent = new Intent(task.activity, NewCameraProcess.class);
        task.activity.startActivity(launchNewIntent);
    }
}
