/*
 * Lets an activity pick an image from a gallery picker or capture one with the camera, then turns
 * the result into the path of a compressed JPEG in the temp directory. pickImage and takePhoto
 * check runtime permissions, asking through an optional rationale dialog, and the host must
 * forward permission and activity results to onRequestPermissionsResult and onActivityResult.
 * Those reopen the gallery or camera after a grant, or start a ResolvePathTask that resolves the
 * Uri to a file path and compresses it off the main thread. The task then hands the path and the
 * caller's code to PathListener; cameraUri and requestCode carry state between these calls.
 */
package util.a;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import fullhd.camera3d.effects.hdcamera.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.CompressOptions;
import util.ImageCompressor;

/**
 * Picks images from the gallery or the camera and resolves them to compressed local files.
 */
public final class ImagePicker implements ActivityResultHandler {
    /**
     * Permission request codes; each selects one branch of onRequestPermissionsResult, which
     * reopens the gallery or camera on a grant.
     */
    private static final int PERMISSION_GALLERY_STORAGE = 111;
    private static final int PERMISSION_CAMERA_AND_STORAGE = 112;
    private static final int PERMISSION_CAMERA = 115;
    private static final int PERMISSION_CAMERA_STORAGE = 116;
    /**
     * Activity request codes passed to startIntentForResult and matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 10;
    private static final int REQUEST_GALLERY = 11;
    /**
     * Tell resolvePath whether the Uri came from the camera capture or from a gallery picker.
     */
    private static final int SOURCE_CAMERA = 0;
    private static final int SOURCE_GALLERY = 1;

    /**
     * Caller's code from the latest pickImage or takePhoto call; ResolvePathTask reads it only
     * when it finishes and passes it to the listener.
     */
    int requestCode;
    private boolean requestStarted;
    private boolean resultReady;
    /**
     * Host activity used for permission checks, the rationale dialog, starting intents and content
     * queries.
     */
    private Activity activity;
    private final List<String> pendingPermissions = new ArrayList<>();
    private Fragment fragment;
    /**
     * Uri of the temp capture file set by openCamera; the camera app writes the photo there, so
     * onActivityResult reads this Uri instead of the returned intent.
     */
    private Uri cameraUri;
    PathListener listener;

    public ImagePicker(final Activity activity, final PathListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only the write permission is checked, but when it is missing write and read are requested
     * together; a grant opens the gallery through onRequestPermissionsResult.
     */
    public final void pickImage(final int code) {
        requestCode = code;
        resultReady = false;
        requestStarted = true;
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            final String[] writePermission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissionsWithRationale(writePermission, PERMISSION_GALLERY_STORAGE, "Storage");
        } else {
            openGallery();
        }
    }

    private void openGallery() {
        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startIntentForResult(i, REQUEST_GALLERY);
    }

