/*
 * Lets the user set two theme switches, the main screen's layout style and the daily dose, writing
 * each to preferences as it changes. The theme switches store a boolean and reapply the theme at
 * once. The layout style goes under the key MainActivity reads on each resume. The daily dose
 * switch opens Daily_Dose_Time when turned on and clears the timer when turned off, and onResume
 * sets the switch from the stored schedule flag.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import beldenia.apps.mylibrary.PreferenceHelper;
import beldenia.apps.mylibrary.Prefs;

/**
 * Theme, quote order, the main screen's layout and the daily dose.
 */
public class Settings extends StatusMessagesDrawerActivity {
    Context context;
    String prefSetting = "";
    Switch dailyDoseSwitch;
    TextView dailyDoseDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        prefSetting = getThemeName(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupDrawer(context, toolbar, "SETTINGS").setSelection(4, false);

        bindPreferenceSwitch(R.id.pref_dark_mode, "pref_dark_mode");
        bindPreferenceSwitch(R.id.pref_sort_by_popularity, "pref_sort_by_popularity");

        RadioGroup layoutStyle = (RadioGroup) findViewById(R.id.RG_Main_Layout_Style);
        // The stored style is checked before the listener is attached, so showing it writes
        // nothing; any stored text but "Spacious" checks Tidy.
        layoutStyle.check(Prefs.getPref(context, "String_Main_Layout_Style", "Tidy").equals("Spacious") ? R.id.RB_Spacious : R.id.RB_Tidy);
        layoutStyle.setOnCheckedChangeListener((group, checkedId) ->
                Prefs.setPref(context, "String_Main_Layout_Style", checkedId == R.id.RB_Spacious ? "Spacious" : "Tidy"));

        dailyDoseDetails = (TextView) findViewById(R.id.tv_daily_dose_timer_details);
        dailyDoseSwitch = (Switch) findViewById(R.id.pref_daily_dose);
        // A click, not a change of state, so that showing the stored state starts nothing
        dailyDoseSwitch.setOnClickListener(v -> {
            if (dailyDoseSwitch.isChecked()) {
                startActivity(new Intent(context, Daily_Dose_Time.class));
            } else {
                setDailyDoseTimer(context, false, false, dailyDoseDetails, "Settings");
                findViewById(R.id.LL_Daily_Dose_Container).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both switches default to on when no value is stored. The stored value is shown before the
     * listener is attached, so setting it neither writes back nor reapplies the theme.
     */
    private void bindPreferenceSwitch(int switchId, final String prefName) {
        Switch prefSwitch = (Switch) findViewById(switchId);
        prefSwitch.setChecked(PreferenceHelper.getBooleanPref(context, prefName, true));
        prefSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceHelper.setBooleanPref(context, prefName, isChecked);
            prefSetting = applyTheme(context, prefSetting);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefSetting = applyTheme(context, prefSetting);

        // Coming back from Daily_Dose_Time without a saved schedule leaves this flag false, so a
        // switch the user just clicked on is unchecked again here.
        Boolean scheduleSet = PreferenceHelper.getBooleanPref(context, "Boolean_Daily_Dose_Schedule_Set", false);
        dailyDoseSwitch.setChecked(scheduleSet);
        if (scheduleSet) {
            showDailyDoseLayout(context);
            setDailyDoseTimer(context, true, true, dailyDoseDetails, "Settings");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
