/*
 * Lets the user apply one of a list of image filters to a photo given by file path, place
 * draggable text overlays on it, recolor the selected overlay, and save the composed result as a
 * PNG. onCreate reads the path from the intent extras, shows the photo and starts LoadFiltersTask,
 * which fills the list behind the horizontal filter strip. Tapping a strip entry calls
 * onTransform, which either reloads the untouched photo or runs ApplyFilterTask. Overlays are
 * children of mainLayout, tracked through selectedEffectId and the onResult callback. Saving hides
 * overlay controls, snapshots mainLayout, writes it in SaveImageTask, then opens PreviewActivity
 * with the new file; leaving by back asks first, deletes the temp source file and opens
 * MainActivity.
 */
package fullhd.camera3d.effects.hdcamera.effects;

import app.gallery.ClipAdapter;
import app.gallery.TransformListener;

import ads.AdManager;

import com.facebook.ads.AdSettings;

import model.ClipEntry;

import colorpicker.ColorPickerDialog;

import navigation.ActivityNavigator;

import util.ResultCallback;
import util.ToastUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fullhd.camera3d.effects.hdcamera.MainActivity;
import fullhd.camera3d.effects.hdcamera.R;

import imaging.StackBlurEffect;
import imaging.blur.RsGaussianBlurEffect;
import imaging.filters.BlockEffect;
import imaging.filters.DitherEffect;
import imaging.filters.EdgeEffect;
import imaging.filters.EmbossEffect;
import imaging.filters.EqualizeEffect;
import imaging.filters.ExposureEffect;
import imaging.filters.GrayEffect;
import imaging.filters.RgbAdjustEffect;
import imaging.filters.SolarizeEffect;
import imaging.filters.ThresholdEffect;
import imaging.filters.HsbEffect;
import imaging.filters.KaleidoscopeEffect;
import imaging.filters.LookupEffect;
import imaging.filters.MapColorsEffect;
import imaging.filters.MarbleEffect;
import imaging.filters.MirrorEffect;
import imaging.filters.PolarEffect;
import imaging.filters.QuantizeEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.ColorFilterTransformation;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.CropSquareTransformation;
import jp.wasabeef.picasso.transformations.GrayscaleTransformation;
import jp.wasabeef.picasso.transformations.MaskTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import jp.wasabeef.picasso.transformations.gpu.BrightnessFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.ContrastFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.InvertFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.KuwaharaFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.PixelationFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.SepiaFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.SwirlFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.ToonFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.VignetteFilterTransformation;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity for Effects
 * <p/>
 * This class creates a custom draggable overlay text and
 * filters image using List of Custom Photo Filters
 */

public class ImageEffectActivity extends AppCompatActivity implements TransformListener, ResultCallback
{

