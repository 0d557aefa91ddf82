/*
 * Connects the twenty view fields of MobileNetInfoActivity to views in its layout, and later
 * releases them. The one-argument constructor takes the window's decor view as the search root and
 * passes it to the two-argument one. That constructor looks up each view by resource id, checks
 * its class and stores it in the activity's field. unbind() drops the link to the activity and
 * nulls every field, and can succeed only once per binding object.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.Switch4gTabsLayout;
import com.suke.widget.SwitchButton;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of MobileNetInfoActivity to its view; unbind() clears them again.
 */
public class MobileNetInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It becomes null in unbind(), and that null is how a second
   * unbind() call is detected.
   */
  private MobileNetInfoActivity target;

  /**
   * The decor view contains the content view only after setContentView has run. Built earlier, the
   * lookups in the other constructor find nothing and throw.
   */
  @UiThread
  public MobileNetInfoActivity_ViewBinding(MobileNetInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils.findRequiredViewAsType call throws IllegalStateException, quoting the field text,
   * if source has no view with that id or the view is not of the given class. A layout that drops
   * or retypes one of these views therefore fails here, when the screen is built, not later on a
   * null or a bad cast.
   */
  @UiThread
  public MobileNetInfoActivity_ViewBinding(MobileNetInfoActivity target, View source) {
    this.target = target;

    // The field toolbar_normal is filled from R.id.id_toolbar_normal, not from an id of the same
    // name. A rename on either side must keep this pair in step.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.ptr_frame_layout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptr_frame_layout'", SwipeRefreshLayout.class);
    target.id_manufacturer = Utils.findRequiredViewAsType(source, R.id.id_manufacturer, "field 'id_manufacturer'", TextView.class);
    target.id_model = Utils.findRequiredViewAsType(source, R.id.id_model, "field 'id_model'", TextView.class);
    target.id_iccid = Utils.findRequiredViewAsType(source, R.id.id_iccid, "field 'id_iccid'", TextView.class);
    target.id_imei = Utils.findRequiredViewAsType(source, R.id.id_imei, "field 'id_imei'", TextView.class);
    target.id_imsi = Utils.findRequiredViewAsType(source, R.id.id_imsi, "field 'id_imsi'", TextView.class);
    target.id_operator = Utils.findRequiredViewAsType(source, R.id.id_operator, "field 'id_operator'", TextView.class);
    target.id_serv_status = Utils.findRequiredViewAsType(source, R.id.id_serv_status, "field 'id_serv_status'", TextView.class);
    target.id_sim_status = Utils.findRequiredViewAsType(source, R.id.id_sim_status, "field 'id_sim_status'", TextView.class);
    target.id_dial_status = Utils.findRequiredViewAsType(source, R.id.id_dial_status, "field 'id_dial_status'", TextView.class);
    target.id_signal_level = Utils.findRequiredViewAsType(source, R.id.id_signal_level, "field 'id_signal_level'", TextView.class);
    // The layout must declare sbEnableShowOperator as a com.suke.widget SwitchButton. Likewise
    // customCardTabLayout, two lines down, must be the app's own Switch4gTabsLayout, or the type
    // check throws.
    target.sbEnableShowOperator = Utils.findRequiredViewAsType(source, R.id.sbEnableShowOperator, "field 'sbEnableShowOperator'", SwitchButton.class);
    target.llShowOperator = Utils.findRequiredViewAsType(source, R.id.llShowOperator, "field 'llShowOperator'", LinearLayout.class);
    target.customCardTabLayout = Utils.findRequiredViewAsType(source, R.id.customCardTabLayout, "field 'customCardTabLayout'", Switch4gTabsLayout.class);
    target.ll_switch_card = Utils.findRequiredViewAsType(source, R.id.ll_switch_card, "field 'll_switch_card'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking target into a local and nulling the member first means a repeated call sees null and
    // throws, instead of silently doing nothing.
    MobileNetInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from keeping the views alive once unbound. Any code
    // that reads these fields after unbind() gets null.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.btn_save = null;
    target.ptr_frame_layout = null;
    target.id_manufacturer = null;
    target.id_model = null;
    target.id_iccid = null;
    target.id_imei = null;
    target.id_imsi = null;
    target.id_operator = null;
    target.id_serv_status = null;
    target.id_sim_status = null;
    target.id_dial_status = null;
    target.id_signal_level = null;
    target.sbEnableShowOperator = null;
    target.llShowOperator = null;
    target.customCardTabLayout = null;
    target.ll_switch_card = null;
  }
}
