/*
 * Finds the views of the share-permission screen in a root view and stores them in the activity's
 * fields: the toolbar, the account and phone labels, the channel containers, the action texts and
 * five switch buttons. unbind() nulls them again. Each lookup is required, so the layout must
 * contain every id with a view of the stated class, or construction throws. Construction has to
 * run after the content view is set, and unbind at most once.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.shareDev;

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
import com.quarotec.androidp2pclientwithlt.ext.WrapLinearLayout;
import com.suke.widget.SwitchButton;

/**
 * Binds each @BindView field of LTShareUserPermissionActivity to its view; unbind() clears them again.
 */
public class LTShareUserPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind() sets it to null and uses that to detect a repeated call.
   */
  private LTShareUserPermissionActivity target;

  @UiThread
  public LTShareUserPermissionActivity_ViewBinding(LTShareUserPermissionActivity target) {
    // Searches the whole window through its decor view, so views outside the content area, such as
    // the toolbar, are found too.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LTShareUserPermissionActivity_ViewBinding(LTShareUserPermissionActivity target, View source) {
    // Stored first so that unbind() can reach the same activity later.
    this.target = target;

    // Field and id names differ here (toolbar_normal versus id_toolbar_normal). Only the R.id
    // value decides which view is found.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.tv_new_share = Utils.findRequiredViewAsType(source, R.id.tv_new_share, "field 'tv_new_share'", TextView.class);
    target.tv_modify_permission = Utils.findRequiredViewAsType(source, R.id.tv_modify_permission, "field 'tv_modify_permission'", TextView.class);
    target.tv_cancel_share = Utils.findRequiredViewAsType(source, R.id.tv_cancel_share, "field 'tv_cancel_share'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_friend_account = Utils.findRequiredViewAsType(source, R.id.tv_friend_account, "field 'tv_friend_account'", TextView.class);
    // The list container must be a WrapLinearLayout in the layout. A plain LinearLayout under this
    // id makes the type check throw.
    target.chn_share_list_container = Utils.findRequiredViewAsType(source, R.id.chn_share_list_container, "field 'chn_share_list_container'", WrapLinearLayout.class);
    target.chn_share_container = Utils.findRequiredViewAsType(source, R.id.chn_share_container, "field 'chn_share_container'", LinearLayout.class);
    // The five permission switches are com.suke.widget.SwitchButton views. A different switch
    // class under these ids fails the type check.
    target.sb_talk = Utils.findRequiredViewAsType(source, R.id.sb_talk, "field 'sb_talk'", SwitchButton.class);
    target.sb_play = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sb_play'", SwitchButton.class);
    target.sb_play_back = Utils.findRequiredViewAsType(source, R.id.sb_play_back, "field 'sb_play_back'", SwitchButton.class);
    target.sb_dev_set = Utils.findRequiredViewAsType(source, R.id.sb_dev_set, "field 'sb_dev_set'", SwitchButton.class);
    target.sb_ptz = Utils.findRequiredViewAsType(source, R.id.sb_ptz, "field 'sb_ptz'", SwitchButton.class);
    target.tv_share_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_share_phone_num, "field 'tv_share_phone_num'", TextView.class);
    // The last two containers are ordinary LinearLayouts. Like every lookup above, each must
    // exist, or the constructor throws.
    target.ll_modify_permission = Utils.findRequiredViewAsType(source, R.id.ll_modify_permission, "field 'll_modify_permission'", LinearLayout.class);
    target.ll_new_share_dev = Utils.findRequiredViewAsType(source, R.id.ll_new_share_dev, "field 'll_new_share_dev'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LTShareUserPermissionActivity target = this.target;
    // Throws on a second unbind rather than leaving the state unclear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so an exception partway through still leaves the binding marked
    // as cleared.
    this.target = null;

    // This list must match the constructor's assignments one to one; a field left out here keeps a
    // reference to its view.
    target.toolbar_normal = null;
    target.wait_spin_view = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.tv_new_share = null;
    target.tv_modify_permission = null;
    target.tv_cancel_share = null;
    target.toolbar_title = null;
    target.tv_friend_account = null;
    target.chn_share_list_container = null;
    target.chn_share_container = null;
    target.sb_talk = null;
    target.sb_play = null;
    target.sb_play_back = null;
    target.sb_dev_set = null;
    target.sb_ptz = null;
    target.tv_share_phone_num = null;
    target.ll_modify_permission = null;
    target.ll_new_share_dev = null;
  }
}
