/*
 * Tests the image maker screen, which lays a quote over a downloaded background. The open helper
 * reaches it as a user would, through a quote's wallpaper button, and waits until the first
 * background has loaded. The tests then check the background's category and size, each text
 * control, the save, share and set-wallpaper menu paths, and how a test screen sizes its
 * downloaded image. Native graphics mode gives bitmaps real pixels for getPixel, compression and
 * decoding, and the StandInServers supply the images.
 */
package com.beldenia.statusmessages;

import static com.beldenia.statusmessages.TestSupport.nextStarted;
import static com.beldenia.statusmessages.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.core.widget.ImageViewCompat;

import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import beldenia.apps.mylibrary.BitmapUtils;
import beldenia.apps.mylibrary.PreferenceHelper;
import beldenia.apps.mylibrary.PreferenceUtils;
import beldenia.apps.mylibrary.Prefs;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageMakerTest {
    /**
     * The text of the status with ID 3, which open loads.
     */
    static final String QUOTE = "Small habits build the house you will live in later.";
    Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        TestSupport.startHost();
    }

    // The quote's wallpaper button opens the image maker, which loads its first background
    private Create_Image open() throws Exception {
        Single_Status quote = Robolectric.buildActivity(Single_Status.class, new Intent(context, Single_Status.class)
                .putExtra("Requirement", "ID").putExtra("ID", 3)).setup().get();
        waitFor(() -> quote.currentStatus != null);
        quote.findViewById(R.id.Action_IB_Wallpaper).performClick();
        Create_Image maker = Robolectric.buildActivity(Create_Image.class, nextStarted()).setup().get();
        // The wait needs both a loaded bitmap and refreshing back at false, so a load still in
        // flight is not taken as the result.
        waitFor(() -> maker.img != null && !maker.refreshing);
        return maker;
    }

    private static int colour(Create_Image maker) {
        // Samples the centre pixel of the loaded background, which is compared with the colours
        // expected for each category.
        return maker.img.getPixel(maker.img.getWidth() / 2, maker.img.getHeight() / 2);
    }

    @Test
    public void theBackgroundComesFromTheChosenCategoryAtTheChosenSize() throws Exception {
        Create_Image maker = open();
        assertEquals(QUOTE, maker.quoteView.getText().toString());
        // With no dimension chosen, the background is square, 1920 by 1920.
        assertEquals(1920, maker.img.getWidth());
        assertEquals(1920, maker.img.getHeight());
        // Any of the category's three colours is accepted, since any of its backgrounds may be the
        // one loaded.
        assertEquals(Color.parseColor("#8E24AA") == colour(maker) || Color.parseColor("#3949AB") == colour(maker)
                || Color.parseColor("#00897B") == colour(maker), true);
        assertEquals(View.GONE, maker.findViewById(R.id.progressBar1).getVisibility());

        ((Spinner) maker.findViewById(R.id.CI_SPINNER_Image_Category)).setSelection(4);
        // Spinner entry 4 stores Space and reloads, so the wait needs the preference, a finished
        // refresh and one of Space's colours all at once.
        waitFor(() -> "Space".equals(Prefs.getPref(context, "Spinner_Pref_Image_Category", "")) && !maker.refreshing
                && (colour(maker) == Color.parseColor("#1A237E") || colour(maker) == Color.parseColor("#4A148C") || colour(maker) == Color.parseColor("#263238")));

        maker.findViewById(R.id.CI_RB_Image_Type_Landscape).performClick();
        assertEquals("landscape", Prefs.getPref(context, "String_Create_Image_Dimensions", ""));
        // Landscape changes the size to 1920 wide by 1080 high.
        waitFor(() -> maker.img.getWidth() == 1920 && maker.img.getHeight() == 1080);

        Prefs.setPref(context, "Spinner_Pref_Image_Category", "Flowers");
        maker.findViewById(R.id.fab_change_image).performClick();
        // When the stored category has no wallpapers, changing the image only shows a warning.
        assertEquals("No wallpapers found for this category.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTextControlsChangeTheImage() throws Exception {
        Create_Image maker = open();
        ((EditText) maker.findViewById(R.id.CI_ET_Text)).setText("A new line");
        // The update button is found by its tag from the root view.
        maker.findViewById(R.id.CI_ET_Text).getRootView().findViewWithTag("CI_BT_Update_Text").performClick();
        assertEquals("A new line", maker.quoteView.getText().toString());

        float before = maker.quoteView.getTextSize();
        SeekBar fontSize = maker.findViewById(R.id.CI_SB_Seek_Bar_Font_Size);
        // Calls the listener directly, as a user drag to 40 would; the delta of 0.1 requires a
        // real change in text size.
        shadowOf(fontSize).getOnSeekBarChangeListener().onProgressChanged(fontSize, 40, true);
        maker.quoteView.measure(0, 0);
        assertNotEquals(before, maker.quoteView.getTextSize(), 0.1f);

        ((SeekBar) maker.findViewById(R.id.CI_SB_Seek_Bar_Black_Shadow)).setProgress(7);
        assertEquals(7, PreferenceUtils.getIntPref(context, "Integer_Create_Image_Shadow", 0).intValue());
        // Shadow level 7 selects the matching colour resource as the background's tint.
        assertEquals(context.getColor(R.color.black_shadow_7),
                ImageViewCompat.getImageTintList(maker.wallpaperView).getDefaultColor());

        SeekBar blur = maker.findViewById(R.id.CI_SB_Seek_Bar_Blur);
        Bitmap sharp = ((BitmapDrawable) maker.wallpaperView.getDrawable()).getBitmap();
        blur.setProgress(10);
        // Blur is applied when tracking stops, not on each progress change, so the listener is
        // called by hand; afterwards the drawable must hold a new bitmap.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        assertEquals(10, maker.blurRadius);
        assertNotSame(sharp, ((BitmapDrawable) maker.wallpaperView.getDrawable()).getBitmap());

        ((ColorPickerView) maker.findViewById(R.id.colorPickerView)).fireColorListener(Color.YELLOW, true);
        // The picked colour goes straight to the quote text.
        assertEquals(Color.YELLOW, maker.quoteView.getCurrentTextColor());

        ((Switch) maker.findViewById(R.id.pref_text_draggable)).setChecked(true);
        assertTrue(PreferenceHelper.getBooleanPref(context, "pref_text_draggable", false));
        long now = SystemClock.uptimeMillis();
        maker.quoteView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        maker.quoteView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 90, 0));
        // The view starts at 0,0 and follows the finger: a move from (10,10) to (60,90) puts it at
        // 0+50, 0+80.
        assertEquals(50f, maker.quoteView.getX(), 0.5f);
        assertEquals(80f, maker.quoteView.getY(), 0.5f);

        Typeface typeface = maker.quoteView.getTypeface();
        ((Spinner) maker.findViewById(R.id.CI_SPINNER_Font_Face)).setSelection(1);
        // The font loads in the background; entry 1 is stored as Lobster, and no failure toast may
        // follow.
        waitFor(() -> maker.quoteView.getTypeface() != typeface);
        assertEquals("Lobster", Prefs.getPref(context, "String_Create_Image_Font_Face", ""));
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Font request failed"));
    }

    /**
     * The phone's wallpaper service: Robolectric 4.18.1's own shadow names a class that SDK 35
     * lacks, so the host keeps the wallpaper here.
     */
    @Implements(WallpaperManager.class)
    public static class HostWallpaperManager {
        /**
         * Static so the test can read the bitmap after the activity's call returns.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = fullImage;
            // A nonzero id reports success to the caller, since WallpaperManager's setBitmap
            // returns 0 only on failure.
            return 1;
        }
    }

    @Test
    @Config(shadows = HostWallpaperManager.class)
    public void theMenuSavesSharesAndSetsTheFramedImage() throws Exception {
        Create_Image maker = open();
        maker.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // Saving first asks for storage permission, and the denied answer below must only produce
        // a warning.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(maker).getLastRequestedPermission().requestedPermissions[0]);
        maker.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("We need storage permission to save the image.", ShadowToast.getTextOfLatestToast());

        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        maker.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The location where a granted save writes the image.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Status Messages/downloaded_status.png");
        // The save runs in the background and is finished once its toast shows.
        waitFor(() -> "File Saved".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(saved.length() > 0);
        try (FileOutputStream shot = new FileOutputStream("framed-image.png")) {
            BitmapUtils.viewToBitmap(maker.findViewById(R.id.FL_create_image_view)).compress(Bitmap.CompressFormat.PNG, 100, shot);
        }

        // Drains the intents already started, such as the permission requests, so the next one is
        // the share chooser.
        while (nextStarted() != null) {
            // the permission requests went before
        }
        maker.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The shared stream must decode to an image the size of the framed view, so the whole
        // frame is shared.
        try (InputStream stream = context.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            Bitmap shared = BitmapFactory.decodeStream(stream);
            assertEquals(maker.findViewById(R.id.FL_create_image_view).getWidth(), shared.getWidth());
            assertEquals(maker.findViewById(R.id.FL_create_image_view).getHeight(), shared.getHeight());
        }

        // Picking the phone type makes the set-wallpaper button visible.
        maker.findViewById(R.id.CI_RB_Image_Type_Phone).performClick();
        waitFor(() -> maker.findViewById(R.id.fab_set_wallpaper).getVisibility() == View.VISIBLE);
        maker.findViewById(R.id.fab_set_wallpaper).performClick();
        waitFor(() -> "Wallpaper Set".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The bitmap handed to the wallpaper service must have the framed view's width.
        assertEquals(maker.findViewById(R.id.FL_create_image_view).getWidth(), HostWallpaperManager.wallpaper.getWidth());
    }

    @Test
    public void theTestScreenFitsItsDownloadedImageInto250dp() throws Exception {
        Test_Activity screen = Robolectric.buildActivity(Test_Activity.class).setup().get();
        ImageView image = screen.findViewById(R.id.test_image_view);
        waitFor(() -> image.getDrawable() != null);
        // 250 dp converted to pixels. At density 1.0 that is 250 px, and keeping the 1280:720
        // ratio gives 250*720/1280 = 140 px high after integer division, checked within 1.
        int bounding = Math.round(250 * context.getResources().getDisplayMetrics().density);
        assertEquals(bounding, image.getDrawable().getIntrinsicWidth(), 1);
        assertEquals(bounding * 720 / 1280, image.getDrawable().getIntrinsicHeight(), 1);
        // The view's layout width must be set to the same bound.
        assertEquals(bounding, image.getLayoutParams().width, 1);
    }
}
