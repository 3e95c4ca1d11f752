package com.galrenor.dict.helper;

/**
 * Receives the text selected in a definition, from the selection menu's Define and Search web.
 */
public interface OnDefineListener {

    void defineWord(String word);

    void searchWeb(String word);
}
