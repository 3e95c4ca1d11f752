/*
 * Binds the scanAgain, exitApp and closeDialog views of an ExitDialog by id from a root view, and
 * nulls them in unbind. The one-argument constructor only chooses the window's decor view as that
 * root and then does the same lookups.
 */
package com.galrenor.dict.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenor.dict.R;

public class ExitDialog_ViewBinding implements Unbinder {
  private ExitDialog target;

  @UiThread
  public ExitDialog_ViewBinding(ExitDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExitDialog_ViewBinding(ExitDialog target, View source) {
    this.target = target;

    target.scanAgain = Utils.findRequiredViewAsType(source, R.id.scan_again, "field 'scanAgain'", TextView.class);
    target.exitApp = Utils.findRequiredViewAsType(source, R.id.exit_app, "field 'exitApp'", TextView.class);
    // Each view must exist in the layout and be a TextView, or the required lookup throws.
    target.closeDialog = Utils.findRequiredViewAsType(source, R.id.close_dialog, "field 'closeDialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a repeated unbind reaches the null check and throws.
    this.target = null;

    target.scanAgain = null;
    target.exitApp = null;
    target.closeDialog = null;
  }
}
