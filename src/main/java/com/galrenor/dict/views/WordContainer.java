/*
 * Shows a titled, collapsible section of word tags. The caller stores a word list with setList, a
 * title with setTitle and a count with setCount. The list is drawn as tags either by showTheList
 * or by tapping the title or arrow. A tap on the title or arrow collapses the section when
 * showingLayout is set and expands it otherwise, turning the arrow between 0 and 90 degrees.
 * Tapping a tag opens MeaningActivity for its word with the whole list attached, and a long press
 * opens a SuggestionDialog with the keyboard raised.
 */
package com.galrenor.dict.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenor.dict.Constants;
import com.galrenor.dict.R;
import com.galrenor.dict.activity.MeaningActivity;
import com.galrenor.dict.dialogs.SuggestionDialog;
import com.galrenor.dict.helper.KeyboardController;

import java.util.ArrayList;

public class WordContainer extends LinearLayout {

    LinearLayout llTitleHolder;
    TextView tvTitleCount;
    AppCompatImageView ivArrowHead;
    TagsLayout tagsLayout;
    String mTitle;
    /**
     * Arrow rotations in degrees: OPEN is applied while tags are shown, CLOSE when the section
     * collapses.
     */
    private final int OPEN = 90;
    private final int CLOSE = 0;
    boolean isWhite = true;
    TextView tvNoList;

    public WordContainer(Context context) {
        this(context, null);
    }

    public WordContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WordContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the layout into this view itself, so the findViewById calls below find this
        // container's children and must come after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.word_container, this);

        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyWordContainer, 0, 0);
            try {
                // isWhite defaults to true when absent, and instances built in code keep the
                // field default.
                isWhite = a.getBoolean(R.styleable.MyWordContainer_isWhite, true);
            } finally {
                a.recycle();
            }
        }

        llTitleHolder = (LinearLayout) findViewById(R.id.llTitleHolder);
        tvTitleCount = (TextView) findViewById(R.id.tvTitleCount);
        ivArrowHead = (AppCompatImageView) findViewById(R.id.ivArrowHead);
        tagsLayout = (TagsLayout) findViewById(R.id.tagsLayout);
        tvNoList = (TextView) findViewById(R.id.tvNoList);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing clears the tags as well as hiding them, so the next expand through
                // loadRecognizedWords, which adds without clearing, does not show a word twice.
                if(showingLayout){
                    showingLayout = false;
                    tvNoList.setVisibility(GONE);
                    ivArrowHead.setRotation(CLOSE);
                    tagsLayout.removeAllTags();
                }else{
                    loadRecognizedWords();
                }
            }
        };

        tvTitleCount.setOnClickListener(clickListener);
        ivArrowHead.setOnClickListener(clickListener);
    }

    public void setList(ArrayList<String> list){
        // Keeps the caller's list object itself, so later changes to it appear on the next expand;
        // nothing is drawn until showTheList or a tap.
        mList = list;
    }

    /**
     * Unlike the click path, this turns the arrow only when the list has words. The tags already
     * shown are removed first, so each call shows every word once.
     */
    public void showTheList(){
        showingLayout = true;
        tagsLayout.removeAllTags();
        if(mList.size() == 0){
            tvNoList.setVisibility(VISIBLE);
        }else{
            ivArrowHead.setRotation(OPEN);
            tvNoList.setVisibility(GONE);
            for (int i = 0; i < mList.size(); i++) {
                String word = mList.get(i);
                tagsLayout.addTag(getContext(), word, i, isWhite, getOnClickListener(word, mList), getOnLongClickListener(word));
            }
        }
    }

    public void removeAllTags(){
        tagsLayout.removeAllTags();
    }

    public void setCount(int count){
        // With title "Known" and count 3 the label reads "Known (3)"; the count comes from the
        // caller and is not taken from mList.
        tvTitleCount.setText(mTitle + " (" + count + ")");
    }

    public void setTitle(String title){
        mTitle = title;
    }

    /**
     * Read by both draw paths and handed to every tag's tap listener as the list extra.
     */
    ArrayList<String> mList = new ArrayList<>();
    /**
     * True while the section counts as expanded; both draw paths set it and only the title or
     * arrow tap clears it.
     */
    boolean showingLayout = false;
    /**
     * Adds one tag per word with its index, without clearing the tags already there, and turns the
     * arrow open even when the list is empty.
     */
    void loadRecognizedWords(){
        showingLayout = true;
        ivArrowHead.setRotation(OPEN);
        if(mList.size() == 0){
            tvNoList.setVisibility(VISIBLE);
        }else{
            tvNoList.setVisibility(GONE);
            for (int i = 0; i < mList.size(); i++) {
                String word = mList.get(i);
                tagsLayout.addTag(getContext(), word, i, isWhite, getOnClickListener(word, mList), getOnLongClickListener(word));
            }
        }
    }

    private OnClickListener getOnClickListener(final String wordString, final ArrayList<String> extraList) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MeaningActivity.class);
                intent.putExtra(Constants.TAG_WORD, wordString);
                // Passes the same list given to setList, so the meaning screen receives every word
                // of this section, not just the tapped one.
                intent.putStringArrayListExtra(Constants.TAG_LIST, extraList);
                getContext().startActivity(intent);
            }
        };
    }

    private OnLongClickListener getOnLongClickListener(final String word) {
        return new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SuggestionDialog suggestionDialog = new SuggestionDialog(getContext(), R.style.CustomDialogTheme).setContent(word);
                suggestionDialog.show();
                View searchField = suggestionDialog.findViewById(R.id.text_for_search);
                // The search field is focused after show(), so the keyboard opened next types into
                // it.
                searchField.requestFocus();
                KeyboardController.showKeyboard(getContext(), searchField);
                // Returning true consumes the long press, so lifting the finger does not tap too.
                return true;
            }
        };
    }
}
