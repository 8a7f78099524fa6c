/*
 * Shows whether a given package is exempt from Android battery optimization and lets the user open
 * the system settings screen to change that. The package name, accent color, dark-theme flag and
 * the two status messages arrive as Intent extras, which readExtras copies into fields before the
 * theme is applied. Every onResume re-checks the exemption through MiscUtils, so the text and the
 * settings button match the state after the user returns from settings. Returning from that
 * settings screen with request code 1 also shows a toast with the current result.
 */
package beldenia.apps.mylibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class DisableBatteryOptimize extends AppCompatActivity {

    Context appContext;

    String themeName = "";

       String packageName = "";
       String accentColor = "Blue";
       Boolean darkTheme = false;
       String successMessage = "";
       String failureMessage = "";

    /**
     * finish() only schedules the activity to close, so after an early return onCreate still goes
     * on with the field defaults. A missing string extra leaves the matching field null.
     */
    private void readExtras(Intent iValues)
    {
        if(iValues == null)
        {
            finish();
            return;
        }
        Bundle bValues = iValues.getExtras();
        if(bValues == null)
        {
            finish();
            return;
        }

        packageName = bValues.getString("STRING_BATTERY_OPTIMIZE_PACKAGE_NAME");
        accentColor = bValues.getString("STRING_BATTERY_OPTIMIZE_ACCENT_COLOR");
        if(iValues.hasExtra("BOOLEAN_BATTERY_OPTIMIZE_DARK_THEME"))
        {
            // The flag is only ever set to true here, so its default of false stays unless the
            // extra is present and true.
            if(bValues.getBoolean("BOOLEAN_BATTERY_OPTIMIZE_DARK_THEME", false)) darkTheme = true;
        }
        successMessage = bValues.getString("STRING_BATTERY_OPTIMIZE_SUCCESS_MSG");
        failureMessage = bValues.getString("STRING_BATTERY_OPTIMIZE_FAILURE_MSG");
    }

    @Override
    public void onActivityResult(int iCode, int resultCode, Intent data) {
        super.onActivityResult(iCode, resultCode, data);
        // Request code 1 matches the one used in openPowerSettings, so only returns from the
        // settings screen are handled.
        if(iCode == 1)
        {
            String message = "The app is still optimised by Android.";
            if(MiscUtils.isPackageExemptFromBatteryOptimization(appContext, packageName)) message = "Success";
            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                appContext = this;
                readExtras(getIntent());
                // The theme has to be set before setContentView, otherwise the inflated views
                // would not use it.
                themeName = ThemeUtils.applyTheme(appContext, true, accentColor, darkTheme);
                setContentView(LayoutIds.activityDisableBatteryOptimize);
                setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
            protected void onResume()
            {
                super.onResume();
                TextView tvResult = (TextView) findViewById(ViewIds.resultText);
                Button btnSettings = (Button) findViewById(ViewIds.settingsButton);

                int vis = View.VISIBLE;
                // When the package is exempt the settings button is hidden; otherwise it stays
                // visible so the user can open settings again.
                if(MiscUtils.isPackageExemptFromBatteryOptimization(appContext, packageName))
                {
                    ViewUtils.setTextViewHtml(tvResult, successMessage, true, true);
                    vis = View.GONE;
                }
                else
                {
                    ViewUtils.setTextViewHtml(tvResult, failureMessage, true, true);
                    vis = View.VISIBLE;
                }
                btnSettings.setVisibility(vis);

            }

            @Override
            public boolean onSupportNavigateUp() {
                finish();
                return true;
            }

            public void openPowerSettings(View v) {
                try
                {
                    // Any failure to start the settings screen, such as no activity handling this
                    // action, is caught and only logged.
                    startActivityForResult(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"), 1);

                }
                catch(Exception e)
                {
                    Log.e("MST_LIB_BATTERY_OPTI", "Exception 19.10.2018 10:09:46: " + e.toString());
                }
            }


}
