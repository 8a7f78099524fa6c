/*
 * Checks the wallpaper database shipped with the library. The query functions copy it into the
 * app's database folder on first use and return a count for each category in the resource array,
 * and the helper class can copy and open the database itself.
 */
package beldenia.apps.wallpaperlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDatabaseTest {

    @Test
    public void theShippedDatabaseIsCopiedAndAnswersForEveryCategory() {
        Context context = RuntimeEnvironment.getApplication();

        // This first query also copies the database, which the isFile check below confirms.
        ArrayList<OBJ_Wallpapers> random = lib_wallpaper_functions.fun_fireBase_DB_get_random_wallpapers(context, "Space", 2);
        assertEquals(2, random.size());
        for (OBJ_Wallpapers wallpaper : random) {
            assertEquals("Space", wallpaper.category);
        }
        assertTrue(context.getDatabasePath(lib_wallpaper_functions.DB_FIREBASE_WALLPAPERS_NAME).isFile());

        List<String> categories = Arrays.asList(context.getResources().getStringArray(R.array.string_array_wallpaper_categories));
        // One count is expected for each entry in the category resource array, with three
        // wallpapers in each category.
        ArrayList<OBJ_Category_Count> counts = lib_wallpaper_functions.fun_db_category_count(context, "", 0, 0, 0);
        assertEquals(categories.size(), counts.size());
        for (OBJ_Category_Count count : counts) {
            assertTrue(categories.contains(count.wallpaper.category));
            assertEquals(3, count.count);
        }
    }

    @Test
    public void theHelperCopiesAndOpensTheDatabaseInTheAppsDatabaseFolder() {
        Context context = RuntimeEnvironment.getApplication();
        File stray = new File(lib_wallpaper_functions.DB_FIREBASE_WALLPAPERS_NAME);
        // Removes any copy left in the working directory, so the final check reflects only this
        // run.
        stray.delete();

        // createDatabase and open both return the helper, so the calls chain; three rows are
        // expected for Space with these arguments.
        lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS db = new lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS(context).createDatabase().open();
        assertEquals(3, db.db_get_items(context, 0, 0, "", "", "Space", false).size());
        db.close();
        assertTrue(context.getDatabasePath(lib_wallpaper_functions.DB_FIREBASE_WALLPAPERS_NAME).isFile());
        assertFalse("the copy landed outside the app's folder", stray.exists());
    }
}
