/*
 * Finds eight views of the alarm-message screen inside a given root view and writes them into
 * MessageFragment's fields; unbind clears those fields and the link to the fragment. The
 * constructor needs the fragment's inflated view, since each lookup throws when its id is absent
 * or the view has another type.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarotec.androidp2pclientwithlt.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** The view lookups of MessageFragment's @BindView fields, as ButterKnife's processor writes them. */
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    // Kept so unbind can clear this fragment's fields; a null here means the binding was already
    // cleared.
    this.target = target;

    target.tv_calendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'tv_calendar'", TextView.class);
    target.fb_select_date = Utils.findRequiredViewAsType(source, R.id.fb_select_date, "field 'fb_select_date'", FloatingActionButton.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_dev_name = Utils.findRequiredViewAsType(source, R.id.tv_dev_name, "field 'tv_dev_name'", TextView.class);
    // Here the field and id names differ: alarmListView uses id_alarmListView, and toolbar_normal
    // uses id_toolbar_normal. Renaming either one requires keeping the other in step.
    target.alarmListView = Utils.findRequiredViewAsType(source, R.id.id_alarmListView, "field 'alarmListView'", RecyclerView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the check above instead of running
    // again.
    this.target = null;

    target.tv_calendar = null;
    target.fb_select_date = null;
    target.refreshLayout = null;
    target.tv_dev_name = null;
    target.alarmListView = null;
    target.toolbar_title = null;
    target.empty_view = null;
    target.toolbar_normal = null;
  }
}
