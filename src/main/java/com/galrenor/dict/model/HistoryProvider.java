/*
 * Serializable record of a looked-up word with its definition spans and an integer level. The word
 * is lowercased on construction. The level is the only field that can change after construction.
 * getWordLevelProvider copies the current word and level into a new WordLevelProvider, so a later
 * setLevel does not affect snapshots already taken.
 */
package com.galrenor.dict.model;

import android.text.SpannableString;

import java.io.Serializable;
import java.util.List;

public class HistoryProvider implements Serializable {
    private String word;
    private int level = 0;
    private List<SpannableString> spannableStringList ;

    public HistoryProvider(String word, List<SpannableString> spannableStringList, int level) {
        // A null word throws NullPointerException here; lowercasing stores "Cat" and "cat" alike.
        this.word = word.toLowerCase();
        this.spannableStringList = spannableStringList;
        this.level = level;
    }

    public WordLevelProvider getWordLevelProvider()
    {
        return new WordLevelProvider(word, level);
    }

    public String getWord() {
        return word;
    }

    public List<SpannableString> getDefinitions() {
        return spannableStringList;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
