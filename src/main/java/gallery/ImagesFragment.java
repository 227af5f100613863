/*
 * Lists CustomGalleryActivity.cameraImages in a two-column grid and shows a no-data text in its
 * place when that list is empty. A tap opens the image file in another app by ACTION_VIEW, using a
 * FileProvider content URI with a read grant from Android N onward and a file URI before that. The
 * retained fragment inflates fragment_only_songs, and its grid layout manager catches
 * IndexOutOfBoundsException thrown while laying out children.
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

public final class ImagesFragment extends Fragment {

    private int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this object and its fields across configuration changes,
        // while onCreateView and onViewCreated still run for each new view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_only_songs, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        final RecyclerView recyclerView = v.findViewById(R.id.galleryRecyclerview);
        TextView txtnoFoundtag = v.findViewById(R.id.txtnodata);

        ImageGridLayoutManager imageGridLayoutManager = new ImageGridLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);

        // The grid shows the static list itself rather than a copy of it, and visibility is
        // decided once below, so items added later do not reveal a hidden grid.
        final GalleryAdapter mAdapter = new GalleryAdapter(getActivity(), CustomGalleryActivity.cameraImages);
        recyclerView.setLayoutManager(imageGridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();

        // For example, a size of 0 shows the no-data text and hides the grid; 3 does the opposite.
        if (CustomGalleryActivity.cameraImages.size() > 0) {
            txtnoFoundtag.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            txtnoFoundtag.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        mAdapter.itemClickListener = new GalleryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null view or a position of NO_POSITION (-1) can arrive while the adapter is
                // changing, and such taps are skipped.
                if (view != null && position != RecyclerView.NO_POSITION) {
                    selectedPosition = position;

                    // The file path comes from the cameraImages entry at that position, and a file
                    // that is missing on disk ends the tap with no action.
                    File openFile = new File(CustomGalleryActivity.cameraImages.get(position).file.getPath());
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

    final class ImageGridLayoutManager extends GridLayoutManager {
        ImageGridLayoutManager(Context context) {
            // The grid has two columns, because the span count is 2 and the orientation is left at
            // the default, vertical.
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
