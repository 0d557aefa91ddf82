/*
 * Gives typed inflate and bind entry points for the activity_gunball_dev layout. No view is
 * exposed as a field, so callers reach the tree through getRoot. The inflate overloads end in
 * inflateInternal, the bind overloads end in the inherited bind call, and both use this layout id.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.activity_gunball_dev. No file of the app opens this screen, so the layout
 * holds only its root.
 */
public abstract class ActivityGunballDevBinding extends ViewDataBinding {
  /**
   * Takes no view arguments, because the layout maps no ids.
   */
  protected ActivityGunballDevBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityGunballDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGunballDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether root becomes the parent or only supplies layout parameters.
    return ViewDataBinding.<ActivityGunballDevBinding>inflateInternal(inflater, R.layout.activity_gunball_dev, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGunballDevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGunballDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent, so the new root has no layout parameters yet.
    return ViewDataBinding.<ActivityGunballDevBinding>inflateInternal(inflater, R.layout.activity_gunball_dev, null, false, component);
  }

  public static ActivityGunballDevBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGunballDevBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_gunball_dev tree for the cast to hold.
    return (ActivityGunballDevBinding)bind(component, view, R.layout.activity_gunball_dev);
  }
}
