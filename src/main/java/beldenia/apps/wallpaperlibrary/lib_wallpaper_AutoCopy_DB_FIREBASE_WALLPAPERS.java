/*
 * Wraps the local SQLite wallpapers table in query, insert and delete methods. The constructor
 * builds a MySqliteHelper for the shared database name and version. Each query method then gets a
 * handle from that helper, builds its SQL by concatenation, walks the cursor and closes both
 * cursor and handle before it returns. Single values are bound as ? arguments, while limits,
 * offsets and the category list are written straight into the SQL. Result rows become
 * OBJ_Wallpapers through lib_wallpaper_functions_static.get_wallpaper_from_cursor, so every SELECT
 * * here must return all the columns that mapper reads.
 */
package beldenia.apps.wallpaperlibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS {

    protected static final String TAG = "MST_Wallpapers_FireBase";
    /**
     * These table and column names are shared with get_wallpaper_from_cursor, which reads rows by
     * these names, so renaming one here changes both the SQL and the row mapping.
     */
    public static final String SW_TABLE_WALLPAPERS = "wallpapers";
    public static final String SW_COLUMN_PRIMARY_ID = "ID";
    public static final String SW_COLUMN_AUTHOR_ID = "author_id";
    public static final String SW_COLUMN_AUTHOR_NAME = "author_name";
    public static final String SW_COLUMN_CATEGORY = "category";
    public static final String SW_COLUMN_COLOR = "color";
    public static final String SW_COLUMN_HEIGHT = "height";
    public static final String SW_COLUMN_Image_ID = "image_id";
    public static final String SW_COLUMN_RATING = "rating";
    public static final String SW_COLUMN_SERVICE = "service";
    public static final String SW_COLUMN_SHOW = "show";
    public static final String SW_COLUMN_WIDTH = "width";

    private final Context mContext;
    /**
     * Every query method takes its own handle from this helper and closes that handle before
     * returning.
     */
    private MySqliteHelper mDbHelper;
    /**
     * Assigned only by open().
     */
    private SQLiteDatabase mDb;
    /**
     * The name and version come from lib_wallpaper_functions (wallpapersDB.db, version 3), so
     * every instance opens the same file, including the short-lived ones that class's static
     * helpers build.
     */
    private String DBNAME = lib_wallpaper_functions.DB_FIREBASE_WALLPAPERS_NAME;
    private int DBVERSION = lib_wallpaper_functions.DB_FIREBASE_WALLPAPERS_VERSION;

    // Constructor
    public lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS(Context context) {
        this.mContext = context;
        mDbHelper = new MySqliteHelper(context, DBNAME, null, DBVERSION);
    }

    /**
     * Asks the helper to create the database and returns this, so calls can be chained as
     * createDatabase().open().
     */
    public lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS createDatabase()
            throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            // The IOException is logged and rethrown as an Error, which is unchecked and not an
            // Exception subclass, so callers' catch (Exception) blocks do not catch it.
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    /**
     * Runs the helper's openDataBase, closes the helper, then keeps a new writable handle in mDb
     * and returns this for chaining; a SQLException is logged and rethrown unchanged.
     */
    public lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getWritableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Builds an optional WHERE clause, sorts highest first by ID or by rating, and pages with
     * LIMIT. image_id, service and category must not be null, and an empty string turns that
     * filter off. The image filter is added only when both image_id and service are non-empty.
     * Example: image_id "", service "x", category "nature", limit 20, offset 40 gives SELECT *
     * FROM wallpapers WHERE category=? ORDER BY ID DESC LIMIT 40,20; with the argument nature.
     */
    public ArrayList<OBJ_Wallpapers> db_get_items(Context c, Integer limit, Integer offset, String image_id, String service, String category, Boolean sort_by_rating) {
        String append_query = "";
        ArrayList<String> query_args = new ArrayList<>();
        // Records whether WHERE has already been written, so the category filter is joined with
        // AND instead of opening a second WHERE.
        Boolean service_name_appended = false;
        if (!image_id.equals("") && !service.equals("")) {
            append_query = " WHERE " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_Image_ID + "=?";
            append_query += " AND " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_SERVICE + "=?";
            query_args.add(image_id);
            query_args.add(service);
            service_name_appended = true;
        }
        if (!category.equals("")) {
            if (service_name_appended)
                append_query += " AND " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY + "=?";
            else
                append_query += " WHERE " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY + "=?";
            query_args.add(category);
        }


        String sort_by = SW_COLUMN_PRIMARY_ID;
        if (sort_by_rating)
            sort_by = SW_COLUMN_RATING;

        String append_limit_offset = "";
        // Uses SQLite's LIMIT offset,count form; with limit 0 or less, every matching row comes
        // back and offset is ignored.
        if (limit > 0)
            append_limit_offset = " LIMIT " + offset + "," + limit;

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Arguments bind in the order they were added (image_id, service, then category), which
        // matches the order of the ? marks.
        Cursor cursor = db.rawQuery("SELECT * FROM " + SW_TABLE_WALLPAPERS + append_query + " ORDER BY " + sort_by + " DESC" + append_limit_offset + ";", query_args.toArray(new String[0]));
        ArrayList<OBJ_Wallpapers> returning_array = new ArrayList<>();
        while (cursor.moveToNext()) {
            returning_array.add(lib_wallpaper_functions_static.get_wallpaper_from_cursor(cursor, c));
        }
        cursor.close();
        db.close();
        return returning_array;
    }

    /**
     * categories is pasted into IN (...) as raw SQL, so it must already be a comma-separated list
     * of quoted, escaped literals, like the one get_string_from_string_array builds with
     * apostrophes on. Returns null for null or empty input, otherwise up to limit rows in random
     * order. Because the order is random, two calls with the same offset can return different
     * rows.
     */
    public ArrayList<OBJ_Wallpapers> db_related_images(Context c, String categories, int limit, int offset) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if (categories == null || categories.equals(""))
            return null;
        String append_limit_offset = "";
        if (limit > 0)
            append_limit_offset = " LIMIT " + offset + "," + limit;
        String append_categories = " WHERE " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY + " IN (" + categories + ")";
        String query = "SELECT * FROM " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_TABLE_WALLPAPERS + append_categories + " ORDER BY RANDOM()" + append_limit_offset + ";";
        lib_wallpaper_functions_static.lib_log("MST_Wallpapers_FireBase", "(Function: db_related_images) - Query: " + query);
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<OBJ_Wallpapers> returning_array = new ArrayList<>();
        while (cursor.moveToNext()) {
            returning_array.add(lib_wallpaper_functions_static.get_wallpaper_from_cursor(cursor, c));
        }
        cursor.close();
        db.close();
        return returning_array;
    }

    /**
     * Removes every row with this image id, whatever its service or category. Any exception is
     * logged and gives false; an id that matches no row still gives true.
     */
    public Boolean db_delete_item(String Image_FB_ID) {
        Boolean db_status = true;
        try {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            db.execSQL("DELETE FROM " + SW_TABLE_WALLPAPERS + " WHERE " + SW_COLUMN_Image_ID + "=?;", new Object[]{Image_FB_ID});
            db.close();
        } catch (Exception e) {
            db_status = false;
            lib_wallpaper_functions_static.lib_log("MST_Wallpapers_FireBase", "Error in deleting item from database: " + e.toString());
        }
        return db_status;
    }

    /**
     * Counts rows per category and keeps only categories with more than min_count_allowed rows.
     * Each kept count is paired with one random wallpaper from that category, fetched by a
     * separate get_random_wallpaper_from_category query. Example: with min_count_allowed 5, a
     * category with 5 rows is dropped and one with 6 is kept.
     */
    public ArrayList<OBJ_Category_Count> db_category_count(Context c, String mainCategory, int min_count_allowed, int limit, int offset) {
        String append_limit_offset = "";
        if (limit > 0)
            append_limit_offset = " LIMIT " + offset + "," + limit;

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String query = "SELECT " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY + ", COUNT(" + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY + ")" +
                " FROM " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_TABLE_WALLPAPERS +
                " GROUP by " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY +
                " HAVING count(*)" + " > " + min_count_allowed +
                append_limit_offset + ";";
        lib_wallpaper_functions_static.lib_log("MST_Wallpapers_FireBase", "Query from db_category_count: " + query);
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<OBJ_Category_Count> returning_array = new ArrayList<>();
        while (cursor.moveToNext()) {
            // get a random wallpaper
            ArrayList<OBJ_Wallpapers> temp_wallpaper = get_random_wallpaper_from_category(c, cursor.getString(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY)), 1);
            // The count column is found by the literal text COUNT(category), which must match the
            // unaliased expression in the SELECT; adding an alias or renaming the category column
            // would make getColumnIndexOrThrow throw.
            returning_array.add(new OBJ_Category_Count(temp_wallpaper.get(0), cursor.getInt((cursor.getColumnIndexOrThrow("COUNT(category)")))));
        }
        lib_wallpaper_functions_static.lib_log("MST_Wallpapers_FireBase", "Query returning item count: " + returning_array.size());
        cursor.close();
        db.close();
        return returning_array;
    }

    /**
     * Returns up to limit rows in random order from one category, or from the whole table when
     * category_name is empty; category_name must not be null. The category is bound as an
     * argument, while limit is written into the SQL.
     */
    public ArrayList<OBJ_Wallpapers> get_random_wallpaper_from_category(Context c, String category_name, int limit) {
        String append_query = "";
        String[] query_args = null;

        if (!category_name.equals("")) {
            append_query += " WHERE " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY + "= ?";
            query_args = new String[]{category_name};
        }

        String query = "SELECT * FROM " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_TABLE_WALLPAPERS + append_query + " ORDER BY RANDOM() LIMIT " + limit + ";";

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        lib_wallpaper_functions_static.lib_log("MST_Wallpapers_FireBase", "Query: " + query);
        Cursor cursor = db.rawQuery(query, query_args);
        ArrayList<OBJ_Wallpapers> returning_array = new ArrayList<>();
        while (cursor.moveToNext()) {
            returning_array.add(lib_wallpaper_functions_static.get_wallpaper_from_cursor(cursor, c));
        }
        cursor.close();
        db.close();
        return returning_array;
    }

    /**
     * Lists the category of each row stored under this image id and service, one entry per row.
     * Returns null if either key is empty, and an empty list when no row matches.
     */
    public ArrayList<String> get_categories_of_a_wallpaper(Context c, String image_id, String service) {

        if (image_id.equals("") || service.equals(""))
            return null;

        String append_query = " WHERE " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_Image_ID + "=?";
        append_query += " AND " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_SERVICE + "=?";

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY + " FROM " + SW_TABLE_WALLPAPERS + append_query + ";", new String[]{image_id, service});
        ArrayList<String> returning_array = new ArrayList<>();

        while (cursor.moveToNext()) {
            returning_array.add(cursor.getString(cursor.getColumnIndexOrThrow(lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY)));
        }
        cursor.close();
        db.close();
        return returning_array;
    }

    /**
     * Finds the ID of one row with this image id and, when category_name is non-empty, this
     * category; service plays no part in the match. Returns null when no row matches, and LIMIT 1
     * means the loop runs at most once.
     */
    public Long db_get_primary_id_using_image_id_and_category(Context c, String Image_ID, String category_name) {
        String append_query = " WHERE " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_Image_ID + "=?";
        ArrayList<String> query_args = new ArrayList<>();
        query_args.add(String.valueOf(Image_ID));
        if (!category_name.equals("")) {
            append_query += " AND " + lib_wallpaper_AutoCopy_DB_FIREBASE_WALLPAPERS.SW_COLUMN_CATEGORY + "=?";
            query_args.add(category_name);
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String query = "SELECT * FROM " + SW_TABLE_WALLPAPERS + append_query + " LIMIT 1;";

        Cursor cursor = db.rawQuery(query, query_args.toArray(new String[0]));
        Long returning_item_primary_id = null;
        while (cursor.moveToNext()) {
            returning_item_primary_id = cursor.getLong(cursor.getColumnIndexOrThrow(SW_COLUMN_PRIMARY_ID));
        }
        cursor.close();
        db.close();
        return returning_item_primary_id;
    }

    /**
     * Calls db_get_items with limit 1, offset 0, no category and ID order, so at most one row
     * comes back, and null is returned when none does. If Image_ID or service is empty,
     * db_get_items applies no filter, and the row with the highest ID is returned.
     */
    public OBJ_Wallpapers db_get_item(Context c, String Image_ID, String service) {
        ArrayList<OBJ_Wallpapers> temp_list = db_get_items(c, 1, 0, Image_ID, service, "", false);
        if (temp_list.size() == 1)
            return temp_list.get(0);
        else
            return null;
    }

    /**
     * Nothing is written if a row with the same image id and category already exists; that row's
     * ID is returned instead. Otherwise the new row ID is returned, or -1 when
     * SQLiteDatabase.insert fails.
     */
    public Long db_add_item_to_db(Context c, OBJ_Wallpapers wallpaper) {
        Long item_added;
        //Check if it already exists.
        Long already_exists_in_database = db_get_primary_id_using_image_id_and_category(c, wallpaper.image_id, wallpaper.category);
        if (already_exists_in_database != null) {
            lib_wallpaper_functions_static.lib_log("MST_Wallpapers_FireBase", "Already exists in Database. ID: " + already_exists_in_database);
            return already_exists_in_database;
        }

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues a_values = new ContentValues();
        a_values.put(SW_COLUMN_AUTHOR_ID, wallpaper.author_id);
        a_values.put(SW_COLUMN_AUTHOR_NAME, wallpaper.author_name);
        a_values.put(SW_COLUMN_CATEGORY, wallpaper.category);
        a_values.put(SW_COLUMN_COLOR, wallpaper.color);
        a_values.put(SW_COLUMN_Image_ID, wallpaper.image_id);
        a_values.put(SW_COLUMN_SERVICE, wallpaper.service);
        a_values.put(SW_COLUMN_HEIGHT, wallpaper.height);
        a_values.put(SW_COLUMN_WIDTH, wallpaper.width);
        a_values.put(SW_COLUMN_RATING, wallpaper.rating);
        // show is read back through lib_integer_to_boolean, where stored values of 1 or more mean
        // true.
        a_values.put(SW_COLUMN_SHOW, wallpaper.show);

        item_added = db.insert(SW_TABLE_WALLPAPERS, null, a_values);
        Boolean returning_boolean = (item_added != -1);

        if (returning_boolean)
            lib_wallpaper_functions_static.lib_log("MST_Wallpapers_FireBase", "Added to Database. ID: " + item_added);
        else
            lib_wallpaper_functions_static.lib_log("MST_Wallpapers_FireBase", "Not added to database.");
        db.close();
        return item_added;
    }

    public void db_print_count() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // longForQuery returns a long, which is narrowed to int for the log line.
        int cnt = (int) DatabaseUtils.longForQuery(db, "SELECT count(*) FROM " + SW_TABLE_WALLPAPERS + ";", null);
        lib_wallpaper_functions_static.lib_log("MST_Wallpapers_FireBase", "Database Rows Count: " + cnt);
        db.close();
    }

    /**
     * Opens a writable handle through the helper once and closes it at once, logging whether a
     * handle came back.
     */
    public void initializeDB() {
        // To initialize database.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if (db != null) {
            Log.i(TAG, "Closing DB in initialize.");
            db.close();
        } else {
            Log.i(TAG, "DB is null in initialize.");
        }
    }
}
