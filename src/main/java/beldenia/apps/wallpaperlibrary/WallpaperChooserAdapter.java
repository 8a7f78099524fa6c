/*
 * Feeds wallpaper thumbnails into a RecyclerView grid and reports taps on them. Each bound cell
 * gets a square minimum size of globalSize and a background in the item's color. It also gets a
 * Picasso request for a square thumbnail of that size, with a gradient placeholder built from the
 * same color. The hosting activity must call setItemSize before items are bound, replaces the data
 * through setItems, and receives taps through the listener it registers with
 * setOnItemClickListener.
 */
package beldenia.apps.wallpaperlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import beldenia.apps.mylibrary.DensityUtils;

public class WallpaperChooserAdapter extends RecyclerView.Adapter<WallpaperChooserAdapter.NoteViewHolder> {

    private static final String TAG = "MST_MST_LIB_WALL_ADAP";
    List<OBJ_Wallpapers> items;
    OBJ_Wallpapers local_obj = null;
    Context context;
    int width = -1;
    int columns = -1;
    RecyclerView rv = null;
    /**
     * Edge of each square cell in pixels. It stays 0 until setItemSize is called, which would mean
     * zero minimum sizes and a "0x0" suffix on thumbnail URLs.
     */
    public int globalSize = 0;

    private onItemClickListener listener;

    public interface onItemClickListener {
        void onItemClick(OBJ_Wallpapers item, View view);
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView CV_Image;
        LinearLayout WC_LL_OUTER;

        NoteViewHolder(View view) {
            super(view);
            CV_Image = view.findViewById(R.id.CV_Image);
            WC_LL_OUTER = view.findViewById(R.id.WC_LL_OUTER);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the adapter is being updated,
                    // so taps at that moment are ignored instead of reading an index that may be
                    // stale.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getItem(position), v);
                    }
                }
            });
        }
    }

    private OBJ_Wallpapers getItem(int position) {
        return items.get(position);
    }

    WallpaperChooserAdapter(List<OBJ_Wallpapers> my_list) {
        items = my_list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The sized URL is the base from DensityUtils.getUnsplashUrl followed by "/WxH"; with an
     * image_size of 540 the suffix is "/540x540".
     */
    public void loadImageThumbnail(NoteViewHolder myViewHolder, OBJ_Wallpapers thumbnail_item, int image_size) {
        int REGULAR_HEIGHT = image_size;
        String unsplash_url = DensityUtils.getUnsplashUrl(thumbnail_item.image_id);
        int thumbnail_dimension = image_size;
        String unsplash_sized_url = unsplash_url + "/" + thumbnail_dimension + "x" + thumbnail_dimension;
        Log.i(TAG, "Loading image: " + unsplash_sized_url);
        if (!TextUtils.isEmpty(thumbnail_item.image_id)) {
            // RGB_565 uses 2 bytes per pixel instead of 4. onlyScaleDown keeps source images
            // smaller than the target from being enlarged, and the square crop then trims the
            // result.
            Picasso.get().load(unsplash_sized_url)
                    .placeholder(lib_wallpaper_functions_static.getGradientDrawable(thumbnail_item.color))
                    .config(Bitmap.Config.RGB_565)
                    .centerCrop()
                    .resize(REGULAR_HEIGHT, REGULAR_HEIGHT)
                    .onlyScaleDown()
                    .transform(new jp.wasabeef.picasso.transformations.CropSquareTransformation())
                    .into(myViewHolder.CV_Image, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Once the image is loaded, the color behind it is made fully
                            // transparent and the cell's minimum height is matched to the image
                            // view.
                            myViewHolder.WC_LL_OUTER.setBackgroundColor(Color.parseColor("#00000000"));
                            myViewHolder.WC_LL_OUTER.setMinimumHeight(myViewHolder.CV_Image.getHeight());
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
        } else {
            // Items with an empty image_id get no request; clearing the drawable keeps a recycled
            // cell from showing the previous item's image.
            myViewHolder.CV_Image.setImageDrawable(null);
            myViewHolder.WC_LL_OUTER.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final NoteViewHolder holder, int position) {
        context = holder.CV_Image.getContext();
        local_obj = items.get(position);

        if (local_obj == null) {
            Log.i(TAG, "Testing: local object is null");
            return;
        }

        holder.WC_LL_OUTER.setMinimumHeight(globalSize);
        holder.WC_LL_OUTER.setMinimumWidth(globalSize);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // item's color has to be a valid color string such as "#RRGGBB".
        holder.WC_LL_OUTER.setBackgroundColor(Color.parseColor(local_obj.color));

        // The bound item is stored as the image view's tag.
        holder.CV_Image.setTag(local_obj);
        Log.i(TAG, "13-03-2019: BindViewHolder: " + local_obj.image_id);
        loadImageThumbnail(holder, local_obj, globalSize);

    }

    @Override
    public WallpaperChooserAdapter.NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_wallpaper_chooser, parent, false);
        return new WallpaperChooserAdapter.NoteViewHolder(view);
    }

    public void setItemSize(int size) {
        globalSize = size;
    }

    /**
     * Copies the incoming list into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter. The old list is cleared first, which also empties the list object that
     * was passed to the constructor. notifyDataSetChanged then rebinds every visible cell.
     */
    public void setItems(List<OBJ_Wallpapers> newList) {
        Log.i(TAG, "13-03-2019: Wallpaper Chooser: items set: " + newList.size());
        List<OBJ_Wallpapers> newItems = new ArrayList<>(newList);
        items.clear();
        items = newItems;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public void setRV(RecyclerView recyclerView) {
        rv = recyclerView;
    }

}
