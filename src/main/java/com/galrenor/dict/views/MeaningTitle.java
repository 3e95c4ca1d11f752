/*
 * Title bar for a displayed word: a word label, a common/uncommon label, a bookmark star and an
 * edit icon. setLevel decodes an integer level with the Constants bit masks into the star image
 * and the common label. The other setters each change a single view.
 */
package com.galrenor.dict.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenor.dict.Constants;
import com.galrenor.dict.R;

public class MeaningTitle extends LinearLayout {
    TextView wordTitle, markCommon;
    AppCompatImageView editThis;
    AppCompatImageView bookmarkThis;

    /**
     * Unlike the attribute constructor, this one inflates no layout, so every view field stays
     * null.
     */
    public MeaningTitle (Context context) {
        super(context, null);
    }

    public MeaningTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_meaning, this);

        wordTitle = findViewById(R.id.word_title);
        editThis = findViewById(R.id.edit_this);
        bookmarkThis = findViewById(R.id.bookmark_this);
        markCommon = findViewById(R.id.mark_common);
    }

    public void setTitle(String word)
    {
        wordTitle.setText(word);
    }

    public String getTitle()
    {
        return wordTitle.getText().toString();
    }

    public void setCommon(boolean common)
    {
        if(common)
        {
            markCommon.setText(getContext().getString(R.string.common));
        }
        else
        {
            markCommon.setText(getContext().getString(R.string.uncommon));
        }
    }

    public void setBookmark(boolean bookmark)
    {
        if(bookmark)
        {
            bookmarkThis.setImageResource(R.drawable.ic_star_filled);
        }
        else
        {
            bookmarkThis.setImageResource(R.drawable.ic_star_border);
        }
    }

    //common & bookmark check
    public void setLevel(int level)
    {
        // The masked value is compared with 1, not 0, so the star is filled only when the result
        // is 2 or more.
        setBookmark((level & Constants.LEVEL_BOOKMARK) > 1);
        // The word is labelled common only while both masked values are 0 or 1. A result above 1
        // from either mask gives uncommon.
        setCommon(((level & Constants.LEVEL_USER_COMMON) <= 1) && ((level & Constants.LEVEL_OBVIOUS) <= 1));
    }
}
