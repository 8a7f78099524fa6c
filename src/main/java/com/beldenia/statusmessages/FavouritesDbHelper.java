/*
 * Stores favourite status ids in a local SQLite table named star, one row per favourite.
 * isFavourite counts matching rows, and toggleFavourite uses it to choose between insert and
 * delete. getFavouriteIds returns every stored id as one comma-separated string, newest first.
 * Each method opens the database and closes it before returning.
 */
package com.beldenia.statusmessages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavouritesDbHelper extends SQLiteOpenHelper {

    private static final String DB_name = "db_local.db";
    private static final int version = MainActivity.minCount;

    public FavouritesDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Opens the fixed file db_local.db at the version held in the class constant.
        super(context, DB_name, factory, FavouritesDbHelper.version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE star (id INTEGER PRIMARY KEY AUTOINCREMENT, status_id INTEGER" +
                " );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    public Boolean isFavourite(Integer status_id) {

        SQLiteDatabase db = getWritableDatabase();

        int numRows = (int) DatabaseUtils.longForQuery(db, "SELECT count(*) FROM star WHERE status_id = " + status_id + ";", null);
        db.close();

        // A count of one or more means favourite, so duplicate rows still read as true.
        if (numRows >= 1)
            return true;
        else
            return false;
    }


    public String getFavouriteIds() {

        SQLiteDatabase db = getWritableDatabase();
        // Rows come newest first because id autoincrements. Rows holding status_id 3 and then 7
        // give "7,3,", and the trailing comma is trimmed to "7,3". An empty table gives "".
        String sql = "SELECT * FROM star" +
                " ORDER BY id DESC " + ";";
        Cursor cursor = db.rawQuery(sql, null);
        String ids = "";
        while (cursor.moveToNext()) {
            ids += cursor.getString(cursor.getColumnIndexOrThrow("status_id")) + ",";
        }

        if (ids != null && ids.length() > 0 && ids.charAt(ids.length() - 1) == ',')
            ids = ids.substring(0, ids.length() - 1);

        cursor.close();
        db.close();
        return ids;
    }

    public Boolean toggleFavourite(Integer status_id) {

        SQLiteDatabase db;

        // isFavourite closes its own connection, so each branch opens a new one. The delete
        // removes every row with that id, and the method returns true on both branches.
        if (!isFavourite(status_id)) {
            db = getWritableDatabase();
            // Insert Data:
            ContentValues values = new ContentValues();
            values.put("status_id", status_id);
            db.insert("star", null, values);
        } else {
            db = getWritableDatabase();
            db.execSQL("DELETE FROM star WHERE status_id=" + status_id + ";");
        }

        db.close();

        return true;
    }
}
