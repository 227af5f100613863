/*
 * Lists the plain files of two external-storage folders into shared lists and shows them on a
 * two-page ViewPager with a banner ad. Both lists are refilled in onCreate before the adapter is
 * set, so any page it creates sees the current contents. Up navigation closes the screen, and
 * fonts come through a Calligraphy-wrapped context.
 */
package fullhd.camera3d.effects.hdcamera;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import ads.AdManager;

import gallery.ImagesFragment;
import gallery.EditedImagesFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.GalleryItem;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Two pages: the 3D photos (3DCameraHD/3D) and the edited photos (3DCameraHD/Edited). The lists
 * are static so that the page fragments can read them; they are filled again on each start.
 */
public class CustomGalleryActivity extends AppCompatActivity {
    /**
     * Shared by every instance; each onCreate clears and refills them, so a newer gallery replaces
     * what an older one listed.
     */
    public static final ArrayList<GalleryItem> cameraImages = new ArrayList<>();
    public static final ArrayList<GalleryItem> effectImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Gallery");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listFiles(cameraImages, "3DCameraHD/3D");
        listFiles(effectImages, "3DCameraHD/Edited");

        ViewPager pager = findViewById(R.id.galleryPager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the 3D photos page; any other position, which given getCount
                // can only be 1, gives the edited page.
                return position == 0 ? new ImagesFragment() : new EditedImagesFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "3D Photos" : "Edited";
            }
        });
        AdManager.loadBannerAd(getApplicationContext(), getWindow().getDecorView().getRootView(), "");
    }

    /**
     * Replaces the list's content with the files of the folder under external storage.
     */
    private static void listFiles(List<GalleryItem> items, String folder) {
        // Clearing first keeps a repeated start from doubling the entries.
        items.clear();
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty.
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped; files are added in whatever order listFiles returns
                // them.
                if (file.isFile()) {
                    items.add(new GalleryItem(file));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen instead of opening a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
