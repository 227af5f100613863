/*
 * Exercises CustomGalleryActivity's two pages, ImagesFragment and EditedImagesFragment, against
 * files written under external storage before launch. Files in 3DCameraHD/3D appear on the first
 * page and files in 3DCameraHD/Edited on the second. Tapping an item must start an ACTION_VIEW
 * intent whose content URI comes from the app's FileProvider and ends with that file's name. With
 * no files, each page hides its grid and shows the no-data text. The helpers find a page's
 * fragment by class among the attached fragments, and write tiny images whose encoding ignores the
 * file extension.
 */
package fullhd.camera3d.effects.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import gallery.ImagesFragment;
import gallery.EditedImagesFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

    @Before
    public void forgetStorageRoots() {
        // FileProvider keeps the storage root of the first test that used it; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void pagesListTheirFoldersAndATapOpensTheFile() throws Exception {
        // The .png and .jps names only decide where a file lands; every file holds JPEG data from
        // write(), and the pages are expected to list them regardless.
        write("3DCameraHD/Edited/a.png");
        write("3DCameraHD/Edited/b.png");
        File photo = write("3DCameraHD/3D/1.jps");
        CustomGalleryActivity activity = Robolectric.buildActivity(CustomGalleryActivity.class).setup().get();

        RecyclerView images = grid(activity, ImagesFragment.class);
        RecyclerView edits = grid(activity, EditedImagesFragment.class);
        assertEquals(1, images.getChildCount());
        assertEquals(2, edits.getChildCount());

        images.getChildAt(0).performClick();
        assertOpens(activity, photo);
        edits.getChildAt(1).performClick();
        // The second edit's file is read back from the activity's static effectImages list instead
        // of being assumed, because the listing order is the activity's own.
        assertOpens(activity, CustomGalleryActivity.effectImages.get(1).file);
    }

    @Test
    public void emptyFoldersShowTheNoDataText() {
        CustomGalleryActivity activity = Robolectric.buildActivity(CustomGalleryActivity.class).setup().get();
        for (Class<? extends Fragment> page : new Class[] {ImagesFragment.class, EditedImagesFragment.class}) {
            View view = fragment(activity, page).getView();
            assertEquals(View.VISIBLE, view.findViewById(R.id.txtnodata).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.galleryRecyclerview).getVisibility());
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click must be followed by
     * exactly one call here. Only the scheme, the authority and the last path segment are
     * compared, not the full provider path.
     */
    private static void assertOpens(CustomGalleryActivity activity, File file) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Uri uri = intent.getData();
        assertEquals("content://fullhd.camera3d.effects.hdcamera.provider", uri.getScheme() + "://" + uri.getAuthority());
        assertEquals(file.getName(), uri.getLastPathSegment());
    }

    /**
     * Fails unless the grid is visible, since a page with data shows its grid and hides the
     * no-data text.
     */
    private static RecyclerView grid(CustomGalleryActivity activity, Class<? extends Fragment> page) {
        RecyclerView grid = fragment(activity, page).getView().findViewById(R.id.galleryRecyclerview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        return grid;
    }

    /**
     * Searches the fragments currently held by the support fragment manager. When the page is not
     * among them, it throws an AssertionError naming the class, so the failure reads clearly.
     */
    private static Fragment fragment(CustomGalleryActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /**
     * Creates the parent folders, then writes an 8x8 bitmap encoded as JPEG at quality 90,
     * whatever the file's extension.
     */
    private static File write(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
