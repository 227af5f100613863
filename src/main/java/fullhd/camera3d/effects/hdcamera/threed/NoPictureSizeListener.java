/*
 * Handles Ok on the dialog shown when no picture size fits the screen: it cancels the dialog and
 * finishes the host activity.
 */
package fullhd.camera3d.effects.hdcamera.threed;

import android.content.DialogInterface;

final class NoPictureSizeListener implements DialogInterface.OnClickListener {
    final LeftEyePhotoFragment owner;

    NoPictureSizeListener(LeftEyePhotoFragment leftEyePhotoFragment) {
        owner = leftEyePhotoFragment;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        owner.getActivity().finish();
    }
}
