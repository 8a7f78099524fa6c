/*
 * Helper base activity for the quotes app that keeps the daily-dose schedule, the chosen
 * daily-dose categories, the navigation drawer, notifications, sharing and theming in one place.
 * The category choices live in one preference string joined by ",,": getPreferenceList splits it,
 * the add, remove and toggle methods edit the list, and joinList writes it back.
 * getQuotedPreferenceList turns that list into a quoted, comma-joined string that
 * sendDailyDoseNotification hands to StatusDatabase. setDailyDoseTimer reads and rewrites the
 * stored last-alarm time, so every reschedule builds on the previous one. setupDrawer fills the
 * drawer and item fields, and its click listener starts the other screens.
 */
package com.beldenia.statusmessages;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Calendar;

import beldenia.apps.mylibrary.AppIcons;
import beldenia.apps.mylibrary.BitmapUtils;
import beldenia.apps.mylibrary.CalendarUtils;
import beldenia.apps.mylibrary.MiscUtils;
import beldenia.apps.mylibrary.NotificationHelper2;
import beldenia.apps.mylibrary.Prefs;
import beldenia.apps.mylibrary.BundleUtils;
import beldenia.apps.mylibrary.TimeFormatter;

/**
 * Activities that need the drawer, the theme switch or the daily-dose helpers use these instance
 * methods. Several of them take a Context but still call activity methods such as findViewById,
 * setTheme or recreate on this instance.
 */
public class StatusMessagesDrawerActivity extends AppCompatActivity {

    final int filledStarIcon = R.drawable.shape_filled_star_with_black_background;
    final int emptyStarIcon = R.drawable.shape_empty_star_with_black_background;
    /**
     * Stays null until setupDrawer builds and stores the drawer.
     */
    Drawer drawer = null;

    /**
     * These item fields are only assigned inside setupDrawer, so they are null before that call.
     */
    PrimaryDrawerItem categoriesItem;
    SecondaryDrawerItem authorsItem;
    SecondaryDrawerItem starredItem;
    SecondaryDrawerItem settingsItem;
    SecondaryDrawerItem notesItem;
    SecondaryDrawerItem appLockItem;
    SecondaryDrawerItem shareItem;
    SecondaryDrawerItem usefulAppsItem;

    /**
     * Turns the screen width from pixels into dp and counts how many columns of width_dp fit,
     * truncating the fraction. The result is capped at 5 and raised to minimum_span. Example: 1080
     * px at density 2.625 is about 411 dp, and with width_dp 150 that gives 2 columns, or 3 if
     * minimum_span is 3. The cap is tested first, so a count above 5 returns 5 even when
     * minimum_span is larger. A width_dp of 0 makes the float division infinite, the int cast
     * gives the largest int, and the cap turns it into 5.
     */
    public static int calculateSpanCount(Context context, Integer width_dp, Integer minimum_span) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        // A null width_dp throws here when it is unboxed.
        int columnCount = (int) (dpWidth / width_dp);
        if (columnCount > 5) {
            columnCount = 5;
        }
        else if (columnCount < minimum_span) {
            columnCount = minimum_span;
        }

