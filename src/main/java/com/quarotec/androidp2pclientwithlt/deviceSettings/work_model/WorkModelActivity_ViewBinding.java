/*
 * Connects the view fields of a WorkModelActivity to views in its layout, and sets them back to
 * null on unbind(). Lookups start at the window's decor view unless a root view is passed, and
 * each one throws when its id is missing or its view has another class. The bound views are the
 * toolbar, four mode icons each paired with a reminder icon, a loading spinner, and the voltage
 * and remaining-power rows. unbind() may run once per binding.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.work_model;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

/**
 * Binds each @BindView field of WorkModelActivity to its view; unbind() clears them again.
 */
public class WorkModelActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); null afterwards marks the binding as cleared.
   */
  private WorkModelActivity target;

  @UiThread
  public WorkModelActivity_ViewBinding(WorkModelActivity target) {
    // The decor view covers the whole window, so this form works only after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkModelActivity_ViewBinding(WorkModelActivity target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // Each power mode binds two ImageViews, the mode icon and its Remind companion; the four pairs
    // follow the same pattern.
    target.ivSuperLowPowerModel = Utils.findRequiredViewAsType(source, R.id.ivSuperLowPowerModel, "field 'ivSuperLowPowerModel'", ImageView.class);
    target.ivSuperLowPowerModelRemind = Utils.findRequiredViewAsType(source, R.id.ivSuperLowPowerModelRemind, "field 'ivSuperLowPowerModelRemind'", ImageView.class);
    target.ivLowPowerModel = Utils.findRequiredViewAsType(source, R.id.ivLowPowerModel, "field 'ivLowPowerModel'", ImageView.class);
    target.ivLowPowerModelRemind = Utils.findRequiredViewAsType(source, R.id.ivLowPowerModelRemind, "field 'ivLowPowerModelRemind'", ImageView.class);
    target.ivPerformanceModel = Utils.findRequiredViewAsType(source, R.id.ivPerformanceModel, "field 'ivPerformanceModel'", ImageView.class);
    target.ivPerformanceModelRemind = Utils.findRequiredViewAsType(source, R.id.ivPerformanceModelRemind, "field 'ivPerformanceModelRemind'", ImageView.class);
    target.ivMicroPowerModel = Utils.findRequiredViewAsType(source, R.id.ivMicroPowerModel, "field 'ivMicroPowerModel'", ImageView.class);
    target.ivMicroPowerModelRemind = Utils.findRequiredViewAsType(source, R.id.ivMicroPowerModelRemind, "field 'ivMicroPowerModelRemind'", ImageView.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    // The voltage and remaining-power displays each have a container row and an icon, and
    // llPowerDisplay is a further row.
    target.llDisplayVoltage = Utils.findRequiredViewAsType(source, R.id.llDisplayVoltage, "field 'llDisplayVoltage'", LinearLayout.class);
    target.ivVoltage = Utils.findRequiredViewAsType(source, R.id.ivVoltage, "field 'ivVoltage'", ImageView.class);
    target.llDisplayRemainPower = Utils.findRequiredViewAsType(source, R.id.llDisplayRemainPower, "field 'llDisplayRemainPower'", LinearLayout.class);
    target.ivPowerLevel = Utils.findRequiredViewAsType(source, R.id.ivPowerLevel, "field 'ivPowerLevel'", ImageView.class);
    target.llPowerDisplay = Utils.findRequiredViewAsType(source, R.id.llPowerDisplay, "field 'llPowerDisplay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkModelActivity target = this.target;
    // A second unbind() finds target null and throws IllegalStateException instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there but not here would
    // keep holding its view after unbind.
    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_right = null;
    target.ivSuperLowPowerModel = null;
    target.ivSuperLowPowerModelRemind = null;
    target.ivLowPowerModel = null;
    target.ivLowPowerModelRemind = null;
    target.ivPerformanceModel = null;
    target.ivPerformanceModelRemind = null;
    target.ivMicroPowerModel = null;
    target.ivMicroPowerModelRemind = null;
    target.wait_spin_view = null;
    target.llDisplayVoltage = null;
    target.ivVoltage = null;
    target.llDisplayRemainPower = null;
    target.ivPowerLevel = null;
    target.llPowerDisplay = null;
  }
}