    /**
     * Requests just what is missing, both, camera only or storage only, each under its own code so
     * that a grant reopens the camera.
     */
    public final void takePhoto(final int code) {
        requestCode = code;
        resultReady = false;
        requestStarted = true;
        final boolean hasCameraPermission = hasPermission(Manifest.permission.CAMERA);
        final boolean hasExternalStoragePermission = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasCameraPermission && !hasExternalStoragePermission) {
            // Camera comes first and write second, the order onRequestPermissionsResult relies on
            // when it checks results 0 and 1.
            final String[] camera = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissionsWithRationale(camera, PERMISSION_CAMERA_AND_STORAGE, "Camera & Storage");
        } else if (!hasCameraPermission) {
            final String[] camera = {android.Manifest.permission.CAMERA};
            requestPermissionsWithRationale(camera, PERMISSION_CAMERA, "Camera");
        } else if (!hasExternalStoragePermission) {
            final String[] writePermission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissionsWithRationale(writePermission, PERMISSION_CAMERA_STORAGE, "Storage");
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        if (activity != null) {
            // Creates an empty JPEG under the temp directory; on N and above its Uri comes from
            // FileProvider, below that it is a file: Uri.
            final CaptureTarget target = CameraFileProvider.createTempCapture(activity, "CAMERA");
            if (target == null) {
                return;
            }
            final File output = target.file;
            cameraUri = target.uri;
            // A null file means the temp file could not be created, and no camera is started.
            if (output != null) {
                final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // The grant flags let the camera app write through the FileProvider Uri.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startIntentForResult(cameraIntent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * A fragment, when set, takes precedence, so the result arrives through the fragment's
     * onActivityResult; with neither set nothing starts.
     */
    private void startIntentForResult(final Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Check if a certain permission is given.
     *
     * @return true if permission is granted
     */
    private boolean hasPermission(final String permission) {
        // Below M permissions are granted at install, so this returns true there and the request
        // path is only taken on M and above.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If any permission in the array wants a rationale, a dialog asks first: AGREE requests them,
     * DENY only dismisses and ends the flow; otherwise the request goes straight out. The message
     * reads like Allow <app name> to access Storage?
     */
    private void requestPermissionsWithRationale(final String[] permissions, final int code, String permissionName) {
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                shouldShowRequestPermissionRationale = true;
            }
        }
        if (shouldShowRequestPermissionRationale) {
            final android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity);
            alertDialogBuilder.setPositiveButton("AGREE",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            requestPermissionsNow(permissions, code);

                        }
                    });

            alertDialogBuilder.setNegativeButton("DENY",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.setMessage("Allow " + "" + activity.getString(R.string.app_name) + " to access " + permissionName + "?");

            alertDialogBuilder.create().show();

        } else {
            requestPermissionsNow(permissions, code);
        }
    }

    /**
     * Reached only after hasPermission returned false, which needs M or above, where
     * Activity.requestPermissions exists.
     */
    final void requestPermissionsNow(final String[] permissions, int code) {
        if (fragment != null) {
            fragment.requestPermissions(permissions, code);
        } else if (activity != null) {
            activity.requestPermissions(permissions, code);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Any denial ends the flow silently. The combined request checks the camera and write
        // results. An interrupted request delivers no results and ends it too.
        if (grantResults.length == 0) {
            return;
        }
        // The gallery grant needs only the first result, write storage; the read result is not
        // checked.
        if (requestCode == PERMISSION_GALLERY_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        } else if (requestCode == PERMISSION_CAMERA_AND_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (requestCode == PERMISSION_CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (requestCode == PERMISSION_CAMERA_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both storage permissions must still hold for either source; otherwise the result is
        // dropped without calling the listener.
        final boolean permissionsOK = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if (resultCode == Activity.RESULT_OK && permissionsOK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    if (cameraUri != null) {
                        processImageAsync(cameraUri.toString(), SOURCE_CAMERA);
                    }
                    break;
                case REQUEST_GALLERY:
                    // Gallery results carry the picked Uri in the returned intent's data.
                    if (data.getData() != null) {
                        processImageAsync(data.getData().toString(), SOURCE_GALLERY);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The second argument is a SOURCE_ value despite its name; the task runs resolvePath off the
     * main thread.
     */
    private void processImageAsync(String uri, int requestCode) {

        new ResolvePathTask(uri, requestCode).execute();
    }

    /**
     * doInBackground does the queries, decoding and compression in the background, and
     * onPostExecute delivers on the main thread.
     */
    private final class ResolvePathTask extends AsyncTask {
        private final String uriString;
        private final int sourceType;

        ResolvePathTask(String uriString, int sourceType) {
            this.uriString = uriString;
            this.sourceType = sourceType;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // An empty Uri string gives an empty path, which onPostExecute drops.
            if (!uriString.isEmpty()) {
                return resolvePath(uriString, sourceType);
            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String path = (String) o;
            // A null or empty path, from a failed resolution, reaches no listener.
            if (path != null && !path.isEmpty() && listener != null) {
                listener.onPathSelected(path, requestCode);
            }
        }
    }

    final String resolvePath(String uri, int sourceType) {
        String path = null;
        /*
         * Gallery results are resolved through the document and content providers,
         * camera results through a query on the capture Uri.
         */
        if (sourceType == SOURCE_GALLERY) {
            Uri uri1 = Uri.parse(Uri.decode(uri));
            Context context = activity;
            // Document Uris from KitKat on are resolved by provider authority; plain content and
            // file Uris fall to the later branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri1)) {
                // ExternalStorageProvider
                if ("com.android.externalstorage.documents".equals(uri1.getAuthority())) {
                    // An id such as primary:DCIM/a.jpg splits into primary and DCIM/a.jpg, giving
                    // the external storage directory plus /DCIM/a.jpg; ids on other volumes leave
                    // the path null.
                    final String docId = DocumentsContract.getDocumentId(uri1);
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }

                }
                // DownloadsProvider
                else if ("com.android.providers.downloads.documents".equals(uri1.getAuthority())) {

                    final String id = DocumentsContract.getDocumentId(uri1);
                    // The downloads document id is numeric and is appended to the public downloads
                    // Uri. Other ids, such as newer releases' "msf:" ones, leave the path null.
                    if (TextUtils.isDigitsOnly(id)) {
                        final Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                        path = queryDataColumn(context, contentUri, null, null);
                    }
                }
                // MediaProvider
                else if ("com.android.providers.media.documents".equals(uri1.getAuthority())) {
                    final String docId = DocumentsContract.getDocumentId(uri1);
                    // An id such as image:1234 selects the images table and queries row _id 1234;
                    // video and audio ids use their own tables.
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    Uri contentUri = null;
                    switch (type) {
                        case "image":
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "video":
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "audio":
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                        default:
                            break;
                    }

                    // The Images _ID constant is the shared _id column, so the same selection
                    // works for the video and audio tables.
                    final String selection = MediaStore.Images.Media._ID + "=?";
                    final String[] selectionArgs = new String[]{split[1]};

                    path = queryDataColumn(context, contentUri, selection, selectionArgs);
                }
            } else if ("content".equalsIgnoreCase(uri1.getScheme())) {
                path = queryDataColumn(context, uri1, null, null);
            } else if ("file".equalsIgnoreCase(uri1.getScheme())) {
                path = uri1.getPath();
            }
        } else {
            Uri uri1 = Uri.parse(Uri.decode(uri));
            // A null projection asks for all columns, so the code below can tell a row with a data
            // column from one without it.
            Cursor cursor = activity.getContentResolver().query(uri1, null, null, null, null);
            if (cursor == null) {
                // Without a cursor the Uri's own path is used; for the file: Uri built below N
                // that is the temp file's path.
                path = uri1.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (idx >= 0) {
                    path = cursor.getString(idx);
                } else {
                    // A FileProvider row has no data column and lists the display name first, so
                    // column 0 is the temp file's name, rebuilt into a path under the temp
                    // directory.
                    path = CameraFileProvider.getTempDir() + "/" + cursor.getString(0);
                }
                cursor.close();
            }
        }
        // Nothing to compress when the Uri led to no file, for example on another volume.
        if (path == null) {
            return null;
        }
        // With 1200 by 720 targets a 4000 by 3000 photo decodes at sample 2: at 1 the halves 2000
        // and 1500 both meet the targets, but at 2 the width 1000 falls below 1200, so a JPEG of
        // about 2000 by 1500 at quality 60 is written, named by the current millis.
        try {
            CompressOptions compressOptions = new CompressOptions(activity);
            compressOptions.width = 1200;
            compressOptions.height = 720;
            compressOptions.quality = 60;
            compressOptions.format = Bitmap.CompressFormat.JPEG;
            compressOptions.outputDir = CameraFileProvider.getTempDir().getAbsolutePath();
            File file = new File(path);
            String fileName = System.currentTimeMillis() + ".jpg";
            File compressedFile = ImageCompressor.compressImage(file, compressOptions.width, compressOptions.height, compressOptions.format, compressOptions.quality, compressOptions.outputDir + (File.separator) + fileName);

            path = compressedFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Projects only the data column and returns its value from the first row, or null for no
     * cursor or no rows; the cursor is closed even when the column lookup throws.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;

        final String[] projection = new String[]{column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    /**
     * Receives the compressed file's path and the caller's code on the main thread.
     */
    public interface PathListener {
        void onPathSelected(String path, int requestCode);
    }
}
