/*
 * Holds a date string together with a list of words. Both are stored exactly as passed in, and the
 * getter hands back that same list object.
 */
package com.galrenor.dict.model;

import java.util.ArrayList;

public class DailyProvider {
    private ArrayList<String> wordLists;
    private String dateMentioned;

    public DailyProvider(String dateMentioned, ArrayList<String> wordLists) {
        this.dateMentioned = dateMentioned;
        this.wordLists = wordLists;
    }

    public String getDateMentioned() {
        return dateMentioned;
    }

    public ArrayList<String> getWordLists() {
        return wordLists;
    }
}
