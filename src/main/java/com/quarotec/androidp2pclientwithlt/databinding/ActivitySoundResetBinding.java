/*
 * Public handle for R.layout.activity_sound_reset that holds its Button, ImageView and RadioButton
 * as final fields, set once through the protected constructor. The inflate overloads without a
 * component fill in DataBindingUtil's default component and pass on to the deprecated overloads,
 * which inflate this layout. bind wraps a view that is already inflated.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.activity_sound_reset: one final field for each view with an id, set once in
 * the constructor.
 */
public abstract class ActivitySoundResetBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RadioButton rbHeardTip;

  /**
   * Expects btnReAdd, ivBack, rbHeardTip in that order; a RadioButton also fits the Button
   * parameter, so the compiler would not catch a swap of the first and third arguments.
   */
  protected ActivitySoundResetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReAdd,
      ImageView ivBack,
      RadioButton rbHeardTip) {
    // ViewDataBinding is initialised before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReAdd = btnReAdd;
    this.ivBack = ivBack;
    this.rbHeardTip = rbHeardTip;
  }

  @NonNull
  public static ActivitySoundResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null; attachToRoot controls whether the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySoundResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySoundResetBinding>inflateInternal(inflater, R.layout.activity_sound_reset, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySoundResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySoundResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller places the root view itself.
    return ViewDataBinding.<ActivitySoundResetBinding>inflateInternal(inflater, R.layout.activity_sound_reset, null, false, component);
  }

  public static ActivitySoundResetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySoundResetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.activity_sound_reset.
    return (ActivitySoundResetBinding)bind(component, view, R.layout.activity_sound_reset);
  }
}
