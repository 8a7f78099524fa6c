/*
 * Listens for package broadcasts and acts only on those about this app, restoring the daily dose
 * timer for them.
 */
package com.beldenia.statusmessages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class BR_Package_Update extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Restore the daily dose timer when this app's own package was updated.
        Uri data = intent.getData();
        Log.i("MST_SM_BR_Update", "Some Package Updated");
        // With no data there is no package name to compare, so the broadcast is ignored.
        if (data == null) {
            return;
        }
        String packageName = data.toString();
        // The data has the form package:<name>; for a package com.example.app the string is
        // package:com.example.app. It must match this app's name with the same prefix exactly, or
        // nothing happens.
        String myPackageName = "package:" + context.getPackageName();

        if (packageName.equals(myPackageName)) {
            Log.i("MST_SM_BR_Update", "My Package Updated");
                Log.i("MST_SM_BR_Update", "Update Non Oreo.");
                new StatusMessagesDrawerActivity().restoreDailyDoseTimer(context);
        }
    }
}
