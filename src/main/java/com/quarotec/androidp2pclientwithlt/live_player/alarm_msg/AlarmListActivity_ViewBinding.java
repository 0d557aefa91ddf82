/*
 * Fills the thirteen view fields of an AlarmListActivity from one root view and nulls the same
 * thirteen on unbind. The constructor binds at once. The single-argument form searches the
 * activity window's decor view, so it needs the content view to be set already. Each lookup is
 * required and cast to the field's class, so a missing id or another view class fails with an
 * exception naming the field. After unbind the binding is spent, and a second call throws
 * IllegalStateException.
 */
package com.quarotec.androidp2pclientwithlt.live_player.alarm_msg;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class AlarmListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; null marks the binding as cleared.
   */
  private AlarmListActivity target;

  public AlarmListActivity_ViewBinding(AlarmListActivity target) {
    // Uses the decor view so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  public AlarmListActivity_ViewBinding(AlarmListActivity target, View source) {
    this.target = target;

    // The quoted text is used only in the exception message when the id is missing or the view has
    // another class.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.alarmListView = Utils.findRequiredViewAsType(source, R.id.id_alarmListView, "field 'alarmListView'", RecyclerView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    // The layout's empty_view must be a RelativeLayout for this cast to succeed.
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tv_calendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'tv_calendar'", TextView.class);
    target.iv_calendar = Utils.findRequiredViewAsType(source, R.id.iv_calendar, "field 'iv_calendar'", ImageView.class);
    target.fb_select_date = Utils.findRequiredViewAsType(source, R.id.fb_select_date, "field 'fb_select_date'", FloatingActionButton.class);
    // Bound as the app's own ResizableImageView, so the layout must use that class for this id.
    target.right_arrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'right_arrow'", ResizableImageView.class);
    target.main_toolbar_iv_right_ll = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right_ll, "field 'main_toolbar_iv_right_ll'", LinearLayout.class);
    target.ll_loading_indicator = Utils.findRequiredViewAsType(source, R.id.ll_loading_indicator, "field 'll_loading_indicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AlarmListActivity target = this.target;
    // A second unbind throws instead of clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding reads as spent as soon as unbind starts.
    this.target = null;

    // The fields nulled here are the same set assigned in the constructor; adding a field needs a
    // line in both places.
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.alarmListView = null;
    target.toolbar_title = null;
    target.toolbar_normal = null;
    target.empty_view = null;
    target.mRefreshLayout = null;
    target.tv_calendar = null;
    target.iv_calendar = null;
    target.fb_select_date = null;
    target.right_arrow = null;
    target.main_toolbar_iv_right_ll = null;
    target.ll_loading_indicator = null;
  }
}
