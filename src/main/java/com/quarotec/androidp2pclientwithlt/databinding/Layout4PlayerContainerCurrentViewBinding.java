/*
 * Creates a binding for layout_4_player_container_current_view, which exposes no views as fields,
 * by inflating the layout or attaching to a view tree already inflated from it. Each inflate
 * overload reaches ViewDataBinding.inflateInternal and each bind overload reaches
 * ViewDataBinding.bind with this layout's id. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.layout_4_player_container_current_view. No file of the app opens this
 * screen, so the layout holds only its root.
 */
public abstract class Layout4PlayerContainerCurrentViewBinding extends ViewDataBinding {
  /**
   * Only the root is passed up; _localFieldCount counts the observable fields the binding will
   * track.
   */
  protected Layout4PlayerContainerCurrentViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static Layout4PlayerContainerCurrentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Layout4PlayerContainerCurrentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true and root is not null, the inflated root is added to root.
    return ViewDataBinding.<Layout4PlayerContainerCurrentViewBinding>inflateInternal(inflater, R.layout.layout_4_player_container_current_view, root, attachToRoot, component);
  }

  @NonNull
  public static Layout4PlayerContainerCurrentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Layout4PlayerContainerCurrentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller places the returned root itself.
    return ViewDataBinding.<Layout4PlayerContainerCurrentViewBinding>inflateInternal(inflater, R.layout.layout_4_player_container_current_view, null, false, component);
  }

  public static Layout4PlayerContainerCurrentViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Layout4PlayerContainerCurrentViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's binding belongs to this layout.
    return (Layout4PlayerContainerCurrentViewBinding)bind(component, view, R.layout.layout_4_player_container_current_view);
  }
}