    /**
     * Shows the photo; onTransform hides it while a filter runs, and every finishing path makes it
     * visible again.
     */
    ImageView  baseImage;
    AlertDialog progressDialog;
    AlertDialog loaderDialog;
    /**
     * Set by saveImage on the background thread, then read and reset to false in
     * SaveImageTask.onPostExecute on the UI thread.
     */
    Boolean saveSucceeded = false;
    /**
     * View id of the overlay that recoloring acts on; 0 until the first overlay is added, then the
     * id of the overlay most recently added or tapped.
     */
    int selectedEffectId = 0;
    private Toolbar toolbar;
    private RelativeLayout mainLayout, addTextLayout, addTextColorLayout;
    private RecyclerView filterRecycler;
    /**
     * Entries shown in the filter strip, filled by LoadFiltersTask; onDestroy clears it and sets
     * it to null.
     */
    private ArrayList<ClipEntry> filterItems;
    private ClipAdapter filterAdapter;
    /**
     * Incremented before each use, so the first overlay gets id 1, the second 2, and so on; the
     * same number becomes selectedEffectId.
     */
    private int effectIdCounter;
    /**
     * Handed to each new ClipartTextView so the overlay can report its events back to onResult.
     */
    private ResultCallback viewCallback = this;
    private File editedDirectory;
    /**
     * File built from tempFilePath; stays null when no path arrived, in which case deleteTempFile
     * does nothing.
     */
    private File sourceFile;
    /**
     * Path from the "tempFpath" extra, empty if none arrived. Filters always load the photo from
     * this path, not from baseImage, so each filter starts from the original pixels rather than
     * stacking on the previous result.
     */
    String tempFilePath = "";
    /**
     * Output file of the current save; saveImage sets it, and onPostExecute copies its name and
     * path, then clears it.
     */
    File  savedFile     = null;
    String savedFileName = "";
    String savedFilePath = "";
    /**
     * Wires the views first, then leaves through finish when no extras arrived, so the filter
     * strip, the load task and the click handlers are only set up when a photo was passed in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects_view);
        filterItems = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        baseImage = findViewById(R.id.baseIMG);
        mainLayout = findViewById(R.id.mainRelativelayout);
        addTextLayout = findViewById(R.id.addtxtRel);
        addTextColorLayout = findViewById(R.id.addtxtColorRel);
        filterRecycler = findViewById(R.id.filterThumbs);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Effects");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		AdSettings.addTestDevice("PLACEHOLDER_AD_DEVICE_ID_1");
		View rootView = getWindow().getDecorView().getRootView();
		AdManager.loadBannerAd(getApplicationContext(), rootView,"");
        Bundle receiver = getIntent().getExtras();
        if (receiver != null) {
            receiver.getString("tempFname");
            tempFilePath = receiver.getString("tempFpath");
            try {
                // A missing or empty path leaves the image blank and sourceFile null; decodeFile
                // gives null for a file it cannot read, which setImageBitmap shows as empty.
                if (tempFilePath != null && !tempFilePath.isEmpty()) {
                    sourceFile = new File(tempFilePath);
                    Bitmap myBitmap = BitmapFactory.decodeFile(tempFilePath);
                    baseImage.setImageBitmap(myBitmap);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // finish alone does not stop onCreate; the return keeps the remaining setup from
            // running on an activity that is closing.
            finish();
            return;
        }


        // The strip's size does not depend on its contents, which lets RecyclerView skip
        // re-measuring it when items change.
        filterRecycler.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager =
                new SafeLinearLayoutManager(this);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        // The adapter gets the still empty filterItems list and this activity as its transform
        // listener; LoadFiltersTask fills filterItems later and notifies the adapter.
        filterAdapter = new ClipAdapter(this, filterItems, this);
        filterRecycler.setAdapter(filterAdapter);

        LoadFiltersTask task = new LoadFiltersTask();
        task.execute();
        // Output folder for saved images; saveImage creates it when it is missing.
        editedDirectory = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/Edited");
        // Tapping the background deselects visually: every overlay hides its controls and the
        // color button disappears.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageEffectActivity.this.hideEffectViews();

            }
        });
        addTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                effectIdCounter++;
                // The new overlay becomes the selected one right away, so a color picked next
                // applies to it; its id is what findViewById later looks it up by.
                final ClipartTextView textEffect = new ClipartTextView(ImageEffectActivity.this, viewCallback);
                mainLayout.addView(textEffect);
                textEffect.setId(effectIdCounter);
                selectedEffectId = effectIdCounter;
                // Tapping an overlay raises it above the other children of mainLayout and makes it
                // the target for recoloring.
                textEffect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textEffect.bringToFront();
                        selectedEffectId = textEffect.getId();
                    }
                });
                // The color button is shown because a freshly added overlay is always the selected
                // one.
                showTextColorPanel();
            }
        });
        addTextColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//Open Color Picker
                ColorPickerDialog cdp = new ColorPickerDialog(ImageEffectActivity.this);
                cdp.enabled = true;
                cdp.build();
                cdp.show();
                // Each color change recolors whichever overlay is selected at that moment; the
                // instanceof check skips the case where selectedEffectId matches no text overlay,
                // as before any overlay exists.
                cdp.listener = new ColorPickerDialog.ColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {
                        //Update Text Color if selected and visible
                        if (findViewById(selectedEffectId) instanceof ClipartTextView) {
                            ((ClipartTextView) findViewById(selectedEffectId)).setTextColor(color);
                        }
                    }
                };
            }
        });
		AdSettings.addTestDevice("PLACEHOLDER_AD_DEVICE_ID_2");

    }



    /**
     * Called by overlays through viewCallback. The event "other", compared ignoring case, means an
     * overlay became active: every other overlay hides its controls, the selected one keeps them,
     * and the color button shows. Any other event only hides the color button.
     */
    @Override
    public final void onResult(String eventType) {
        if (eventType.equalsIgnoreCase("other")) {
            for (int h = 0; h < mainLayout.getChildCount(); h++) {

                if (mainLayout.getChildAt(h) instanceof ClipartTextView) {
                    if (mainLayout.getChildAt(h).getId() != selectedEffectId) {
                        ((ClipartTextView) mainLayout.getChildAt(h)).hideControls();
                    }
                }
            }

            showTextColorPanel();
            Log.e("clickaction0", "gifoif");
        } else {
            hideTextColorPanel();
            Log.e("clickaction", "gifoif");
        }
        Log.e("clickaction2", "gifoif");
    }

