/*
 * Provides static entry points to the wallpapers database, plus a theme setter and a string
 * joiner. Each database helper builds a fresh lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS for
 * the call and forwards its arguments, without calling createDatabase or open first. The joiner
 * produces the quoted SQL list that fun_fireBase_DB_related_images passes to db_related_images.
 * The class extends AppCompatActivity, yet every member it declares is static.
 */
package beldenia.apps.wallpaperlibrary;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class lib_wallpaper_functions extends AppCompatActivity {
    public static final String Spinner_Pref_Image_Category = "Spinner_Pref_Image_Category";
    /**
     * Every wallpapers database instance reads this file name and version, and the version is
     * passed to MySqliteHelper.
     */
    public static final String DB_FIREBASE_WALLPAPERS_NAME = "wallpapersDB.db";
    public static final int DB_FIREBASE_WALLPAPERS_VERSION = 3;

    /**
     * Looks up a style resource by name in the app's own package, applies it to c and returns the
     * name unchanged; getIdentifier returns 0 when no style has that name.
     */
    public static String lib_wallpaper_function_set_theme(Context c, String theme) {
        c.setTheme(c.getResources().getIdentifier(theme, "style", c.getPackageName()));
        return theme;
    }

    // Joins the non-empty items with the separator, optionally wrapping each in apostrophes (with inner apostrophes doubled)
    public static String get_string_from_string_array(ArrayList<String> categories, String separator, Boolean aposthrophe_needed) {
        String returning_string;
        // A null or empty list gives null, and db_related_images answers a null list by returning
        // null.
        if (categories == null || categories.size() == 0)
            return null;
        returning_string = "";
        Boolean appended_before = false;
        // Example: [a, "", O'Neil] with ", " and apostrophes on gives 'a', 'O''Neil'. A list
        // holding only empty strings gives an empty string, not null.
        for (int i = 0; i < categories.size(); i++) {
            if (!categories.get(i).equals("")) {
                // The separator goes before every item except the first non-empty one, so skipped
                // blanks never leave doubled separators.
                if (appended_before)
                    returning_string += separator;
                if (aposthrophe_needed) returning_string += "'";
                if (aposthrophe_needed)
                    returning_string += categories.get(i).replace("'", "''");
                else
                    returning_string += categories.get(i);
                if (aposthrophe_needed) returning_string += "'";
                appended_before = true;
            }
        }
        return returning_string;
    }

    // FireBase functions
    public static OBJ_Wallpapers fun_fireBase_DB_get_item(Context c, String Image_ID, String service) {
        return new lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS(c).db_get_item(c, Image_ID, service);
    }

    public static ArrayList<OBJ_Wallpapers> fun_fireBase_DB_related_images(Context c, ArrayList<String> categories_list, int limit, int offset) {
        lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS db = new lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS(c);
        // Categories are joined as quoted SQL literals separated by commas, the form
        // db_related_images needs inside IN (...).
        return db.db_related_images(c, get_string_from_string_array(categories_list, ", ", true), limit, offset);
    }

    public static ArrayList<OBJ_Wallpapers> fun_fireBase_DB_get_items(Context c, Integer limit, Integer offset, String image_id, String service, String category, Boolean sort_by_rating) {
        return new lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS(c).db_get_items(c, limit, offset, image_id, service, category, sort_by_rating);
    }

    public static void fun_db_print_count(Context c) {
        new lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS(c).db_print_count();
    }

    public static ArrayList<String> fun_fireBase_DB_get_categories_of_a_wallpaper(Context c, String image_id, String service) {
        return new lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS(c).get_categories_of_a_wallpaper(c, image_id, service);
    }

    public static ArrayList<OBJ_Wallpapers> fun_fireBase_DB_get_random_wallpapers(Context c, String category_name, int limit) {
        return new lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS(c).get_random_wallpaper_from_category(c, category_name, limit);
    }

    public static ArrayList<OBJ_Category_Count> fun_db_category_count(Context c, String mainCategory, int min_count_allowed, int limit, int offset) {
        return new lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS(c).db_category_count(c, mainCategory, min_count_allowed, limit, offset);
    }
}
