/*
 * Fills the view fields of a LanUpgradeActivity with the views found by id under a root view, and
 * clears them again on unbind. Binding happens in the constructor. The one-argument form uses the
 * activity window's decor view as the root. Every lookup is required: a missing id, or a view of
 * another class, fails with an exception naming the field. unbind can run once only, since a
 * second call throws.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import deadline.statebutton.StateButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class LanUpgradeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null to mark the binding as cleared.
   */
  private LanUpgradeActivity target;

  public LanUpgradeActivity_ViewBinding(LanUpgradeActivity target) {
    // The decor view contains the whole window, so this must run after the activity's content view
    // is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LanUpgradeActivity_ViewBinding(LanUpgradeActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message when the id is absent or the view's
    // class does not match.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.device_listview = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'device_listview'", ListView.class);
    target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", StateButton.class);
    target.tip_text = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tip_text'", TextView.class);
    target.ptr_frame_layout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptr_frame_layout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LanUpgradeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity holds no views after
    // unbind; a field added above needs a matching line below.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.device_listview = null;
    target.btn_select = null;
    target.tip_text = null;
    target.ptr_frame_layout = null;
  }
}
