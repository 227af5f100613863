package fullhd.camera3d.effects.hdcamera.threed;

import android.view.View;

final class MenuRetakeListener implements View.OnClickListener {

    final NewCameraProcess activity;

    MenuRetakeListener(NewCameraProcess activity) {
        this.activity = activity;
    }

    /**
     * Closes the menu dialog, then calls retake on the activity.
     */
    public final void onClick(View v) {
        activity.menuDialog.dismiss();
        NewCameraProcess.retake(activity);
    }
}
