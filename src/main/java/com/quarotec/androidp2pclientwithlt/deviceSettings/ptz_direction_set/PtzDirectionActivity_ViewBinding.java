/*
 * Connects PtzDirectionActivity's view fields to the views of its layout and releases them again.
 * The one-argument constructor searches the window's decor view, so it can only find these views
 * after the activity's content has been set. The two-argument constructor records the target and
 * fills each field by id with a type check. unbind() reverses this and may run once, because the
 * cleared target field serves as its marker.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_direction_set;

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

/**
 * Binds each @BindView field of PtzDirectionActivity to its view; unbind() clears them again.
 */
public class PtzDirectionActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run; this doubles as the guard against a second unbind.
   */
  private PtzDirectionActivity target;

  @UiThread
  public PtzDirectionActivity_ViewBinding(PtzDirectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PtzDirectionActivity_ViewBinding(PtzDirectionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception carrying the quoted field description when the id is absent
    // or the view has another type, so a layout change can break this constructor.
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    // The field is toolbar_normal but the id is id_toolbar_normal; renaming one does not rename
    // the other.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_mcu = Utils.findRequiredViewAsType(source, R.id.tv_mcu, "field 'tv_mcu'", TextView.class);
    // Same split naming as the toolbar: the field settings_group_content reads the id
    // id_settings_group_content.
    target.settings_group_content = Utils.findRequiredViewAsType(source, R.id.id_settings_group_content, "field 'settings_group_content'", LinearLayout.class);
    target.ll_mcu = Utils.findRequiredViewAsType(source, R.id.ll_mcu, "field 'll_mcu'", LinearLayout.class);
    // llFileUpload and llFileUpload1 are both LinearLayouts, so swapped ids would still pass the
    // type check; only the id keeps them apart.
    target.llFileUpload = Utils.findRequiredViewAsType(source, R.id.llFileUpload, "field 'llFileUpload'", LinearLayout.class);
    target.llFileUpload1 = Utils.findRequiredViewAsType(source, R.id.llFileUpload1, "field 'llFileUpload1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PtzDirectionActivity target = this.target;
    // A second call throws here instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wait_spin_view = null;
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tv_mcu = null;
    target.settings_group_content = null;
    target.ll_mcu = null;
    target.llFileUpload = null;
    target.llFileUpload1 = null;
  }
}
