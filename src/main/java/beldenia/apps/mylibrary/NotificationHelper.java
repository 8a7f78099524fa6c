/*
 * Keeps one process-wide helper, built on the application context, that creates notification
 * channels and builds and posts notifications through a lazily fetched NotificationManager.
 * buildNotification always calls createChannel first, so a builder is never made for a channel
 * this helper has not created. Channel ids are remembered in an in-memory set, so each id is
 * created at most once per process.
 */
package beldenia.apps.mylibrary;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

class NotificationHelper extends ContextWrapper {

	static NotificationHelper instance;

	/**
	 * The helper wraps the application context, so no activity passed in here is kept alive by the
	 * static instance.
	 */
	public static NotificationHelper getInstance(Context base)
	{
		if(instance == null)
		{
			synchronized (NotificationHelper.class)
			{
				if(instance == null)
				{
					instance = new NotificationHelper(base.getApplicationContext());
				}
			}
		}

		return instance;
	}


	Set<String> createdChannels = new HashSet<>();

	private NotificationHelper(Context base) {
		super(base);
	}

	@TargetApi(Build.VERSION_CODES.O)
	public void createChannel(int importance, String channelId, String channelName, boolean lights, boolean vibrate, boolean badge, int lockscreen) {
		if(createdChannels.contains(channelId))
		{
			Log.i("MST_LIB_NotiHelper", "09.06.2021: Channel already created.");
			return;
		}
		else
		{
			Log.i("MST_LIB_NotiHelper", "09.06.2021: Creating Channel with ID: " + channelId);
		}


		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		channel.enableLights(lights);
		channel.enableVibration(vibrate);
		channel.setShowBadge(badge);
		channel.setImportance(importance);
		channel.setLockscreenVisibility(lockscreen);


		getNotificationManager().createNotificationChannel(channel);
		// The id is recorded only after creation succeeds, so a failed creation is retried on the
		// next call.
		createdChannels.add(channelId);
	}

	private NotificationManager notificationManager;

	/**
	 * Looked up once and cached for later calls.
	 */
	private NotificationManager getNotificationManager() {
		if (notificationManager == null) {
			notificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}

	@TargetApi(Build.VERSION_CODES.O)
	public Notification.Builder buildNotification(String title, String msg, String msgLong, String footerText, Bitmap largeIcon, Integer smallIcon, Boolean autoCancel, int importance, String channelId, String channelName, boolean lights, boolean vibrate, boolean badge, int lockscreen) {
		createChannel(importance, channelId, channelName, lights, vibrate, badge, lockscreen);

		Notification.Builder nb = new Notification.Builder(getApplicationContext(), channelId)
				.setContentTitle(title)
				.setStyle(new Notification.BigTextStyle().bigText(msgLong))
				.setSubText(footerText)
				.setSettingsText("")
				.setSmallIcon(smallIcon)
				.setLargeIcon(largeIcon)
				.setAutoCancel(autoCancel);

		if(!msg.equals("")) nb.setContentText(msg);
		return nb;
	}
	/**
	 * Posting with an id already in use replaces that earlier notification.
	 */
	public void notify2(int id, Notification.Builder notification)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			getNotificationManager().notify(id, notification.build());
		}
	}
}
