/*
 * Text view styled as a tag: gray text on white, centered, 14sp. It sits in a LinearLayout slot
 * that wraps its width, fills the parent's height, and has 5px margins and 12px padding.
 */
package com.galrenor.dict.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrenor.dict.R;

public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);

        setTextSize(14);
        setTextColor(ContextCompat.getColor(context, R.color.darker_gray));
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(5, 5, 5, 5);
        setLayoutParams(params);
        setPadding(12, 12, 12, 12);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        // The argument is ignored, so every call, including the one in the constructor, sets 14sp.
        super.setTextSize(14);
    }
}
