/*
 * Exposes the three TextViews of the item_cloud_display layout as fields and provides static ways
 * to get a binding: inflate creates a new tree from the layout, and bind wraps an existing one.
 * Overloads that take no component fill in DataBindingUtil.getDefaultComponent() and delegate to
 * the overload that takes one.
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
 * Binding for R.layout.item_cloud_display: one final field for each view with an id, set once in
 * the constructor.
 */
public abstract class ItemCloudDisplayBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCloudExpireTime;

  @NonNull
  public final TextView tvCloudType;

  @NonNull
  public final TextView tvCloudWillExpire;

  /**
   * Views are assigned in parameter order, so a subclass must pass the tvCloudExpireTime,
   * tvCloudType and tvCloudWillExpire views in exactly that sequence; all three are TextViews, so
   * a swap still compiles.
   */
  protected ItemCloudDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCloudExpireTime,
      TextView tvCloudType,
      TextView tvCloudWillExpire) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCloudExpireTime = tvCloudExpireTime;
    this.tvCloudType = tvCloudType;
    this.tvCloudWillExpire = tvCloudWillExpire;
  }

  @NonNull
  public static ItemCloudDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCloudDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new tree is added to root; otherwise a non-null root only
    // supplies layout parameters.
    return ViewDataBinding.<ItemCloudDisplayBinding>inflateInternal(inflater, R.layout.item_cloud_display, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCloudDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCloudDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the result is a detached tree that the caller must add.
    return ViewDataBinding.<ItemCloudDisplayBinding>inflateInternal(inflater, R.layout.item_cloud_display, null, false, component);
  }

  public static ItemCloudDisplayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCloudDisplayBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only when view is the root of an item_cloud_display tree, since the result is cast to
    // this type.
    return (ItemCloudDisplayBinding)bind(component, view, R.layout.item_cloud_display);
  }
}
