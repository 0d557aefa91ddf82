/*
 * Connects AccountRegisterActivity's annotated fields to views in its layout. A constructor looks
 * up each id under a root view and assigns the view found to the matching field of the target.
 * unbind sets every one of those fields back to null. The instance keeps the target only until
 * unbind, so it can be unbound only once.
 */
package com.quarotec.androidp2pclientwithlt.user_register;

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

public class AccountRegisterActivity_ViewBinding implements Unbinder {
  private AccountRegisterActivity target;

  /**
   * Uses the window's decor view as the root so the whole content hierarchy is searched; call it
   * after setContentView, when the views exist.
   */
  public AccountRegisterActivity_ViewBinding(AccountRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountRegisterActivity_ViewBinding(AccountRegisterActivity target, View source) {
    this.target = target;

    // Utils reports a missing view, or one of the wrong type, with an exception naming the quoted
    // field, so every id here must exist in the layout with the listed class.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_captchar = Utils.findRequiredViewAsType(source, R.id.et_captchar, "field 'et_captchar'", EditText.class);
    target.ll_pwd_strength = Utils.findRequiredViewAsType(source, R.id.ll_pwd_strength, "field 'll_pwd_strength'", LinearLayout.class);
    // The three strength bars are typed as plain View, so they are looked up without a type check.
    target.v_strength_1 = Utils.findRequiredView(source, R.id.v_strength_1, "field 'v_strength_1'");
    target.v_strength_2 = Utils.findRequiredView(source, R.id.v_strength_2, "field 'v_strength_2'");
    target.v_strength_3 = Utils.findRequiredView(source, R.id.v_strength_3, "field 'v_strength_3'");
    target.tv_pwd_strength = Utils.findRequiredViewAsType(source, R.id.tv_pwd_strength, "field 'tv_pwd_strength'", TextView.class);
    target.btn_get_phone_code = Utils.findRequiredViewAsType(source, R.id.btn_get_phone_code, "field 'btn_get_phone_code'", TextView.class);
    target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", TextView.class);
    target.pwd_eye = Utils.findRequiredViewAsType(source, R.id.pwd_eye, "field 'pwd_eye'", ResizableImageView.class);
    target.ivEditPwdClose = Utils.findRequiredViewAsType(source, R.id.ivEditPwdClose, "field 'ivEditPwdClose'", ImageView.class);
    target.ivEditActClose = Utils.findRequiredViewAsType(source, R.id.ivEditActClose, "field 'ivEditActClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountRegisterActivity target = this.target;
    // A second call to unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so no code that touches them may run after
    // unbind.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.et_username = null;
    target.et_password = null;
    target.et_captchar = null;
    target.ll_pwd_strength = null;
    target.v_strength_1 = null;
    target.v_strength_2 = null;
    target.v_strength_3 = null;
    target.tv_pwd_strength = null;
    target.btn_get_phone_code = null;
    target.btn_register = null;
    target.pwd_eye = null;
    target.ivEditPwdClose = null;
    target.ivEditActClose = null;
  }
}
