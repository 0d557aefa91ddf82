/*
 * Connects the thirty-three view fields of MobileNetInfoNewActivity to views in its layout, and
 * releases them in unbind(). The one-argument constructor searches the window's decor view, and
 * the two-argument constructor does the lookups against any given root. Many field names match
 * MobileNetInfoActivity, but the set differs. Here the save button is btn_save_ of type Button,
 * there is no SwipeRefreshLayout, and the status, card, signal and spinner views are added. Each
 * field is written once at construction and nulled once in unbind().
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.Switch4gTabsLayout;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.suke.widget.SwitchButton;

/**
 * Binds each @BindView field of MobileNetInfoNewActivity to its view; unbind() clears them again.
 */
public class MobileNetInfoNewActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. It is set in the constructor and cleared first in unbind(), so it is non-null
   * exactly while the bindings are live.
   */
  private MobileNetInfoNewActivity target;

  /**
   * Must run after setContentView, because only then does the decor view contain the layout these
   * ids come from.
   */
  @UiThread
  public MobileNetInfoNewActivity_ViewBinding(MobileNetInfoNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below must succeed: a missing id or a view of another class throws
   * IllegalStateException naming the quoted field. So the construction either fills all
   * thirty-three fields or stops at the first bad one, leaving the earlier fields set.
   */
  @UiThread
  public MobileNetInfoNewActivity_ViewBinding(MobileNetInfoNewActivity target, View source) {
    this.target = target;

    // toolbar_normal takes its view from R.id.id_toolbar_normal, so the field name and the id name
    // differ. Keep both in step when renaming.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    // This layout's save control is bound as a plain Button under the id btn_save_.
    // MobileNetInfoActivity instead binds a StateButton under btn_save, so code shared between the
    // two activities cannot assume one type.
    target.btn_save_ = Utils.findRequiredViewAsType(source, R.id.btn_save_, "field 'btn_save_'", Button.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.ll_switch_card = Utils.findRequiredViewAsType(source, R.id.ll_switch_card, "field 'll_switch_card'", LinearLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.ivCurrentStatus = Utils.findRequiredViewAsType(source, R.id.ivCurrentStatus, "field 'ivCurrentStatus'", ImageView.class);
    target.llCurrentInfo = Utils.findRequiredViewAsType(source, R.id.llCurrentInfo, "field 'llCurrentInfo'", LinearLayout.class);
    // switchButton and sbEnableShowOperator, further down, are both com.suke.widget SwitchButton
    // views. They are told apart only by their ids.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    target.ivTelecom = Utils.findRequiredViewAsType(source, R.id.ivTelecom, "field 'ivTelecom'", ImageView.class);
    target.rlTelecom1 = Utils.findRequiredViewAsType(source, R.id.rlTelecom1, "field 'rlTelecom1'", RelativeLayout.class);
    target.ivMobile = Utils.findRequiredViewAsType(source, R.id.ivMobile, "field 'ivMobile'", ImageView.class);
    target.rlMobile1 = Utils.findRequiredViewAsType(source, R.id.rlMobile1, "field 'rlMobile1'", RelativeLayout.class);
    // The telecom and mobile rows each take an ICCID text, a signal image and a status text from
    // separate ids. Adding a third card needs a new field, binding and clear line for each.
    target.tvTelecomIccid = Utils.findRequiredViewAsType(source, R.id.tvTelecomIccid, "field 'tvTelecomIccid'", TextView.class);
    target.tvMoblieIccid = Utils.findRequiredViewAsType(source, R.id.tvMoblieIccid, "field 'tvMoblieIccid'", TextView.class);
    target.ivTelecomSignal = Utils.findRequiredViewAsType(source, R.id.ivTelecomSignal, "field 'ivTelecomSignal'", ImageView.class);
    target.ivMoblieSignal = Utils.findRequiredViewAsType(source, R.id.ivMoblieSignal, "field 'ivMoblieSignal'", ImageView.class);
    target.tvTelecomStatus = Utils.findRequiredViewAsType(source, R.id.tvTelecomStatus, "field 'tvTelecomStatus'", TextView.class);
    target.tvMobileStatus = Utils.findRequiredViewAsType(source, R.id.tvMobileStatus, "field 'tvMobileStatus'", TextView.class);
    target.id_imsi = Utils.findRequiredViewAsType(source, R.id.id_imsi, "field 'id_imsi'", TextView.class);
    target.id_iccid = Utils.findRequiredViewAsType(source, R.id.id_iccid, "field 'id_iccid'", TextView.class);
    target.id_manufacturer = Utils.findRequiredViewAsType(source, R.id.id_manufacturer, "field 'id_manufacturer'", TextView.class);
    target.id_model = Utils.findRequiredViewAsType(source, R.id.id_model, "field 'id_model'", TextView.class);
    target.id_imei = Utils.findRequiredViewAsType(source, R.id.id_imei, "field 'id_imei'", TextView.class);
    target.id_operator = Utils.findRequiredViewAsType(source, R.id.id_operator, "field 'id_operator'", TextView.class);
    target.id_serv_status = Utils.findRequiredViewAsType(source, R.id.id_serv_status, "field 'id_serv_status'", TextView.class);
    target.id_sim_status = Utils.findRequiredViewAsType(source, R.id.id_sim_status, "field 'id_sim_status'", TextView.class);
    target.id_dial_status = Utils.findRequiredViewAsType(source, R.id.id_dial_status, "field 'id_dial_status'", TextView.class);
    target.id_signal_level = Utils.findRequiredViewAsType(source, R.id.id_signal_level, "field 'id_signal_level'", TextView.class);
    // The layout must hold the app's Switch4gTabsLayout at this id; a stock tab view of another
    // class fails the type check.
    target.customCardTabLayout = Utils.findRequiredViewAsType(source, R.id.customCardTabLayout, "field 'customCardTabLayout'", Switch4gTabsLayout.class);
    target.llShowOperator = Utils.findRequiredViewAsType(source, R.id.llShowOperator, "field 'llShowOperator'", LinearLayout.class);
    target.sbEnableShowOperator = Utils.findRequiredViewAsType(source, R.id.sbEnableShowOperator, "field 'sbEnableShowOperator'", SwitchButton.class);
    // wait_spin_view must be the app's LoadingSpinView from the ext package.
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the fields makes a second unbind() throw "Bindings already
    // cleared." rather than run again.
    MobileNetInfoNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's hold on its views. After this, any access to
    // these fields in the activity yields null.
    target.toolbar_normal = null;
    target.btn_save_ = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.ll_switch_card = null;
    target.toolbar_title = null;
    target.ivCurrentStatus = null;
    target.llCurrentInfo = null;
    target.switchButton = null;
    target.ivTelecom = null;
    target.rlTelecom1 = null;
    target.ivMobile = null;
    target.rlMobile1 = null;
    target.tvTelecomIccid = null;
    target.tvMoblieIccid = null;
    target.ivTelecomSignal = null;
    target.ivMoblieSignal = null;
    target.tvTelecomStatus = null;
    target.tvMobileStatus = null;
    target.id_imsi = null;
    target.id_iccid = null;
    target.id_manufacturer = null;
    target.id_model = null;
    target.id_imei = null;
    target.id_operator = null;
    target.id_serv_status = null;
    target.id_sim_status = null;
    target.id_dial_status = null;
    target.id_signal_level = null;
    target.customCardTabLayout = null;
    target.llShowOperator = null;
    target.sbEnableShowOperator = null;
    target.wait_spin_view = null;
  }
}
