/*
 * Robolectric tests that call the library's helpers directly with the application context and
 * check what they leave behind: files on disk, pixel conversions against the display metrics, the
 * extras of a built notification and the settings of the channel it registered, and the results of
 * small formatting and lookup helpers. The tests share only the context field, and the last one
 * registers a media-store provider that rejects inserts before it calls the gallery helper.
 */
package beldenia.apps.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.HostMediaStore;

/** The library's helpers that the app's screens rest on: files, screen sizes, notifications. */
@RunWith(RobolectricTestRunner.class)
public class LibraryUtilsTest {
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Content provider whose insert returns null for any Uri and values, so code that inserts
     * through it gets no row Uri back.
     */
    public static class RefusingMediaStore extends HostMediaStore {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void filesLandInTheFolderAsked() throws Exception {
        // a picture folder that isn't there yet
        FileOutputStream out = FileUtils.createUniqueOutputStream("Fresh Folder", "quote.png");
        assertNotNull(out);
        out.close();
        // No file clashes in the new folder, so the stream is expected under exactly the requested
        // name, and the helper's file lookup must find it there.
        assertTrue(FileUtils.getPictureFile("Fresh Folder", "quote.png").exists());

        // an absolute folder keeps its thumbnail in its own .cache
        File folder = new File(context.getCacheDir(), "saved");
        BitmapUtils.saveBitmapAsync(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888), true, folder.getPath(), "quote.png", null, true, true);
        File thumb = new File(folder, ".cache/quote.png");
        // The save runs in the background, so this polls up to 100 times at 20 ms, about two
        // seconds; the next assertion fails if the thumbnail never appears.
        for (int i = 0; i < 100 && !thumb.exists(); i++) Thread.sleep(20);
        assertTrue(thumb.exists());
        assertTrue(new File(folder, "quote.png").exists());
    }

    @Test
    public void screenSizesAndDensityFollowTheDisplay() {
        // The test display is portrait, so width must come out below height.
        assertTrue(MiscUtils.getScreenWidth(context, false) < MiscUtils.getScreenHeight(context, false));
        // Only xdpi changes and density stays the same, so the next check shows that dpToPx scales
        // by density. For example, at density 1.0, 10 dp must give 10 px within 0.5.
        context.getResources().getDisplayMetrics().xdpi = 400;
        assertEquals(context.getResources().getDisplayMetrics().density * 10, DensityUtils.dpToPx(context, 10), 0.5);
        // pxToDp returns a whole number, and the round trip must give back exactly 10.
        assertEquals(10, DensityUtils.pxToDp(context, DensityUtils.dpToPx(context, 10)));
    }

    @Test
    public void aNotificationShowsItsTextColourAndTheChannelItsChoices() {
        Notification notification = new NotificationHelper2().showNotification(context, "lib.test.channel",
                "Title", "Message", "Footer", "", "", 7, true, true, android.R.drawable.ic_dialog_info, null, Color.RED,
                null, null, null, null, null, null, null, null, NotificationManager.IMPORTANCE_LOW, "Test",
                true, false, false, Notification.VISIBILITY_PRIVATE);
        assertEquals("Message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Footer", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        // The channel is read back from the system service, so the helper must have registered it
        // under the id it was given.
        NotificationChannel channel = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("lib.test.channel");
        assertTrue(channel.canShowBadge());
        assertFalse(channel.shouldShowLights());
    }

    @Test
    public void smallHelpersGiveTheirDocumentedResults() {
        // Hour 0 prints as 12 with AM, and 0 seconds print as 00.
        assertEquals("12:30:00 AM", TimeFormatter.formatTime12Hour(0, 30, 0));
        assertEquals("My_Dark_Blue_Theme", ThemeUtils.applyTheme(context, false, "Blue", true));
        assertEquals("none", MiscUtils.getStringExtra(new Intent(), "Calling_Page", "none"));
        // a media store that takes no picture, as without storage permission
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        // The insert yields no Uri, and the helper must then return null rather than throw.
        assertNull(MiscUtils.insertBitmapIntoGallery(context, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
    }
}
