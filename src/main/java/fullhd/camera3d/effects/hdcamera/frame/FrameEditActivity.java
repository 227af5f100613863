/*
 * Builds an edited photo: the image at the temp path from the intent becomes a draggable
 * ClipartDragView inside mainLayout, an asset frame is drawn in frameImage, and the user can add
 * ClipartTextView labels and recolor them. Frame choices come back from ClipSelectionActivity
 * through onActivityResult. selectedViewId records which child was last tapped, and nextViewId
 * gives each new child its id. Saving first hides all handles with resetControls. SaveImageTask
 * then snapshots mainLayout on the UI thread, writes it as a PNG under 3DCameraHD/Edited in the
 * background, deletes the temp file and opens PreviewActivity with the new file.
 */
package fullhd.camera3d.effects.hdcamera.frame;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdManager;

import colorpicker.ColorPickerDialog;

import com.facebook.ads.AdSettings;

import fullhd.camera3d.effects.hdcamera.MainActivity;
import fullhd.camera3d.effects.hdcamera.R;
import fullhd.camera3d.effects.hdcamera.effects.ClipartTextView;
import fullhd.camera3d.effects.hdcamera.effects.PreviewActivity;

import navigation.ActivityNavigator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import util.ResultCallback;
import util.ToastUtils;

public class FrameEditActivity extends AppCompatActivity implements ResultCallback
{

    private Toolbar toolbar;
    private ImageView frameImage;
    private ClipartDragView frameView;
    private RelativeLayout mainLayout;
    private LinearLayout linearContainer;
    /**
     * Set only when the intent carries extras; saveImage creates this folder on demand and writes
     * into it.
     */
    private File editedDir;
    /**
     * The incoming image; deleteTempFile removes it after a successful save or a confirmed exit.
     */
    private File tempFile;
    private RelativeLayout addTextLayout,addFrameLayout, textColorLayout;
    /**
     * Starts at 0, so the photo view gets id 0; each added text view increments it first, giving
     * ids 1, 2, 3 and so on.
     */
    private int nextViewId;
    /**
     * Written by saveImage on the background thread and read, then reset, by the delayed runnable
     * in onPostExecute.
     */
    Boolean saveSucceeded=false;
    File savedFile=null;
    String tempFilePath="";

    /**
     * Matches the check in onActivityResult so only the frame chooser's result is handled.
     */
    private final int requestCode=56;
    private String selectedFrame="";
    /**
     * Handed to every ClipartTextView so they can report back through onResult.
     */
    private final ResultCallback callback=this;
    AlertDialog progressDialog;
    /**
     * Id of the child the colour picker applies to; findViewById looks it up when a colour is
     * chosen.
     */
    int selectedViewId=0;


    String savedFileName="";
    String savedFilePath="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_add_view);

        toolbar= findViewById(R.id.toolbar);
        frameImage= findViewById(R.id.frameImg);
        mainLayout= findViewById(R.id.mainRelativelayout);
        linearContainer= findViewById(R.id.lin);
        addFrameLayout= findViewById(R.id.addFrame);
        addTextLayout=findViewById(R.id.addtxtRel);
        textColorLayout=findViewById(R.id.addtxtColorRel);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Effects");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        View view = getWindow().getDecorView().getRootView();
        AdManager.loadBannerAd(getApplicationContext(), view, "");