        return columnCount;
    }

    /**
     * Returns the part of the version string before its first '-', which here is "2.64".
     */
    public static String getVersion() {
        String version = "2.64-statusmessages";
        Log.i("MST_SM_Functions",version);

        String version_array[] = version.split("-");
        return version_array[0];

    }

    /**
     * Passes reset_needed and set_timer as true with no text view, so the alarm is only
     * re-registered when the schedule flag is already set in preferences.
     */
    public void restoreDailyDoseTimer(Context context){
        setDailyDoseTimer(context, true, true, null, "Boot | Update");
    }

    /**
     * Re-registers or removes the daily repeating alarm. The next fire time is derived from the
     * stored last-alarm time, not from the current clock. The optional TextView is then filled
     * with the scheduled time or hidden.
     */
    public void setDailyDoseTimer(Context context, Boolean reset_needed, Boolean set_timer, TextView tv_daily_dose_timer_details, String calling_reason) {

        Log.i("MST_SM_Functions", "Set Timer Function called from: "+calling_reason);

        // With reset_needed false this guard is skipped, which lets a caller set a schedule that
        // is not enabled yet.
        if(reset_needed && !beldenia.apps.mylibrary.PreferenceHelper.getBooleanPref(context, "Boolean_Daily_Dose_Schedule_Set", false)) {
            Log.i("MST_SM_Functions", "The daily dose is not enabled.");
            return;
        }

        Long millis_last_alarm  = beldenia.apps.mylibrary.PreferenceUtils.getLongPref(context, "Long_Daily_Dose_Millis_Last_Alarm", 0L);

        // A stored value of 0 means no schedule has been saved. A call with set_timer false also
        // returns here, so it neither clears the flag nor shows the toast.
        if(millis_last_alarm == 0) return;

        int minutes_in_days = 60*24;
        // 1440 * 60 is computed in int (86,400), and the final 1000L makes the product a long of
        // 86,400,000 ms, one day.
        Long interval_millis = minutes_in_days * 60* 1000L;

        // Moves forward from the last alarm in steps of 1440 minutes. The stored time of day is
        // kept while the date moves.
        Long millis_next_alarm = CalendarUtils.nextOccurrenceFrom(millis_last_alarm, minutes_in_days);
        CalendarUtils.logTimeDifference(millis_last_alarm,millis_next_alarm);

        // Written before the alarm is set, so the next call, for example after a reboot, starts
        // from this new time.
        beldenia.apps.mylibrary.PreferenceUtils.putLongPref(context, "Long_Daily_Dose_Millis_Last_Alarm", millis_next_alarm);

        Intent my_intent = new Intent(context, BR_Notification.class);
        // The PendingIntent targets BR_Notification with request code 0 on every call. The cancel
        // below therefore matches an alarm set by an earlier call before a new one is registered.
        PendingIntent my_pi = PendingIntent.getBroadcast(context, 0, my_intent, 0);
        AlarmManager my_alarm_manager_object = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        my_alarm_manager_object.cancel(my_pi);

        String message = "";
        if (set_timer) {
            beldenia.apps.mylibrary.PreferenceHelper.setBooleanPref(context, "Boolean_Daily_Dose_Schedule_Set", true);

            beldenia.apps.mylibrary.MiscUtils.setRepeatingAlarm(context, millis_next_alarm, interval_millis, my_pi, true);

            Calendar c = Calendar.getInstance();
            // The time shown to the user comes from the user-chosen preference, not from
            // millis_next_alarm. Only the hour, minute and second are used.
            c.setTimeInMillis(beldenia.apps.mylibrary.PreferenceUtils.getLongPref(context, "Long_Daily_Dose_Millis_User", 0L));

            message = "You will receive a notification with a quote from your favourite category at <b>"+ TimeFormatter.formatTime12Hour(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND))+"</b> daily";
        } else {
            // Disabling clears the flag and sets both stored times to 0. A later call then stops
            // at the zero check until a new time is saved.
            beldenia.apps.mylibrary.PreferenceHelper.setBooleanPref(context, "Boolean_Daily_Dose_Schedule_Set", false);

            beldenia.apps.mylibrary.PreferenceUtils.putLongPref(context, "Long_Daily_Dose_Millis_User", 0L);
            beldenia.apps.mylibrary.PreferenceUtils.putLongPref(context, "Long_Daily_Dose_Millis_Last_Alarm", 0L);

            android.widget.Toast.makeText(context, "Daily Dose is disabled.", android.widget.Toast.LENGTH_SHORT).show();
            Log.i("MST_SM_Functions", "Timer Removed.");
        }

        if (tv_daily_dose_timer_details != null) {
            // message stays empty in the disabling branch, so the view is hidden there.
            if(!message.equals("")) {
                tv_daily_dose_timer_details.setText(Html.fromHtml(message));
                tv_daily_dose_timer_details.setVisibility(View.VISIBLE);
            }
            else {
                tv_daily_dose_timer_details.setVisibility(View.GONE);

            }
        }


    }

    /**
     * Only "Main Activity Name" maps to a title, and every other name gives an empty string. A
     * null name throws, because switch on a String dereferences it.
     */
    public String getTitleForName(String layout_name){
        String title = "";
        switch (layout_name) {
            case "Main Activity Name" :
                title = "Status Messages";
                break;
            default:
                title = "";
        }
        return title;

    }

    // --------------------- METHODS INVOLVING FIREBASE --------------------------------------------
    public void setupCrashlytics(Context context) {
        // getClass() gives the runtime class, so a subclass logs its own simple name, not this
        // class's.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().log("Activity created: " + StatusMessagesDrawerActivity.this.getClass().getSimpleName());
    }

    // --------------------- METHODS INVOLVING THE ADS ---------------------------------------------
    public void initAds(Context context) {
        MobileAds.initialize(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // initAds runs after super.onCreate for every subclass that calls super.onCreate.
        super.onCreate(bundle);
        initAds(this);
    }


    // ---------------------------------------------------------------------------------------------
    // ------------------------------ METHODS ON DISPLAY METRICS -----------------------------------

    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Spacing in pixels. The Context constructor reads it from a dimension resource and
         * converts it with getDimensionPixelSize.
         */
        private int spacing;
        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }
        public SpacingItemDecoration (Context context, int resourceId) {
            this (context.getResources().getDimensionPixelSize(resourceId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                          RecyclerView parent, RecyclerView.State state) {
            // Left, right and bottom get the spacing, and the top is added only for adapter
            // position 0. With spacing 8, item 0 gets 8 above and 8 below, while item 1 gets 0
            // above. The gap between items stays 8 and is not doubled to 16.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            // Only the first item gets spacing at the top
            outRect.top = (parent.getChildAdapterPosition(view) == 0) ? spacing : 0;
        }
    }

    // ---------------------------------------------------------------------------------------------



    // ---------------------------------------------------------------------------------------------
    // ------------------------------- IMAGE LOADED -----------------------------------------

    public void onImageLoadResult(Boolean is_success, View background_view, ProgressBar progress_bar) {

        // On success the placeholder background colour is replaced with the transparent colour. On
        // failure the background is kept and only a log line is written. The progress bar is
        // hidden in both cases.
        if (is_success) {
            if (background_view != null) {
                background_view.setBackgroundColor(background_view.getContext().getResources().getColor(R.color.colorTransparent));
            }
        }
        else {
            beldenia.apps.mylibrary.MiscUtils.logInfo("MST_SM_Functions", "Picasso Failure. Background not removed.");
        }
        setProgressBarVisibility(progress_bar, View.GONE);
    }

    /**
     * A null bar is ignored, and any exception from setVisibility is logged instead of being
     * thrown to the image-load callback.
     */
    public void setProgressBarVisibility(ProgressBar progress_bar, int progress_bar_visibility){
        if(progress_bar != null) {
            try {
                progress_bar.setVisibility(progress_bar_visibility);
            } catch (Exception exception) {
                Log.e("MST_SM_Functions","Exception (remove_progress_bar) " + exception.toString());
            }
        }
    }

    // ----------------------------------  FAVOURITES  -------------------------------------------

    public boolean toggleFavourite(Context fvrt_context, Integer fvrt_id) {

        // A new helper is built on each call with MainActivity.minCount as its last argument. The
        // returned boolean comes straight from the helper's toggleFavourite.
        FavouritesDbHelper favouritesDbHelper = new FavouritesDbHelper(fvrt_context, null, null, MainActivity.minCount);
        return favouritesDbHelper.toggleFavourite(fvrt_id);
    }

    public boolean isFavourite(Context fvrt_context, Integer fvrt_id){
        FavouritesDbHelper favouritesDbHelper = new FavouritesDbHelper(fvrt_context, null, null, MainActivity.minCount);
        return favouritesDbHelper.isFavourite(fvrt_id);
    }

    public void addStatus(Context context, String status_name, String status_content) {
        // The toast text adds whatever insertStatus returns after "Status Added: ".
        Toast.makeText(context, "Status Added: " + new StatusDbHelper(context, null, null, MainActivity.userStatusDbVersion.intValue()).insertStatus(context, status_name, status_content), Toast.LENGTH_LONG).show();
    }




    // ------------------------- METHODS SPECIFIC TO PREFERENCE MAINTENANCE  -------------------------------

    // When a list needs to be stored in the preference it is stored in the form of "Item One,,Item Two,,Item Three"
    // The separator used is ",," so that we don't get into conflicts with List items which may contain a single comma
    public ArrayList<String> getPreferenceList(Context context, String pref_key, String separator) {
        // split uses limit 0, so trailing empty strings are dropped: "A,,B,," gives [A, B]. A
        // value of only separators, such as ",,", gives an empty list. An empty stored string
        // gives one empty entry, so the list is never empty in that case. The separator is read as
        // a regular expression, and ",," has no special characters.
        ArrayList<String> preference_list = new ArrayList<String>();
        String pref_string = beldenia.apps.mylibrary.Prefs.getPref(context, pref_key, "");
        String[] items = pref_string.split(separator,0);
        for (String item : items) {
            preference_list.add(item);
        }
        return preference_list;
    }

    public Boolean isInPreferenceList(Context context, String pref_key, String target_item, String item_separator) {
        ArrayList<String> preference_items_list = getPreferenceList(context, pref_key, item_separator);
        // Matching uses String equality on whole entries, so "Love" does not match "Love Quotes".
        if (preference_items_list.contains(target_item)) {
            return true;
        }
        else
        {
            return false;
        }
    }

    // The item is only added when it is not already in the list, so the list keeps unique entries
    public void addToPreferenceList(Context context, String pref_key, String item_to_add, String item_separator) {
        // If the stored string is empty, the list starts as [""], so adding "A" writes ",,A". When
        // that is read back it splits to ["", "A"], because split keeps leading empty strings.
        ArrayList<String> preference_items_list = getPreferenceList(context, pref_key, item_separator);
        if (!preference_items_list.contains(item_to_add)) {
            preference_items_list.add(item_to_add);
        }
        String preference_string = joinList(preference_items_list, item_separator);
        Log.i("MST_SM_Functions","Setting String: "+pref_key+": "+ preference_string);
        beldenia.apps.mylibrary.Prefs.setPref(context, pref_key, preference_string);


    }

    public void removeFromPreferenceList(Context context, String pref_key, String item_to_remove, String item_separator) {
        ArrayList<String> preference_items_list = getPreferenceList(context, pref_key, item_separator);
        // remove(Object) deletes only the first equal entry. An item stored twice, for example by
        // toggleCategory, keeps one copy.
        if (preference_items_list.contains(item_to_remove)) {
            preference_items_list.remove(item_to_remove);
        }
        String preference_string = joinList(preference_items_list, item_separator);
        Log.i("MST_SM_Functions","Setting String: "+pref_key+": "+ preference_string);
        beldenia.apps.mylibrary.Prefs.setPref(context, pref_key, preference_string);
    }

    // Removes the item when it is present, adds it otherwise.
    // Returns true when the item was added and false when it was removed.
    public Boolean toggleCategory(Context context, String pref_key, String item_to_toggle, String item_separator) {
        Log.i("MST_SM_Functions", "122: START ------------------");
        ArrayList<String> items_array = getPreferenceList(context, pref_key, item_separator);

        Log.i("MST_SM_Functions", "122: items_array: Size: "+items_array.size());

        String string_final;
        Boolean return_value = false;
        if (items_array.contains(item_to_toggle)) {
            // Removal part
            items_array.remove(item_to_toggle);
            string_final = joinList(items_array, item_separator);
            return_value = false;
            beldenia.apps.mylibrary.Prefs.setPref(context, pref_key, string_final);
            Log.i("MST_SM_Functions", "122: String Final: " + string_final);
        }

        else {
            // Adding part
            items_array.add(item_to_toggle);
            string_final = joinList(items_array, item_separator);
            return_value = true;
            beldenia.apps.mylibrary.Prefs.setPref(context, pref_key, string_final);
            Log.i("MST_SM_Functions", "122: String Final: " + string_final);
        }
        return return_value;
    }

    // Function to join List into a string variable using the provided separator
    public String joinList(ArrayList<String> arrayString, String separator) {
        // The separator goes before every item except the first: ["A", "B"] with ",," becomes
        // "A,,B". An empty list gives "".
        String final_string = "";
        for (int index = 0; index < arrayString.size(); index++) {
            if (index != 0){
                final_string = final_string + separator;
            }
            final_string +=  arrayString.get(index);
        }
        return final_string;
    }



    /**
     * Reports whether at least one daily-dose category is stored. Two or more entries count as
     * true, even if one of them is the empty entry left by an earlier add to an empty string.
     */
    public boolean hasDailyDoseCategories(Context context){
        ArrayList<String> items_array = getPreferenceList(context, "array_cats_daily_dose", ",,");
        if (items_array.size() > 1) {
            return true;
        }
        else {
            // A value made only of separators splits to zero entries.
            if (items_array.size() == 0) {
                return false;
            }
            else {
                // A single entry in the list may be empty, a space or the separator itself
                // This block provides a check for that.
                if(items_array.size() == 1 && (items_array.get(0).equals("") || items_array.get(0).equals(" ") || items_array.get(0).equals(",,"))){
                    return false;
                }
                else {
                    return true;
                }
            }

        }
    }


    // This method accepts preference key, gets preference values, converts them into ArrayList format
    // Then it piles up those strings into individual quotes and then joins them with a ',' operator
    public String getQuotedPreferenceList(Context context, String pref_key, String pref_separator) {
        // Wraps each entry in double quotes and joins them with a single comma. Stored
        // "Love,,Life" becomes "Love","Life" with the quotes included. An empty preference gives
        // "" as one quoted empty entry. sendDailyDoseNotification passes this string to the
        // category query.
        ArrayList<String> daily_dose_categories = getPreferenceList(context, pref_key, pref_separator);
        String list_preference_string = "";

        // Construct the quoted version of the list of items.
        for (int i = 0; i < daily_dose_categories.size(); i++) {
            // A char plus a String is string concatenation, so each entry becomes the quoted text
            // and not a numeric sum.
            daily_dose_categories.set(i, '\"' + daily_dose_categories.get(i) + '\"');
        }
        list_preference_string = joinList(daily_dose_categories, ",");
        return list_preference_string;
    }

    // ---------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------- FUNCTIONS TO MANIPULATE DAILY DOSE DROP DOWN  -----------------------------------------------------

    public void toggleCategoryCheckbox(final Context context, final View view) {
        // Called when the checkbox/list item is clicked upon.
        // The tag of the view holds the category which is added to or removed from the list

        Runnable togglecheckbox = new Runnable() {
            @Override
            public void run() {
                // The view must be a CheckBox whose tag holds the category name. Its checked state
                // is read inside the worker thread when it runs, and each click starts a new
                // thread that reads, edits and rewrites the preference.
                CheckBox cb = (CheckBox) view;
                if(cb.isChecked()){
                    addToPreferenceList(context, "array_cats_daily_dose", cb.getTag().toString(), ",,");
                }
                else {
                    removeFromPreferenceList(context, "array_cats_daily_dose", cb.getTag().toString(), ",,");
                }
            }
        };

        Thread checkbox_changer = new Thread(togglecheckbox);
        checkbox_changer.start();
    }

    /**
     * A category counts as a favourite when it is in the daily-dose list.
     * getFavouriteCategoriesFirst relies on this check.
     */
    public boolean isFavouriteCategory(Context context, String category_name) {
        return isInPreferenceList(context, "array_cats_daily_dose", category_name, ",,");
    }

    /**
     * Category_Page reads the "author" extra here. The drawer's starred entry uses the same page
     * with a "category" extra instead.
     */
    public void openAuthorPage(Context context, String author){
        Intent i = new Intent(context, Category_Page.class);
        i.putExtra("author", author);
        context.startActivity(i);
    }

    public void openCreateImage(Context context, String message_content) {
        Intent i = new Intent(context, Create_Image.class);
        i.putExtra("Status", message_content);
        context.startActivity(i);
    }

    public void showDailyDoseLayout(Context context){
        // Looks the view up in this activity's own layout, so this does nothing when the current
        // layout has no daily-dose container.
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.LL_Daily_Dose_Container);
        if(linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Builds the header and the drawer items, attaches the drawer to this activity and toolbar,
     * stores it in the drawer field and returns it. drawer_tag names the tag of the screen that
     * called this method. Clicking that item again starts nothing.
     */
    public Drawer setupDrawer(final Context context, Toolbar toolbar, final String drawer_tag) {

        com.mikepenz.materialdrawer.AccountHeader header = new AccountHeaderBuilder()
                .withActivity(this)
                .withSelectionListEnabledForSingleProfile(false)
                .withHeaderBackground(R.drawable.drawer_image_dark)
                .build();

        // The identifiers matter later: 1 is selected at start, and 5, 6 and 9 are the ones
        // removed once the drawer is built.
        categoriesItem = (PrimaryDrawerItem) new PrimaryDrawerItem()
                .withIcon(GoogleMaterial.Icon.gmd_home)
                .withTag("Intent_Main_Quotes_By_Categories")
                .withIdentifier(1)
                .withName("Quotes by Categories");

        authorsItem = (SecondaryDrawerItem) new SecondaryDrawerItem()
                .withIcon(GoogleMaterial.Icon.gmd_person)
                .withIdentifier(2)
                .withTag("Intent_Main_Quotes_By_Authors")
                .withName("Quotes by Author");

        starredItem = (SecondaryDrawerItem) new SecondaryDrawerItem()
                .withIcon(GoogleMaterial.Icon.gmd_star)
                .withIdentifier(3)
                .withTag("Intent_Main_Starred_Quotes")
                .withName("Starred Quotes");

        settingsItem = (SecondaryDrawerItem) new SecondaryDrawerItem()
                .withIcon(GoogleMaterial.Icon.gmd_settings)
                .withIdentifier(4)
                .withTag("SETTINGS")
                .withName("Settings");

        // Divider 5 sits above items 9 and 6, and an unnamed divider sits below them. Divider 5 is
        // removed when both items go, so two dividers never end up next to each other.
        DividerDrawerItem endPart = (DividerDrawerItem) new DividerDrawerItem()
                .withIdentifier(5);

        notesItem = (SecondaryDrawerItem) new SecondaryDrawerItem()
                .withIcon(GoogleMaterial.Icon.gmd_note)
                .withIdentifier(9)
                .withTag("APP_NOTES")
                .withName("Notes in Notification")
                .withSelectable(false);

        appLockItem = (SecondaryDrawerItem) new SecondaryDrawerItem()
                .withIcon(GoogleMaterial.Icon.gmd_speaker_notes)
                .withIdentifier(6)
                .withTag("APP_APPLOCK")
                .withName("App Lock")
                .withSelectable(false);

        shareItem = (SecondaryDrawerItem) new SecondaryDrawerItem()
                .withIcon(GoogleMaterial.Icon.gmd_share)
                .withIdentifier(7)
                .withTag("SHARE_APP")
                .withName("Share App")
                .withSelectable(false);

        usefulAppsItem = (SecondaryDrawerItem) new SecondaryDrawerItem()
                .withIcon(GoogleMaterial.Icon.gmd_apps)
                .withIdentifier(8)
                .withTag("USEFUL_APPS")
                .withName("Useful Apps")
                .withSelectable(false);


        // withActivity(this) ties the drawer to this activity, and withSelectedItem(1L) below
        // highlights the categories item when it opens.
        DrawerBuilder builder = new DrawerBuilder().withActivity(this);
        builder.withToolbar(toolbar);

        // Create the drawer
        drawer = builder
                .withAccountHeader(header)
                .withSelectedItem(1L)
                .addDrawerItems(
                        categoriesItem,
                        authorsItem,
                        starredItem,
                        settingsItem,
                        endPart,
                        notesItem,
                        appLockItem,
                        new DividerDrawerItem(),
                        shareItem,
                        usefulAppsItem
                )

                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // Items without a tag, such as the dividers and the footer, do nothing. So
                        // does the item whose tag equals drawer_tag, so the current screen is not
                        // started again.
                        if (drawerItem.getTag() == null) return false;
                        else if (drawer_tag.equals(drawerItem.getTag().toString())) return false;

                        Intent intent;

                        // The tag decides the action. Three tags open store or share pages through
                        // MiscUtils, and the rest start app screens. A tag with no case falls
                        // through and does nothing.
                        switch (drawerItem.getTag().toString()) {
                            case "USEFUL_APPS":
                                beldenia.apps.mylibrary.MiscUtils.openDeveloperPage(context);
                                break;
                            case "APP_APPLOCK":
                                beldenia.apps.mylibrary.MiscUtils.openPlayStoreListing(context, "beldenia.apps.applock");
                                break;
                            case "SHARE_APP":
                                beldenia.apps.mylibrary.MiscUtils.shareApp(context, "QUOTES");
                                break;
                            case "Intent_Main_Quotes_By_Categories":
                                intent = new Intent(context, MainActivity.class);
                                context.startActivity(intent);
                                break;
                            case "Intent_Main_Quotes_By_Authors":
                                intent = new Intent(context, AuthorList.class);
                                context.startActivity(intent);
                                break;
                            case "Intent_Main_Starred_Quotes":
                                intent = new Intent(context, Category_Page.class);
                                intent.putExtra("category", "Starred");
                                startActivity(intent);
                                break;
                            case "APP_NOTES":
                                beldenia.apps.mylibrary.MiscUtils.openPlayStoreListing(context, "com.beldenia.app.notesinnotification");
                                break;
                            case "APP_WALLPAPERS":
                                beldenia.apps.mylibrary.MiscUtils.openPlayStoreListing(context, "beldenia.apps.wallpapers");
                                break;
                            case "SETTINGS":
                                intent = new Intent(context, com.beldenia.statusmessages.Settings.class);
                                context.startActivity(intent);
                                break;
                        }
                        // The listener returns false on every path.
                        return false;

                    }
                })
                .build();

        IDrawerItem footer = (PrimaryDrawerItem) new PrimaryDrawerItem()
                .withName("Made by Example Studio");
        drawer.addStickyFooterItem(footer);

        // Counts how many of the two promoted items are still shown. Each package check that
        // succeeds removes one item and lowers the count.
        int number_of_apps_not_installed = 2;
        if (beldenia.apps.mylibrary.MiscUtils.isPackageInstalled(context, "beldenia.apps.wallpapers")) {
            // Removes identifier 6 when the wallpapers package is installed.
            drawer.removeItem(6);
            number_of_apps_not_installed--;
        }

        if (beldenia.apps.mylibrary.MiscUtils.isPackageInstalled(context, "com.beldenia.app.notesinnotification")) {
            drawer.removeItem(9);
            number_of_apps_not_installed--;
        }
        // At 0, both items between the two dividers are gone, so divider 5 is removed as well.
        if (number_of_apps_not_installed == 0) {
            drawer.removeItem(5);
        }

        return drawer;

    }

