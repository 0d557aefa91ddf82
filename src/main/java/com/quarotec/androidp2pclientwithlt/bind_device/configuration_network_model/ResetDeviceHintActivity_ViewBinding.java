/*
 * Binds a ResetDeviceHintActivity's toolbar buttons, title and next button from its layout and
 * releases them on unbind. The only state is the activity reference, which limits each binder to
 * one bind-unbind cycle.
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
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of ResetDeviceHintActivity to its view; unbind() clears them again.
 */
public class ResetDeviceHintActivity_ViewBinding implements Unbinder {
  private ResetDeviceHintActivity target;

  @UiThread
  public ResetDeviceHintActivity_ViewBinding(ResetDeviceHintActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetDeviceHintActivity_ViewBinding(ResetDeviceHintActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the field in the
    // message.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetDeviceHintActivity target = this.target;
    // A null target means unbind() already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.btn_next = null;
  }
}
