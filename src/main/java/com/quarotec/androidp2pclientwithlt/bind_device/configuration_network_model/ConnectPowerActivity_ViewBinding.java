/*
 * Fills nine view fields of a ConnectPowerActivity from its inflated layout and empties them again
 * on unbind. The binder's only state is the activity reference. The two-argument constructor does
 * the lookups, and unbind() drops that reference before nulling the fields, so a binder works for
 * exactly one bind-unbind cycle.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of ConnectPowerActivity to its view; unbind() clears them again.
 */
public class ConnectPowerActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); null means the bindings were already cleared.
   */
  private ConnectPowerActivity target;

  @UiThread
  public ConnectPowerActivity_ViewBinding(ConnectPowerActivity target) {
    // Searches the whole window through the decor view, so setContentView must already have run or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectPowerActivity_ViewBinding(ConnectPowerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_bottom_tip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'tv_bottom_tip'", TextView.class);
    target.example_image = Utils.findRequiredViewAsType(source, R.id.example_image, "field 'example_image'", ResizableImageView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
    target.retry_config_tip = Utils.findRequiredViewAsType(source, R.id.retry_config_tip, "field 'retry_config_tip'", TextView.class);
    target.tip1 = Utils.findRequiredViewAsType(source, R.id.tip1, "field 'tip1'", TextView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectPowerActivity target = this.target;
    // Guards against unbinding twice: the reference is cleared before the fields, so a second
    // unbind() call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tv_bottom_tip = null;
    target.example_image = null;
    target.btn_next = null;
    target.retry_config_tip = null;
    target.tip1 = null;
    target.tip2 = null;
  }
}