        Bundle bundle=getIntent().getExtras();
        // Without extras nothing is set up and the activity closes at once.
        if (bundle!=null)
        {
            // The returned name is not kept; only the path is used.
            bundle.getString("tempFname");
            tempFilePath = bundle.getString("tempFpath");
            tempFile=new File(tempFilePath);
            // The same folder saveImage writes into.
            editedDir =new File(Environment.getExternalStorageDirectory(), "3DCameraHD/Edited");
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(tempFilePath);
                frameView = new ClipartDragView(this,bitmap);
                // Index 1 inserts the photo as mainLayout's second child, so it draws above the
                // first child and below later ones until something is brought to front.
                mainLayout.addView(frameView,1);
                frameView.setId(nextViewId);
                selectedViewId=nextViewId;
                // Tapping the photo raises it above its siblings and makes it the current
                // selection.
                frameView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        frameView.bringToFront();
                        selectedViewId=frameView.getId();
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The first frame shown is picked at random.
            loadFrameImage(true);

            // Tapping empty space in either container hides all editing handles and the colour
            // button.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetControls();
                }
            });
            linearContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetControls();
                }
            });


            addTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Incrementing before use keeps every text view's id distinct from the photo's
                    // 0 and from earlier text views.
                    nextViewId++;
                    final ClipartTextView clipartText = new ClipartTextView(FrameEditActivity.this,callback);
                    mainLayout.addView(clipartText);
                    clipartText.setId(nextViewId);
                    selectedViewId=nextViewId;
                    clipartText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clipartText.bringToFront();
                            selectedViewId=clipartText.getId();
                        }
                    });
                    // The colour button appears as soon as a label is added, since the new label
                    // is already selected.
                    showTextColorLayout();
                }
            });



            addFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AdManager.loadInterstitialAd(getApplicationContext());
                    Intent intent = new Intent(FrameEditActivity.this, ClipSelectionActivity.class);
                    // The chosen name arrives in onActivityResult under this requestCode.
                    startActivityForResult(intent, requestCode);
                }
            });




            textColorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ColorPickerDialog colorDialog = new ColorPickerDialog(FrameEditActivity.this);
                    colorDialog.cancelable = true;
                    colorDialog.build();
                    colorDialog.show();
                    colorDialog.listener = new ColorPickerDialog.ColorChangeListener() {
                        @Override
                        public final void onColorChanged(int color) {
                            // Only a selected ClipartTextView is recoloured; when the photo is
                            // selected the chosen colour is ignored.
                            if (FrameEditActivity.this.findViewById(selectedViewId) instanceof ClipartTextView) {
                                ((ClipartTextView) FrameEditActivity.this.findViewById(selectedViewId)).setTextColor(color);
                            }
                        }
                    };
                }
            });

        }
        else
        {
            finish();

        }


    }



    /**
     * Rebuilds the stacking order for display and saving. First it hides the rotate, scale and
     * border handles of each ClipartDragView. It then raises frameImage above the photo and calls
     * hideControls and bringToFront on the ClipartTextView children it walks, so text sits above
     * the frame. Finally it hides the colour button.
     */
    private void resetControls() {
        for(int i=0;i<mainLayout.getChildCount();i++)
        {
            if (mainLayout.getChildAt(i) instanceof ClipartDragView)
            {
               ClipartDragView v1= (ClipartDragView) mainLayout.getChildAt(i);
                v1.rotateButton.setVisibility(View.INVISIBLE);
                v1.scaleButton.setVisibility(View.INVISIBLE);
                v1.borderView.setVisibility(View.INVISIBLE);
            }
        }
        frameImage.bringToFront();
        for(int i=0;i<mainLayout.getChildCount();i++)
        {
            if (mainLayout.getChildAt(i) instanceof ClipartTextView)
            {
                ClipartTextView v1= (ClipartTextView) mainLayout.getChildAt(i);
                v1.hideControls();
                v1.bringToFront();
            }
        }

        hideTextColorLayout();
    }



    private void showTextColorLayout()
    {

        textColorLayout.setVisibility(View.VISIBLE);


    }

    private void hideTextColorLayout()
    {

        textColorLayout.setVisibility(View.GONE);


    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent or a non-OK result, as when the chooser is closed with the up arrow,
        // leaves the frame unchanged.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && intent != null) {
                selectedFrame = intent.getStringExtra("imgMAIN");
                // The photo is raised before the new frame loads, so the photo now draws over the
                // frame.
                frameView.bringToFront();
                loadFrameImage(false);

        }
    }
    /**
     * With randomFrame true it picks uniformly among the files in Images/Frames; for example, with
     * 12 files nextInt(12) returns an index from 0 to 11. Otherwise it opens selectedFrame. An
     * empty folder makes nextInt(0) throw, and any failure is printed while frameImage keeps its
     * previous image.
     */
    private void loadFrameImage(Boolean randomFrame)
    {
        try {
            InputStream ims=null;
            if (randomFrame) {
                String[] frameFiles = getAssets().list("Images/" + "Frames");
                List assets = new LinkedList(Arrays.asList(frameFiles));

                int size = assets.size();
                int index = new Random().nextInt(size);
                String randomPath = (String) assets.get(index);
                ims = getAssets().open("Images/" + "Frames" + "/" + randomPath);
            }
            else
            {
                ims = getAssets().open("Images/" + "Frames" + "/" + selectedFrame);
            }
            Bitmap bmp=BitmapFactory.decodeStream(ims);
            ims.close();
            frameImage.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called from the background save and from the exit dialog; without WRITE_EXTERNAL_STORAGE
     * granted the temp file is left in place.
     */
    final void deleteTempFile()
    {
        if(ContextCompat.checkSelfPermission(FrameEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (tempFile.exists() && !tempFile.isDirectory()) {
                tempFile.delete();

            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_save_img, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            // The up arrow goes through the same confirmation dialog as the back key.
            onBackPressed();
            return true;
        }
        else if (id==R.id.action_save)
        {
            // Handles are hidden first because execute runs onPreExecute immediately on this
            // thread, and that is where mainLayout is captured.
            resetControls();
            new SaveImageTask().execute();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext( CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Handles the string a ClipartTextView reports through the callback. "other", in any letter
     * case, hides the controls of every other text label and shows the colour button. Any other
     * value hides the colour button.
     */
    @Override
    public final void onResult(String chooseOpt)
    {

        if (chooseOpt.equalsIgnoreCase("other"))
        {
            for(int i=0;i<mainLayout.getChildCount();i++)
            {
                if (mainLayout.getChildAt(i) instanceof ClipartTextView && mainLayout.getChildAt(i).getId()!=selectedViewId)
                {
                    ClipartTextView v1= (ClipartTextView) mainLayout.getChildAt(i);
                    v1.hideControls();

                }
            }

            showTextColorLayout();
            Log.e("clickaction0", "gifoif");
        }
        else
        {
            hideTextColorLayout();
            Log.e("clickaction","gifoif");
        }

        Log.e("clickaction2","gifoif");
    }

    @Override
    public void onBackPressed() {
        // Exit needs confirmation; "Yes" deletes the temp file, closes this screen and opens
        // MainActivity with the navigator's transition.
        new AlertDialog.Builder(FrameEditActivity.this).setTitle("Confirmation")
                .setMessage("Are you sure you want to close Photo Effects?")
                .setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        AdManager.loadInterstitialAd(getApplicationContext());
                        deleteTempFile();
                        finish();
                        System.gc();
                        startActivity(new Intent(FrameEditActivity.this, MainActivity.class));
                        ActivityNavigator.applyTransition(FrameEditActivity.this);

                    }
                })
                .setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }



    /**
     * Runs the save in three steps. onPreExecute captures the layout and shows a blocking dialog
     * on the UI thread. doInBackground writes the PNG. onPostExecute waits 1000 ms, then dismisses
     * the dialog and either opens the preview or shows a failure toast.
     */
    private final class SaveImageTask extends AsyncTask {
        /**
         * mainLayout as drawn, copied on the UI thread; the background save only writes it.
         */
        private Bitmap capture;

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return saveImage();
        }

        @Override
        protected final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            AdManager.loadInterstitialAd(getApplicationContext());
            // The Handler is created in onPostExecute, which runs on the main thread, so the
            // delayed runnable also runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    FrameEditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (FrameEditActivity.this.progressDialog != null && FrameEditActivity.this.progressDialog.isShowing()) {
                                FrameEditActivity.this.progressDialog.dismiss();
                            }
                            // Success is read from the shared fields rather than from the task's
                            // return value.
                            if (saveSucceeded) {
                                if (savedFile != null)
                                {

                                    savedFileName = "";
                                    savedFilePath = "";
                                    // The file's name and path are copied out and the shared state
                                    // is cleared, so a later save starts from false and null.
                                    savedFileName = savedFile.getName();
                                    savedFilePath = savedFile.getPath();
                                    saveSucceeded = false;
                                    savedFile = null;

                                        try {
                                            Intent intent = new Intent(FrameEditActivity.this, PreviewActivity.class);
                                            // The same extra keys this activity reads in onCreate.
                                            intent.putExtra("tempFname", savedFileName);
                                            intent.putExtra("tempFpath", savedFilePath);
                                            Log.e("flfl","dxc "+tempFilePath);
                                            startActivity(intent);
                                            // Finishing here means going back from the preview
                                            // does not return to the editor.
                                            finish();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }





                                }
                                else {
                                    // Reached when saving succeeded but savedFile is null.
                                    ToastUtils.showToast("Saving Image Failed.", FrameEditActivity.this, Toast.LENGTH_SHORT);
                                }
                            } else {
                                ToastUtils.showToast("Saving Image Failed.", FrameEditActivity.this, Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }, 1000);
        }


        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Enabling the cache and building it renders mainLayout, including the current order
            // of its children, into a bitmap.
            mainLayout.setDrawingCacheEnabled(true);
            mainLayout.getDrawingCache(true);
            mainLayout.buildDrawingCache();
            Bitmap cache = mainLayout.getDrawingCache();
            // Copying as an immutable bitmap lets the background thread compress it after the
            // cache is released; with no cache, capture is null and compress fails inside
            // saveImage's catch.
            capture = cache == null ? null : cache.copy(cache.getConfig(), false);
            // The cache is disabled so the captured bitmap is not kept with the view.
            mainLayout.setDrawingCacheEnabled(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(FrameEditActivity.this);
            View dialogLayout = ((LayoutInflater) FrameEditActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_dialog_layout, null);
            builder.setView(dialogLayout);
            ((TextView) dialogLayout.findViewById(R.id.textView9)).setText("Saving Image... ");
            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            builder.setCancelable(false);
            FrameEditActivity.this.progressDialog = builder.create();
            FrameEditActivity.this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
            AlertDialog alertDialog = FrameEditActivity.this.progressDialog;
            Window window = alertDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            layoutParams.copyFrom(window.getAttributes());
            Display defaultDisplay = FrameEditActivity.this.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            // The window is stretched to the full display size with a transparent background, so
            // only the inflated layout is visible.
            layoutParams.width = point.x;
            layoutParams.height = point.y;
            window.setAttributes(layoutParams);
            FrameEditActivity.this.progressDialog.show();
        }

        /**
         * Returns true and sets saveSucceeded only when compression completes without an
         * exception. The file name is "FBP_" followed by the current time in milliseconds, so each
         * save gets a new file.
         */
        private Boolean saveImage()
        {

            if(!editedDir.exists())
            {
                editedDir.mkdirs();
            }
            String newname="FBP_"+System.currentTimeMillis();

            // savedFile is assigned before the stream opens, so after a failure it is non-null
            // while saveSucceeded is false, and the failure toast is shown.
            savedFile=new File(Environment.getExternalStorageDirectory(), "3DCameraHD/Edited/"+newname+".png");
            try (FileOutputStream out = new FileOutputStream(savedFile)) {
                // PNG is lossless, so the quality value 90 has no effect on the output.
                capture.compress(Bitmap.CompressFormat.PNG, 90, out);
                saveSucceeded = true;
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
