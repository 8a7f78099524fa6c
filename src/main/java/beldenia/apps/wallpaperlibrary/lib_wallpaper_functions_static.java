/*
 * Static helpers for loading images into ImageViews with Picasso, turning database rows into
 * OBJ_Wallpapers, creating a Retrofit call for a category, measuring the screen and building a
 * sized Unsplash URL. Both Picasso loaders pick a URL or file source from the type constant and
 * show a solid-color placeholder from getGradientDrawable. Both send success and failure to
 * picasso_callback, which clears the background on success and hides the progress bar either way.
 * get_wallpaper_from_cursor is the row mapper the database class uses for every SELECT *.
 */
package beldenia.apps.wallpaperlibrary;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;

import java.io.File;
import java.util.List;

import beldenia.apps.mylibrary.DensityUtils;
import beldenia.apps.mylibrary.MiscUtils;

public class lib_wallpaper_functions_static {
    /**
     * picasso_type must be one of the two lib_wallpaper_constants Picasso values; any other value
     * returns before a request starts, so no callback runs and the progress bar stays visible. url
     * is a URI string for the URI type and a file path for the File type.
     */
    public static void load_image_in_view_using_picasso(String picasso_type, String url, final ImageView view_where_we_load_image, final String placeholder_color, final ProgressBar view_progress_bar) {
        GradientDrawable gradientDrawable = getGradientDrawable(placeholder_color);
        RequestCreator creator;
        Callback picassoCallback;

        if (picasso_type.equals(lib_wallpaper_constants.String_Picasso_Type_URI)) {
            creator = Picasso.get().load(url).placeholder(gradientDrawable);
            picassoCallback = new Callback() {
                @Override
                public void onSuccess() {
                    picasso_callback(true, view_where_we_load_image, view_progress_bar);
                }

                @Override
                public void onError(Exception e) {
                    picasso_callback(false, view_where_we_load_image, view_progress_bar);
                }
            };
        } else if (picasso_type.equals(lib_wallpaper_constants.String_Picasso_Type_File)) {
            creator = Picasso.get().load(new File(url)).placeholder(gradientDrawable);
            picassoCallback = new Callback() {
                @Override
                public void onSuccess() {
                    picasso_callback(true, view_where_we_load_image, view_progress_bar);
                }

                @Override
                public void onError(Exception e) {
                    picasso_callback(false, view_where_we_load_image, view_progress_bar);
                }
            };
        } else
            return;
        // Starts the asynchronous load; Picasso calls the callback on the main thread once the
        // load finishes or fails.
        creator.into(view_where_we_load_image, picassoCallback);
    }

    /**
     * A true status means the image loaded: the view's background is set to colorTransparent and
     * the view is redrawn. On failure the background is left as it was. The progress bar is hidden
     * in both cases, and null views are skipped.
     */
    public static void picasso_callback(Boolean status, View view_where_we_load_image, ProgressBar view_progress_bar) {
        if (status) {
            if (view_where_we_load_image != null) {
                view_where_we_load_image.setBackgroundColor(view_where_we_load_image.getContext().getResources().getColor(R.color.colorTransparent));
                view_where_we_load_image.invalidate();
            }
        } else
            lib_log("MST_Wallpapers_FireBase", "Picasso Failure. Background not removed.");
        remove_progress_bar(view_progress_bar);
    }

    public static void remove_progress_bar(ProgressBar progress_bar) {
        if (progress_bar != null)
            progress_bar.setVisibility(View.GONE);
    }

    // Loads the image resized for the view and decoded as RGB_565
    public static void load_image_in_view_using_picasso_with_fit(String picasso_type, String url, final ImageView view_where_we_load_image, final String placeholder_color, final ProgressBar view_progress_bar) {
        // We are creating the gradient drawable from color.
        GradientDrawable gradientDrawable = getGradientDrawable(placeholder_color);
        RequestCreator creator;
        Callback picassoCallback;

        if (picasso_type.equals(lib_wallpaper_constants.String_Picasso_Type_URI)) {
            // fit() holds the request until the view has a measured size, and RGB_565 has no alpha
            // channel, so transparent areas of the image are not kept.
            creator = Picasso.get().load(url).placeholder(gradientDrawable).fit().config(Bitmap.Config.RGB_565);
            picassoCallback = new Callback() {
                @Override
                public void onSuccess() {
                    picasso_callback(true, view_where_we_load_image, view_progress_bar);
                }

                @Override
                public void onError(Exception e) {
                    picasso_callback(false, view_where_we_load_image, view_progress_bar);
                }
            };
        } else if (picasso_type.equals(lib_wallpaper_constants.String_Picasso_Type_File)) {
            creator = Picasso.get().load(new File(url)).placeholder(gradientDrawable).fit().config(Bitmap.Config.RGB_565);
            picassoCallback = new Callback() {
                @Override
                public void onSuccess() {
                    picasso_callback(true, view_where_we_load_image, view_progress_bar);
                }

                @Override
                public void onError(Exception e) {
                    picasso_callback(false, view_where_we_load_image, view_progress_bar);
                }
            };
        } else
            return;
        creator.into(view_where_we_load_image, picassoCallback);
    }

