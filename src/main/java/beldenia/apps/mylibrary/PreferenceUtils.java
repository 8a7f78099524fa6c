/*
 * Reads and writes int and long values in one private SharedPreferences file named "AppPrefs", so
 * every key used through these methods shares a single namespace.
 */
package beldenia.apps.mylibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static Integer getIntPref(Context context, String prefName, Integer defaultValue) {
        SharedPreferences mPrefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // The default applies only when the key is absent. A key stored under another type makes
        // the getter throw ClassCastException.
        return mPrefs.getInt(prefName, defaultValue);
    }

    public static Long getLongPref(Context context, String prefName, Long defaultValue) {
        SharedPreferences mPrefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        return mPrefs.getLong(prefName, defaultValue);
    }

    public static void incrementIntPref(Context context, String prefName, Integer incrementBy, Integer defaultValue) {
        // Works as read, modify, then write. A missing key starts from defaultValue, so a default
        // of 0 with incrementBy 1 stores 1.
        Integer val = getIntPref(context, prefName, defaultValue);
        val += incrementBy;
        putIntPref(context, prefName, val);
    }

    public static void putIntPref(Context context, String prefName, Integer int_value) {
        SharedPreferences.Editor mPref = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit();
        mPref.putInt(prefName, int_value);
        // apply updates the in-memory values at once and writes to disk asynchronously, so a read
        // made right after this sees the new value.
        mPref.apply();
    }

    public static void putLongPref(Context context, String prefName, Long long_value) {
        SharedPreferences.Editor mPref = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit();
        mPref.putLong(prefName, long_value);
        mPref.apply();
    }

}
