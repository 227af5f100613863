package fullhd.camera3d.effects.hdcamera.threed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class CloseResultListener implements View.OnClickListener {

    final NewCameraProcess.JpsProcessTask task;
    final Dialog dialog;

    CloseResultListener(NewCameraProcess.JpsProcessTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    /**
     * Same steps as NewPhotoListener: calls CameraProcess, dismisses the dialog
     * and restarts NewCameraProcess as a new activity.
     */
    public final void onClick(View v) {
        NewCameraProcess.deleteTempPhotos();
        dialog.dismiss();
        task.activity.finish();
        Intent launchNewIntent = new Intent(task.activity, NewCameraProcess.class);
        task.activity.startActivity(launchNewIntent);

    }
}
