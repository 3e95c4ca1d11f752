/*
 * Connects a FragmentMeaning to the views inside its inflated layout, then disconnects it. The
 * constructor looks up seven views by id in the given root view and stores them in the fragment's
 * fields. unbind sets those fields back to null and drops the stored fragment. The two calls pair
 * once: constructing binds, the first unbind clears, and any later unbind throws.
 */
package com.galrenor.dict;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenor.dict.views.MeaningHolder;
import com.galrenor.dict.views.MeaningTitle;

public class FragmentMeaning_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses the null value to detect a
   * repeated call.
   */
  private FragmentMeaning target;

  @UiThread
  public FragmentMeaning_ViewBinding(FragmentMeaning target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or names a view of another class, so the
    // layout must hold all seven views.
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_word, "field 'searchButton'", ImageView.class);
    target.requestAddToServer = Utils.findRequiredViewAsType(source, R.id.request_add_to_server, "field 'requestAddToServer'", TextView.class);
    target.searchTerm = Utils.findRequiredViewAsType(source, R.id.search_term, "field 'searchTerm'", AutoCompleteTextView.class);
    target.recommendedTagsLayout = Utils.findRequiredViewAsType(source, R.id.recommended_tags_layout, "field 'recommendedTagsLayout'", HorizontalScrollView.class);
    target.recommendedTags = Utils.findRequiredViewAsType(source, R.id.recommended_tags, "field 'recommendedTags'", LinearLayout.class);
    target.titleHolder = Utils.findRequiredViewAsType(source, R.id.mtHolder, "field 'titleHolder'", MeaningTitle.class);
    target.meaningHolder = Utils.findRequiredViewAsType(source, R.id.mHolder, "field 'meaningHolder'", MeaningHolder.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMeaning target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchButton = null;
    target.requestAddToServer = null;
    target.searchTerm = null;
    target.recommendedTagsLayout = null;
    target.recommendedTags = null;
    target.titleHolder = null;
    target.meaningHolder = null;
  }
}
