/*
 * Attaches SelectListActivity's toolbar views and a CustomTabsLayout from its layout and detaches
 * them in unbind(). Binding from the activity alone searches the decor view, so it works only
 * after setContentView; a second unbind() is refused.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.rotation_direction_set;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.CustomTabsLayout;

/**
 * Binds each @BindView field of SelectListActivity to its view; unbind() clears them again.
 */
public class SelectListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind() and checked there, so unbinding works only once.
   */
  private SelectListActivity target;

  @UiThread
  public SelectListActivity_ViewBinding(SelectListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectListActivity_ViewBinding(SelectListActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // customTabLayout is cast to the project's CustomTabsLayout; a layout holding another widget
    // under this id fails the type check.
    target.customTabLayout = Utils.findRequiredViewAsType(source, R.id.customTabLayout, "field 'customTabLayout'", CustomTabsLayout.class);
    // Bound last, from id id_toolbar_normal rather than a same-named id.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectListActivity target = this.target;
    // Throws on a repeated unbind(), because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.customTabLayout = null;
    target.toolbar_normal = null;
  }
}
