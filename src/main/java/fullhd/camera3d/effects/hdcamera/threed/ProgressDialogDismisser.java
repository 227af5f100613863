/*
 * Posts a dismissal of progressDialog to the UI thread. The dialog is closed only when it exists
 * and is still showing, so repeated runs are harmless.
 */
package fullhd.camera3d.effects.hdcamera.threed;

final class ProgressDialogDismisser implements Runnable {
    
    final NewCameraProcess activity;
    
    ProgressDialogDismisser(NewCameraProcess activity) {
        this.activity = activity;
    }
    
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            public final void run() {
                if (activity.progressDialog != null
                        && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            }
        });
    }
}
