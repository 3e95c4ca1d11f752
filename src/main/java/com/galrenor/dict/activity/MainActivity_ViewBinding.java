/*
 * Binds MainActivity's annotated view fields by id, either from the activity's decor view or from
 * a given root, and forwards the check box's checked changes to onCheckChange. Each lookup throws
 * with a message naming the field when the id is missing or has the wrong type. unbind nulls every
 * bound field, detaches the check box listener and may run only once.
 */
package com.galrenor.dict.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.galrenor.dict.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so that unbind can remove the listener set on the check box.
   */
  private View showCameraAtStartView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.show_camera_at_start, "field 'showCameraAtStart' and method 'onCheckChange'");
    target.showCameraAtStart = Utils.castView(view, R.id.show_camera_at_start, "field 'showCameraAtStart'", CheckBox.class);
    showCameraAtStartView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckChange(isChecked);
      }
    });
    target.loadingBarContainer = Utils.findRequiredViewAsType(source, R.id.loading_bar_container, "field 'loadingBarContainer'", LinearLayout.class);
    target.loadingBar = Utils.findRequiredView(source, R.id.loading_bar, "field 'loadingBar'");
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.checkBoxLayout = Utils.findRequiredViewAsType(source, R.id.check_box_layout, "field 'checkBoxLayout'", LinearLayout.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", AHBottomNavigation.class);
    target.tvAdFree = Utils.findRequiredViewAsType(source, R.id.tvAdFree, "field 'tvAdFree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showCameraAtStart = null;
    target.loadingBarContainer = null;
    target.loadingBar = null;
    target.loadingText = null;
    target.toolbar = null;
    target.checkBoxLayout = null;
    target.bottomNavigation = null;
    target.tvAdFree = null;

    ((CompoundButton) showCameraAtStartView).setOnCheckedChangeListener(null);
    showCameraAtStartView = null;
  }
}
