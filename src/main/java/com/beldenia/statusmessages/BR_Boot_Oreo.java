/*
 * Holds the boot path used on Android 8.0 and above: onBootCompleted logs, then scheduleAlarm
 * restores the daily dose timer through a new StatusMessagesDrawerActivity.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

public class BR_Boot_Oreo extends JobIntentService {
    /**
     * Does nothing; the static methods below do the work.
     */
    @Override
    protected void onHandleWork(Intent intent) {
    }

    /**
     * The intent argument is never read.
     */
    public static void onBootCompleted(Context context, Intent intent) {
        Log.i("MST_SM_BR_Boot_Oreo", "Boot Oreo");
        scheduleAlarm(context);
    }

    public static void scheduleAlarm(Context context) {
        Log.i("MST_SM_BR_Boot_Oreo", "Boot Oreo - 2");
        new StatusMessagesDrawerActivity().restoreDailyDoseTimer(context);
    }
}
