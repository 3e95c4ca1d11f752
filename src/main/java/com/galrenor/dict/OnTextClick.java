/*
 * Callbacks for a tapped piece of text, and for saving a looked-up word with its definition lines
 * to history.
 */
package com.galrenor.dict;

import android.text.SpannableString;

import com.galrenor.dict.model.WordLevelProvider;

import java.util.List;

public interface OnTextClick {

    void onClickText(String originalText);

    void addToHistory(WordLevelProvider word, List<SpannableString> definition);
    void addToExtraHistory(WordLevelProvider word, List<SpannableString> definition);
}
