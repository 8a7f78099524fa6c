/*
 * Restores the daily dose timer after the device boots, sending newer Android versions through
 * BR_Boot_Oreo.
 */
package com.beldenia.statusmessages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class BR_Boot extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // On Android 8.0 and above the work goes straight to BR_Boot_Oreo with a new empty Intent,
        // and the incoming action is not checked. Older versions act only on BOOT_COMPLETED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BR_Boot_Oreo.onBootCompleted(context, new Intent());
        } else
        {
            // A null intent or a null action ends the call with nothing restored.
            if (intent == null) {
                return;
            }

            if (intent.getAction() == null) {
                return;
            }

            if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
                Log.i("MST_SM_BR_Boot", "Boot Non Oreo.");
                new StatusMessagesDrawerActivity().restoreDailyDoseTimer(context);
            }
        }
    }
}
