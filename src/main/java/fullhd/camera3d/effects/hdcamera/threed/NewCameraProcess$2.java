package fullhd.camera3d.effects.hdcamera.threed;

import android.view.View;

final class NewCameraProcess$2 implements View.OnClickListener {

    final NewCameraProcess activity;

    NewCameraProcess$2(NewCameraProcess activity) {
        this.activity = activity;
    }

    /**
     * Closes the menu dialog, then calls access$4800 on the activity.
     */
    public final void onClick(View v) {
        activity.menuDialog.dismiss();
        NewCameraProcess.access$4800(activity);
    }
}
