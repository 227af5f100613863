/*
 * Dismisses the confirm dialog, then starts a JpsProcessTask with "JPS" and the activity's first
 * two imagePaths entries, in that order.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.view.View;

final class ConfirmMake3dListener implements View.OnClickListener {

    final NewCameraProcess activity;

    ConfirmMake3dListener(NewCameraProcess activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.confirmDialog.dismiss();
        String[] str = new String[3];
        str[0] = "JPS";
        str[1] = activity.imagePaths[0];
        str[2] = activity.imagePaths[1];
        activity.new JpsProcessTask().execute(str);
    }
}
