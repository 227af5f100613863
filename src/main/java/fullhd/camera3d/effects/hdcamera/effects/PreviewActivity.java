/*
 * Decodes the file named by the tempFpath extra into the preview image, titles the toolbar with
 * tempFname, and loads a banner ad; the up arrow acts as back.
 */
package fullhd.camera3d.effects.hdcamera.effects;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import ads.AdManager;

import fullhd.camera3d.effects.hdcamera.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows a saved picture, named by the extras "tempFname" and "tempFpath", under a toolbar.
 */
public class PreviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("tempFname"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String path = getIntent().getStringExtra("tempFpath");
        // Without tempFpath nothing is decoded; if the file cannot be decoded, decodeFile returns
        // null and the view shows no bitmap.
        if (path != null) {
            ((ImageView) findViewById(R.id.previewImage)).setImageBitmap(BitmapFactory.decodeFile(path));
        }
        AdManager.loadBannerAd(getApplicationContext(), getWindow().getDecorView().getRootView(), "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves as back, returning to whichever screen opened the preview.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
