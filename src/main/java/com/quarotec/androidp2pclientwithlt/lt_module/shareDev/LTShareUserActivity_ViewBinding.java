/*
 * Finds each view the share-user list screen uses inside a root view and stores it in the
 * activity's fields. unbind() nulls those fields again so the activity no longer holds the views.
 * The layout must already be set when the binding is built, because every lookup is required: a
 * missing id, or a view of another class, throws at once. A binding can be unbound only once.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.shareDev;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

/**
 * Binds each @BindView field of LTShareUserActivity to its view; unbind() clears them again.
 */
public class LTShareUserActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind(); null afterwards marks the binding as cleared.
   */
  private LTShareUserActivity target;

  @UiThread
  public LTShareUserActivity_ViewBinding(LTShareUserActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window,
    // toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source can be any view that contains all the ids below, such as an inflated layout root.
   */
  @UiThread
  public LTShareUserActivity_ViewBinding(LTShareUserActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message thrown when the id is absent or the
    // view has the wrong class.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // The lookup uses the resource id id_toolbar_normal; the field name toolbar_normal plays no
    // part in finding the view.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.rooms_list_container = Utils.findRequiredViewAsType(source, R.id.id_rooms_list_container, "field 'rooms_list_container'", LinearLayout.class);
    target.ptr_layout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptr_layout'", SwipeRefreshLayout.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.tv_new_share = Utils.findRequiredViewAsType(source, R.id.tv_new_share, "field 'tv_new_share'", TextView.class);
    target.tv_share_people_num = Utils.findRequiredViewAsType(source, R.id.tv_share_people_num, "field 'tv_share_people_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LTShareUserActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later call fails the check above.
    this.target = null;

    // Each field bound in the constructor is nulled here. A field added there needs a matching
    // line here, or the activity keeps that view after unbind.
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
