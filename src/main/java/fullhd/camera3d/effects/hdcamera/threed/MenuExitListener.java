/*
 * Closes the activity's menu dialog, then finishes the NewCameraProcess activity.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.view.View;

final class MenuExitListener implements View.OnClickListener {

    final NewCameraProcess activity;

    MenuExitListener(NewCameraProcess activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.menuDialog.dismiss();
        activity.finish();
    }
}
