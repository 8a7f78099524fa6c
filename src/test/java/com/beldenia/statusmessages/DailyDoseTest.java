/*
 * Tests the daily-dose feature through Settings, the time picker screen, the category chooser and
 * the broadcast receivers. Results are read back from preferences, the shadowed alarm manager,
 * toasts, posted notifications and the intents the screens start. Picking a time stores the hour
 * and minute, schedules a daily RTC_WAKEUP alarm aimed at BR_Notification and opens the chooser,
 * whose save returns to Settings. Tests that need a schedule pick 9:30 and then clear the alarm
 * with cancelAlarm, so the next peek sees only what the code under test set.
 */
package com.beldenia.statusmessages;

import static com.beldenia.statusmessages.TestSupport.nextStarted;
import static com.beldenia.statusmessages.TestSupport.row;
import static com.beldenia.statusmessages.TestSupport.start;
import static com.beldenia.statusmessages.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import beldenia.apps.mylibrary.PreferenceHelper;
import beldenia.apps.mylibrary.PreferenceUtils;
import beldenia.apps.mylibrary.Prefs;

@RunWith(RobolectricTestRunner.class)
public class DailyDoseTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's alarm manager; each peek returns the next alarm still scheduled, or null
     * when there is none.
     */
    ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void setUp() {
        TestSupport.startHost();
    }

    /**
     * Cancels the next scheduled alarm through its pending intent, so an alarm must already be
     * scheduled.
     */
    private void cancelAlarm() {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarms.peekNextScheduledAlarm().operation);
    }

    private boolean scheduled() {
        // The app keeps this flag true while a schedule is on; it reads false when never written.
        return PreferenceHelper.getBooleanPref(context, "Boolean_Daily_Dose_Schedule_Set", false);
    }

    // The time the alarm is set for: the next 9:30
    private static long nextNineThirty() {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 9);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        // Moves to tomorrow when today's 9:30:00 is not in the future. Run at 10:00, it gives
        // tomorrow; run at 9:29, it gives today.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) next.add(Calendar.DAY_OF_MONTH, 1);
        // The Calendar keeps the current milliseconds, so the value is cut to whole seconds and
        // compared with the alarm's trigger time, also in seconds.
        return next.getTimeInMillis() / 1000;
    }

    private void chooseNineThirty(Daily_Dose_Time time) {
        TimePicker picker = time.findViewById(R.id.time_picker);
        picker.setHour(9);
        picker.setMinute(30);
        // The button saves the chosen time and moves on to the next screen.
        time.findViewById(R.id.fab).performClick();
    }

    @Test
    public void switchingTheDailyDoseOnSchedulesItAndShowsItsDetails() throws Exception {
        Settings settings = start(Settings.class);
        Switch dailyDose = settings.findViewById(R.id.pref_daily_dose);
        assertFalse(dailyDose.isChecked());
        dailyDose.performClick();
        // Clicking the switch while it is off starts the time picker.
        assertEquals(Daily_Dose_Time.class.getName(), nextStarted().getComponent().getClassName());

        chooseNineThirty(start(Daily_Dose_Time.class));
        assertEquals(9, PreferenceUtils.getIntPref(context, "Daily_Dose_Hour", 0).intValue());
        assertEquals(30, PreferenceUtils.getIntPref(context, "Daily_Dose_Minutes", 0).intValue());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(nextNineThirty(), alarm.getTriggerAtMs() / 1000);
        assertEquals(BR_Notification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Intent next = nextStarted();
        // With no calling reason, saving the time moves on to the category chooser.
        assertEquals(Choose_Categories_For_Daily_Dose.class.getName(), next.getComponent().getClassName());

        // Stores one chosen category in advance, and the chooser lists it first.
        Prefs.setPref(context, "array_cats_daily_dose", "Love");
        Choose_Categories_For_Daily_Dose choose = start(Choose_Categories_For_Daily_Dose.class);
        RecyclerView list = choose.findViewById(R.id.RV_Choose_Categories_For_Daily_Dose);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Love", ((TextView) row(list, 0).findViewById(R.id.CV_Title)).getText().toString());
        row(list, 1).performClick();
        // Gives the click's work some real time before the stored list is polled.
        Thread.sleep(300);
        // Friendship is added after the existing Love entry, and the stored string must take
        // exactly this form.
        waitFor(() -> Prefs.getPref(context, "array_cats_daily_dose", "").equals("Love,,Friendship"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((SearchView) ((Toolbar) choose.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView()).setQuery("hum", false);
        // The query filters the five categories down to one row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        choose.findViewById(R.id.fab).performClick();
        // Saving with a category chosen confirms with a toast and returns to Settings.
        assertEquals("Schedule Set", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.class.getName(), nextStarted().getComponent().getClassName());

        Settings back = start(Settings.class);
        assertTrue(((Switch) back.findViewById(R.id.pref_daily_dose)).isChecked());
        assertEquals(View.VISIBLE, back.findViewById(R.id.LL_Daily_Dose_Container).getVisibility());
        TextView details = back.findViewById(R.id.tv_daily_dose_timer_details);
        // The details must end with the time in 12-hour form with seconds; on failure the full
        // text is printed.
        assertTrue(details.getText().toString(), details.getText().toString().endsWith(" at 09:30:00 AM daily"));

        back.findViewById(R.id.LL_Daily_Dose_Container).findViewWithTag("change_time").performClick();
        Intent changeTime = nextStarted();
        // Changing the time from Settings starts the picker with this calling reason. Saving then
        // returns straight to Settings and finishes the picker instead of opening the chooser.
        assertEquals("Only_Time", changeTime.getStringExtra("Calling_Reason"));
        Daily_Dose_Time onlyTime = org.robolectric.Robolectric.buildActivity(Daily_Dose_Time.class, changeTime).setup().get();
        chooseNineThirty(onlyTime);
        assertEquals(Settings.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(onlyTime.isFinishing());
        back.findViewById(R.id.LL_Daily_Dose_Container).findViewWithTag("change_categories").performClick();
        assertEquals(Choose_Categories_For_Daily_Dose.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theChooserRefusesToSaveWithoutACategory() {
        start(Choose_Categories_For_Daily_Dose.class).findViewById(R.id.fab).performClick();
        assertEquals("Please choose at least one category to show quotes from", ShadowToast.getTextOfLatestToast());
        // With no category stored, the chooser only warns and starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void theAlarmPostsAQuoteOfTheChosenCategoriesAndArmsTheNextDay() {
        chooseNineThirty(start(Daily_Dose_Time.class));
        Prefs.setPref(context, "array_cats_daily_dose", "Humour");
        // Clears the alarm the time screen set, so the later peek sees only the one the receiver
        // sets.
        cancelAlarm();

        // The test calls the receiver directly, as the alarm would.
        new BR_Notification().onReceive(context, new Intent(context, BR_Notification.class));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Quote of the day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("com.beldenia.statusmessages.notification.dailydose", notification.getChannelId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Single_Status.class.getName(), open.getComponent().getClassName());
        // The notification opens the quote by its ID, and that quote must come from Humour, the
        // only category chosen.
        assertEquals("Humour", new StatusDatabase(context).getStatusById(context, open.getIntExtra("ID", 0)).get(0).category);
        // Receiving the alarm arms the next 9:30 again.
        assertEquals(nextNineThirty(), alarms.peekNextScheduledAlarm().getTriggerAtMs() / 1000);
    }

    @Test
    public void bootAndUpdateRestoreTheScheduleOnlyWhenItIsOn() {
        new BR_Boot().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Before any time has been picked, boot schedules nothing.
        assertNull(alarms.peekNextScheduledAlarm());

        chooseNineThirty(start(Daily_Dose_Time.class));
        cancelAlarm();
        new BR_Boot().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(nextNineThirty(), alarms.peekNextScheduledAlarm().getTriggerAtMs() / 1000);

        cancelAlarm();
        new BR_Package_Update().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")));
        // A replaced package other than this app is ignored.
        assertNull(alarms.peekNextScheduledAlarm());
        new BR_Package_Update().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + context.getPackageName())));
        assertEquals(nextNineThirty(), alarms.peekNextScheduledAlarm().getTriggerAtMs() / 1000);
        cancelAlarm();
        // The Oreo receiver gets no package data and still restores the schedule.
        new BR_Package_Update_Oreo().onReceive(context, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals(nextNineThirty(), alarms.peekNextScheduledAlarm().getTriggerAtMs() / 1000);
    }

    @Test
    public void switchingTheDailyDoseOffCancelsTheAlarmAndHidesTheDetails() {
        chooseNineThirty(start(Daily_Dose_Time.class));
        Settings settings = start(Settings.class);
        assertTrue(scheduled());

        // Clicking the switch while it is on turns the daily dose off.
        settings.findViewById(R.id.pref_daily_dose).performClick();

        assertFalse(scheduled());
        assertNull(alarms.peekNextScheduledAlarm());
        // The default here is 1, so reading 0 shows the value was written as 0 and is not merely
        // absent.
        assertEquals(0L, PreferenceUtils.getLongPref(context, "Long_Daily_Dose_Millis_User", 1L).longValue());
        assertEquals(0L, PreferenceUtils.getLongPref(context, "Long_Daily_Dose_Millis_Last_Alarm", 1L).longValue());
        assertEquals("Daily Dose is disabled.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_daily_dose_timer_details).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.LL_Daily_Dose_Container).getVisibility());
    }
}
