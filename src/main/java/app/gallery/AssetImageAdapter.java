/*
 * Shows a list of ClipItem images in a RecyclerView, with each row inflated from
 * row_clip_single_item and filled by Picasso from the bundled assets. onCreateViewHolder builds an
 * ImageHolder that caches the row's ImageView. onBindViewHolder loads the image for that position
 * and wires the row's click, which goes to the public itemClickListener, when one is set, with the
 * holder's current adapter position.
 */
package app.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import fullhd.camera3d.effects.hdcamera.R;

import java.util.ArrayList;

import model.ClipItem;

public final class AssetImageAdapter extends RecyclerView.Adapter {

   public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Read only at click time, so it can be assigned or replaced after rows are already bound.
     */
    public ItemClickListener itemClickListener;
    private final Context     context;
    private ArrayList<ClipItem> items = new ArrayList<>();

    public AssetImageAdapter(Context context, ArrayList<ClipItem> items) {
        this.context = context;
        // The caller's list reference is kept, so later changes to it appear only once the adapter
        // is notified.
        this.items = items;
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View                row    = LayoutInflater.from(parent.getContext())
                                                   .inflate(R.layout.row_clip_single_item, parent, false);
        RecyclerView.ViewHolder holder = new ImageHolder(row);
        return holder;
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageHolder imageHolder = (ImageHolder) holder;
        final ClipItem    item        = items.get(position);

        try {

            // Images are bundled in the app's assets under Images/<folder>/<file>
            Picasso.with(context)
                    .load("file:///android_asset/Images/" + item.folder + "/" + item.imageName)
                    .noPlaceholder()
                    .noFade()
                    .into(imageHolder.imageView);

        }
        catch (Exception e) {
            // A failure while starting the load is only printed, and binding continues, so the row
            // still gets its click handler.
            e.printStackTrace();
        }


        imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it stays correct after rows move; it is -1 (NO_POSITION) if the row is
                    // being removed.
                    itemClickListener.onItemClick(view, imageHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override public final int getItemCount() { return items.size(); }

    /**
     * Ids are just positions, so an item's id changes when rows are inserted or removed above it.
     */
    @Override public final long getItemId(int position) { return position; }

    public final class ImageHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgClip);
        }
    }
}
