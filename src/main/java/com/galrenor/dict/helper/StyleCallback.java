/*
 * Serves the text selection menu of a definition. setOnDefine must be called before an item is
 * clicked, because onActionItemClicked reads both fields. The two items are added when the mode is
 * created. A click on either takes the current selection, trims it, passes it to the listener and
 * closes the menu.
 */
package com.galrenor.dict.helper;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.galrenor.dict.R;

/**
 * The selection menu of a definition: Define and Search web hand the selected text to the
 * listener. The menu's own items, such as copy, stay.
 */
public class StyleCallback implements ActionMode.Callback {
    private TextView textView;
    private OnDefineListener onDefineListener;

    public void setOnDefine(TextView textView, OnDefineListener onDefineListener) {
        this.textView = textView;
        this.onDefineListener = onDefineListener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(Menu.NONE, R.id.define, Menu.NONE, R.string.define);
        menu.add(Menu.NONE, R.id.search_web, Menu.NONE, R.string.search_web);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False means the menu was not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The selection start can lie after its end when selected backwards. With start 12 and end
        // 5, the text from 5 to 12 is taken.
        int start = Math.min(textView.getSelectionStart(), textView.getSelectionEnd());
        int end = Math.max(textView.getSelectionStart(), textView.getSelectionEnd());
        // Trimmed of surrounding whitespace, so the listener may receive an empty string.
        String selected = textView.getText().subSequence(start, end).toString().trim();
        switch (item.getItemId()) {
            case R.id.define:
                onDefineListener.defineWord(selected);
                break;
            case R.id.search_web:
                onDefineListener.searchWeb(selected);
                break;
            default:
                // Returning false leaves any other item, such as copy, to the system's handling.
                return false;
        }
        // Closes the menu once the text has been handed on.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
