/*
 * Shows either a built-in help text or a list of definition spans, switching between the two by
 * visibility. The attribute constructor inflates the layout, fills the help text from HTML and
 * attaches a first MeaningAdapter over an empty list. setSpannableStringList replaces that adapter
 * with a new one over the given list and hands it the listener saved by setOnDefineListener.
 * setDefaultText brings the help text back.
 */
package com.galrenor.dict.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenor.dict.MeaningAdapter;
import com.galrenor.dict.R;
import com.galrenor.dict.helper.OnDefineListener;

import java.util.ArrayList;
import java.util.List;

public class MeaningHolder extends LinearLayout {
    TextView tvDefault;
    RecyclerView rvHolder;
    MeaningAdapter meaningAdapter;
    OnDefineListener onDefineListener;
    List<SpannableString> spannableStringList;

    /**
     * This constructor inflates nothing, so every view and adapter field stays null when it is
     * used.
     */
    public MeaningHolder(Context context) {
        super(context);
    }

    public MeaningHolder(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_meaning_holder, this);
        tvDefault = findViewById(R.id.tvDefault);
        rvHolder = findViewById(R.id.rvMeaning);

        tvDefault.setText(Html.fromHtml(
                "<h4>Search</h4>" +
                        "Type a word in the Search field<br>" +
                        "<br><h5>Bookmarks/History</h5>"+
                        "Slide the left border (or click on the upper left icon) to open history and bookmarks.<br>" +
                        "<h5>Advanced/Crossword Search</h5>" +
                        "<b>Use _ to replace a single letter</b> For E.g. _at will give bat, cat, fat, hat...<br>"
        ));
        // Lets the help TextView scroll its own text without an enclosing ScrollView.
        tvDefault.setMovementMethod(new ScrollingMovementMethod());

        rvHolder.setLayoutManager(new LinearLayoutManager(context));
        spannableStringList = new ArrayList<>();
        meaningAdapter = new MeaningAdapter(spannableStringList);
        meaningAdapter.setHasStableIds(true);

        // Keeps up to 20 off-screen item views cached so scrolling back does not rebind them.
        rvHolder.setItemViewCacheSize(20);
        rvHolder.setDrawingCacheEnabled(true);
        rvHolder.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        rvHolder.setAdapter(meaningAdapter);
    }

    public void setOnDefineListener(OnDefineListener onDefineListener) {
        this.onDefineListener = onDefineListener;
        meaningAdapter.setOnDefineListener(onDefineListener);
    }

    public void setSpannableStringList(List<SpannableString> spannableStringList) {
        this.tvDefault.setVisibility(GONE);
        meaningAdapter = new MeaningAdapter(spannableStringList);
        // The stored listener is reapplied to each new adapter, so setOnDefineListener may be
        // called before or after the list is set.
        meaningAdapter.setOnDefineListener(onDefineListener);
        rvHolder.setAdapter(meaningAdapter);

        rvHolder.setVisibility(VISIBLE);
    }

    public void setDefaultText() {
        spannableStringList.clear();
        // Help text and list are never visible together: each setter shows one and hides the
        // other.
        tvDefault.setVisibility(VISIBLE);
        rvHolder.setVisibility(GONE);
    }
}
