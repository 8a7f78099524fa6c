package com.beldenia.statusmessages;

/**
 * One quote: its text, its author (null or empty when unknown) and its category.
 */
public class Status {
    Integer id;
    String text;
    String author;
    String category;

    Status(Integer id, String text, String author, String category) {
        this.id = id;
        this.text = text;
        this.author = author;
        this.category = category;
    }
}
