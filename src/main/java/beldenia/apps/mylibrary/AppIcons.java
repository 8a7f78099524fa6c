/*
 * Looks up the launcher icon of an installed app by package name through the PackageManager,
 * returning null instead of throwing when that package is not found.
 */
package beldenia.apps.mylibrary;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppIcons {


    public static Drawable getAppIcon(Context ctx, String appPackageName) {
        // get the packagemanager instance
        PackageManager pm = ctx.getPackageManager();
        Drawable appicon = null;
        try {
            appicon = pm.getApplicationIcon(appPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appicon;
    }
}
