/*
 * Creates a binding for item_move_group by inflating the layout or by attaching to an existing
 * view tree of it, and exposes five of its views as public fields. Inflate overloads end in
 * ViewDataBinding.inflateInternal and bind overloads end in ViewDataBinding.bind with
 * R.layout.item_move_group. DataBindingUtil.getDefaultComponent() is filled in where no component
 * is given. The subclass ItemMoveGroupBindingImpl finds the views and passes them to the protected
 * constructor.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.item_move_group: one final field for each view with an id, set once in the
 * constructor.
 */
public abstract class ItemMoveGroupBinding extends ViewDataBinding {
  /**
   * Comes from slot 3 in the subclass, even though it is the first view parameter.
   */
  @NonNull
  public final TextView itemTvDevCount;

  @NonNull
  public final TextView itemTvGroupManager;

  @NonNull
  public final ImageView ivGroupManager;

  /**
   * Typed as LinearLayout; the subclass cast fails if the layout changes this view's class.
   */
  @NonNull
  public final LinearLayout llCurrentGroup;

  @NonNull
  public final TextView tvCurrentGroup;

  /**
   * Parameter order here is not slot order: the subclass passes slots 3, 2, 1, 4 and 5, in that
   * order.
   */
  protected ItemMoveGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemTvDevCount,
      TextView itemTvGroupManager,
      ImageView ivGroupManager,
      LinearLayout llCurrentGroup,
      TextView tvCurrentGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTvDevCount = itemTvDevCount;
    this.itemTvGroupManager = itemTvGroupManager;
    this.ivGroupManager = ivGroupManager;
    this.llCurrentGroup = llCurrentGroup;
    this.tvCurrentGroup = tvCurrentGroup;
  }

  @NonNull
  public static ItemMoveGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMoveGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new root under root; false only borrows root's layout parameters,
    // if root is not null.
    return ViewDataBinding.<ItemMoveGroupBinding>inflateInternal(inflater, R.layout.item_move_group, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMoveGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMoveGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemMoveGroupBinding>inflateInternal(inflater, R.layout.item_move_group, null, false, component);
  }

  public static ItemMoveGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMoveGroupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMoveGroupBinding)bind(component, view, R.layout.item_move_group);
  }
}
