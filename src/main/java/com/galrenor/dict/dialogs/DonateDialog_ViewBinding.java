/*
 * Fills and clears the two view fields of a DonateDialog. The constructor looks up each view by id
 * and assigns it to the dialog, and unbind nulls those fields so the dialog no longer holds its
 * views.
 */
package com.galrenor.dict.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenor.dict.R;

public class DonateDialog_ViewBinding implements Unbinder {
  private DonateDialog target;

  @UiThread
  public DonateDialog_ViewBinding(DonateDialog target) {
    // Uses the window's decor view as the search root, so the dialog's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DonateDialog_ViewBinding(DonateDialog target, View source) {
    this.target = target;

    target.copyNumber = Utils.findRequiredViewAsType(source, R.id.copy_number, "field 'copyNumber'", TextView.class);
    target.goBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonateDialog target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copyNumber = null;
    target.goBack = null;
  }
}
