/*
 * Sets the device wallpaper from a bitmap and reports the outcome as text: an empty string on
 * success, otherwise a null-bitmap message or the IOException's text.
 */
package beldenia.apps.mylibrary;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

public class WallpaperHelper {
    public static String setWallpaper(Context ctx, Bitmap bitmap) {
        // Logs whether the call runs on the main thread, found by comparing the current thread's
        // Looper with the main Looper.
        Log.i("MST_LIB_functions_WALL", Looper.myLooper() == Looper.getMainLooper() ? "21-02-2019: Main Thread." : "21-02-2019: Other Thread.");

        String errorsString = "";

        if (bitmap == null)
            errorsString += "Bitmap is null. Can't set wallpaper. ";
        else {
            WallpaperManager mywall = WallpaperManager.getInstance(ctx);
            try {
                mywall.setBitmap(bitmap);
            } catch (IOException e) {
                errorsString += e.toString();
                e.printStackTrace();
            }
        }
        return errorsString;
    }
}
