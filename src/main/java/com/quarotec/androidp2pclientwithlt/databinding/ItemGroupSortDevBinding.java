/*
 * Creates a binding for item_group_sort_dev by inflating the layout or by attaching to a view tree
 * already inflated from it. The inflate overloads funnel into ViewDataBinding.inflateInternal and
 * the bind overloads into ViewDataBinding.bind, each with this layout's id. Those without a
 * component supply DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.item_group_sort_dev. No file of the app opens this screen, so the layout
 * holds only its root.
 */
public abstract class ItemGroupSortDevBinding extends ViewDataBinding {
  /**
   * There are no view parameters because the layout exposes no views by id, so the subclass passes
   * only the root and a field count of 0.
   */
  protected ItemGroupSortDevBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemGroupSortDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupSortDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGroupSortDevBinding>inflateInternal(inflater, R.layout.item_group_sort_dev, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGroupSortDevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupSortDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller decides where the root goes.
    return ViewDataBinding.<ItemGroupSortDevBinding>inflateInternal(inflater, R.layout.item_group_sort_dev, null, false, component);
  }

  public static ItemGroupSortDevBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroupSortDevBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found or made for the view belongs to this layout.
    return (ItemGroupSortDevBinding)bind(component, view, R.layout.item_group_sort_dev);
  }
}
