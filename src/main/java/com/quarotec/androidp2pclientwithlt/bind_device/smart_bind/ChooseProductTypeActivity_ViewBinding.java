/*
 * Connects a ChooseProductTypeActivity's toolbar, its camera-type rows (Wi-Fi, 4G, cable, dual
 * Wi-Fi), its BLE search views and its device ListView to the layout, and nulls all twelve fields
 * on unbind. The activity reference is the binder's only state: the constructor sets it and
 * unbind() clears it first, so each binder serves a single cycle.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.smart_bind;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binds each @BindView field of ChooseProductTypeActivity to its view; unbind() clears them again.
 */
public class ChooseProductTypeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null marks the bindings as cleared.
   */
  private ChooseProductTypeActivity target;

  @UiThread
  public ChooseProductTypeActivity_ViewBinding(ChooseProductTypeActivity target) {
    // Searches from the decor view, so the activity's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseProductTypeActivity_ViewBinding(ChooseProductTypeActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not the stated class. The
    // constructor then stops at the first failure, with the earlier fields already set.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.ll_camera_wifi = Utils.findRequiredViewAsType(source, R.id.ll_camera_wifi, "field 'll_camera_wifi'", LinearLayout.class);
    target.ll_camera_4G_wifi = Utils.findRequiredViewAsType(source, R.id.ll_camera_4G_wifi, "field 'll_camera_4G_wifi'", LinearLayout.class);
    target.ll_camera_cable = Utils.findRequiredViewAsType(source, R.id.ll_camera_cable, "field 'll_camera_cable'", LinearLayout.class);
    target.llCheckBleEnable = Utils.findRequiredViewAsType(source, R.id.llCheckBleEnable, "field 'llCheckBleEnable'", LinearLayout.class);
    target.ll_ble_dev_list = Utils.findRequiredViewAsType(source, R.id.ll_ble_dev_list, "field 'll_ble_dev_list'", LinearLayout.class);
    target.iv_search_ble = Utils.findRequiredViewAsType(source, R.id.iv_search_ble, "field 'iv_search_ble'", ImageView.class);
    target.ll_search_ble_dev = Utils.findRequiredViewAsType(source, R.id.ll_search_ble_dev, "field 'll_search_ble_dev'", LinearLayout.class);
    // The field name and the resource id differ here: lvDevices is bound to R.id.lv_devices, and
    // the quoted name in error messages follows the field.
    target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
    target.ll_camera_double_wifi = Utils.findRequiredViewAsType(source, R.id.ll_camera_double_wifi, "field 'll_camera_double_wifi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseProductTypeActivity target = this.target;
    // Rejects a second unbind() because the first one nulled the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.ll_camera_wifi = null;
    target.ll_camera_4G_wifi = null;
    target.ll_camera_cable = null;
    target.llCheckBleEnable = null;
    target.ll_ble_dev_list = null;
    target.iv_search_ble = null;
    target.ll_search_ble_dev = null;
    target.lvDevices = null;
    target.ll_camera_double_wifi = null;
  }
}
