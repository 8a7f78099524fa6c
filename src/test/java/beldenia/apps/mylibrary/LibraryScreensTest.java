/*
 * Robolectric tests that drive the library's screens from inside the app. They cover the rating
 * prompt MainActivity raises on launch, the feature and delay each package gets, the feedback web
 * form, the battery-optimisation screen and the two navigation fragments. The rater keeps its
 * state in the "apprater" preferences, which the tests read and preset. Robolectric gives each
 * test a fresh application, so launch_count starts at zero in every test.
 */
package beldenia.apps.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.beldenia.statusmessages.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import beldenia.apps.mylibrary.feature.FeatureType;
import beldenia.apps.mylibrary.feature.widget.FavoriteStarView;
import beldenia.apps.mylibrary.rating.RateLogger;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds launch_count, date_firstlaunch (milliseconds) and dontshowagain.
     */
    SharedPreferences rater = context.getSharedPreferences("apprater", 0);
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Runs main-looper tasks due in the next half second, so posted clicks and dialogs take effect
     * before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Before
    public void setUp() {
        // Picasso's provider is set up under the app's authority before any activity is built.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.beldenia.statusmessages.com.squareup.picasso");
    }

    // Launches the app's main screen, which asks the rater, and returns the dialog shown, if any
    private Dialog launch() {
        // Resetting first makes getLatestDialog return null when this launch shows nothing, rather
        // than a dialog from an earlier launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each call takes one intent off the application's record of started activities.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static LinearLayout stars(Dialog dialog) {
        return dialog.findViewById(R.id.stars_container);
    }

    /**
     * Counts the stars whose image was created from ICON_SECONDARY. Clicking the second star, at
     * index 1, gives 2.
     */
    private static int filled(LinearLayout stars) {
        int count = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            int shown = shadowOf(((android.widget.ImageView) stars.getChildAt(i).findViewById(R.id.star_image)).getDrawable()).getCreatedFromResId();
            if (shown == DrawableIds.ICON_SECONDARY) count++;
        }
        return count;
    }

    /**
     * Launches 1 to 3 show nothing and leave launch_count at 3; the fourth shows the prompt. Five
     * stars fill every star, close the dialog, open the store page and set dontshowagain, so a
     * fifth launch shows nothing.
     */
    @Test
    public void theRatingPromptShowsOnTheFourthLaunchAndFiveStarsStopIt() {
        for (int launch = 1; launch <= 3; launch++) assertNull(launch());
        assertEquals(3, rater.getLong("launch_count", 0));

        Dialog dialog = launch();
        assertTrue(dialog.isShowing());
        assertEquals("Beldenia", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        LinearLayout stars = stars(dialog);
        assertEquals(5, stars.getChildCount());
        assertTrue(stars.getChildAt(4) instanceof FavoriteStarView);

        stars.getChildAt(4).performClick();
        idle();
        assertEquals(5, filled(stars));
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.beldenia.statusmessages", nextStarted().getDataString());
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertNull(launch());
    }

    /**
     * Presetting launch_count to 5 makes the next launch show the prompt. Two stars open Feedback
     * instead of the store and move date_firstlaunch about ten days ahead.
     */
    @Test
    public void fewerStarsOrClosingPostponeTheRatingByTheAppsDelay() {
        rater.edit().putLong("launch_count", 5).apply();
        LinearLayout stars = stars(launch());
        stars.getChildAt(1).performClick();
        idle();
        assertEquals(2, filled(stars));
        assertEquals(Feedback.class.getName(), nextStarted().getComponent().getClassName());
        long postponed = rater.getLong("date_firstlaunch", 0) - System.currentTimeMillis();
        // Allows up to a minute for time passing between the write and this read: postponed must
        // lie in (10 days − 60 s, 10 days].
        assertTrue(postponed > 10 * DAY - 60_000 && postponed <= 10 * DAY);
        assertNull(launch());

        // A date_firstlaunch of 1 ms makes the prompt due again. Closing it postpones by more than
        // nine days without setting dontshowagain.
        rater.edit().putLong("date_firstlaunch", 1).apply();
        Dialog dialog = launch();
        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(rater.getLong("date_firstlaunch", 0) - System.currentTimeMillis() > 9 * DAY);
        assertFalse(rater.getBoolean("dontshowagain", false));
    }

    /**
     * QUOTES' priority of 10 matches the ten-day postponement seen above for this app's package.
     * An unknown package maps to null.
     */
    @Test
    public void eachPackageGetsItsFeatureAndDelay() {
        assertEquals(FeatureType.QUOTES, RateLogger.companion.parseAppType("com.beldenia.statusmessages"));
        assertEquals(FeatureType.APP_LOCK, RateLogger.companion.parseAppType("beldenia.apps.applock"));
        assertEquals(FeatureType.NOTIFICATION_SAVER, RateLogger.companion.parseAppType("beldenia.apps.notificationsaverandorganiser"));
        assertNull(RateLogger.companion.parseAppType("beldenia.apps.unknown"));
        assertEquals(15, RateLogger.companion.toPriority(FeatureType.APP_LOCK).intValue());
        assertEquals(5, RateLogger.companion.toPriority(FeatureType.NOTIFICATION_SAVER).intValue());
        assertEquals(10, RateLogger.companion.toPriority(FeatureType.QUOTES).intValue());
    }

    @Test
    public void feedbackLoadsTheFormOfTheRunningAppAndFollowsFallbacks() {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        WebView web = feedback.findViewById(R.id.webView);
        assertEquals("https://feedback.example/form-1", shadowOf(web).getLastLoadedUrl());

        FeedbackWebViewClient client = new FeedbackWebViewClient(feedback);
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://form#Intent;scheme=https;S.browser_fallback_url=https%3A%2F%2Ffeedback.example%2Ffallback;end"));
        assertEquals("https://feedback.example/fallback", shadowOf(web).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(web, "https://feedback.example/next"));
    }

    /**
     * Before the exemption the screen shows the failure text and a visible button, which opens the
     * battery optimisation settings for a result. After it, the success text shows and the button
     * is GONE. Built without any extras, the screen finishes during create.
     */
    @Test
    public void batteryScreenShowsTheStateOfTheNamedPackage() {
        Intent intent = new Intent(context, DisableBatteryOptimize.class)
                .putExtra("STRING_BATTERY_OPTIMIZE_PACKAGE_NAME", "com.beldenia.statusmessages")
                .putExtra("STRING_BATTERY_OPTIMIZE_ACCENT_COLOR", "Blue")
                .putExtra("BOOLEAN_BATTERY_OPTIMIZE_DARK_THEME", true)
                .putExtra("STRING_BATTERY_OPTIMIZE_SUCCESS_MSG", "All set")
                .putExtra("STRING_BATTERY_OPTIMIZE_FAILURE_MSG", "Still optimised");
        DisableBatteryOptimize screen = Robolectric.buildActivity(DisableBatteryOptimize.class, intent).setup().get();
        assertEquals("Still optimised", ((TextView) screen.findViewById(R.id.resultText)).getText().toString());
        View button = screen.findViewById(R.id.settingsButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations("com.beldenia.statusmessages", true);
        DisableBatteryOptimize exempt = Robolectric.buildActivity(DisableBatteryOptimize.class, intent).setup().get();
        assertEquals("All set", ((TextView) exempt.findViewById(R.id.resultText)).getText().toString());
        assertEquals(View.GONE, exempt.findViewById(R.id.settingsButton).getVisibility());

        assertTrue(Robolectric.buildActivity(DisableBatteryOptimize.class).create().get().isFinishing());
    }

    @Test
    public void theTwoFragmentsNavigateToEachOther() {
        // A plain activity hosts nav_graph, whose start destination is FirstFragment. The two
        // buttons move between the fragments, and idle lets each navigation finish.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment navHost = NavHostFragment.create(R.xml.nav_graph);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, navHost)
                .setPrimaryNavigationFragment(navHost).commitNow();
        assertEquals(R.id.FirstFragment, navHost.getNavController().getCurrentDestination().getId());

        host.findViewById(R.id.button_first).performClick();
        idle();
        assertEquals(R.id.SecondFragment, navHost.getNavController().getCurrentDestination().getId());
        host.findViewById(R.id.button_second).performClick();
        idle();
        assertEquals(R.id.FirstFragment, navHost.getNavController().getCurrentDestination().getId());
    }
}
