/*
 * Covers the Settings switches and radio buttons and the add-quote form. Settings are written to
 * preferences and picked up by screens started afterwards, so each check starts a new activity, or
 * pauses and resumes one, after the change. The add-quote test first has a form without a category
 * refused, then stores a complete one. It then expects the new category on its own page and on the
 * resumed main list.
 */
package com.beldenia.statusmessages;

import static com.beldenia.statusmessages.TestSupport.nextStarted;
import static com.beldenia.statusmessages.TestSupport.row;
import static com.beldenia.statusmessages.TestSupport.start;
import static com.beldenia.statusmessages.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import beldenia.apps.mylibrary.PreferenceHelper;
import beldenia.apps.mylibrary.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAddQuoteTest {
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startHost();
    }

    /**
     * Resolves the card_view_bg theme attribute with reference resolution on, so data holds the
     * final colour for that activity's theme; comparing two activities shows whether a dark-mode
     * change took effect.
     */
    private static int cardColour(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.card_view_bg, value, true);
        return value.data;
    }

    @Test
    public void darkModePopularityAndLayoutStyleChangeTheScreens() throws Exception {
        Settings settings = start(Settings.class);
        // Captured before dark mode is switched off, to compare with a page started afterwards.
        int dark = cardColour(settings);
        ((Switch) settings.findViewById(R.id.pref_dark_mode)).setChecked(false);
        assertEquals(false, PreferenceHelper.getBooleanPref(context, "pref_dark_mode", true));

        ActivityController<Category_Page> page = Robolectric.buildActivity(Category_Page.class,
                new android.content.Intent(context, Category_Page.class).putExtra("category", "Life")).setup();
        // A page built after the change uses another card colour, and pausing and resuming it must
        // neither finish nor recreate it.
        assertNotEquals(dark, cardColour(page.get()));
        page.pause().resume();
        assertTrue(!page.get().isFinishing() && !page.get().isChangingConfigurations());

        Settings again = start(Settings.class);
        ((Switch) again.findViewById(R.id.pref_sort_by_popularity)).setChecked(false);
        RecyclerView quotes = start(Category_Page.class, "category", "Life").findViewById(R.id.RV_Category_Page);
        waitFor(() -> quotes.getAdapter().getItemCount() == 6);
        assertEquals("Every morning hands you a blank page; write at least one kind line on it.",
                ((TextView) row(quotes, 0).findViewById(R.id.Category_Page_TV_Status)).getText().toString());

        // The radio button stores "Spacious" at once, and a main screen started afterwards shows
        // the spacious card body.
        again.findViewById(R.id.RB_Spacious).performClick();
        assertEquals("Spacious", Prefs.getPref(context, "String_Main_Layout_Style", ""));
        RecyclerView main = start(MainActivity.class).findViewById(R.id.RV_Main);
        assertEquals(android.view.View.VISIBLE, row(main, 0).findViewById(R.id.Main_LL_Spacious).getVisibility());
    }

    @Test
    public void anAddedQuoteIsStoredAndShowsOnItsCategoryPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The menu item only records an intent for add_status, since Robolectric does not launch
        // started activities, so a separate instance is started to fill the form.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_status));
        assertEquals(add_status.class.getName(), nextStarted().getComponent().getClassName());

        add_status add = start(add_status.class);
        ((EditText) add.findViewById(R.id.ET_add_note_status_message)).setText("Plant a seed even on a grey day.");
        add.findViewById(R.id.BT_add_note).performClick();
        // With the category empty, saving is refused, and an empty search still counts the 21
        // existing quotes.
        assertEquals("Make sure all the required fields are filled.", ShadowToast.getTextOfLatestToast());
        assertEquals(21, new StatusDatabase(context).searchQuotes(context, "").size());

        ((EditText) add.findViewById(R.id.ET_add_note_category)).setText("Hope");
        add.findViewById(R.id.BT_add_note).performClick();
        // Once a category is set the quote is saved, and the toast reports 22, one more than the
        // 21 counted before.
        assertEquals("Status Added: 22", ShadowToast.getTextOfLatestToast());

        RecyclerView hope = start(Category_Page.class, "category", "Hope").findViewById(R.id.RV_Category_Page);
        waitFor(() -> hope.getAdapter().getItemCount() == 1);
        assertEquals("Plant a seed even on a grey day.", ((TextView) row(hope, 0).findViewById(R.id.Category_Page_TV_Status)).getText().toString());

        // Resuming the first main activity reloads its list: six categories now, with Hope second
        // in alphabetical order between Friendship and Humour.
        controller.pause().resume();
        RecyclerView categories = main.findViewById(R.id.RV_Main);
        assertEquals(6, categories.getAdapter().getItemCount());
        assertEquals("Hope", ((TextView) row(categories, 1).findViewById(R.id.CV_category)).getText().toString());
    }
}
