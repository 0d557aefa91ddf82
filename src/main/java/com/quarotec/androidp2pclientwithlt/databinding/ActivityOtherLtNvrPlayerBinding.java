/*
 * Abstract binding type for R.layout.activity_other_lt_nvr_player with no view fields, only static
 * factories. Each inflate overload without a component passes
 * DataBindingUtil.getDefaultComponent() to its deprecated overload, which calls inflateInternal
 * with the layout id. bind wraps a view that already exists, using the same layout id and a cast
 * to this type.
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
 * Binding for R.layout.activity_other_lt_nvr_player. No file of the app opens this screen, so the
 * layout holds only its root.
 */
public abstract class ActivityOtherLtNvrPlayerBinding extends ViewDataBinding {
  /**
   * The local field count is handed unchanged to ViewDataBinding; the Impl passes 0.
   */
  protected ActivityOtherLtNvrPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityOtherLtNvrPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtherLtNvrPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root may be null; when attachToRoot is true the inflated view is added to root.
    return ViewDataBinding.<ActivityOtherLtNvrPlayerBinding>inflateInternal(inflater, R.layout.activity_other_lt_nvr_player, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtherLtNvrPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtherLtNvrPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so no parent layout parameters are applied.
    return ViewDataBinding.<ActivityOtherLtNvrPlayerBinding>inflateInternal(inflater, R.layout.activity_other_lt_nvr_player, null, false, component);
  }

  public static ActivityOtherLtNvrPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtherLtNvrPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class through the data binding mapper, and the result is
    // cast to this type.
    return (ActivityOtherLtNvrPlayerBinding)bind(component, view, R.layout.activity_other_lt_nvr_player);
  }
}