// --------------------- NOTIFICATIONS --------------------------------------------
public void sendDailyDoseNotification(Context context) {
    // Posts one notification for the first status returned for the chosen daily-dose categories.
    // Nothing is posted when the query returns no statuses.
    Log.i("MST_SM_Functions","Sending Notification.");

    // The category list is passed in the quoted, comma-joined form built by
    // getQuotedPreferenceList.
    ArrayList<Status> statuses = new StatusDatabase(context).getStatusesForCategories(context, getQuotedPreferenceList(context, "array_cats_daily_dose", ",,"));

    if (statuses.size() < 1){
        return;
    }

    // Generate the large icon
    Bitmap bitmap = BitmapUtils.drawableToBitmap(AppIcons.getAppIcon(context, context.getPackageName()));

    NotificationHelper2 myNotification = new NotificationHelper2();

    Intent intent;
    // Single_Status reads "Requirement" as "ID" and opens the status whose id is given. Only the
    // first status of the result is used.
    intent = new Intent(context, Single_Status.class);
    intent.putExtra("Requirement", "ID");
    intent.putExtra("ID", statuses.get(0).id);
    intent.putExtra("Calling_Page", "Notification");
    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity context
    // such as a broadcast receiver. SINGLE_TOP with CLEAR_TOP reuses an existing Single_Status at
    // the top instead of stacking another one.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Log.i("MST_SM_Functions", "Sent Intent: " + BundleUtils.intentToString(intent));
    // A fresh request code keeps this PendingIntent separate from earlier ones, so an older
    // notification keeps its own extras and ID.
    PendingIntent contentIntent = PendingIntent.getActivity(context, MiscUtils.generateUniqueId(), intent, 0);



    myNotification.showNotification(context,
            "com.beldenia.statusmessages.notification.dailydose",
            "Quote of the day", "",
            "Quote of the day", "", "",
            MiscUtils.generateUniqueId(),
            true,
            true, R.drawable.beldenia_white_small, bitmap,
            Notification.VISIBILITY_PRIVATE,
            null,null,null,null,null,null,null,
            contentIntent,
            2,
            "Daily Dose",
            false, false, false, 0);
    Log.i("MST_SM_Functions","Notification Sent.");

}



    /**
     * Opens a new StatusDatabase on each call. maxAuthors and the sort key go to getAuthors in
     * reversed order.
     */
    public ArrayList<String> getSortedAuthors(Context context, String sortAuthors, Integer maxAuthors) {
        StatusDatabase statusDatabase = new StatusDatabase(context);
        return statusDatabase.getAuthors(maxAuthors, sortAuthors);
    }

    public Integer getAuthorQuoteCount(Context context, String author){
        StatusDatabase statusDatabase = new StatusDatabase(context);
        return statusDatabase.getAuthorQuoteCount(author);
    }


    // ------- MAIN FUNCTIONALITY -------------------------------------
    public void shareQuote(Context context, Status status) {
        // Sends only the quote text as plain text through the system chooser, titled "Share
        // Using".
        String shareBody = status.text;
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        i.setType("text/plain");
        context.startActivity(Intent.createChooser(i, "Share Using"));
    }

    public void copyQuote(Context context, Status status) {
        // A failure to reach or fill the clipboard is logged, and in that case no toast is shown.
        try {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = ClipData.newPlainText("Message Content", status.text);
            clipboardManager.setPrimaryClip(clip);
            Toast.makeText(context, "Quote copied to the clipboard.", Toast.LENGTH_LONG).show();
        } catch (Exception exception) {
            Log.e("Copy", "Error in copying quote to the clipboard: "+exception.toString());
        }
    }

    /**
     * Queries the authors on a new thread and reports back through the handler. A Message with
     * what 1 carries the list in obj, and what 0 means no authors were found. The handler's own
     * looper decides which thread handles the result.
     */
    public void loadAuthorsInBackground(final Context context, final Integer maxAuthors, final Handler handler) {
        Log.i("MST_SM_Functions","Processing Tags");
        Runnable run_update_drawer = new Runnable() {
            @Override
            public void run() {
                ArrayList<String> authors = new ArrayList<String>();
                String sort_authors_by = Prefs.getPref(context,"Author_List_Sort_Order","Alpha");
                // The sort order comes from the "Author_List_Sort_Order" preference, with "Alpha"
                // when it is unset.
                authors = getSortedAuthors(context, Prefs.getPref(context,"Author_List_Sort_Order","Alpha"), maxAuthors);
                Message msg = new Message();

                if (authors.size() > 0) {
                    msg.obj = authors;
                    msg.what = 1;
                }
                else {
                    msg.what = 0;
                }
                handler.sendMessage(msg);
            }
        };
        Thread thread_update_drawer = new Thread(run_update_drawer);
        thread_update_drawer.start();
    }

    /**
     * Acts on the clicked view's tag. A missing tag becomes "", and it falls through the switch
     * like any unknown tag, so nothing starts.
     */
    public void click_function(View view) {
        final Context context = view.getContext();
        String click_tag = "";
        if (view.getTag() != null) {
            click_tag = view.getTag().toString();
        }

        Intent i;
        switch(click_tag) {
            case "change_categories":
                i = new Intent(context, Choose_Categories_For_Daily_Dose.class);
                i.putExtra("Caller", "Settings");
                context.startActivity(i);
                break;
            case "change_time":
                i = new Intent(context, Daily_Dose_Time.class);
                i.putExtra("Calling_Reason", "Only_Time");
                context.startActivity(i);
                break;

        }
    }

    /**
     * Builds the theme name from "Blue" and the dark-mode preference, which defaults to true. Only
     * when it differs from currentThemeName is the style resource looked up by name, applied and
     * the activity recreated. The returned name lets the caller compare against it next time, so
     * the activity is not recreated over and over.
     */
    public String applyTheme(Context context, String currentThemeName) {
        String newThemeName = beldenia.apps.mylibrary.ThemeUtils.buildThemeName(context, true, "Blue", beldenia.apps.mylibrary.PreferenceHelper.getBooleanPref(context, "pref_dark_mode", true));

        if(!newThemeName.equals(currentThemeName)) {
            setTheme(getResources().getIdentifier(newThemeName, "style", getPackageName()));
            // Recreate the activity to apply the new theme
            recreate();
        }
        return newThemeName;
    }


    /**
     * Uses the same arguments as applyTheme but only returns the name, without setting a theme or
     * recreating.
     */
    public String getThemeName(Context context) {
        return beldenia.apps.mylibrary.ThemeUtils.applyThemeName(context, true, "Blue", beldenia.apps.mylibrary.PreferenceHelper.getBooleanPref(context, "pref_dark_mode", true));
    }

    public void setStarImage(Context context, ImageButton button_star, Boolean status, Boolean animate){
        int icon;
        if (status){
            icon = R.drawable.ic_action_star_filled;
        }
        else {
            icon = R.drawable.ic_action_star_empty;
        }

        // The icon is chosen before any animation, so the animated and plain paths show the same
        // final drawable.
        final Drawable change_icon = context.getResources().getDrawable(icon);

        if (animate) {
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.rotation);
            hyperspaceJumpAnimation.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationStart(Animation arg0) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The icon is swapped only when the rotation ends, so the old star stays
                    // visible while it spins.
                    button_star.setImageDrawable(change_icon);
                }
            });
            button_star.startAnimation(hyperspaceJumpAnimation);
        }
        else {
            button_star.setImageDrawable(change_icon);
        }
    }


    /**
     * Reorders the database's categories so the daily-dose favourites come first. The original
     * order is kept inside each group: [A, B, C] with C chosen becomes [C, A, B].
     */
    public ArrayList<String> getFavouriteCategoriesFirst(Context context){

        ArrayList<String> category_list = new StatusDatabase(context).getCategories(context);

        ArrayList<String> favourite_category_list = new ArrayList<String>();
        ArrayList<String> not_favourite_category_list = new ArrayList<String>();
        for (String category_name : category_list) {
            // isFavouriteCategory reads and splits the preference again for each category.
            if (isFavouriteCategory(context, category_name)) {
                favourite_category_list.add(category_name);
            } else {
                not_favourite_category_list.add(category_name);
            }
        }

        // The list returned by getCategories is cleared and refilled, and that same list is
        // returned.
        category_list.clear();

        category_list.addAll(favourite_category_list);
        category_list.addAll(not_favourite_category_list);

        return category_list;
    }




}
