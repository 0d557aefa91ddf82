/*
 * Each lookup must find a view of the stated type under the source view; if it can't, binding
 * fails and the quoted field name appears in the error. The one-argument constructor searches the
 * activity's whole window.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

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
 * Binds each @BindView field of ToolsListActivity to its view; unbind() clears them again.
 */
public class ToolsListActivity_ViewBinding implements Unbinder {
  private ToolsListActivity target;

  @UiThread
  public ToolsListActivity_ViewBinding(ToolsListActivity target) {
    // Uses the window's decor view so every view in the activity can be found, which means the
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolsListActivity_ViewBinding(ToolsListActivity target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.add_item_root = Utils.findRequiredViewAsType(source, R.id.id_add_item_root, "field 'add_item_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsListActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields marks this binding as used up.
    this.target = null;

    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.add_item_root = null;
  }
}
