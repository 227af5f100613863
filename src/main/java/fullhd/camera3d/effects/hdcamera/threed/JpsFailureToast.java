package fullhd.camera3d.effects.hdcamera.threed;

import android.widget.Toast;

import util.ToastUtils;

final class JpsFailureToast implements Runnable {

    final JpsFailureReport owner;

    JpsFailureToast(JpsFailureReport owner) {
        this.owner = owner;
    }

    /**
     * Shows the task's failure message as a toast; runs on the UI thread.
     */
    public final void run() {
        ToastUtils.showToast(owner.message, owner.task.activity, Toast.LENGTH_SHORT);
    }
}
