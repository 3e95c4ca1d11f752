package com.galrenor.dict.helper;

/**
 * What a fragment may ask of the activity that hosts it.
 */
public interface ActivityCommunicator {

    void openCamera();

    boolean isDictionaryLoading();
}
