package fullhd.camera3d.effects.hdcamera.threed;

import android.view.View;

final class NewCameraProcess$6 implements View.OnClickListener {

    final NewCameraProcess activity;

    NewCameraProcess$6(NewCameraProcess activity) {
        this.activity = activity;
    }

    /**
     * Closes the result dialog, then calls access$4700 on the activity.
     */
    public final void onClick(View v) {
        activity.resultDialog.dismiss();
        NewCameraProcess.access$4700(activity);
    }
}
