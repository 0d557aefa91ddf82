/*
 * Assigns the views of LocalCamConnectionTipActivity to its @BindView fields by id, and unbind
 * sets each back to null. Called with no root, it searches the whole decor view, so the layout
 * must already be set. A missing view or one of the wrong type throws with the field name.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of LocalCamConnectionTipActivity to its view; unbind() clears them again.
 */
public class LocalCamConnectionTipActivity_ViewBinding implements Unbinder {
  private LocalCamConnectionTipActivity target;

  @UiThread
  public LocalCamConnectionTipActivity_ViewBinding(LocalCamConnectionTipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalCamConnectionTipActivity_ViewBinding(LocalCamConnectionTipActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.tv_go_to_wifi_setting = Utils.findRequiredViewAsType(source, R.id.tv_go_to_wifi_setting, "field 'tv_go_to_wifi_setting'", TextView.class);
    // btn_ok is the StateButton library class; if the layout's view with this id is another type,
    // the cast check throws here.
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalCamConnectionTipActivity target = this.target;
    // Guards against a second unbind, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six fields bound above are cleared, so the activity must not use them after unbind.
    target.toolbar_normal = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.tv_go_to_wifi_setting = null;
    target.btn_ok = null;
  }
}
