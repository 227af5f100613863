package app.gallery;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import fullhd.camera3d.effects.hdcamera.App;
import fullhd.camera3d.effects.hdcamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.GalleryItem;

public final class GalleryAdapter extends RecyclerView.Adapter {

   public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public  ItemClickListener itemClickListener;
    private final Context            context;
    private final ImageLoader        imageLoader;
    private final DisplayImageOptions options;
    private List<GalleryItem>        items      = new ArrayList<>();

    public GalleryAdapter(Context context, List<GalleryItem> items) {
        this.context = context;
        this.items = items;

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                  120.0F,
                                  context.getResources()
                                         .getDisplayMetrics());
        // The application context must be the App class; any other Application type makes this
        // cast throw ClassCastException.
        App applicationContext = (App) context.getApplicationContext();
        // Options come from a static getter and the loader from the App instance; both stay fixed
        // for the adapter's lifetime.
        this.options = App.getDisplayImageOptions();
        this.imageLoader = applicationContext.imageLoader;
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View                row    = LayoutInflater.from(parent.getContext())
                                                   .inflate(R.layout.row_gallery_item, parent, false);
        RecyclerView.ViewHolder holder = new ItemHolder(row);
        return holder;
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemHolder itemHolder = (ItemHolder) holder;
        // The item is looked up by the holder's adapter position rather than by the position
        // argument.
        final GalleryItem item         = items.get(itemHolder.getAdapterPosition());

        File file = new File(item.uri.getPath());

        // From Android N on, file:// URIs must go through the FileProvider
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // The authority must match a provider declared in the manifest, and the file must lie
            // under one of that provider's configured paths; otherwise getUriForFile throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                                             "fullhd.camera3d.effects.hdcamera.provider",
                                             file);
        }
        else {
            uri = Uri.fromFile(file);
        }

        imageLoader.displayImage(uri.toString(), itemHolder.imageView, options);

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read when the tap happens, so it reflects moves since
                    // binding, and it is -1 if the row is being removed.
                    itemClickListener.onItemClick(view, itemHolder.getAdapterPosition());
                }
            }
        });
    }


    @Override public final int getItemCount() { return items.size(); }

    /**
     * Ids are just positions, so an item's id shifts when rows are inserted or removed before it.
     */
    @Override public final long getItemId(int position) { return position; }

    public final class ItemHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        ItemHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imgClip);
        }
    }
}
