/*
 * Reads and writes single boolean values in the "AppPrefs" preferences file. setBooleanPref uses
 * apply, so the value is visible in memory at once and is written to disk in the background.
 */
package beldenia.apps.mylibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /**
     * Returns d when the key is absent.
     */
    public static Boolean getBooleanPref(Context c, String key, Boolean d)
    {
        SharedPreferences mySPrefs = c.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        return mySPrefs.getBoolean(key, d);
    }

    public static void setBooleanPref(Context c, String key, Boolean value)
    {
        SharedPreferences mySPrefs = c.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySPrefs.edit();
        // putBoolean takes a primitive, so a null value throws NullPointerException during
        // unboxing.
        editor.putBoolean(key, value);
        editor.apply();
    }
}
