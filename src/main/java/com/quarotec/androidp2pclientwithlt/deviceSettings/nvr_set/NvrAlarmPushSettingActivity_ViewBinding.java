/*
 * Connects the eleven view fields of NvrAlarmPushSettingActivity to views in its layout, and
 * clears them in unbind(). Construction by activity alone searches the window's decor view.
 * Construction with a root view searches that view. Each field is set exactly once by lookup and
 * type check, and nulled exactly once on unbind.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.suke.widget.SwitchButton;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of NvrAlarmPushSettingActivity to its view; unbind() clears them again.
 */
public class NvrAlarmPushSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is nulled at the start of unbind() and serves as the
   * already-unbound marker.
   */
  private NvrAlarmPushSettingActivity target;

  /**
   * Valid only after setContentView, because the decor view holds the layout only from then on.
   */
  @UiThread
  public NvrAlarmPushSettingActivity_ViewBinding(NvrAlarmPushSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A view missing from source, or of another class than the one given, makes the lookup throw
   * IllegalStateException with the quoted field text. So this constructor either binds all the
   * views in order or stops at the first failure.
   */
  @UiThread
  public NvrAlarmPushSettingActivity_ViewBinding(NvrAlarmPushSettingActivity target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    // The field toolbar_normal reads the id id_toolbar_normal, not an id of its own name.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.sb_all_switch = Utils.findRequiredViewAsType(source, R.id.sb_all_switch, "field 'sb_all_switch'", SwitchButton.class);
    target.sub_ipc_container = Utils.findRequiredViewAsType(source, R.id.sub_ipc_container, "field 'sub_ipc_container'", LinearLayout.class);
    target.root_container = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'root_container'", LinearLayout.class);
    target.sub_ipc_container_splitter = Utils.findRequiredViewAsType(source, R.id.sub_ipc_container_splitter, "field 'sub_ipc_container_splitter'", LinearLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // select_freq_time must be the app's SettingsItem view in the layout, and btn_ok below must be
    // a StateButton.
    target.select_freq_time = Utils.findRequiredViewAsType(source, R.id.select_freq_time, "field 'select_freq_time'", SettingsItem.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking and nulling target first makes a repeated unbind() throw instead of clearing twice.
    NvrAlarmPushSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the activity no longer references its views. Reads after
    // unbind() return null.
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.wait_spin_view = null;
    target.toolbar_normal = null;
    target.sb_all_switch = null;
    target.sub_ipc_container = null;
    target.root_container = null;
    target.sub_ipc_container_splitter = null;
    target.toolbar_title = null;
    target.select_freq_time = null;
    target.btn_ok = null;
  }
}
