package com.beldenia.statusmessages;

import android.content.Context;

import java.util.ArrayList;

public class QuoteHelper {

    public static int getStatusId(Context context, String status_text) {
        StatusDatabase statusDatabase = new StatusDatabase(context);
        return statusDatabase.getStatusId(context, status_text);
    }

    /**
     * Opens a new StatusDatabase on each call. Every quote is wrapped as a ListItem of type
     * "Quote", in database order.
     */
    public static ArrayList<ListItem> searchQuotes(Context context, String search_text){
        StatusDatabase statusDatabase = new StatusDatabase(context);
        ArrayList<String> quotes = statusDatabase.searchQuotes(context, search_text);

        //Initialize a new List and add all the quotes into it after converting them to a ListItem
        ArrayList<ListItem> stringQuotes = new ArrayList<ListItem>();
        for (String quote : quotes) {
            stringQuotes.add(new ListItem(quote, "Quote"));
        }

        return stringQuotes;
    }

}
