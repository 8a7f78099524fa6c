/*
 * Lets the user set the daily dose time with a TimePicker, pre-filled from the saved time or else
 * the current time. The floating button saves the hour and minute, stores today's timestamp at
 * that time under two long preferences, and calls setDailyDoseTimer. When started with
 * Calling_Reason Only_Time it then returns to Settings. Otherwise it moves on to
 * Choose_Categories_For_Daily_Dose as the next step of setup.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;

import beldenia.apps.mylibrary.CalendarUtils;
import beldenia.apps.mylibrary.MiscUtils;
import beldenia.apps.mylibrary.PreferenceUtils;

public class Daily_Dose_Time extends StatusMessagesDrawerActivity {
    Context context;
    String prefSetting = "";
    /**
     * True only when started with Calling_Reason Only_Time. It switches the button icon to a tick
     * and makes the button return to Settings.
     */
    Boolean onlyTimeChange = false;

    private void loadSavedTime() {
        Calendar cal = Calendar.getInstance();
        Integer givenHour, givenMinute;

        // 99 marks that no time has been saved yet; fall back to the current time
        if (PreferenceUtils.getIntPref(context, "Daily_Dose_Hour", 99).equals(99)) {
            givenHour = cal.get(Calendar.HOUR_OF_DAY);
            givenMinute = cal.get(Calendar.MINUTE);
        } else {
            // The hour is known to be saved on this branch, so 23 is never used here; the minute
            // falls back to 0 if only the hour was ever stored.
            givenHour = PreferenceUtils.getIntPref(context, "Daily_Dose_Hour", 23);
            givenMinute = PreferenceUtils.getIntPref(context, "Daily_Dose_Minutes", 0);
        }
        TimePicker timePicker = (TimePicker) findViewById(R.id.time_picker);
        // Fills the picker before the button listener exists, so a press with no change saves the
        // time shown here.
        MiscUtils.setTimePickerValue(timePicker, "hour", givenHour);
        MiscUtils.setTimePickerValue(timePicker, "minute", givenMinute);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        prefSetting = getThemeName(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily__dose__time);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loadSavedTime();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        if (getIntent().hasExtra("Calling_Reason")) {
            if (getIntent().getExtras().getString("Calling_Reason").equals("Only_Time")) {
                onlyTimeChange = true;
                fab.setImageResource(beldenia.apps.wallpaperlibrary.R.drawable.icon_tick);
            }
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePicker timePicker = (TimePicker) findViewById(R.id.time_picker);
                Integer hour = MiscUtils.getTimePickerValue(timePicker, "hour");
                Integer minutes = MiscUtils.getTimePickerValue(timePicker, "minute");

                // These are written before setDailyDoseTimer runs, and a later loadSavedTime shows
                // this time instead of the current one.
                PreferenceUtils.putIntPref(context, "Daily_Dose_Hour", hour);
                PreferenceUtils.putIntPref(context, "Daily_Dose_Minutes", minutes);

                // The same value, today at the chosen hour and minute, goes to both the user key
                // and the last alarm key.
                PreferenceUtils.putLongPref(context, "Long_Daily_Dose_Millis_User", CalendarUtils.setTodayAtTime(hour, minutes));
                PreferenceUtils.putLongPref(context, "Long_Daily_Dose_Millis_Last_Alarm", CalendarUtils.setTodayAtTime(hour, minutes));
                setDailyDoseTimer(context, false, true, null, "Settings Page");

                if (onlyTimeChange) {
                    Toast.makeText(context, "Schedule Updated", Toast.LENGTH_LONG).show();
                    Intent settingsPage = new Intent(context, Settings.class);
                    settingsPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(settingsPage);
                    // Closes the picker after Settings starts. In the other branch the picker
                    // stays on the back stack beneath the category chooser.
                    finish();
                } else {
                    Intent startDailyDoseCategories = new Intent(context, Choose_Categories_For_Daily_Dose.class);
                    startDailyDoseCategories.putExtra("Caller", "Time");
                    context.startActivity(startDailyDoseCategories);
                }

            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("MST_SM_Functions", "Activity Destroyed: Time Set");
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefSetting = applyTheme(context, prefSetting);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
