/*
 * Connects the Wi-Fi entry screen's ten view fields, including the SjLineEdit inputs for SSID and
 * password, to its layout and nulls them on unbind. The activity reference is the binder's only
 * state: the constructor sets it and unbind() clears it, so each binder serves one activity for
 * one cycle.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of WifiInfoInputActivity to its view; unbind() clears them again.
 */
public class WifiInfoInputActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); the check in unbind() relies on that.
   */
  private WifiInfoInputActivity target;

  @UiThread
  public WifiInfoInputActivity_ViewBinding(WifiInfoInputActivity target) {
    // Looks up views under the decor view, which holds the content view only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiInfoInputActivity_ViewBinding(WifiInfoInputActivity target, View source) {
    this.target = target;

    // Fields are filled in this order. A required view that is absent from source, or not of the
    // stated class such as SjLineEdit or ResizableImageView, throws and stops the constructor
    // partway, with the earlier fields already set.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.et_wifi_ssid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'et_wifi_ssid'", SjLineEdit.class);
    target.et_wifi_password = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'et_wifi_password'", SjLineEdit.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
    target.tv_judge_frequency = Utils.findRequiredViewAsType(source, R.id.tv_judge_frequency, "field 'tv_judge_frequency'", TextView.class);
    target.ri_judge_frequency = Utils.findRequiredViewAsType(source, R.id.ri_judge_frequency, "field 'ri_judge_frequency'", ResizableImageView.class);
    target.tip_connect_route = Utils.findRequiredViewAsType(source, R.id.tip_connect_route, "field 'tip_connect_route'", TextView.class);
    target.ll_wifi_detetion = Utils.findRequiredViewAsType(source, R.id.ll_wifi_detetion, "field 'll_wifi_detetion'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiInfoInputActivity target = this.target;
    // Throws on a repeated unbind rather than nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds references to its views, so they can
    // be freed along with the layout.
    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_right = null;
    target.et_wifi_ssid = null;
    target.et_wifi_password = null;
    target.btn_next = null;
    target.tv_judge_frequency = null;
    target.ri_judge_frequency = null;
    target.tip_connect_route = null;
    target.ll_wifi_detetion = null;
  }
}
