/*
 * Shows a short toast built from a custom layout, and decodes an image file at a tiny downsampled
 * size.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import fullhd.camera3d.effects.hdcamera.R;

public final class ToastUtils {
    /**
     * Inflates toast_layout and puts the text into toast_text; a null activity shows nothing, and
     * only centerCount 1 centres the toast, any other value keeps the default position.
     */
    public static void showToast(final String str, final Activity activity, final int centerCount) {
        if (activity != null) {
            final LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams") final View layout = inflater.inflate(R.layout.toast_layout, null);
            final TextView toastText = layout.findViewById(R.id.toast_text);
            toastText.setText(str);
            final Toast toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_SHORT);
            if (centerCount == 1) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setView(layout);
            toast.show();
        }
    }

    public static Bitmap loadScaledBitmap(final String imagePath) {
        Bitmap bitmap = null;
        try {

            BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
            sizeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, sizeOptions);

            // Each side is divided by 10 and rounded up, and the larger ratio becomes the sample
            // size: 3000 high by 4000 wide gives 300 and 400, so 400 is used, which the decoder
            // rounds down to the power of two 256, about 15 by 11 pixels.
            float ratioX = sizeOptions.outHeight / 10f;
            float ratioY = sizeOptions.outWidth / 10f;
            int heightRatio = (int) Math.ceil(ratioX);
            int widthRatio = (int) Math.ceil(ratioY);

            if (heightRatio > 1 || widthRatio > 1) {
                if (heightRatio > widthRatio) {
                    sizeOptions.inSampleSize = heightRatio;
                } else {
                    sizeOptions.inSampleSize = widthRatio;
                }
            }

            // Set this flag to false, so that the below use of the options
            // creates the scaled down bitmap and not again the sample of the image info
            sizeOptions.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(imagePath, sizeOptions);

        } catch (Exception e) {
            Log.e("What ", e.getMessage());
        }
        return bitmap;
    }
}
