/*
 * Lets the user pick one frame image from the app's bundled assets and hands its file name back to
 * the activity that started it. onCreate lists the asset folder Images/Frames and wraps each name
 * in a ClipItem. It shows them in a two-column grid through AssetImageAdapter. Tapping a cell puts
 * that item's imageName into the result Intent under "imgMAIN", sets RESULT_OK and finishes. The
 * up arrow finishes without setting a result.
 */
package fullhd.camera3d.effects.hdcamera.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import ads.AdManager;

import com.facebook.ads.AdSettings;

import app.gallery.AssetImageAdapter;

import model.ClipItem;

import fullhd.camera3d.effects.hdcamera.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ClipSelectionActivity extends AppCompatActivity
{
    private RecyclerView recyclerView;
    /**
     * Filled once in onCreate, in asset listing order; the click listener uses adapter positions
     * as indexes into this list.
     */
    private final ArrayList<ClipItem> clipItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_selection_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.clipSelectionRecyclerview);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        View view = getWindow().getDecorView().getRootView();

        AdManager.loadBannerAd(getApplicationContext(), view, "");
        getSupportActionBar().setTitle("Choose Frames");
        try {
            // Names come back relative to Images/Frames; if listing fails, the IOException is
            // printed and the grid stays empty.
            String[] fileList = getAssets().list("Images/" + "Frames");
            List assetSourceList = new LinkedList(Arrays.asList(fileList));
            Log.e("kvlklv", assetSourceList.size() + " " + ((String) assetSourceList.get(0)));
            for (int x = 0; x < assetSourceList.size(); x++) {
                clipItems.add(new ClipItem((String) assetSourceList.get(x), "", "Frames"));

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Grid layout manager that swallows index errors thrown while laying out children
        class SafeGridLayoutManager extends GridLayoutManager {
            SafeGridLayoutManager(Context context) {
                // Span count 2 gives two columns.
                super(context, 2);
            }

            @Override
            public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        RecyclerView.LayoutManager layoutManager = new SafeGridLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        final AssetImageAdapter adapter = new AssetImageAdapter(this, clipItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.itemClickListener = new AssetImageAdapter.ItemClickListener() {
            @Override
            public final void onItemClick(View view, int position) {
                // NO_POSITION (-1) is skipped so clipItems.get is never called with a negative
                // index.
                if (view != null && position != RecyclerView.NO_POSITION) {
                    ClipItem clipItem = clipItems.get(position);
                    Intent result = new Intent();
                    // "imgMAIN" is the key FrameEditActivity.onActivityResult reads to load the
                    // chosen frame.
                    result.putExtra("imgMAIN", clipItem.imageName);
                    setResult(RESULT_OK, result);
                    finish();

                }
            }
        };
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED, so its current frame
        // stays unchanged.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext( CalligraphyContextWrapper.wrap(newBase));
    }
}