    private void hideTextColorPanel() {
        addTextColorLayout.setVisibility(View.GONE);
    }

    private void showTextColorPanel() {
        addTextColorLayout.setVisibility(View.VISIBLE);
    }




    /**
     * Save first hides every overlay's controls and the color button so they are not drawn into
     * the snapshot SaveImageTask takes in onPreExecute.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_save:
                hideEffectViews();
                SaveImageTask saveTask = new SaveImageTask();
                saveTask.execute();
                return super.onOptionsItemSelected(item);


            // The up arrow goes through the same confirmation as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Deletes the temp source file, but only when write access to external storage has been
     * granted; otherwise the file stays in place. A directory at that path is never deleted, and
     * without a source path there is nothing to delete.
     */
    final void deleteTempFile() {
        if (ContextCompat.checkSelfPermission(ImageEffectActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (sourceFile != null && sourceFile.exists()) {
                if (!sourceFile.isDirectory()) {
                    if (sourceFile.exists()) {
                        sourceFile.delete();
                    }
                }
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save_img, menu);
        return true;
    }

    /**
     * Hides overlay handles and the color button; used on background taps and right before a save
     * snapshot.
     */
    private void hideEffectViews()
    {
        for (int h = 0; h < mainLayout.getChildCount(); h++) {
            if (mainLayout.getChildAt(h) instanceof ClipartTextView) {
                ((ClipartTextView) mainLayout.getChildAt(h)).hideControls();
            }
        }hideTextColorPanel();
    }


    /**
     * Wraps the base context with Calligraphy so its font handling applies to the views of this
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Clears and drops the filter list; the guard skips this when the list is already empty.
     */
    @Override
    protected void onDestroy() {
        if (filterItems != null && filterItems.size() > 0) {
            filterItems.clear();
            filterItems = null;
            System.gc();
        }
        super.onDestroy();
    }

    /**
     * Called from the filter strip with the chosen transformation. Shows a full-screen loader
     * dialog, then either reloads the original file through Picasso for null, the None entry, or
     * starts ApplyFilterTask. Each path makes baseImage visible again and dismisses the loader 250
     * ms after finishing.
     */
    @Override
    public final void onTransform(Transformation transformation) {

        // Built from tempFilePath, the same path as the field of the same name that it shadows.
        File sourceFile = new File(tempFilePath);
        baseImage.setVisibility(View.GONE);
        AlertDialog.Builder loaderBuilder = new AlertDialog.Builder(ImageEffectActivity.this);
        LayoutInflater loaderInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View loaderDialogLayout = loaderInflater.inflate(R.layout.custom_loader_logo, null);
        loaderBuilder.setView(loaderDialogLayout);
        loaderDialogLayout.findViewById(R.id.txtMsg);
        // Not cancelable, so back cannot close it while a filter runs; only the finish callbacks
        // dismiss it.
        loaderBuilder.setCancelable(false);
        loaderDialog = loaderBuilder.create();
        // A transparent window background lets only the custom loader layout show.
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        android.view.Window window = loaderDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        layoutParams.copyFrom(window.getAttributes());
        // Sizes the dialog window to the whole display, for example 1080 by 1920 on such a screen,
        // so the loader covers the screen.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        layoutParams.width = width;
        layoutParams.height = height;
        window.setAttributes(layoutParams);
        loaderDialog.show();

        // null is the None entry, index 0 in LoadFiltersTask, and means showing the untouched
        // photo.
        if (transformation == null) {
            Picasso.with(this).load(sourceFile).into(baseImage, new Callback() {
                @Override
                public void onSuccess() {
                    baseImage.setVisibility(View.VISIBLE);
                    // The Handler is made on the UI thread, so the delayed runnable already runs
                    // there and runOnUiThread runs its body at once; the isShowing check skips a
                    // dialog already closed.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {


                                @Override
                                public void run() {
                                    if ((loaderDialog != null) && loaderDialog.isShowing()) {

                                        loaderDialog.dismiss();
                                    }

                                }
                            });
                        }
                    }, 250);

                }

                @Override
                public void onError() {
                    // Even on a load error the image is made visible again and the loader closed,
                    // so the screen does not stay covered.
                    baseImage.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {


                                @Override
                                public void run() {
                                    if ((loaderDialog != null) && loaderDialog.isShowing()) {

                                        loaderDialog.dismiss();
                                    }

                                }
                            });
                        }
                    }, 250);

                }
            });
        } else {
            // Filtering runs off the UI thread because Picasso's get blocks until the transformed
            // bitmap is ready.
            ApplyFilterTask applyFilterTask = new ApplyFilterTask(sourceFile, transformation);
            applyFilterTask.execute();
        }

    }


    @Override
    public void onBackPressed() {
        // Asks before leaving; only Yes discards the work.
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageEffectActivity.this);
        builder.setTitle("Confirmation")
                .setMessage("Are you sure you want to close Photo Effects?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletes the temp source (only with storage write permission), finishes,
                        // and then opens MainActivity with a transition.
                        deleteTempFile();
                        ImageEffectActivity.this.finish();
                        System.gc();
                        Intent intent = new Intent(ImageEffectActivity.this, MainActivity.class);
                        startActivity(intent);
                        ActivityNavigator.applyTransition(ImageEffectActivity.this);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Layout manager for the horizontal filter strip. It logs and drops an
     * IndexOutOfBoundsException thrown during layout instead of letting it end the activity, for
     * example when the list changes between notifyDataSetChanged and the next layout pass.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {
        SafeLinearLayoutManager(Context context) {
            // Horizontal and not reversed, so the strip scrolls sideways with the first filter at
            // the start.
            super(context, LinearLayoutManager.HORIZONTAL, false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads filters list and sets to a variable
     */
    private final class LoadFiltersTask extends AsyncTask<String, Void, Boolean> {

        /**
         * The strip's entries, built in the background and handed to the adapter's list on the UI
         * thread.
         */
        final List<ClipEntry> entries = new ArrayList<>();
        /**
         * Parallel to filter_Names: entry i pairs name i with transformation i, so both lists must
         * keep the same order and length, 38 each. A new filter goes into both at the same
         * position.
         */
        List<Transformation> transformations;
        List<String> filter_Names;
        int defaultColor = Color.YELLOW;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Filled here in onPreExecute, which runs on the UI thread, where many constructors
            // below receive the activity as their context.
            transformations = new ArrayList<>();
            filter_Names = new ArrayList<>();
            // Index 0 is null, labelled None, which onTransform treats as restoring the original
            // photo.
            transformations.add(null);
            transformations.add(new VignetteFilterTransformation(ImageEffectActivity.this));
            transformations.add(new ContrastFilterTransformation(ImageEffectActivity.this));
            transformations.add(new SketchFilterTransformation(ImageEffectActivity.this));
            transformations.add(new MaskTransformation(ImageEffectActivity.this, R.drawable.mask_heart));
            transformations.add(new BrightnessFilterTransformation(ImageEffectActivity.this));
            transformations.add(new ToonFilterTransformation(ImageEffectActivity.this));
            transformations.add(new KuwaharaFilterTransformation(ImageEffectActivity.this));
            transformations.add(new GrayscaleTransformation());
            transformations.add(new PixelationFilterTransformation(ImageEffectActivity.this));
            transformations.add(new BlurTransformation(ImageEffectActivity.this));
            transformations.add(new InvertFilterTransformation(ImageEffectActivity.this));
            // Alpha 25 of 255 gives a faint tint, about 10 percent opacity, over the photo.
            transformations.add(new ColorFilterTransformation(Color.argb(25, 255, 35, 125)));
            transformations.add(new SwirlFilterTransformation(ImageEffectActivity.this, .5f, 1.0f, new PointF(0.5f, 0.5f)));
            transformations.add(new CropCircleTransformation());
            transformations.add(new CropSquareTransformation());
            transformations.add(new SepiaFilterTransformation(ImageEffectActivity.this));
            // Corner radius 30 with a margin of 0.
            transformations.add(new RoundedCornersTransformation(30, 0));


            transformations.add(new DitherEffect());
            transformations.add(new ExposureEffect());
            transformations.add(new GrayEffect());
            transformations.add(new HsbEffect(0.5f, 0.5f, 0.5f));
            transformations.add(new LookupEffect());
            transformations.add(new MapColorsEffect());
            transformations.add(new QuantizeEffect());
            transformations.add(new RgbAdjustEffect());
            transformations.add(new SolarizeEffect());
            transformations.add(new ThresholdEffect());
            transformations.add(new StackBlurEffect());
            transformations.add(new RsGaussianBlurEffect(ImageEffectActivity.this));
            MarbleEffect marbleEffect = new MarbleEffect();
            marbleEffect.xScale = 7.0f;
            marbleEffect.yScale = 9.0f;
            transformations.add(marbleEffect);
            KaleidoscopeEffect kaleidoscopeEffect = new KaleidoscopeEffect();
            kaleidoscopeEffect.sides = 5;
            transformations.add(kaleidoscopeEffect);
            MirrorEffect mirrorEffect = new MirrorEffect();
            mirrorEffect.gap = 0.05f;
            transformations.add(mirrorEffect);
            transformations.add(new PolarEffect());
            transformations.add(new BlockEffect((byte) 0));
            transformations.add(new EmbossEffect());
            transformations.add(new EdgeEffect());
            transformations.add(new EqualizeEffect());


            filter_Names.add("None");
            filter_Names.add("Vignette");
            filter_Names.add("Contrast");
            filter_Names.add("Sketch");
            filter_Names.add("Heart");
            filter_Names.add("Brightness");
            filter_Names.add("Cartoon");
            filter_Names.add("Kuwahara");
            filter_Names.add("Grayscale");
            filter_Names.add("Pixel");
            filter_Names.add("Blur");
            filter_Names.add("Invert");
            filter_Names.add("ColorFilter");
            filter_Names.add("Swirl");
            filter_Names.add("Circle");
            filter_Names.add("Square");
            filter_Names.add("Sepia");
            filter_Names.add("Round Corner");

            filter_Names.add("Dither");
            filter_Names.add("Exposure");
            filter_Names.add("Gray");
            filter_Names.add("HSB");
            filter_Names.add("Lookup");
            filter_Names.add("MapColors");
            filter_Names.add("Quantize");
            filter_Names.add("RGBAdjust");
            filter_Names.add("Solarize");
            filter_Names.add("Threshold");
            filter_Names.add("StackBlur");
            filter_Names.add("RSGaussianBlur");
            filter_Names.add("Marble");
            filter_Names.add("Kaleidoscope");
            filter_Names.add("Mirror");
            filter_Names.add("Polar");
            filter_Names.add("Block");
            filter_Names.add("Emboss");
            filter_Names.add("Edge");
            filter_Names.add("Equalize");
        }

        @Override
        protected final Boolean doInBackground(String... params) {

            // Walks both lists by index; a failure for one entry is logged and skipped, so the
            // strip can end up with fewer entries, and a names list shorter than the
            // transformations would fail the same way per missing index.
            for (int i = 0; i < transformations.size(); i++) {

                try {
                    if (transformations.get(i) == null) {
                        entries.add(new ClipEntry(filter_Names.get(i), null));
                    } else {
                        entries.add(new ClipEntry(filter_Names.get(i), transformations.get(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // onPostExecute does not read the result, so null is returned.
            return null;
        }

        @Override
        protected final void onPostExecute(Boolean fileDeleted) {
            super.onPostExecute(fileDeleted);
            // Entries reach filterItems only here, on the UI thread and after the background loop,
            // so the adapter never sees a half-built list; it is notified only when the list holds
            // something.
            filterItems.addAll(entries);
            if (filterItems.size() > 0) {
                filterAdapter.notifyDataSetChanged();
            }

        }

    }



    /**
     * Applies the selected filter to the source image and shows the result
     */
    private final class ApplyFilterTask extends AsyncTask<String, Void, Boolean> {

        /**
         * The transformation chosen in the strip; never null here, since onTransform handles null
         * itself.
         */
        final Transformation transformation;
        final File source;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these in order, so
         * the bitmap is complete when it is shown.
         */
        Bitmap result;

        ApplyFilterTask(File source, Transformation transformation) {
            this.source = source;
            this.transformation = transformation;
        }

        /**
         * Returns true with the filtered bitmap in result, or false when loading throws an
         * IOException; the request gets high priority so it goes ahead of other pending Picasso
         * loads.
         */
        @Override
        protected final Boolean doInBackground(String... params) {
            try {
                result = Picasso.with(ImageEffectActivity.this)
                        .load(sourceFile)
                        .transform(transformation)
                        .priority(Picasso.Priority.HIGH)
                        .get();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected final void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // Whatever the outcome, the image becomes visible and the loader closes 250 ms later.
            baseImage.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {


                        @Override
                        public void run() {
                            if ((loaderDialog != null) && loaderDialog.isShowing()) {

                                loaderDialog.dismiss();
                            }

                        }
                    });
                }
            }, 250);


            // On failure the original file is shown without the fade animation, so the user sees
            // the untouched photo.
            if (success) {
                baseImage.setImageBitmap(result);
            } else {
                Picasso.with(ImageEffectActivity.this).load(source).noFade().into(baseImage);
            }
        }

    }

    /**
     * Saves the edited image to external storage
     */
    private final class SaveImageTask extends AsyncTask<Boolean, Void, Boolean> {

        /**
         * mainLayout as drawn, copied on the UI thread; the background save only writes it.
         */
        private Bitmap capture;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The snapshot is taken here on the UI thread, after the save click hid the overlay
            // controls, so it holds the photo and overlay text only.
            mainLayout.setDrawingCacheEnabled(true);
            mainLayout.getDrawingCache(true);
            mainLayout.buildDrawingCache();
            Bitmap cache = mainLayout.getDrawingCache();
            // Copied because disabling the drawing cache on the next line frees the cached bitmap;
            // a null cache leaves capture null, and saveImage then reports failure.
            capture = cache == null ? null : cache.copy(cache.getConfig(), false);
            mainLayout.setDrawingCacheEnabled(false);
            AlertDialog.Builder progressBuilder = new AlertDialog.Builder(ImageEffectActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View ProgressDialogLayout = inflater.inflate(R.layout.progress_dialog_layout, null);
            progressBuilder.setView(ProgressDialogLayout);
            TextView txtView = ProgressDialogLayout.findViewById(R.id.textView9);
            txtView.setText("Saving Photo... ");
            // Not cancelable, so the dialog stays up until onPostExecute closes it.
            progressBuilder.setCancelable(false);
            progressDialog = progressBuilder.create();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            android.view.Window window = progressDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            layoutParams.copyFrom(window.getAttributes());
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            layoutParams.width = width;
            layoutParams.height = height;
            window.setAttributes(layoutParams);
            progressDialog.show();
        }


        /**
         * The Boolean params are not read; the result comes from saveImage alone.
         */
        @Override
        protected final Boolean doInBackground(Boolean... params) {



                return saveImage();



        }

        @Override
        protected final void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            AdManager.loadInterstitialAd(getApplicationContext());
            Handler handler = new Handler();
            // After one second the progress dialog closes and the outcome decides the next step;
            // the flag and savedFile are read on the UI thread after saveImage set them in the
            // background.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((progressDialog != null) && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Both the flag and the file must be set; either missing leads to the
                            // same failure toast.
                            if (saveSucceeded) {
                                if (savedFile != null) {
                                    // Name and path are copied out and the shared state reset, so
                                    // a later save starts from a cleared flag and no file.
                                    savedFileName = "";
                                    savedFilePath = "";
                                    savedFileName = savedFile.getName();
                                    savedFilePath = savedFile.getPath();
                                    saveSucceeded = false;
                                    savedFile = null;
                                    try {
                                        Intent previewIntent = new Intent(ImageEffectActivity.this, PreviewActivity.class);
	                                    // Same extra keys this activity reads in onCreate, now
	                                    // naming the saved PNG instead of the temp file.
	                                    previewIntent.putExtra("tempFname", savedFileName);
                                        previewIntent.putExtra("tempFpath", savedFilePath);
                                        Log.e("flfl", "dxc " + tempFilePath);

                                        startActivity(previewIntent);
                                        // Finishing here removes this editor from the back stack,
                                        // so back from the preview does not return to it.
                                        ImageEffectActivity.this.finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    ToastUtils.showToast("Saving Image Failed.", ImageEffectActivity.this, Toast.LENGTH_SHORT);
                                }


                            } else {
                                ToastUtils.showToast("Saving Image Failed.", ImageEffectActivity.this, Toast.LENGTH_SHORT);
                            }
                        }
                    });

                }
            }, 1000);

        }

        /**
         * Writes what mainLayout showed when the save started, the base image with all text
         * overlays, to 3DCameraHD/Edited on external storage. Sets savedFile and saveSucceeded, which
         * onPostExecute reads. On success the temp source file is removed.
         */
        private Boolean saveImage() {
            // Creates 3DCameraHD/Edited together with any missing parent folders.
            if (!editedDirectory.exists()) {
                editedDirectory.mkdirs();
            }
            // Name from the current time in milliseconds, e.g. 12345 gives FBP_12345.png, so
            // successive saves get distinct names unless two fall in the same millisecond.
            String imgName = "FBP_" + System.currentTimeMillis();
            Log.e("saving", "kokk");
            savedFile = new File(Environment.getExternalStorageDirectory(), "3DCameraHD/Edited/" + imgName + ".png");
            // try-with-resources closes the stream on success and on failure; any exception,
            // including one from a null capture, lands in the catch.
            try (FileOutputStream outputStream = new FileOutputStream(savedFile)) {
                // PNG is lossless, so the quality value 90 does not change the output.
                capture.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                saveSucceeded = true;
                // The temp source is removed only after the write completes, so a failed save
                // leaves it in place.
                deleteTempFile();
                return true;
            } catch (Exception e) {
                saveSucceeded = false;
                e.printStackTrace();
                return false;
            }

        }
    }


}
