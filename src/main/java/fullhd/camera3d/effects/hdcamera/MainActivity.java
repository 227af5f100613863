/*
 * Routes the user to the camera, to one of two editors through a chosen photo, or to the gallery,
 * and lists promo thumbnails. Photo choice goes through ImagePicker: choosePicture offers gallery
 * or camera, activity and permission results are forwarded to the picker, and onPathSelected opens
 * the editor that matches the request code. Thumbnails are fetched with Retrofit in an AsyncTask
 * and appended to the list the adapter already holds.
 */
package fullhd.camera3d.effects.hdcamera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ads.AdManager;

import app.gallery.ThumbnailAdapter;

import fullhd.camera3d.effects.hdcamera.effects.ImageEffectActivity;
import fullhd.camera3d.effects.hdcamera.frame.FrameEditActivity;
import fullhd.camera3d.effects.hdcamera.threed.NewCameraProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import util.IApiMethods;
import util.a.ImagePicker;

/**
 * Home screen: the four entries (3D camera, photo effects, photo frames, gallery) and the promo
 * thumbnails from the server named by R.string.promo_server_url.
 */
public class MainActivity extends AppCompatActivity implements ImagePicker.PathListener {
    /**
     * Request codes handed to the picker; onPathSelected opens the matching editor.
     */
    static final int REQUEST_EFFECTS = 1;
    static final int REQUEST_FRAMES = 2;

    private ImagePicker imagePicker;
    /**
     * The adapter is given this same list object, so appending to it and notifying is enough to
     * refresh the view.
     */
    private final List<Api_Model.thumb_list> thumbs = new ArrayList<>();
    private ThumbnailAdapter thumbnailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        imagePicker = new ImagePicker(this, this);

        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NewCameraProcess.class));
            }
        });
        findViewById(R.id.btnEffects).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code travels through the picker and comes back in onPathSelected to
                // pick the editor.
                choosePicture(REQUEST_EFFECTS);
            }
        });
        findViewById(R.id.btnFrames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePicture(REQUEST_FRAMES);
            }
        });
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CustomGalleryActivity.class));
            }
        });

        RecyclerView promoList = findViewById(R.id.promoThumbs);
        promoList.setLayoutManager(new LinearLayoutManager(this));
        thumbnailAdapter = new ThumbnailAdapter(this, thumbs);
        thumbnailAdapter.itemClickListener = new ThumbnailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap with NO_POSITION is ignored; any other position indexes thumbs, and its
                // link is opened by whichever app handles ACTION_VIEW.
                if (position != RecyclerView.NO_POSITION) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(thumbs.get(position).link)));
                }
            }
        };
        promoList.setAdapter(thumbnailAdapter);

        AdManager.loadBannerAd(getApplicationContext(), getWindow().getDecorView().getRootView(), "");
        // The endpoint comes from a string resource and is handed to doInBackground, which runs
        // off the UI thread.
        new LoadThumbsTask().execute(getString(R.string.promo_server_url));
    }

    /**
     * Asks whether the photo comes from the gallery or the camera, then lets the picker fetch it.
     */
    private void choosePicture(final int requestCode) {
        new AlertDialog.Builder(this)
                .setTitle("Choose a photo")
                .setItems(new String[]{"Gallery", "Camera"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is Gallery and index 1 is Camera; any index other than 0 takes
                        // the camera branch.
                        if (which == 0) {
                            imagePicker.pickImage(requestCode);
                        } else {
                            imagePicker.takePhoto(requestCode);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onPathSelected(String path, int requestCode) {
        // REQUEST_FRAMES opens the frame editor; every other code, REQUEST_EFFECTS included, opens
        // the effects editor. For the path /sdcard/a/b.jpg, tempFname is b.jpg and tempFpath is
        // the full path.
        Intent intent = new Intent(this, requestCode == REQUEST_FRAMES ? FrameEditActivity.class : ImageEffectActivity.class);
        intent.putExtra("tempFname", new File(path).getName());
        intent.putExtra("tempFpath", path);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to the picker, which started the pick and capture requests.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Fetches the promo thumbnails off the main thread; a failed call leaves the list empty.
     */
    private final class LoadThumbsTask extends AsyncTask<String, Void, Api_Model> {
        @Override
        protected Api_Model doInBackground(String... endpoint) {
            try {
                // A new RestAdapter is built on each run, pointed at the first argument;
                // GetBannerThumb("thumbs") makes the call on this background thread.
                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(endpoint[0]).build();
                return restAdapter.create(IApiMethods.class).GetBannerThumb("thumbs");
            } catch (RetrofitError e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model model) {
            // Runs on the UI thread. A failed call or a reply without thumb_list leaves the list
            // as it was; otherwise items are appended, never replaced.
            if (model != null && model.thumb_list != null) {
                thumbs.addAll(model.thumb_list);
                thumbnailAdapter.notifyDataSetChanged();
            }
        }
    }
}
