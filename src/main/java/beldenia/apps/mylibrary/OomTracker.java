/*
 * Keeps a stored counter under the key "STRING_EXCEPTIONS_OOM": getOomCount reads it with a
 * default of 0, and incrementOomCount passes that current value with 1 to
 * PreferenceUtils.incrementIntPref.
 */
package beldenia.apps.mylibrary;

import android.content.Context;

public class OomTracker {
    public static void incrementOomCount(Context mCtx) {
        int oomCount = getOomCount(mCtx);
        PreferenceUtils.incrementIntPref(mCtx, "STRING_EXCEPTIONS_OOM", 1, oomCount);
        return;
    }

    public static int getOomCount(Context mCtx) {
        return PreferenceUtils.getIntPref(mCtx, "STRING_EXCEPTIONS_OOM", 0);
    }


}
