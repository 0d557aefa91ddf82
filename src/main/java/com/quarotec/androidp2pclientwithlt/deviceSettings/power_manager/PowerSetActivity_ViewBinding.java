/*
 * Connects the eleven view fields of PowerSetActivity to views in its layout, and releases them in
 * unbind(). The activity-only constructor searches the window's decor view and hands it to the
 * constructor that does the lookups. Each field is looked up by id and checked against its class.
 * All of them are nulled when the binding is undone, which is allowed once.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.power_manager;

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
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.suke.widget.SwitchButton;

/**
 * Binds each @BindView field of PowerSetActivity to its view; unbind() clears them again.
 */
public class PowerSetActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. A null here means unbind() has already run.
   */
  private PowerSetActivity target;

  /**
   * The decor view contains the layout only after setContentView, so this must run after it.
   */
  @UiThread
  public PowerSetActivity_ViewBinding(PowerSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, naming the quoted field, when the id is missing from
   * source or the view has another class. No field is left silently null by a failed lookup.
   */
  @UiThread
  public PowerSetActivity_ViewBinding(PowerSetActivity target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // toolbar_normal reads R.id.id_toolbar_normal, an id whose name differs from the field's.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.ivPowerLevel = Utils.findRequiredViewAsType(source, R.id.ivPowerLevel, "field 'ivPowerLevel'", ImageView.class);
    target.ivVoltage = Utils.findRequiredViewAsType(source, R.id.ivVoltage, "field 'ivVoltage'", ImageView.class);
    target.llDisplayRemainPower = Utils.findRequiredViewAsType(source, R.id.llDisplayRemainPower, "field 'llDisplayRemainPower'", LinearLayout.class);
    target.sbEnableSuperPower = Utils.findRequiredViewAsType(source, R.id.sbEnableSuperPower, "field 'sbEnableSuperPower'", SwitchButton.class);
    target.llDisplayVoltage = Utils.findRequiredViewAsType(source, R.id.llDisplayVoltage, "field 'llDisplayVoltage'", LinearLayout.class);
    target.llPowerDisplay = Utils.findRequiredViewAsType(source, R.id.llPowerDisplay, "field 'llPowerDisplay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields makes a second unbind() throw "Bindings already cleared."
    PowerSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity holds no reference to these views, and reading the fields yields
    // null.
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_normal = null;
    target.toolbar_title = null;
    target.wait_spin_view = null;
    target.ivPowerLevel = null;
    target.ivVoltage = null;
    target.llDisplayRemainPower = null;
    target.sbEnableSuperPower = null;
    target.llDisplayVoltage = null;
    target.llPowerDisplay = null;
  }
}
