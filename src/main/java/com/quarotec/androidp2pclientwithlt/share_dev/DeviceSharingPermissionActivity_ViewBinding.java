/*
 * Copies the views from the activity's layout into the activity's fields, and later clears them.
 * Each field is filled by looking up a resource id under a source view and casting it to the
 * field's declared widget type. The string passed with each lookup names the field, so a missing
 * or mistyped view fails with a message that points at it. unbind() reverses the constructor: it
 * drops the stored target and nulls every bound field, and it can succeed only once per binding.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.WrapLinearLayout;
import com.suke.widget.SwitchButton;

public class DeviceSharingPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind() sets it to null, and a second unbind() uses
   * that to detect the repeat.
   */
  private DeviceSharingPermissionActivity target;

  /**
   * Convenience form that binds against the activity's whole window, so any id in the content view
   * can be found.
   */
  public DeviceSharingPermissionActivity_ViewBinding(DeviceSharingPermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root that is searched by id. The target's fields are assigned directly,
   * so they must be visible from this class.
   */
  public DeviceSharingPermissionActivity_ViewBinding(DeviceSharingPermissionActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under the source or the view is not of the
    // given class. Adding a field to the activity therefore also needs a matching view in the
    // layout.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_share_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_share_phone_num, "field 'tv_share_phone_num'", TextView.class);
    target.tv_friend_account = Utils.findRequiredViewAsType(source, R.id.tv_friend_account, "field 'tv_friend_account'", TextView.class);
    target.sb_play = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sb_play'", SwitchButton.class);
    target.sb_dev_set = Utils.findRequiredViewAsType(source, R.id.sb_dev_set, "field 'sb_dev_set'", SwitchButton.class);
    target.sb_play_back = Utils.findRequiredViewAsType(source, R.id.sb_play_back, "field 'sb_play_back'", SwitchButton.class);
    target.sb_ptz = Utils.findRequiredViewAsType(source, R.id.sb_ptz, "field 'sb_ptz'", SwitchButton.class);
    target.sb_talk = Utils.findRequiredViewAsType(source, R.id.sb_talk, "field 'sb_talk'", SwitchButton.class);
    target.ll_new_share_dev = Utils.findRequiredViewAsType(source, R.id.ll_new_share_dev, "field 'll_new_share_dev'", LinearLayout.class);
    target.tv_new_share = Utils.findRequiredViewAsType(source, R.id.tv_new_share, "field 'tv_new_share'", TextView.class);
    target.ll_modify_permission = Utils.findRequiredViewAsType(source, R.id.ll_modify_permission, "field 'll_modify_permission'", LinearLayout.class);
    target.tv_modify_permission = Utils.findRequiredViewAsType(source, R.id.tv_modify_permission, "field 'tv_modify_permission'", TextView.class);
    target.tv_cancel_share = Utils.findRequiredViewAsType(source, R.id.tv_cancel_share, "field 'tv_cancel_share'", TextView.class);
    target.chn_share_container = Utils.findRequiredViewAsType(source, R.id.chn_share_container, "field 'chn_share_container'", LinearLayout.class);
    target.chn_share_list_container = Utils.findRequiredViewAsType(source, R.id.chn_share_list_container, "field 'chn_share_list_container'", WrapLinearLayout.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  /**
   * Releases the references to the views so they are not kept alive beyond the layout's use.
   */
  @Override
  public void unbind() {
    DeviceSharingPermissionActivity target = this.target;
    // Guards against a second call: the target was already set to null the first time, so
    // repeating unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above still trips even if clearing a
    // field fails part way.
    this.target = null;

    // Every field set in the constructor is nulled here. A new binding needs a matching line in
    // both places.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tv_share_phone_num = null;
    target.tv_friend_account = null;
    target.sb_play = null;
    target.sb_dev_set = null;
    target.sb_play_back = null;
    target.sb_ptz = null;
    target.sb_talk = null;
    target.ll_new_share_dev = null;
    target.tv_new_share = null;
    target.ll_modify_permission = null;
    target.tv_modify_permission = null;
    target.tv_cancel_share = null;
    target.chn_share_container = null;
    target.chn_share_list_container = null;
    target.wait_spin_view = null;
  }
}
