/*
 * Fills each view field of ModifyPasswordActivity from its layout id and clears them again on
 * unbind. Each lookup is required, so a missing id or a wrong view type fails while the activity
 * is being bound, not later on use.
 */
package com.quarotec.androidp2pclientwithlt.user_modify_pwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null in unbind, which marks the bindings as cleared.
   */
  private ModifyPasswordActivity target;

  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // Without an explicit view, lookups search the activity window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails if the id is absent or the view is not of the given
    // class; the quoted field name identifies which one failed.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_phone_code = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'et_phone_code'", EditText.class);
    target.et_new_pwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", EditText.class);
    target.ll_pwd_strength = Utils.findRequiredViewAsType(source, R.id.ll_pwd_strength, "field 'll_pwd_strength'", LinearLayout.class);
    // The strength bars are plain Views, so these lookups check only that the view exists and do
    // no cast.
    target.v_strength_1 = Utils.findRequiredView(source, R.id.v_strength_1, "field 'v_strength_1'");
    target.v_strength_2 = Utils.findRequiredView(source, R.id.v_strength_2, "field 'v_strength_2'");
    target.v_strength_3 = Utils.findRequiredView(source, R.id.v_strength_3, "field 'v_strength_3'");
    target.tv_pwd_strength = Utils.findRequiredViewAsType(source, R.id.tv_pwd_strength, "field 'tv_pwd_strength'", TextView.class);
    target.btn_get_phone_code = Utils.findRequiredViewAsType(source, R.id.btn_get_phone_code, "field 'btn_get_phone_code'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", TextView.class);
    target.ivEditPwdClose = Utils.findRequiredViewAsType(source, R.id.ivEditPwdClose, "field 'ivEditPwdClose'", ImageView.class);
    target.ivEditActClose = Utils.findRequiredViewAsType(source, R.id.ivEditActClose, "field 'ivEditActClose'", ImageView.class);
    target.pwd_eye = Utils.findRequiredViewAsType(source, R.id.pwd_eye, "field 'pwd_eye'", ResizableImageView.class);
    target.tv_page_title = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tv_page_title'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // A second unbind throws instead of running quietly, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views once the bindings are
    // cleared.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.et_phone = null;
    target.et_phone_code = null;
    target.et_new_pwd = null;
    target.ll_pwd_strength = null;
    target.v_strength_1 = null;
    target.v_strength_2 = null;
    target.v_strength_3 = null;
    target.tv_pwd_strength = null;
    target.btn_get_phone_code = null;
    target.btn_ok = null;
    target.ivEditPwdClose = null;
    target.ivEditActClose = null;
    target.pwd_eye = null;
    target.tv_page_title = null;
  }
}
