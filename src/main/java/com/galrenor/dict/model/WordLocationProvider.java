/*
 * Immutable pair of a lowercased word and a meaning-slot index. A null word fails at construction
 * with NullPointerException.
 */
package com.galrenor.dict.model;

public class WordLocationProvider {
    private String word;
    private int meaningSlotIndex = 0;

    public WordLocationProvider(String word, int meaningSlotIndex) {
        this.word = word.toLowerCase();
        this.meaningSlotIndex = meaningSlotIndex;
    }

    public String getWord() {
        return word;
    }

    public int getMeaningSlotIndex() {
        return meaningSlotIndex;
    }
}
