/*
 * Drives the wallpaper chooser screen end to end under Robolectric. The StandInServers started
 * before each test supply the category listings and images, and Picasso's provider is registered
 * so thumbnails can load. The test polls through waitFor while the adapter fills, reloads on a
 * category change and shows a decoded thumbnail. On a tap, the screen saves the image into the
 * folder named in the intent and finishes with its path as the result.
 */
package beldenia.apps.wallpaperlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperChooserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        // Registers Picasso's content provider under this authority so Picasso has a context
        // before the adapter asks it for thumbnails.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.beldenia.statusmessages.com.squareup.picasso");
    }

    /**
     * Each of up to 200 rounds advances the main looper by 50 ms and sleeps 50 ms of real time, so
     * posted callbacks and background threads both move on. After about ten seconds the final
     * assertion fails the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aTappedThumbnailIsDownloadedAndItsPathReturned() throws Exception {
        File dir = new File(folder.getRoot(), "chosen");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperChooser.class)
                .putExtra(lib_wallpaper_constants.String_IMAGE_FOLDER, dir.getPath())
                .putExtra(lib_wallpaper_constants.String_IMAGE_FILE_NAME, "wallpaper.png");
        WallpaperChooser activity = Robolectric.buildActivity(WallpaperChooser.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.SV_RV_saved_images);
        WallpaperChooserAdapter adapter = (WallpaperChooserAdapter) grid.getAdapter();

        waitFor(() -> adapter.getItemCount() == 3 && adapter.items.get(0).category.equals("Abstract"));

        ((Spinner) activity.findViewById(R.id.CI_SPINNER_Image_Category)).setSelection(1);
        waitFor(() -> adapter.getItemCount() == 3 && adapter.items.get(0).category.equals("Nature"));
        // handed the list it shows, the adapter keeps its rows
        adapter.setItems(adapter.items);
        assertEquals(3, adapter.getItemCount());

        // Gives the list a size and lays it out so that it binds view holders; without a layout,
        // findViewHolderForAdapterPosition finds none.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        ImageView thumbnail = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.CV_Image);
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        // Checks one pixel of the decoded bitmap against a fixed colour, so a placeholder or an
        // empty drawable fails.
        assertEquals(0xFF43A047, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(1, 1));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(lib_wallpaper_constants.STRING_INTENT_IMAGE_SAVED_AT_LOCATION);
        assertEquals(new File(dir, "wallpaper.png").getPath(), path);
        assertTrue(new File(path).length() > 0);
        // A relative file with this name in the working directory would mean the file name had
        // been used as the folder.
        assertFalse("the file name was taken for the folder", new File("wallpaper.png").exists());
    }
}
