package fullhd.camera3d.effects.hdcamera.threed;

import android.view.View;

final class NextPhotoListener implements View.OnClickListener {

    final NewCameraProcess activity;

    NextPhotoListener(NewCameraProcess activity) {
        this.activity = activity;
    }

    /**
     * Closes the result dialog, then calls showRightEye on the activity.
     */
    public final void onClick(View v) {
        activity.resultDialog.dismiss();
        NewCameraProcess.showRightEye(activity);
    }
}
