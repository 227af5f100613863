/*
 * Dismisses only the dialog passed in at construction; the stored activity is not used by the
 * click.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    final NewCameraProcess activity;
    final Dialog dialog;

    DismissDialogListener(NewCameraProcess activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
