/*
 * Immutable record of a lowercased word, a map string, a definition string and an integer level.
 * Only the word is normalised; the other values are kept exactly as given.
 */
package com.galrenor.dict.model;

public class WordProvider {
    private String word;
    private String map;
    private String definition;
    private int level = 0;

    public WordProvider(String word, String map, String definition, int level) {
        this.word = word.toLowerCase();
        this.map = map;
        this.definition = definition;
        this.level = level;
    }

    public String getWord() {
        return word;
    }

    public String getMap() {
        return map;
    }

    public String getDefinition() {
        return definition;
    }

    public int getLevel() {
        return level;
    }
}
