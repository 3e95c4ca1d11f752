/*
 * Immutable pair of a lowercased word and an integer level. toString joins them with one space,
 * e.g. "cat 3".
 */
package com.galrenor.dict.model;

public class WordLevelProvider {
    private String word;
    private int level = 0;

    public WordLevelProvider(String word, int level) {
        this.word = word.toLowerCase();
        this.level = level;
    }

    public String getWord() {
        return word;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return word + " " + level;
    }
}
