/*
 * Looks up the toolbar views and the two add-method rows (scan and LAN search) of a
 * PrepareEquipmentActivity, and clears them on unbind. The binder holds the activity until
 * unbind(), which makes each binder single-use.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.prepare_equipment_bind;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binds each @BindView field of PrepareEquipmentActivity to its view; unbind() clears them again.
 */
public class PrepareEquipmentActivity_ViewBinding implements Unbinder {
  private PrepareEquipmentActivity target;

  @UiThread
  public PrepareEquipmentActivity_ViewBinding(PrepareEquipmentActivity target) {
    // Resolves views under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrepareEquipmentActivity_ViewBinding(PrepareEquipmentActivity target, View source) {
    this.target = target;

    // A required view that is absent, or of another class, throws with the quoted field name in
    // the message.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.ll_scan_add = Utils.findRequiredViewAsType(source, R.id.ll_scan_add, "field 'll_scan_add'", LinearLayout.class);
    target.ll_lan_search_add = Utils.findRequiredViewAsType(source, R.id.ll_lan_search_add, "field 'll_lan_search_add'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrepareEquipmentActivity target = this.target;
    // The target reference is cleared before the fields, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity holds no view references from this binder.
    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_right = null;
    target.ll_scan_add = null;
    target.ll_lan_search_add = null;
  }
}
