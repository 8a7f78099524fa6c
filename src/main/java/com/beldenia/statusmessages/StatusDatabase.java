package com.beldenia.statusmessages;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;

import beldenia.apps.wallpaperlibrary.MySqliteHelper;

/**
 * The quotes. The database ships in assets and is copied on first use; StatusDbHelper adds the
 * user's quotes to the same table.
 */
public class StatusDatabase {
    private static final String DB_name = "db_status_messages_real.db";
    private final MySqliteHelper dbHelper;

    public StatusDatabase(Context context) {
        dbHelper = new MySqliteHelper(context, DB_name, null, MainActivity.pageSize);
    }

    private ArrayList<Status> queryStatuses(String where, String[] args, String orderBy, String limit) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("statuses", new String[]{"id", "status", "author", "category"}, where, args, null, null, orderBy, limit);
        ArrayList<Status> statuses = new ArrayList<>();
        while (cursor.moveToNext()) {
            statuses.add(new Status(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        db.close();
        return statuses;
    }

    private ArrayList<String> queryStrings(boolean distinct, String column, String where, String[] args, String groupBy, String orderBy, String limit) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(distinct, "statuses", new String[]{column}, where, args, groupBy, null, orderBy, limit);
        ArrayList<String> strings = new ArrayList<>();
        while (cursor.moveToNext()) {
            strings.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return strings;
    }

    // "?,?,?" for the given number of values
    private static String placeholders(int count) {
        return String.join(",", Collections.nCopies(count, "?"));
    }

    /**
     * The quoted list comes as "Love","Life": the quotes of those categories in random order.
     */
    public ArrayList<Status> getStatusesForCategories(Context context, String quotedCategories) {
        String[] categories = quotedCategories.substring(1, quotedCategories.length() - 1).split("\",\"");
        return queryStatuses("category IN (" + placeholders(categories.length) + ")", categories, "RANDOM()", null);
    }

    /**
     * Authors with at least one quote, by name ("Alpha") or by their number of quotes ("Count").
     */
    public ArrayList<String> getAuthors(Integer maxAuthors, String sortBy) {
        String orderBy = sortBy.equals("Count") ? "COUNT(*) DESC, author" : "author";
        return queryStrings(false, "author", "author IS NOT NULL AND author != ''", null, "author", orderBy, maxAuthors.toString());
    }

    // The number of quotes by the given author
    public Integer getAuthorQuoteCount(String author) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM statuses WHERE author = ?", new String[]{author});
        db.close();
        return count;
    }

    public ArrayList<String> getCategories(Context context) {
        return queryStrings(true, "category", "category IS NOT NULL AND category != ''", null, null, "category", null);
    }

    // The id of the quote with exactly this text, 0 when there is none
    public int getStatusId(Context context, String statusText) {
        ArrayList<Status> statuses = queryStatuses("status = ?", new String[]{statusText}, "id", "1");
        return statuses.isEmpty() ? 0 : statuses.get(0).id;
    }

    // The quotes whose text contains the search text
    public ArrayList<String> searchQuotes(Context context, String searchText) {
        return queryStrings(false, "status", "status LIKE ?", new String[]{"%" + searchText + "%"}, null, "id", null);
    }

    /**
     * The quotes of a category or an author; the category "Starred" gives the starred quotes.
     * Popular first orders by likes, otherwise by id.
     */
    public ArrayList<Status> getStatuses(Context context, String filterType, String filterValue, Boolean popularFirst, Integer limit) {
        String where;
        String[] args;
        if (filterValue.equals("Starred")) {
            String ids = new FavouritesDbHelper(context, null, null, MainActivity.minCount).getFavouriteIds();
            if (ids.equals("")) {
                return new ArrayList<>();
            }
            args = ids.split(",");
            where = "id IN (" + placeholders(args.length) + ")";
        } else {
            where = (filterType.equals("author") ? "author" : "category") + " = ?";
            args = new String[]{filterValue};
        }
        String orderBy = popularFirst ? "liked_count DESC, id" : "id";
        return queryStatuses(where, args, orderBy, limit == null ? null : limit.toString());
    }

    /**
     * One random quote: of all, of a category ("random_category") or of an author
     * ("random_author").
     */
    public ArrayList<Status> getRandomStatuses(Context context, String column, String value) {
        if (column == null) {
            return queryStatuses(null, null, "RANDOM()", "1");
        }
        String where = (column.equals("random_author") ? "author" : "category") + " = ?";
        return queryStatuses(where, new String[]{value}, "RANDOM()", "1");
    }

    public ArrayList<Status> getStatusById(Context context, Integer id) {
        return queryStatuses("id = ?", new String[]{id.toString()}, null, null);
    }
}
