package com.galrenor.dict.helper;

/**
 * What an activity may ask of the meaning fragment it hosts.
 */
public interface FragmentCommunicator {

    int getHistorySize();

    void loadLastWord();

    void loadThisWord(String word);

    void hideKeyboard();
}
