/*
 * Holds typed references to three views of the group_manager_item layout and offers static
 * factories for it. The inflate overloads build a new view tree from the layout through
 * inflateInternal, and the bind overloads wrap a tree that already exists. Each overload without a
 * component argument forwards DataBindingUtil.getDefaultComponent() to the overload that takes
 * one.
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

/**
 * Binding for R.layout.group_manager_item: one final field for each view with an id, set once in
 * the constructor.
 */
public abstract class GroupManagerItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemTvDevCount;

  @NonNull
  public final TextView itemTvGroupManager;

  @NonNull
  public final ImageView ivGroupManager;

  protected GroupManagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemTvDevCount,
      TextView itemTvGroupManager,
      ImageView ivGroupManager) {
    // _localFieldCount is the number of observed fields the base class tracks; a subclass passes
    // in the views it has already looked up from the inflated tree.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTvDevCount = itemTvDevCount;
    this.itemTvGroupManager = itemTvGroupManager;
    this.ivGroupManager = ivGroupManager;
  }

  @NonNull
  public static GroupManagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, a non-null root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupManagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GroupManagerItemBinding>inflateInternal(inflater, R.layout.group_manager_item, root, attachToRoot, component);
  }

  @NonNull
  public static GroupManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupManagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root view without parent layout
    // parameters.
    return ViewDataBinding.<GroupManagerItemBinding>inflateInternal(inflater, R.layout.group_manager_item, null, false, component);
  }

  public static GroupManagerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupManagerItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a group_manager_item tree.
    return (GroupManagerItemBinding)bind(component, view, R.layout.group_manager_item);
  }
}
