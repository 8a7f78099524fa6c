/*
 * Creates a local SQLite table of status messages, each with a category, text, and like and share
 * counts, and writes to it. insertStatus adds one row and returns its new id.
 */
package com.beldenia.statusmessages;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class StatusDbHelper extends SQLiteOpenHelper {

    private static final String DB_name = "db_status_messages_real.db";
    private static final int version = MainActivity.pageSize;

    public StatusDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Opens the fixed file db_status_messages_real.db at the version held in the class
        // constant.
        super(context, DB_name, factory, StatusDbHelper.version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE statuses (id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, status TEXT, liked_count INTEGER, shared_count INTEGER" +
                " );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    public Long insertStatus(Context context, String category, String status) {

        SQLiteDatabase db = getWritableDatabase();
        // Insert Data:
        ContentValues values = new ContentValues();
        values.put("category", category);
        values.put("status", status);
        // liked_count and shared_count are left NULL. insert returns the new row id, or -1 if the
        // insert fails.
        Long id = db.insert("statuses", null, values);

        Log.i("StatusMessages", "Status Added: " + id);

        return id;
    }

}
