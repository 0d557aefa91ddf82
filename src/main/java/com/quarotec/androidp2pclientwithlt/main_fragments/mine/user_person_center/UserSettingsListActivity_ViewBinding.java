/*
 * Binds the account-settings screen's view fields, which include the toolbar, the account value
 * and the password, logout, phone and WeChat rows with their status texts and arrows. Lookups run
 * under a root view by id and expected type. unbind nulls every field, and calling it twice
 * throws. The one-argument form needs setContentView to have run.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binds each @BindView field of UserSettingsListActivity to its view; unbind() clears them again.
 */
public class UserSettingsListActivity_ViewBinding implements Unbinder {
  private UserSettingsListActivity target;

  @UiThread
  public UserSettingsListActivity_ViewBinding(UserSettingsListActivity target) {
    // Searches the decor view, so every id must be inside the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSettingsListActivity_ViewBinding(UserSettingsListActivity target, View source) {
    this.target = target;

    // The two toolbar controls are Buttons despite their iv names; the layout types must match.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.item_modify_password = Utils.findRequiredViewAsType(source, R.id.item_modify_password, "field 'item_modify_password'", LinearLayout.class);
    target.item_logout_account = Utils.findRequiredViewAsType(source, R.id.item_logout_account, "field 'item_logout_account'", LinearLayout.class);
    target.item_bind_phone = Utils.findRequiredViewAsType(source, R.id.item_bind_phone, "field 'item_bind_phone'", LinearLayout.class);
    // The phone and WeChat rows each have an arrow image and a status text, bound separately from
    // the row layout.
    target.iv_bind_phone_arrow = Utils.findRequiredViewAsType(source, R.id.iv_bind_phone_arrow, "field 'iv_bind_phone_arrow'", ImageView.class);
    target.tv_bind_phone_status = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_status, "field 'tv_bind_phone_status'", TextView.class);
    target.iv_login_type = Utils.findRequiredViewAsType(source, R.id.iv_login_type, "field 'iv_login_type'", ImageView.class);
    target.iv_bind_wechat_arrow = Utils.findRequiredViewAsType(source, R.id.iv_bind_wechat_arrow, "field 'iv_bind_wechat_arrow'", ImageView.class);
    // The email row has only a status text bound here, with no row layout or arrow field.
    target.tv_bind_email_status = Utils.findRequiredViewAsType(source, R.id.tv_bind_email_status, "field 'tv_bind_email_status'", TextView.class);
    target.tv_bind_wechat_status = Utils.findRequiredViewAsType(source, R.id.tv_bind_wechat_status, "field 'tv_bind_wechat_status'", TextView.class);
    target.item_bind_wechat = Utils.findRequiredViewAsType(source, R.id.item_bind_wechat, "field 'item_bind_wechat'", LinearLayout.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // Any id missing from the layout makes the bind fail at once with an exception naming the
    // field.
    target.tv_account_value = Utils.findRequiredViewAsType(source, R.id.tv_account_value, "field 'tv_account_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingsListActivity target = this.target;
    // A second unbind call throws here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.item_modify_password = null;
    target.item_logout_account = null;
    target.item_bind_phone = null;
    target.iv_bind_phone_arrow = null;
    target.tv_bind_phone_status = null;
    target.iv_login_type = null;
    target.iv_bind_wechat_arrow = null;
    target.tv_bind_email_status = null;
    target.tv_bind_wechat_status = null;
    target.item_bind_wechat = null;
    target.main_toolbar_iv_right = null;
    target.tv_account_value = null;
  }
}
