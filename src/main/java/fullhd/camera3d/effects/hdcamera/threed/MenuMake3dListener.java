/*
 * Does the same as ConfirmMake3dListener but from the menu: it dismisses menuDialog, then runs a
 * JpsProcessTask on "JPS" plus imagePaths[0] and imagePaths[1].
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.view.View;

final class MenuMake3dListener implements View.OnClickListener {

    final NewCameraProcess activity;

    MenuMake3dListener(NewCameraProcess activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.menuDialog.dismiss();
        String[] str = new String[3];
        str[0] = "JPS";
        str[1] = activity.imagePaths[0];
        str[2] = activity.imagePaths[1];
        activity.new JpsProcessTask().execute(str);
    }
}
