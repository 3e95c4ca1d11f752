/*
 * Assigns the four views of an EditWordDialog from its layout by id, each checked against the
 * stated widget type, and clears them again in unbind. Each binding can be unbound only once,
 * because target is null afterwards.
 */
package com.galrenor.dict.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenor.dict.R;

public class EditWordDialog_ViewBinding implements Unbinder {
  private EditWordDialog target;

  @UiThread
  public EditWordDialog_ViewBinding(EditWordDialog target) {
    // Delegates to the two-argument constructor with the decor view, which holds the content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditWordDialog_ViewBinding(EditWordDialog target, View source) {
    this.target = target;

    target.wordToBeEdited = Utils.findRequiredViewAsType(source, R.id.word_to_be_edited, "field 'wordToBeEdited'", TextView.class);
    // The contribution view must be an EditText here, matching the field that EditWordDialog reads
    // the submitted text from.
    target.contributions = Utils.findRequiredViewAsType(source, R.id.contribution, "field 'contributions'", EditText.class);
    target.positive = Utils.findRequiredViewAsType(source, R.id.word_submit, "field 'positive'", TextView.class);
    target.negative = Utils.findRequiredViewAsType(source, R.id.edit_cancel, "field 'negative'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditWordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.wordToBeEdited = null;
    target.contributions = null;
    target.positive = null;
    target.negative = null;
  }
}
