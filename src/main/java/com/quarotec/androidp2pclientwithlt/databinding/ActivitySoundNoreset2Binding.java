/*
 * Exposes four views of R.layout.activity_sound_noreset2 as public final fields, including a
 * Fresco SimpleDraweeView, assigned once when a subclass is constructed. The static inflate
 * overloads without a component use DataBindingUtil's default component and pass on to the
 * deprecated overloads, which call inflateInternal with this layout. bind wraps an existing view
 * instead of inflating a new one.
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
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binding for R.layout.activity_sound_noreset2: one final field for each view with an id, set once
 * in the constructor.
 */
public abstract class ActivitySoundNoreset2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnReAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SimpleDraweeView ivCameraGuide;

  @NonNull
  public final RadioButton rbHeardTip;

  /**
   * Views arrive in the order btnReAdd, ivBack, ivCameraGuide, rbHeardTip. A RadioButton is also a
   * Button, so swapping the first and last arguments would still compile and would bind the wrong
   * view.
   */
  protected ActivitySoundNoreset2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReAdd,
      ImageView ivBack,
      SimpleDraweeView ivCameraGuide,
      RadioButton rbHeardTip) {
    // ViewDataBinding is set up first, before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReAdd = btnReAdd;
    this.ivBack = ivBack;
    this.ivCameraGuide = ivCameraGuide;
    this.rbHeardTip = rbHeardTip;
  }

  @NonNull
  public static ActivitySoundNoreset2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null; attachToRoot decides whether the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySoundNoreset2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySoundNoreset2Binding>inflateInternal(inflater, R.layout.activity_sound_noreset2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySoundNoreset2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySoundNoreset2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // parent itself.
    return ViewDataBinding.<ActivitySoundNoreset2Binding>inflateInternal(inflater, R.layout.activity_sound_noreset2, null, false, component);
  }

  public static ActivitySoundNoreset2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySoundNoreset2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from R.layout.activity_sound_noreset2.
    return (ActivitySoundNoreset2Binding)bind(component, view, R.layout.activity_sound_noreset2);
  }
}
