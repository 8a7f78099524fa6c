/*
 * Handles the daily dose alarm broadcast by posting the notification and then scheduling the next
 * one.
 */
package com.beldenia.statusmessages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BR_Notification extends BroadcastReceiver {
    String tag = "MST_SM_BR_Notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        StatusMessagesDrawerActivity statusMessagesDrawerPage = new StatusMessagesDrawerActivity();
        statusMessagesDrawerPage.sendDailyDoseNotification(context);
        // Re-arming comes after the notification is sent, with the caller label BR_Notification
        // passed along.
        statusMessagesDrawerPage.setDailyDoseTimer(context, true, true, null, "BR_Notification");
    }
}
