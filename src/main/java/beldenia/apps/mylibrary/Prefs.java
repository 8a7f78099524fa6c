/*
 * Reads and writes strings in the app-private "AppPrefs" SharedPreferences file. getPref returns
 * def for a missing key, and setPref's apply updates memory at once while writing to disk
 * asynchronously.
 */
package beldenia.apps.mylibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    public static String getPref(Context ctx, String key, String def) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, def);
    }

    public static void setPref(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
