/*
 * Plays the system camera click when the left-eye shutter fires, unless the notification volume is
 * zero. One MediaPlayer is kept on the fragment's clickPlayer, and after onPause releases it the
 * next shutter builds a new one.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

final class LeftEyeShutterCallback implements Camera.ShutterCallback{
    final LeftEyePhotoFragment owner;

    LeftEyeShutterCallback(LeftEyePhotoFragment leftEyePhotoFragment) {
        owner = leftEyePhotoFragment;
    }

    public final void onShutter() {
        try {
            AudioManager audioManager = (AudioManager) owner.fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                if (owner.clickPlayer == null) {
                    // create returns null when it cannot prepare the file, hence the check below.
                    owner.clickPlayer = MediaPlayer.create(owner.fragment.getActivity(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
                }
                if (owner.clickPlayer != null) {
                    owner.clickPlayer.start();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
