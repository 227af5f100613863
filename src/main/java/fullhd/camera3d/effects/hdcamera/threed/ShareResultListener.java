/*
 * Sends the finished .jps file to another app through the system chooser, with the app name as the
 * subject and a share message plus a store link as the text.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import fullhd.camera3d.effects.hdcamera.R;
import util.ToastUtils;

import java.io.File;

final class ShareResultListener implements View.OnClickListener {

    final NewCameraProcess.JpsProcessTask task;
    final String path;

    ShareResultListener(NewCameraProcess.JpsProcessTask task, String path) {
        this.task = task;
        this.path = path;
    }

    /**
     * Shares the saved image together with a store link. It does nothing for a null, empty or
     * missing path.
     */
    public final void onClick(View v) {
        // The path was fixed at construction from the JpsProcessTask result.
        String sharePath = path;

        if (sharePath == null || sharePath.isEmpty()) {
            return;
        }

        File imageFileToShare = new File(path);

        if (!imageFileToShare.exists()) {
            return;
        }

        try {
            // The text takes the form: message, a blank line, the store URL ending in this app's
            // package name, then a blank line.
            String shareBody = task.activity.getResources().getString(R.string.app_share_message)
                    + "\n\nhttp://play.google.com/store/apps/details?id="
                    + task.activity.getPackageName()
                    + "\n\n";

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(task.activity.getApplicationContext(),
                        "fullhd.camera3d.effects.hdcamera.provider",
                        imageFileToShare));
            } else {
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));
            }

            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, task.activity.getString(R.string.app_name));

            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Read permission is granted on both branches so that the receiving app can open the
            // stream.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            task.activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            ToastUtils.showToast("Something Wrong !", task.activity, Toast.LENGTH_SHORT);
        }
    }
}
