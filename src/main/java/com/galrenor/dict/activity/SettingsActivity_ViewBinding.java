package com.galrenor.dict.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenor.dict.R;
import com.galrenor.dict.views.WordLimitSpinner;

/**
 * Assigns SettingsActivity's four annotated view fields from a view tree and clears them again on
 * unbind.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, so a layout
    // mismatch fails here rather than later.
    target.sWordLimitPerScan = Utils.findRequiredViewAsType(source, R.id.sWordLimitPerScan, "field 'sWordLimitPerScan'", WordLimitSpinner.class);
    target.sendUsageStats = Utils.findRequiredViewAsType(source, R.id.send_usage_stats, "field 'sendUsageStats'", CheckBox.class);
    target.dailyReminder = Utils.findRequiredViewAsType(source, R.id.day_wise_words, "field 'dailyReminder'", CheckBox.class);
    target.showCameraAtStart = Utils.findRequiredViewAsType(source, R.id.show_camera_at_start, "field 'showCameraAtStart'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind fails, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sWordLimitPerScan = null;
    target.sendUsageStats = null;
    target.dailyReminder = null;
    target.showCameraAtStart = null;
  }
}
