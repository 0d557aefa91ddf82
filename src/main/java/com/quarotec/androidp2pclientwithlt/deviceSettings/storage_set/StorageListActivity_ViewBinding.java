/*
 * Binds StorageListActivity's eleven view fields from its layout, including a SwipeRefreshLayout,
 * format-progress views, an empty view and the list container, and clears them in unbind(). The
 * one-argument constructor searches the decor view, so it must follow setContentView. The stored
 * target is cleared on unbind, which lets a second call be rejected.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Binds each @BindView field of StorageListActivity to its view; unbind() clears them again.
 */
public class StorageListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that null is what makes a second unbind() throw.
   */
  private StorageListActivity target;

  @UiThread
  public StorageListActivity_ViewBinding(StorageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorageListActivity_ViewBinding(StorageListActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view class throws with the quoted field
    // name.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // ptr_frame_layout must be an androidx SwipeRefreshLayout in the layout, or this lookup fails.
    target.ptr_frame_layout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptr_frame_layout'", SwipeRefreshLayout.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    // rlFormat, tvFormatPercent and pbDownloadingProgress1 are all required, so the layout must
    // hold them even when no format is running.
    target.rlFormat = Utils.findRequiredViewAsType(source, R.id.rlFormat, "field 'rlFormat'", RelativeLayout.class);
    target.tvFormatPercent = Utils.findRequiredViewAsType(source, R.id.tvFormatPercent, "field 'tvFormatPercent'", TextView.class);
    target.pbDownloadingProgress1 = Utils.findRequiredViewAsType(source, R.id.pbDownloadingProgress1, "field 'pbDownloadingProgress1'", ProgressBar.class);
    // empty_view is a RelativeLayout and must be present like every other bound view.
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
    // Two fields here take id_ ids: toolbar_normal uses id_toolbar_normal and
    // storage_list_container uses id_storage_list_container.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.storage_list_container = Utils.findRequiredViewAsType(source, R.id.id_storage_list_container, "field 'storage_list_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorageListActivity target = this.target;
    // A repeated unbind() throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views; a new field needs its own
    // line here too.
    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_right = null;
    target.ptr_frame_layout = null;
    target.wait_spin_view = null;
    target.rlFormat = null;
    target.tvFormatPercent = null;
    target.pbDownloadingProgress1 = null;
    target.empty_view = null;
    target.toolbar_normal = null;
    target.storage_list_container = null;
  }
}
