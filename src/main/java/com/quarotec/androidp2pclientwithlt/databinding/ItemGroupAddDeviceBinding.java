/*
 * Gives typed access to the four id-bearing views of item_group_add_device, one of them a
 * SimpleDraweeView, and provides the static factories for that layout. The inflate overloads
 * create a new tree through inflateInternal, and the bind overloads wrap an existing tree. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to the ones that take
 * it.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binding for R.layout.item_group_add_device: one final field for each view with an id, set once
 * in the constructor.
 */
public abstract class ItemGroupAddDeviceBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView draweeViewShotScreenShow;

  @NonNull
  public final ImageView ivIntelligentDoubleLight;

  @NonNull
  public final TextView tvGroupAddDevTitle;

  @NonNull
  public final TextView tvGroupDevType;

  /**
   * Parameter order is draweeViewShotScreenShow, ivIntelligentDoubleLight, tvGroupAddDevTitle,
   * tvGroupDevType; the two TextView parameters share a type, so swapping them compiles but binds
   * the wrong views.
   */
  protected ItemGroupAddDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView draweeViewShotScreenShow,
      ImageView ivIntelligentDoubleLight,
      TextView tvGroupAddDevTitle,
      TextView tvGroupDevType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.draweeViewShotScreenShow = draweeViewShotScreenShow;
    this.ivIntelligentDoubleLight = ivIntelligentDoubleLight;
    this.tvGroupAddDevTitle = tvGroupAddDevTitle;
    this.tvGroupDevType = tvGroupDevType;
  }

  @NonNull
  public static ItemGroupAddDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the tree is added to root; with false, a non-null root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupAddDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGroupAddDeviceBinding>inflateInternal(inflater, R.layout.item_group_add_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGroupAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupAddDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and no attachment, so the returned tree stands alone until the caller
    // adds it.
    return ViewDataBinding.<ItemGroupAddDeviceBinding>inflateInternal(inflater, R.layout.item_group_add_device, null, false, component);
  }

  public static ItemGroupAddDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroupAddDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root view of an item_group_add_device tree.
    return (ItemGroupAddDeviceBinding)bind(component, view, R.layout.item_group_add_device);
  }
}
