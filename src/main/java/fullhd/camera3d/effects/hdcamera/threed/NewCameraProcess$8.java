package fullhd.camera3d.effects.hdcamera.threed;

import android.view.View;

final class NewCameraProcess$8 implements View.OnClickListener {

    final NewCameraProcess activity;

    NewCameraProcess$8(NewCameraProcess activity) {
        this.activity = activity;
    }

    /**
     * The confirm-dialog counterpart of the menu action that calls access$4800.
     */
    public final void onClick(View v) {
        activity.confirmDialog.dismiss();
        NewCameraProcess.access$4800(activity);
    }
}
