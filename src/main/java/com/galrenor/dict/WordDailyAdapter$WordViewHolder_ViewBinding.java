/*
 * Fills the date and tag-layout fields of a WordDailyAdapter row holder from its item view, and
 * nulls them on unbind. The holder is kept only until the first unbind; after that, another unbind
 * throws IllegalStateException.
 */
package com.galrenor.dict;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenor.dict.views.TagsLayout;

public class WordDailyAdapter$WordViewHolder_ViewBinding implements Unbinder {
  private WordDailyAdapter.WordViewHolder target;

  @UiThread
  public WordDailyAdapter$WordViewHolder_ViewBinding(WordDailyAdapter.WordViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or names a view of another class.
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.dailyTagsLayout = Utils.findRequiredViewAsType(source, R.id.daily_tags_layout, "field 'dailyTagsLayout'", TagsLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordDailyAdapter.WordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateText = null;
    target.dailyTagsLayout = null;
  }
}
