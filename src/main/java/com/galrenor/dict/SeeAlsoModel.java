/*
 * Pairs a word with its list of related word locations; the list is stored as given, not copied,
 * and there are no setters.
 */
package com.galrenor.dict;

import com.galrenor.dict.model.WordLocationProvider;

import java.util.List;

public class SeeAlsoModel {
    private String word;
    private List<WordLocationProvider> seeAlso;

    public SeeAlsoModel(String word, List<WordLocationProvider> seeAlso) {
        this.word = word;
        this.seeAlso = seeAlso;
    }

    public String getWord() {
        return word;
    }

    public List<WordLocationProvider> getSeeAlso() {
        return seeAlso;
    }
}
