package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressor {
    /**
     * Decodes the image downsampled towards the requested size, rotates it according to its EXIF
     * orientation and writes it to the destination path in the given format and quality.
     *
     * @param imageFile The original image that need to be compressed.
     * @param reqWidth The expected width on the compressed image.
     * @param reqHeight The expected height on the compressed image.
     * @param compressFormat The compression format for the compressed image.
     * @param quality The compression quality of the compressed image.
     * @param destinationPath The path the compressed image is written to.
     *
     * @return The file at the destination path.
     *
     * @throws IOException if the source cannot be decoded or the destination cannot be written
     */
    public static File compressImage(final File imageFile, final int reqWidth, final int reqHeight, final Bitmap.CompressFormat compressFormat, final int quality, final String destinationPath) throws IOException {
        FileOutputStream fileOutputStream = null;
        // The parent directories are created before the output stream is opened, because the
        // stream cannot create them.
        final File file = new File(destinationPath).getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // Decode the bounds first to pick a sample size
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Reset, or the second decode would again return bounds only.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("Not a decodable image: " + imageFile);
            }
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // A missing tag reads as 0, which, like every value other than 6, 3 or 8, leaves the
            // matrix at identity.
            final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            final Matrix matrix = new Matrix();
            // EXIF orientation: 6 = rotate 90, 3 = rotate 180, 8 = rotate 270
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The destination is created or truncated only once there is an image to write.
            fileOutputStream = new FileOutputStream(destinationPath);
            bitmap.compress(compressFormat, quality, fileOutputStream);
        } finally {
            // Flushed and closed in finally so the file handle is released even when decoding or
            // compressing throws.
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
        return new File(destinationPath);
    }

    /**
     * Calculate the largest inSampleSize that is a power of 2 and keeps both half height and half
     * width at least the requested height and width.
     */
    private static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        final int imageHeight = options.outHeight;
        final int imageWidth = options.outWidth;
        int inSampleSize = 1;
        // Images already within the requested size keep a sample size of 1, so they are never
        // upscaled.
        if (imageHeight > reqHeight || imageWidth > reqWidth) {
            int halfHeight = imageHeight / 2;
            final int halfWidth = imageWidth / 2;
            // Example: 4000x3000 with a request of 1200x720 gives halves of 2000x1500. At 1 both
            // still fit, so the size becomes 2. At 2, 2000/2=1000 is below 1200, so the loop stops
            // and the image decodes at 2000x1500.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
