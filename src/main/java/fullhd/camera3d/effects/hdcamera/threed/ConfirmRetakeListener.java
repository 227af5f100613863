package fullhd.camera3d.effects.hdcamera.threed;

import android.view.View;

final class ConfirmRetakeListener implements View.OnClickListener {

    final NewCameraProcess activity;

    ConfirmRetakeListener(NewCameraProcess activity) {
        this.activity = activity;
    }

    /**
     * The confirm-dialog counterpart of the menu action that calls retake.
     */
    public final void onClick(View v) {
        activity.confirmDialog.dismiss();
        NewCameraProcess.retake(activity);
    }
}
