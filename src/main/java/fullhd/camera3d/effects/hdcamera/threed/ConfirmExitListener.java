/*
 * Handles the confirm dialog's exit button by dismissing confirmDialog and then finishing the
 * NewCameraProcess activity.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.view.View;

final class ConfirmExitListener implements View.OnClickListener {

    final NewCameraProcess activity;

    ConfirmExitListener(NewCameraProcess activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.finish();
    }
}
