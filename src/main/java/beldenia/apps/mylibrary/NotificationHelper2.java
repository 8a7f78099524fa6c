/*
 * Builds and posts a notification, choosing the route by platform version. On API 26 and up,
 * showNotification stores the NotificationHelper instance in the helper field and hands every
 * argument to buildNotification. That method gets a Notification.Builder from helper, applies
 * ongoing, auto-cancel, color, intents and up to two actions, posts it through helper.notify2 and
 * returns the built Notification. Below API 26, showNotification configures a
 * NotificationCompat.Builder itself, posts it through the system NotificationManager and returns
 * null. buildNotification depends on helper having been set by an earlier showNotification call.
 */
package beldenia.apps.mylibrary;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class NotificationHelper2 {

    /**
     * Written only in the API 26+ branch of showNotification and read by buildNotification, so it
     * holds the instance fetched for the most recent such call.
     */
    NotificationHelper helper;

    public Notification showNotification(Context ctx, String id,
                                         String contentTitle, String contentText, String subText,
                                         String bigImageTitle, String bigImageSubText,
                                         Integer nId, Boolean inbox, Boolean autoCancel,
                                         Integer smallIconRes, Bitmap largeIconBitmap, Integer accentColorInt,
                                         PendingIntent pendingIntentAction1,
                                         String actionTitle1,
                                         Integer actionIcon1,

                                         PendingIntent pendingIntentAction2,
                                         String actionTitle2,
                                         Integer actionIcon2,

                                         PendingIntent pendingIntentDelete,
                                         PendingIntent pendingIntentClick,
                                         int emergencyLevelChannel, String channelName,
                                         boolean showBadge, boolean enableVibration,
                                         boolean enableLight, int visibility) {
        Notification notification = null;

        // fails early on a null id
        nId.intValue();

        // 1 selects the helper route for Build.VERSION_CODES.O (API 26) and later, and 2 the
        // compat route; a device on API 25 gets 2.
        int callType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 1 : 2;

        if (callType == 1) {
            Log.i("NotifyLib", "Android >= 8");
            // Has to come before buildNotification, which calls methods on helper without a null
            // check.
            helper = NotificationHelper.getInstance(ctx);
            notification = buildNotification(ctx, callType, contentTitle, contentText, subText, bigImageTitle, bigImageSubText,
                    nId, inbox, autoCancel, smallIconRes, largeIconBitmap, accentColorInt, pendingIntentAction1, actionTitle1, actionIcon1,
                    pendingIntentAction2, actionTitle2, actionIcon2, pendingIntentDelete, pendingIntentClick, emergencyLevelChannel,
                    id, channelName, showBadge, enableVibration, enableLight, visibility);

        } else {
            android.app.NotificationManager mNotifyMgr = (android.app.NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

            // The id argument is the channel id, which NotificationCompat ignores on versions
            // below API 26.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, id);
            // With inbox false the notification is ongoing and can't be swiped away; with inbox
            // true it stays dismissible.
            mBuilder.setOngoing(!inbox);
            mBuilder.setAutoCancel(autoCancel);
            // The expanded view shows all of contentText rather than one truncated line.
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

            if (smallIconRes != null)
                mBuilder.setSmallIcon(smallIconRes);
            if (largeIconBitmap != null)
                mBuilder.setLargeIcon(largeIconBitmap);

            mBuilder.setColor(accentColorInt);

            // Each action is added only when its PendingIntent is present; its icon and title are
            // not checked separately.
            if (pendingIntentAction1 != null) {
                Log.i("MST_LIB_func_noti", "First Action Added");
                mBuilder.addAction(actionIcon1, actionTitle1, pendingIntentAction1);
            }
            if (pendingIntentAction2 != null){
                Log.i("MST_LIB_func_noti", "Second Action Added");
                mBuilder.addAction(actionIcon2, actionTitle2, pendingIntentAction2);

            }

            // Empty strings leave the title and text unset rather than showing blank rows.
            if (!contentTitle.equals("")) {
                mBuilder.setContentTitle(contentTitle);
            }
            if (!contentText.equals(""))
                mBuilder.setContentText(contentText);

            // The delete intent fires when the user clears the notification, while the click
            // intent below fires on a tap.
            if (pendingIntentDelete != null) {
                mBuilder.setDeleteIntent(pendingIntentDelete);
            }
            if (pendingIntentClick != null) {
                MiscUtils.logInfo("MST_LIB_func_noti", "Added Open Pending Intent");
                mBuilder.setContentIntent(pendingIntentClick);
            }

            // posted directly here; nothing is returned on this path
            Notification builtNotification = mBuilder.build();
            // Posting under an id that is already showing replaces that notification instead of
            // adding a second one.
            mNotifyMgr.notify(nId, builtNotification);
        }

        return notification;

    }

    /**
     * Only tempCallType 1 produces a notification; any other value leaves the builder null, posts
     * nothing and returns null.
     */
    public Notification buildNotification(final Context ctx, Integer tempCallType,
                                          String contentTitle, String contentText, String subText,
                                          String bigImageTitle, String bigImageSubText,
                                          Integer nId,
                                          Boolean inbox, Boolean autoCancel,
                                          Integer smallIconRes, Bitmap largeIconBitmap,
                                          Integer accentColorInt,


                                          PendingIntent pendingIntentAction1,
                                          String actionTitle1,
                                          Integer actionIcon1,

                                          PendingIntent pendingIntentAction2,
                                          String actionTitle2,
                                          Integer actionIcon2,

                                          PendingIntent pendingIntentDelete,
                                          PendingIntent pendingIntentClick,
                                          int emergencyLevelChannel, String id,
                                          String channelName,
                                          boolean showBadge, boolean enableVibration,
                                          boolean enableLight, int visibility) {
        Notification notification = null;
        Notification.Builder nb = null;

        switch (tempCallType) {
            case 1:

                // contentText fills both the second and third argument slots; what each slot means
                // is set by NotificationHelper.buildNotification.
                nb = helper.buildNotification(contentTitle, contentText,
                        contentText, subText,
                        largeIconBitmap,
                        smallIconRes,
                        inbox,
                        emergencyLevelChannel,
                        id, channelName,
                        enableLight, enableVibration, showBadge, visibility);

                // These are applied after helper returns the builder, so the caller's ongoing,
                // auto-cancel and color values are the last ones set.
                nb.setOngoing(!inbox);
                nb.setAutoCancel(autoCancel);
                nb.setColor(accentColorInt);

                if (pendingIntentDelete != null) {
                    nb.setDeleteIntent(pendingIntentDelete);

                }
                if (pendingIntentClick != null) {
                    nb.setContentIntent(pendingIntentClick);
                }

                if (pendingIntentAction1 != null)
                    nb.addAction(actionIcon1, actionTitle1, pendingIntentAction1);

                if (pendingIntentAction2 != null) {
                    Log.i("MST_LIB_func_noti", "Second Action Added");
                    nb.addAction(actionIcon2, actionTitle2, pendingIntentAction2);

                }


                break;
            case 2:

                break;
        }


        if (nb != null) {
            // The builder is posted through helper under nId, and build then creates the
            // Notification object handed back to the caller.
            helper.notify2(nId, nb);
            notification = nb.build();
        }

        return notification;
    }
}
