/*
 * Gives the add-device-to-group screen typed access to six views: the back button, group name,
 * search field, tab strip, device list and confirm button. Instances come only from the static
 * inflate and bind methods, which give R.layout.activity_group_add_dev to ViewDataBinding and
 * return the concrete subclass it builds. The protected constructor receives views that subclass
 * has already located, and each field is fixed from then on. The tab strip is the app's own
 * SwitchGroupTabsLayout, so a cast in the subclass fails if the layout declares another view type
 * under that id.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.google.android.material.button.MaterialButton;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.SwitchGroupTabsLayout;

/**
 * Binding for R.layout.activity_group_add_dev: one final field for each view with an id, set once
 * in the constructor.
 */
public abstract class ActivityGroupAddDevBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirmAdd;

  @NonNull
  public final SwitchGroupTabsLayout customCardTabLayout;

  @NonNull
  public final MaterialButton mainToolbarIvLeft;

  @NonNull
  public final RecyclerView recyclerGroupManager;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvGroupName;

  /**
   * The view parameters are in alphabetical order of field name, not layout order, so a subclass
   * must match each slot of its bindings array to the right parameter.
   */
  protected ActivityGroupAddDevBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirmAdd,
      SwitchGroupTabsLayout customCardTabLayout,
      MaterialButton mainToolbarIvLeft,
      RecyclerView recyclerGroupManager,
      SearchView searchView,
      TextView tvGroupName) {
    // Runs first so the root and the listener storage sized by _localFieldCount exist before the
    // fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmAdd = btnConfirmAdd;
    this.customCardTabLayout = customCardTabLayout;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.recyclerGroupManager = recyclerGroupManager;
    this.searchView = searchView;
    this.tvGroupName = tvGroupName;
  }

  /**
   * When attachToRoot is false the caller adds the returned root itself; when true, root must be
   * non-null and receives the new tree.
   */
  @NonNull
  public static ActivityGroupAddDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupAddDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates through DataBindingUtil and returns the binding attached to the new root view.
    return ViewDataBinding.<ActivityGroupAddDevBinding>inflateInternal(inflater, R.layout.activity_group_add_dev, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupAddDevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupAddDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the layout's root keeps no layout_ attributes until the caller places it
    // in a container.
    return ViewDataBinding.<ActivityGroupAddDevBinding>inflateInternal(inflater, R.layout.activity_group_add_dev, null, false, component);
  }

  /**
   * For an existing tree; the view must be this layout's root, since the cast below expects a
   * binding of this type.
   */
  public static ActivityGroupAddDevBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupAddDevBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGroupAddDevBinding)bind(component, view, R.layout.activity_group_add_dev);
  }
}
