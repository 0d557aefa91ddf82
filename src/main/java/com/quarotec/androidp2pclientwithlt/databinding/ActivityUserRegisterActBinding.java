/*
 * Exposes the 18 views with ids in activity_user_register_act as public final fields. A subclass
 * supplies them through the protected constructor, in the order of its parameters. Callers read
 * the fields directly instead of calling findViewById. Static inflate and bind factories pass
 * R.layout.activity_user_register_act to ViewDataBinding and cast the result to this type. The
 * non-deprecated overloads add DataBindingUtil.getDefaultComponent() as the component.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.activity_user_register_act: one final field for each view with an id, set
 * once in the constructor.
 */
public abstract class ActivityUserRegisterActBinding extends ViewDataBinding {
  /**
   * Field names are the camel-case form of the XML ids, as the Impl's table shows: R.id.et_code
   * becomes etCode, and R.id.v_strength1 becomes vStrength1.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPasswordSet;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEditActClose;

  @NonNull
  public final ImageView ivEditPwdCloseSet;

  @NonNull
  public final LinearLayout llPwdStrength;

  @NonNull
  public final LinearLayout llStepBind;

  @NonNull
  public final LinearLayout llStepPassword;

  @NonNull
  public final ImageView pwdEyeSet;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvConfirmSet;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvPwdStrength;

  @NonNull
  public final TextView tvTitle;

  /**
   * vStrength1 to vStrength3 are declared as plain View, so callers get only View methods such as
   * setBackgroundColor or setVisibility without a cast.
   */
  @NonNull
  public final View vStrength1;

  @NonNull
  public final View vStrength2;

  @NonNull
  public final View vStrength3;

  /**
   * The parameters follow the field names in alphabetical order, not the order of the views in the
   * layout. Several parameters share a type: four are EditText or ImageView in a row, and five are
   * TextView. Passing two views in swapped positions therefore still compiles, and it leaves two
   * fields pointing at each other's views.
   */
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
    // The final fields can only be assigned after the super call, which Java requires to come
    // first. Each field is set exactly once here.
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

  @NonNull
  public static ActivityUserRegisterActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // If attachToRoot is true, the new tree is added to root. If it is false, root (which may be
    // null) only provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserRegisterActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserRegisterActBinding>inflateInternal(inflater, R.layout.activity_user_register_act, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserRegisterActBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML layout params of the root LinearLayout are not resolved
    // until the caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserRegisterActBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserRegisterActBinding>inflateInternal(inflater, R.layout.activity_user_register_act, null, false, component);
  }

  /**
   * Use this for a view already inflated from this layout. The layout id makes ViewDataBinding
   * build the register binding and fill all 18 fields.
   */
  public static ActivityUserRegisterActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserRegisterActBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserRegisterActBinding)bind(component, view, R.layout.activity_user_register_act);
  }
}
