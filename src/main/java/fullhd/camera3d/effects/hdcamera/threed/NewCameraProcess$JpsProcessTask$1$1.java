package fullhd.camera3d.effects.hdcamera.threed;

import android.widget.Toast;

import util.ToastUtils;

final class NewCameraProcess$JpsProcessTask$1$1 implements Runnable {

    final NewCameraProcess$JpsProcessTask$1 owner;

    NewCameraProcess$JpsProcessTask$1$1(NewCameraProcess$JpsProcessTask$1 owner) {
        this.owner = owner;
    }

    /**
     * Shows the task's failure message as a toast; runs on the UI thread.
     */
    public final void run() {
        ToastUtils.showToast(owner.message, owner.task.activity, Toast.LENGTH_SHORT);
    }
}
