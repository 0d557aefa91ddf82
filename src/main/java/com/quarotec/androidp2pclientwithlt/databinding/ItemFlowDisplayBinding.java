/*
 * Exposes the four TextViews of item_flow_display as fields and supplies the static factories for
 * this layout. inflate builds a fresh tree through inflateInternal with
 * R.layout.item_flow_display, while bind wraps an existing tree. Overloads lacking a component
 * argument pass DataBindingUtil.getDefaultComponent() on.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.item_flow_display: one final field for each view with an id, set once in
 * the constructor.
 */
public abstract class ItemFlowDisplayBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDueTo;

  @NonNull
  public final TextView tvFlowRemaining;

  @NonNull
  public final TextView tvFlowWillExpire;

  @NonNull
  public final TextView tvTopUp;

  /**
   * The subclass passes views in the order tvDueTo, tvFlowRemaining, tvFlowWillExpire, tvTopUp; a
   * swapped argument of the same TextView type still compiles but binds the wrong view.
   */
  protected ItemFlowDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDueTo,
      TextView tvFlowRemaining,
      TextView tvFlowWillExpire,
      TextView tvTopUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDueTo = tvDueTo;
    this.tvFlowRemaining = tvFlowRemaining;
    this.tvFlowWillExpire = tvFlowWillExpire;
    this.tvTopUp = tvTopUp;
  }

  @NonNull
  public static ItemFlowDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root is the optional parent; with attachToRoot false, a non-null root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFlowDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFlowDisplayBinding>inflateInternal(inflater, R.layout.item_flow_display, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFlowDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFlowDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attachment, so the caller must add the returned root view itself.
    return ViewDataBinding.<ItemFlowDisplayBinding>inflateInternal(inflater, R.layout.item_flow_display, null, false, component);
  }

  public static ItemFlowDisplayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFlowDisplayBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an item_flow_display tree for the cast to this type to hold.
    return (ItemFlowDisplayBinding)bind(component, view, R.layout.item_flow_display);
  }
}
