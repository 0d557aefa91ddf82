package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views with an id in activity_user_register_act, as the data-binding compiler exposes them.
 */
public abstract class ActivityUserRegisterActBinding extends ViewDataBinding {
  public final EditText etCode;
  public final EditText etEmail;
  public final EditText etPasswordSet;
  public final ImageView ivBack;
  public final ImageView ivEditActClose;
  public final ImageView ivEditPwdCloseSet;
  public final LinearLayout llPwdStrength;
  public final LinearLayout llStepBind;
  public final LinearLayout llStepPassword;
  public final ImageView pwdEyeSet;
  public final TextView tvBind;
  public final TextView tvConfirmSet;
  public final TextView tvGetCode;
  public final TextView tvPwdStrength;
  public final TextView tvTitle;
  public final View vStrength1;
  public final View vStrength2;
  public final View vStrength3;

  protected ActivityUserRegisterActBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etCode,
      EditText etEmail,
      EditText etPasswordSet,
      ImageView ivBack,
      ImageView ivEditActClose,
      ImageView ivEditPwdCloseSet,
      LinearLayout llPwdStrength,
      LinearLayout llStepBind,
      LinearLayout llStepPassword,
      ImageView pwdEyeSet,
      TextView tvBind,
      TextView tvConfirmSet,
      TextView tvGetCode,
      TextView tvPwdStrength,
      TextView tvTitle,
      View vStrength1,
      View vStrength2,
      View vStrength3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCode = etCode;
    this.etEmail = etEmail;
    this.etPasswordSet = etPasswordSet;
    this.ivBack = ivBack;
    this.ivEditActClose = ivEditActClose;
    this.ivEditPwdCloseSet = ivEditPwdCloseSet;
    this.llPwdStrength = llPwdStrength;
    this.llStepBind = llStepBind;
    this.llStepPassword = llStepPassword;
    this.pwdEyeSet = pwdEyeSet;
    this.tvBind = tvBind;
    this.tvConfirmSet = tvConfirmSet;
    this.tvGetCode = tvGetCode;
    this.tvPwdStrength = tvPwdStrength;
    this.tvTitle = tvTitle;
    this.vStrength1 = vStrength1;
    this.vStrength2 = vStrength2;
    this.vStrength3 = vStrength3;
  }
}
