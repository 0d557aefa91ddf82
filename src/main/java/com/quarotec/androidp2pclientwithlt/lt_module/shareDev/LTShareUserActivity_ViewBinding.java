package com.quarotec.androidp2pclientwithlt.lt_module.shareDev;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class LTShareUserActivity_ViewBinding implements Unbinder {
  private LTShareUserActivity target;

  public LTShareUserActivity_ViewBinding(LTShareUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LTShareUserActivity_ViewBinding(LTShareUserActivity target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", android.widget.Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", android.widget.Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", android.widget.TextView.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", android.widget.RelativeLayout.class);
    target.rooms_list_container = Utils.findRequiredViewAsType(source, R.id.id_rooms_list_container, "field 'rooms_list_container'", android.widget.LinearLayout.class);
    target.ptr_layout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptr_layout'", androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView.class);
    target.tv_new_share = Utils.findRequiredViewAsType(source, R.id.tv_new_share, "field 'tv_new_share'", android.widget.TextView.class);
    target.tv_share_people_num = Utils.findRequiredViewAsType(source, R.id.tv_share_people_num, "field 'tv_share_people_num'", android.widget.TextView.class);
  }

  @Override
  public void unbind() {
    LTShareUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.toolbar_normal = null;
    target.rooms_list_container = null;
    target.ptr_layout = null;
    target.wait_spin_view = null;
    target.tv_new_share = null;
    target.tv_share_people_num = null;
  }
}
