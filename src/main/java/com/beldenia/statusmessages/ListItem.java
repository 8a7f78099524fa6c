/*
 * Pairs a row's text with its type, which MainAdapter switches on as "Category" or "Quote".
 */
package com.beldenia.statusmessages;

public class ListItem {
    String text;
    String type;

    ListItem(String text, String type) {
        this.text = text;
        this.type = type;
    }
}
