/*
 * Holds typed references to six views of the sound screen layout (R.layout.activity_sound) and
 * provides static factories that inflate that layout or bind an existing view through the
 * ViewDataBinding helpers. The non-deprecated overloads use DataBindingUtil's default component,
 * while the deprecated ones take one from the caller. The fields are set once, by the constructor,
 * which a subclass calls after mapping the view tree.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

public abstract class ActivitySoundBinding extends ViewDataBinding {
  public final ImageView ivBack;

  public final ImageView ivHasReset;

  public final ImageView ivNoReset;

  public final NestedScrollView scrollView;

  public final TextView tvTitle;

  public final TextView tvTitle1;

  /**
   * The view arguments are positional and must arrive in this order; tvTitle and tvTitle1, like
   * the three ImageViews, share a type, so swapping them would compile and bind the wrong view.
   */
  protected ActivitySoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivHasReset, ImageView ivNoReset, NestedScrollView scrollView,
      TextView tvTitle, TextView tvTitle1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivHasReset = ivHasReset;
    this.ivNoReset = ivNoReset;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
  }

  @NonNull
  public static ActivitySoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters even when attachToParent is false; only true also adds the
    // root to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivitySoundBinding>inflateInternal(inflater, R.layout.activity_sound, parent, attachToParent, component);
  }

  @NonNull
  public static ActivitySoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySoundBinding>inflateInternal(inflater, R.layout.activity_sound, null, false, component);
  }

  /**
   * Binds an already inflated view; the layout id is passed so the helper looks up the binding for
   * activity_sound.
   */
  public static ActivitySoundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySoundBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySoundBinding)bind(component, view, R.layout.activity_sound);
  }
}
