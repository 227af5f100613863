/*
 * Plays the system camera click for the right-eye shutter unless the notification volume is zero,
 * keeping one MediaPlayer on the fragment's clickPlayer. Nothing here is caught, so any exception
 * goes to the caller.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

final class RightEyeShutterCallback implements Camera.ShutterCallback {
    final RightEyePhotoFragment owner;

    RightEyeShutterCallback(RightEyePhotoFragment rightEyePhotoFragment) {
        owner = rightEyePhotoFragment;
    }

    public final void onShutter() {
        AudioManager audioManager = (AudioManager) owner.fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            if (owner.clickPlayer == null) {
                // Made on first use and again after each onPause; create gives null when it fails,
                // hence the check.
                owner.clickPlayer = MediaPlayer.create(owner.fragment.getActivity(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            }
            if (owner.clickPlayer != null) {
                owner.clickPlayer.start();
            }
        }
    }
}
