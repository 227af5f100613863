/*
 * Lists ClipEntry clips as thumbnails with titles. Every row shows the same bundled img_girl
 * drawable, passed through the clip's Picasso Transformation when it has one, so each row previews
 * its effect. Tapping a row hands that row's transformation to the TransformListener given at
 * construction and records the row as selected. A further tap on the selected row is ignored.
 */
package app.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fullhd.camera3d.effects.hdcamera.R;

import java.util.List;

import model.ClipEntry;

public final class ClipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one selection is shared by every ClipAdapter instance and outlives any single
     * adapter. -1 means nothing is selected yet, so the first tap on any row always reaches the
     * callback.
     */
    private static       int                selectedPosition = -1;
    private final        Context            context;
    private final        List<ClipEntry>    items;
    private final        TransformListener callback;

    public ClipAdapter(Context context, List<ClipEntry> items, TransformListener callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View                row    = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_thumbnail_item, parent, false);
        RecyclerView.ViewHolder holder = new ClipHolder(row);
        return holder;
    }

    @Override public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ClipEntry clipEntry = items.get(position);




        final ClipHolder clipHolder = (ClipHolder) holder;
        clipHolder.title.setText(clipEntry.title);

        // Entries without a transformation load the plain image. Both branches use fit with
        // centerCrop, so the image is scaled to cover the ImageView once it has been measured.
        if (clipEntry.transform == null) {
            Picasso.with(context)
                    .load(R.drawable.img_girl)
                    .placeholder(R.drawable.default_img)
                    .centerCrop()
                    .fit()
                    .into(clipHolder.thumbnail);
        }
        else {
            Picasso.with(context)
                    .load(R.drawable.img_girl)
                    .placeholder(R.drawable.default_img)
                    .transform(clipEntry.transform)
                    .centerCrop()
                    .fit()
                    .into(clipHolder.thumbnail);
        }

        clipHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Ignore clicks on the already selected item
                if (selectedPosition == holder.getAdapterPosition()) {
                    return;
                }

                // A null transformation is passed through as it is, and the selection is updated
                // only after the callback returns.
                callback.onTransform(clipEntry.transform);
                // The selection is stored as a position, not an entry. For example, tap row 2,
                // then insert a row above it: a tap on the moved entry (now row 3) fires the
                // callback again, while a tap on the new row 2 is ignored.
                selectedPosition = holder.getAdapterPosition();
            }
        });
    }


    @Override public final int getItemCount() {
        return items.size();
    }


    static final class ClipHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView  title;

        ClipHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.txtClip);
        }
    }
}
