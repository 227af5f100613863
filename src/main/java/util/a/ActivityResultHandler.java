package util.a;

import android.content.Intent;

/**
 * Lets an activity forward its permission and activity results. Implementations act only on
 * request codes they issued themselves.
 */
public interface ActivityResultHandler {
    /**
     * Handle {@link android.app.Activity#onRequestPermissionsResult(int, String[], int[])}
     * @param requestCode request code number
     * @param grantResults grant result array
     */
    void onRequestPermissionsResult(int requestCode, int[] grantResults);

    /**
     * Handle {@link android.app.Activity#onActivityResult(int, int, Intent)}
     * @param requestCode request code number
     * @param resultCode result code number
     * @param data Intent data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
