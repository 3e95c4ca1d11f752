/*
 * Stand-in for Google Play services' vision TextBlock, which no registry here serves. Own code,
 * with only the members this app calls: a block of recognized text and where it lies in the frame.
 */
package com.google.android.gms.vision.text;

import android.graphics.Rect;

public class TextBlock {
    private final String value;
    private final Rect boundingBox;

    TextBlock(String value, Rect boundingBox) {
        this.value = value;
        this.boundingBox = boundingBox;
    }

    public String getValue() {
        return value;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
