package fullhd.camera3d.effects.hdcamera.threed;

final class NewCameraProcess$JpsProcessTask$1 implements Runnable {
    
    final NewCameraProcess.JpsProcessTask task;
    final String message;

    NewCameraProcess$JpsProcessTask$1(NewCameraProcess.JpsProcessTask task, String message) {
        this.task = task;
        this.message = message;
    }

    /**
     * Only forwards to the UI thread through NewCameraProcess$JpsProcessTask$1$1; message is not
     * read in this class.
     */
    public final void run() {
        this.task.activity.runOnUiThread(
                new NewCameraProcess$JpsProcessTask$1$1(this));
    }
}
