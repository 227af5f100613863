package fullhd.camera3d.effects.hdcamera.threed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

final class CameraBitmapUtils {

    /**
     * @param activity activity context of app
     * @param cameraId camera position (front or back)
     * @param camera   camera instance
     */
    public static void setDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        // check device rotation
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        // For the back camera the device rotation is subtracted; for example, sensor 90 at device
        // 90 gives 0.
        int result;
        // front camera
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so the summed angle is negated mod 360. For example,
            // sensor 270 at rotation 0 gives 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // back-facing camera
            result = (info.orientation - degrees + 360) % 360;
        }

        // set display orientation
        camera.setDisplayOrientation(result);
    }

    /**
     * Sets the rotation for the saved picture. Unlike the preview, no mirroring correction is
     * applied for the front camera.
     */
    public static void setPictureRotation(Activity activity, int cameraId, Camera.Parameters params) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        // check device rotation: the display's code (0..3) turns the drawing against the device,
        // so the device's clockwise angle is 360 minus the code's degrees.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        rotation = (360 - rotation * 90) % 360;

        params.setRotation((info.orientation + rotation) % 360);
    }

    /**
     * @param pictureSizes List of supported picture sizes
     * @param ratio        aspect ratio
     * @return matching index, or -1
     */
    public static int findPictureSizeIndex(List<Camera.Size> pictureSizes, float ratio) {
        for (int i = 0; i < pictureSizes.size(); i++) {
            // This uses exact float equality, so the ratio must be computed the same way, for
            // example 4f / 3f, to match.
            float r = (float) pictureSizes.get(i).width / pictureSizes.get(i).height;
            if (r == ratio) {
                if (pictureSizes.get(i).height < 800) {
                    return i;
                }
            }
        }
        // Also returns -1 when matching sizes exist but all of them are at least 800 high.
        return -1;
    }

    /**
     * Decode jpeg and rotate bitmap if it is landscape
     *
     * @param jpegData jpeg input data
     * @return processed bitmap
     */
    public static Bitmap decodeRotatedJpeg(byte[] jpegData) {
        // decodeByteArray returns null for undecodable data, and then the next line throws.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);

        // rotate if landscape
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Matrix matrix = new Matrix();
            // Landscape images are turned 90 degrees clockwise; portrait and square images are
            // returned as decoded.
            matrix.postRotate(90.f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }

    /**
     * @param inputBitmap input bitmap image
     * @return radially distorted copy of the input
     */
    public static Bitmap toFisheyeBitmap(Bitmap inputBitmap) {
        // source image size
        double xSize = inputBitmap.getWidth();
        double ySize = inputBitmap.getHeight();
        double r, xS, yS;

        // get source image data
        int[] inputIntArray = new int[(int) (xSize * ySize)];
        int[] outputIntArray = new int[(int) (xSize * ySize)];

        inputBitmap.getPixels(inputIntArray, 0, (int) xSize, 0, 0, (int) xSize, (int) ySize);

        // A mutable copy with the same config; every pixel is replaced below.
        Bitmap outputBitmap = inputBitmap.copy(inputBitmap.getConfig(), true);

        for (int y = 0; y < ySize; ++y) {
            // Maps each pixel into -1..1 on both axes, so the lens is an ellipse that fills the
            // bitmap.
            double ny = 2 * (double) y / ySize - 1.0f;
            double ny2 = ny * ny;

            for (int x = 0; x < xSize; ++x) {
                int outputIndex = (int) (y * xSize + x);
                outputIntArray[outputIndex] = 0;

                double nx = 2 * (double) x / xSize - 1.0f;
                r = Math.sqrt(nx * nx + ny2);

                // Pixels outside the unit circle stay 0.
                if ((0.0 <= r) && (r <= 1.0)) {
                    // The new radius averages r with 1 - sqrt(1 - r^2). For example, r = 0.6 gives
                    // (0.6 + 0.2) / 2 = 0.4, which magnifies the center while the edge at r = 1
                    // still maps to 1.
                    r = (r + (1.0 - Math.sqrt(1.0 - r * r))) / 2.0;
                    if (r <= 1.0) {
                        double theta = Math.atan2(ny, nx);
                        xS = r * Math.cos(theta);
                        yS = r * Math.sin(theta);
                        xS = (xS + 1.0) * xSize / 2.0;
                        yS = (yS + 1.0) * ySize / 2.0;
                        // Truncated to whole pixels, so this is a nearest-sample lookup with no
                        // interpolation.
                        xS = (int) xS;
                        yS = (int) yS;

                        int inputIndex = (int) (yS * xSize + xS);

                        boolean goodIndex = (inputIndex >= 0) & (inputIndex < inputIntArray.length);
                        if (goodIndex) {
                            outputIntArray[outputIndex] = inputIntArray[inputIndex];
                        }
                    }
                }
            }
        }

        outputBitmap.setPixels(outputIntArray, 0, (int) xSize, 0, 0, (int) xSize, (int) ySize);

        return outputBitmap;
    }

    /**
     * Draws the source scaled and centered on a black canvas that is half the
     * source height wide and the source width high
     *
     * @param src input source bitmap
     * @return canvas bitmap with the source drawn on it
     */
    public static Bitmap fitToPortraitCanvas(Bitmap src) {
        Point destinationSize = new Point();
        // For example, a 1200 by 1600 source gives an 800 by 1200 canvas.
        destinationSize.x = src.getHeight() / 2;
        destinationSize.y = src.getWidth();

        // calculate source aspect ratio
        double sourceAspect = (double) src.getHeight() / src.getWidth();

        // A 15% margin is left top and bottom. For example, height 1200 gives margin 180 and a
        // drawn height of 840.
        int margin = (int) (destinationSize.y * 0.15);
        int height = destinationSize.y - 2 * margin;

        // The width follows the source aspect and is centered: 840 / (1600 / 1200) = 630, so x =
        // 85. If the width exceeds the canvas, x turns negative and the sides are cut off.
        int width = (int) (height / sourceAspect);
        int x = (destinationSize.x - width) / 2;
        int y = margin;

        // create canvas
        Bitmap canvasBitmap = Bitmap.createBitmap(destinationSize.x, destinationSize.y, Bitmap.Config.ARGB_8888);
        canvasBitmap.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(canvasBitmap);

        // paint params
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // fit source to canvas
        canvas.drawBitmap(src, null, new Rect(x, y, x + width, y + height), paint);

        return canvasBitmap;
    }
}
