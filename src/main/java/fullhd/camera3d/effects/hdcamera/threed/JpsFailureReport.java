package fullhd.camera3d.effects.hdcamera.threed;

final class JpsFailureReport implements Runnable {
    
    final NewCameraProcess.JpsProcessTask task;
    final String message;

    JpsFailureReport(NewCameraProcess.JpsProcessTask task, String message) {
        this.task = task;
        this.message = message;
    }

    /**
     * Only forwards to the UI thread through JpsFailureToast; message is not
     * read in this class.
     */
    public final void run() {
        this.task.activity.runOnUiThread(
                new JpsFailureToast(this));
    }
}
