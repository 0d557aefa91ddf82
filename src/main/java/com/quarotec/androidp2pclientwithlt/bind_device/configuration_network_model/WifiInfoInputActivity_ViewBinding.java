package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class WifiInfoInputActivity_ViewBinding implements Unbinder {
  private WifiInfoInputActivity target;

  public WifiInfoInputActivity_ViewBinding(WifiInfoInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiInfoInputActivity_ViewBinding(WifiInfoInputActivity target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", android.widget.Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", android.widget.TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", android.widget.Button.class);
    target.et_wifi_ssid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'et_wifi_ssid'", com.quarotec.androidp2pclientwithlt.ext.SjLineEdit.class);
    target.et_wifi_password = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'et_wifi_password'", com.quarotec.androidp2pclientwithlt.ext.SjLineEdit.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", deadline.statebutton.StateButton.class);
    target.tv_judge_frequency = Utils.findRequiredViewAsType(source, R.id.tv_judge_frequency, "field 'tv_judge_frequency'", android.widget.TextView.class);
    target.ri_judge_frequency = Utils.findRequiredViewAsType(source, R.id.ri_judge_frequency, "field 'ri_judge_frequency'", com.quarotec.androidp2pclientwithlt.ext.ResizableImageView.class);
    target.tip_connect_route = Utils.findRequiredViewAsType(source, R.id.tip_connect_route, "field 'tip_connect_route'", android.widget.TextView.class);
    target.ll_wifi_detetion = Utils.findRequiredViewAsType(source, R.id.ll_wifi_detetion, "field 'll_wifi_detetion'", android.widget.LinearLayout.class);
  }

  @Override
  public void unbind() {
    WifiInfoInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
