/*
 * Decides, on each call to checkAndShow, whether to show the rating dialog, using counters kept in
 * the "apprater" preferences file. The thresholds come from MiscUtils.getAppSetting for the given
 * app title and are parsed as integers, so a non-numeric setting throws NumberFormatException
 * before any preference is touched. Each call that is not stopped by the "dontshowagain" flag adds
 * one to the launch count and records the first-launch time once. The dialog appears only when
 * both the launch threshold and the day threshold are met. The lifecycle callbacks cancel a held
 * dialog when the activity stops or is destroyed.
 */
package beldenia.apps.mylibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import beldenia.apps.mylibrary.rating.RateLogger;

public class AppRater extends AppCompatActivity
{
	private static String TAG = "MST_LIB_App_Rater";
	private static String appTitle = "";
	/**
	 * Overwritten by every checkAndShow call, so these defaults only matter before the first call.
	 */
	private static int daysUntilPrompt = 0;
	private static int launchesUntilPrompt = 4;
	static DialogInterface dialog;

	public static void checkAndShow(final Context c, final String appTitle) {
		AppRater.appTitle = appTitle;

		MiscUtils.getAppSetting(appTitle, "APP_TITLE");
		daysUntilPrompt = Integer.parseInt(MiscUtils.getAppSetting(appTitle, "DAYS_UNTIL_PROMPT"));
		launchesUntilPrompt = Integer.parseInt(MiscUtils.getAppSetting(appTitle, "LAUNCHES_UNTIL_PROMPT"));

		// The 24L literal makes the product a long; with 30 days the result is 2,592,000,000 ms,
		// which would overflow an int (max 2,147,483,647).
		long millisUntilPrompt = 24L * 60 * 60 * 1000 * daysUntilPrompt;

		SharedPreferences prefs = c.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Returning here skips the editor entirely, so neither the launch count nor the
		// first-launch date changes once the flag is set.
		if (prefs.getBoolean("dontshowagain", false)) {
			RateLogger.log(TAG, "App Rater: Can't show. Do not show is set.");
			return;
		}

		// Get shared prefs editor instance
		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0);
		launch_count++;
		editor.putLong("launch_count", launch_count);
		RateLogger.log(TAG, "App Rater: New Launch Count: " + launch_count);

		// Get date of first launch
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero marks a missing entry, so only the first counted launch stores the current time;
		// later calls keep that original value.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		else {
			RateLogger.log(TAG, "App Rater: Date First Launch Already Present: " + date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= launchesUntilPrompt) {
			if (System.currentTimeMillis() >= date_firstLaunch + millisUntilPrompt) {
				RateLogger.showRatingDialog(c);
			}
			else {
				String logTime = "App Rater: Can't Show: Time Not Met: Date first launch: "
						+ date_firstLaunch + ", Days Until Prompt: " + daysUntilPrompt
						+ ", Required Millis: " + (date_firstLaunch + millisUntilPrompt)
						+ ", Current Time: " + System.currentTimeMillis()
						+ ", Gap in seconds: " + (date_firstLaunch + millisUntilPrompt - System.currentTimeMillis()) / 1000
						+ ", Total Launches: " + launch_count
						+ ", Launches Required: " + launchesUntilPrompt;

				RateLogger.log(TAG, logTime);
			}
		}
		else
		{
			String logTime = "App Rater: Can't Show: Launch Count: " + launch_count
					+ ", Launches Required: " + launchesUntilPrompt;
			RateLogger.log(TAG, logTime);
		}

		// Apply the changes
		editor.apply();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	// Activity lifecycle callbacks
	@Override
	protected void onDestroy () {
		super.onDestroy();
		dismissDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissDialog();
	}
}
