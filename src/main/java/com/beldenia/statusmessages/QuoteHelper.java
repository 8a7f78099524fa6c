package com.beldenia.statusmessages;

import android.content.Context;

import java.util.ArrayList;

public class QuoteHelper {

    public static int countStatuses(Context context, String table_name) {
        StatusDatabase statusDatabase = new StatusDatabase(context);
        return statusDatabase.countStatuses(context, table_name);
    }

    /**
     * Opens a new StatusDatabase on each call. Every quote is wrapped as a ListItem of type
     * "Quote", in database order.
     */
    public static ArrayList<ListItem> getQuotesForCategory(Context context, String category_name){
        StatusDatabase statusDatabase = new StatusDatabase(context);
        ArrayList<String> quotes = statusDatabase.getQuotesForCategory(context, category_name);

        //Initialize a new List and add all the quotes into it after converting them to a ListItem
        ArrayList<ListItem> цstringQuotes = new ArrayList<ListItem>();
        for (String quote : quotes) {
            цstringQuotes.add(new ListItem(quote, "Quote"));
        }

        return цstringQuotes;
    }

}
