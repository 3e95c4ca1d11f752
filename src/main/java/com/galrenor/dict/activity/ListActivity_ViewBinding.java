/*
 * Connects ListActivity's @BindView fields to views in its layout and clears them again. The
 * constructors look each view up by id under a root view and assign it to the matching field.
 * unbind nulls those fields and the stored target, and a second call to unbind throws.
 */
package com.galrenor.dict.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenor.dict.R;
import com.galrenor.dict.views.WordContainer;

public class ListActivity_ViewBinding implements Unbinder {
  private ListActivity target;

  /**
   * Uses the activity window's decor view as the root, so every id is searched across the whole
   * window.
   */
  @UiThread
  public ListActivity_ViewBinding(ListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListActivity_ViewBinding(ListActivity target, View source) {
    this.target = target;

    // Each required lookup throws, with a message naming the field, if the id is not found. The
    // AsType form also casts the view to the field's declared class.
    target.loadingBarContainer = Utils.findRequiredViewAsType(source, R.id.loading_bar_container, "field 'loadingBarContainer'", LinearLayout.class);
    target.loadingBar = Utils.findRequiredView(source, R.id.loading_bar, "field 'loadingBar'");
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingText'", TextView.class);
    target.wcUncommon = Utils.findRequiredViewAsType(source, R.id.wcUncommon, "field 'wcUncommon'", WordContainer.class);
    target.wcBookmark = Utils.findRequiredViewAsType(source, R.id.wcBookmark, "field 'wcBookmark'", WordContainer.class);
    target.wcCommon = Utils.findRequiredViewAsType(source, R.id.wcCommon, "field 'wcCommon'", WordContainer.class);
    target.wcUnRecognized = Utils.findRequiredViewAsType(source, R.id.wcUnRecognized, "field 'wcUnRecognized'", WordContainer.class);
    target.searchWord = Utils.findRequiredViewAsType(source, R.id.search_word, "field 'searchWord'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingBarContainer = null;
    target.loadingBar = null;
    target.loadingText = null;
    target.wcUncommon = null;
    target.wcBookmark = null;
    target.wcCommon = null;
    target.wcUnRecognized = null;
    target.searchWord = null;
  }
}
