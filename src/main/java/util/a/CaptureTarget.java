/*
 * Pairs a capture file with the Uri handed to the camera app.
 */
package util.a;

import android.net.Uri;

import java.io.File;

final class CaptureTarget {
    File file;
    Uri uri;
}
