/*
 * Shows CustomGalleryActivity.effectImages in a two-column grid, or a no-data message when the
 * list is empty. Tapping an item opens its file in an external image viewer through ACTION_VIEW.
 * From Android N onward the URI comes from FileProvider with read permission granted; earlier
 * versions use a plain file URI. The instance is retained across configuration changes, and its
 * grid layout manager catches IndexOutOfBoundsException during layout instead of crashing.
 */
package gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.gallery.GalleryAdapter;

import fullhd.camera3d.effects.hdcamera.CustomGalleryActivity;
import fullhd.camera3d.effects.hdcamera.R;

import java.io.File;

public final class EditedImagesFragment extends Fragment {

    private int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the fragment object survives a configuration change; its views are still recreated,
        // which runs onViewCreated again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_only_video, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        final RecyclerView recyclerView = v.findViewById(R.id.galleryRecyclerview);
        TextView txtnoFoundtag = v.findViewById(R.id.txtnodata);

        EditedGridLayoutManager editedGridLayoutManager = new EditedGridLayoutManager(getActivity());

        recyclerView.setHasFixedSize(true);

        // The adapter reads the shared static list directly; the empty-state check below runs only
        // here, so later list changes do not switch visibility until the view is recreated.
        final GalleryAdapter mAdapter = new GalleryAdapter(getActivity(), CustomGalleryActivity.effectImages);
        recyclerView.setLayoutManager(editedGridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();


        // An empty list hides the grid and shows txtnodata instead; any other size does the
        // reverse.
        if (CustomGalleryActivity.effectImages.size() > 0) {
            txtnoFoundtag.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            txtnoFoundtag.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        mAdapter.itemClickListener = new GalleryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps with a null view or NO_POSITION, which is -1, are ignored.
                if (view != null && position != RecyclerView.NO_POSITION) {
                    selectedPosition = position;

                    // The position indexes effectImages directly; if the file no longer exists on
                    // disk, the tap does nothing.
                    File openFile = new File(CustomGalleryActivity.effectImages.get(position).file.getPath());
                    if (!openFile.exists())
                        return;
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(getActivity().getApplicationContext(), "fullhd.camera3d.effects.hdcamera.provider", openFile);
                    } else {
                        imageUri = Uri.fromFile(openFile);
                    }
                    intent.setDataAndType(imageUri, "image/*");
                    startActivity(intent);
                }
            }
        };
    }

    final class EditedGridLayoutManager extends GridLayoutManager {
        EditedGridLayoutManager(Context context) {
            // A span count of 2 with the default vertical orientation gives two columns.
            super(context, 2);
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
}
