/*
 * Shows Api_Model.thumb_list entries as rows, each with a title and an image that Picasso loads
 * from the entry's image field, with app_logo shown until the image arrives. Each tap goes to the
 * optional itemClickListener with the holder's position at tap time, and that position is then
 * stored in selectedPosition.
 */
package app.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fullhd.camera3d.effects.hdcamera.Api_Model;
import fullhd.camera3d.effects.hdcamera.R;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailAdapter extends RecyclerView.Adapter {

   public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public  ItemClickListener itemClickListener;
    private final Context      context;
    private       List<Api_Model.thumb_list> items  = new ArrayList<>();
    /**
     * Stays -1 until a row is tapped, and is written only when a listener is set.
     */
    private       int              selectedPosition = -1;

    public ThumbnailAdapter(Context context, List<Api_Model.thumb_list> items) {
        this.context = context;
        // The caller's list reference is kept, so later edits to it show only after the adapter is
        // notified.
        this.items = items;
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View                row    = LayoutInflater.from(parent.getContext()).


                inflate(R.layout.row_home_pakage, parent, false);
        RecyclerView.ViewHolder holder = new ThumbHolder(row);
        return holder;
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ThumbHolder thumbHolder = (ThumbHolder) holder;
        // The item is looked up by the holder's adapter position rather than by the position
        // argument.
        final Api_Model.thumb_list        item        = items.get(thumbHolder.getAdapterPosition());

        try {

            Picasso.with(context)
                    .load(item.image)
                    .placeholder(R.drawable.app_logo)
                    .into(thumbHolder.logo);

        }
        catch (Exception e) {
            // A failure while starting the request is only printed, and binding goes on to set the
            // title and click handler.
            e.printStackTrace();
        }
        // Leading and trailing whitespace is stripped, so "  Neon \n" shows as "Neon"; the title
        // must not be null.
        thumbHolder.title.setText(item.title.trim());

        thumbHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (itemClickListener != null) {
                    // The position is read when the tap happens, so it reflects moves since
                    // binding; it is -1 if the row is being removed.
                    int position = thumbHolder.getAdapterPosition();
                    itemClickListener.onItemClick(view, position);
                    selectedPosition = position;
                }
            }
        });
    }

    @Override public final int getItemCount() { return items.size(); }

    /**
     * Ids are positions, so they shift when rows are inserted or removed before them.
     */
    @Override public final long getItemId(int position) { return position; }

    public final class ThumbHolder extends RecyclerView.ViewHolder {

        final TextView       title;
        final ImageView      logo;
        final RelativeLayout container;

        ThumbHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.relativeLayout);
            logo = itemView.findViewById(R.id.imgLogo);
            title = itemView.findViewById(R.id.txtTitle);
        }
    }
}