    /**
     * An empty color becomes #00000000, which is fully transparent in ARGB form. Any other value
     * goes to Color.parseColor, which throws IllegalArgumentException for a string it cannot
     * parse; a null color fails on equals.
     */
    public static GradientDrawable getGradientDrawable(String color) {
        if (color.equals(""))
            color = "#00000000";
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(color));
        return gradientDrawable;
    }

    /**
     * Maps stored ints to booleans: 1 or more is true, while 0 and negatives are false; for
     * example, 2 gives true and -1 gives false.
     */
    public static Boolean lib_integer_to_boolean(int val) {
        Boolean returning_value;
        returning_value = (val >= 1);
        return returning_value;
    }

    /**
     * Protected, so only code in this package or in subclasses can call it; messages are written
     * at info level.
     */
    protected static final void lib_log(String TAG, String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Reads every column by name, so column order in the SELECT does not matter, but each named
     * column must be present or getColumnIndexOrThrow throws IllegalArgumentException. Values are
     * passed in the constructor's order: author id, author name, category, color, height, image
     * id, rating, service, show, width.
     */
    public static OBJ_Wallpapers get_wallpaper_from_cursor(Cursor cursor, Context c) {
        OBJ_Wallpapers wallpaper;
        wallpaper = new OBJ_Wallpapers(
                cursor.getString(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_AUTHOR_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_AUTHOR_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY)),
                cursor.getString(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_COLOR)),
                cursor.getInt(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_HEIGHT)),
                cursor.getString(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_Image_ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_RATING)),
                cursor.getString(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_SERVICE)),
                lib_wallpaper_functions_static.lib_integer_to_boolean(cursor.getInt(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_SHOW))),
                cursor.getInt(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_WIDTH)));
        // A null or empty stored color becomes opaque black, #000000.
        if (wallpaper.color == null || wallpaper.color.equals(""))
            wallpaper.color = "#000000";
        return wallpaper;
    }

    /**
     * Only builds the Retrofit Call, and nothing is sent until the caller executes or enqueues it;
     * service is passed before the category name.
     */
    public static Call<List<OBJ_Wallpapers>> getWallpapersForCategory(String categoryName, String service) {
        Log.d("MST_Wallpapers_FireBase", "getWallpapersForCategory: Getting Wallpapers " + service + " " + categoryName);
        return WallpaperDependencies.getInstance()
                .getRetrofit()
                .create(API_Wallpapers.class)
                .getWallpapersFromCategory(service, categoryName);
    }

    /**
     * Returns dimensions[1], which is the shorter screen side, or the longer side when
     * adjusted_in_portrait_mode is true and the device is not in portrait.
     */
    public static int device_width(android.content.Context c, Boolean adjusted_in_portrait_mode) {
        int[] dimensions = device_dimensions(c, adjusted_in_portrait_mode);
        int width;
        width = dimensions[1];
        return width;
    }

    /**
     * Returns dimensions[0], which is the longer screen side, or the shorter side when
     * adjusted_in_portrait_mode is true and the device is not in portrait.
     */
    public static int device_height(android.content.Context c, Boolean adjusted_in_portrait_mode) {
        int[] dimensions = device_dimensions(c, adjusted_in_portrait_mode);
        int height;
        height = dimensions[0];
        return height;
    }

    /**
     * Returns {longer side, shorter side} of the display, swapped to {shorter, longer} when
     * adjusted_in_portrait_mode is true and the orientation is not portrait. Example: a 1080x2340
     * display gives {2340, 1080}, and in landscape with the flag set it gives {1080, 2340}.
     */
    public static int[] device_dimensions(android.content.Context c, Boolean adjusted_in_portrait_mode) {
        WindowManager wm = (WindowManager) c.getSystemService(c.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int width, height;
        // From KitKat on, getRealSize reports the full display including system bars; older
        // versions fall back to getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        width = size.y;
        height = size.x;
        // Leaves the larger of size.x and size.y in width and the smaller in height, whatever the
        // orientation; equal sides stay equal.
        if (width <= height) {
            width = size.x;
            height = size.y;
        }
        int[] dimensions = {width, height};
        if (adjusted_in_portrait_mode && c.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            dimensions[1] = width;
            dimensions[0] = height;
        }
        return dimensions;
    }

    /**
     * Builds downloadUrl/heightxwidth/ from the wallpaper's proportions and the value
     * MiscUtils.getMaxScreenDimension returns. ratio is height*100/width: above 100, height is set
     * to that maximum and width is height*ratio/100; otherwise width is set to it and height is
     * width*100/ratio. Example with a maximum of 2400: a 2000 wide, 3000 high image has ratio 150,
     * giving height 2400 and width 3600. A 4000 wide, 2000 high image has ratio 50, giving width
     * 2400 and height 4800.
     */
    public static String Unsplash_url_with_max_dimension(Context c, OBJ_Wallpapers wallpaper) {
        String downloadUrl = DensityUtils.getUnsplashUrl(wallpaper.image_id);
        String webpath;
        int max_screen_size = MiscUtils.getMaxScreenDimension(c, true);
        double ratio = wallpaper.height * 100 / wallpaper.width;
        Log.i("MST_Wallpapers_FireBase", "15-03-2019: Wallpaper Ratio: " + ratio);
        int width, height;

        if (ratio > 100) {
            height = max_screen_size;
            width = (int) (height * ratio / 100);
        } else {
            width = max_screen_size;
            height = (int) (width * 100 / ratio);
        }
        webpath = downloadUrl + "/" + height + "x" + width + "/";
        Log.i("MST_Wallpapers_FireBase", "15-03-2019: Downloading image: " + webpath);
        return webpath;
    }
}
