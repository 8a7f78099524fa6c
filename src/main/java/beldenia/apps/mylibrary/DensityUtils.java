/*
 * Converts between dp and pixels using the screen's densityDpi relative to the 160 dpi baseline,
 * rounding to the nearest pixel (at 480 dpi, 10 dp gives 30 px and 30 px gives 10 dp), and builds
 * an image URL by appending an id to a fixed base.
 */
package beldenia.apps.mylibrary;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils
{
    public static int dpToPx(Context c, int dp)
    {
        float dpi = c.getResources().getDisplayMetrics().densityDpi;
        float px = dp * (dpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }
    public static int pxToDp(Context c, int px)
    {
        float dpi = c.getResources().getDisplayMetrics().densityDpi;
        float dp = px / (dpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(dp);
    }

    public static String getUnsplashUrl(String id)
    {
        return "https://source.unsplash.com/" + id;
    }
}
