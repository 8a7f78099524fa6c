/*
 * Restores the daily dose timer on every broadcast it receives, without looking at the intent's
 * action or data.
 */
package com.beldenia.statusmessages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BR_Package_Update_Oreo extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Beldenia SM", "Oreo: My Package Updated");
        new StatusMessagesDrawerActivity().restoreDailyDoseTimer(context);
    }
}
