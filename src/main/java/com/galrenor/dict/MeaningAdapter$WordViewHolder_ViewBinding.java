/*
 * Fills the tvDefinition field of a MeaningAdapter row holder from its item view and clears it on
 * unbind. A second unbind throws because the stored target is already null.
 */
package com.galrenor.dict;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeaningAdapter$WordViewHolder_ViewBinding implements Unbinder {
  private MeaningAdapter.WordViewHolder target;

  @UiThread
  public MeaningAdapter$WordViewHolder_ViewBinding(MeaningAdapter.WordViewHolder target, View source) {
    this.target = target;

    // Throws if the item view has no TextView with this id.
    target.tvDefinition = Utils.findRequiredViewAsType(source, R.id.tvDefinition, "field 'tvDefinition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeaningAdapter.WordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDefinition = null;
  }
}
