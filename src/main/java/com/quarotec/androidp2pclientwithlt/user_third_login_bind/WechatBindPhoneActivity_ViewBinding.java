/*
 * Binds the ten @BindView fields of WechatBindPhoneActivity to views looked up by id, and unbind
 * clears them. The single-argument constructor searches the activity's decor view, so it belongs
 * after setContentView; the two-argument form searches a given root. A required view that is
 * missing, or of a class other than the field's, throws at bind time with the field named in the
 * message.
 */
package com.quarotec.androidp2pclientwithlt.user_third_login_bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of WechatBindPhoneActivity to its view; unbind() clears them again.
 */
public class WechatBindPhoneActivity_ViewBinding implements Unbinder {
  private WechatBindPhoneActivity target;

  @UiThread
  public WechatBindPhoneActivity_ViewBinding(WechatBindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatBindPhoneActivity_ViewBinding(WechatBindPhoneActivity target, View source) {
    this.target = target;

    // et_phone, et_phone_code and et_password are EditText, while btn_get_phone_code and btn_ok
    // are StateButton; the class argument of each call sets the cast.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_phone_code = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'et_phone_code'", EditText.class);
    target.btn_get_phone_code = Utils.findRequiredViewAsType(source, R.id.btn_get_phone_code, "field 'btn_get_phone_code'", StateButton.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    // pwd_eye is the custom ResizableImageView, so the layout must use that class for this id.
    target.pwd_eye = Utils.findRequiredViewAsType(source, R.id.pwd_eye, "field 'pwd_eye'", ResizableImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatBindPhoneActivity target = this.target;
    // target is null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing all ten fields drops the activity's hold on its views, which read null afterwards.
    target.et_phone = null;
    target.et_phone_code = null;
    target.btn_get_phone_code = null;
    target.et_password = null;
    target.btn_ok = null;
    target.pwd_eye = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_normal = null;
  }
}
