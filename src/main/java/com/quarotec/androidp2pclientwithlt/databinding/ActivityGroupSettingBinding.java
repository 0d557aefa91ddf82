/*
 * Holds direct references to the eight views with ids in the group settings layout and offers
 * static ways to inflate or bind that layout. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_group_setting. Each bind overload ends in
 * the inherited bind call for the same layout id. The overloads without a component forward to the
 * deprecated ones, passing the default component. The concrete subclass fills the fields through
 * the protected constructor, and because they are final they stay fixed for the binding's
 * lifetime.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for R.layout.activity_group_setting: one final field for each view with an id, set once
 * in the constructor.
 */
public abstract class ActivityGroupSettingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRemoveCurrentGroup;

  @NonNull
  public final Button btnRemoveOtherGroup;

  @NonNull
  public final ConstraintLayout clGroupName;

  @NonNull
  public final LinearLayout llAddDevice;

  @NonNull
  public final MaterialButton mainToolbarIvLeft;

  @NonNull
  public final RecyclerView recyclerGroupManager;

  @NonNull
  public final TextView tvGroupDevCount;

  @NonNull
  public final TextView tvGroupDevCountRemind;

  /**
   * Receives views already found in the inflated tree and stores each one as it is. The parameter
   * order here sets the order in which the subclass must pass its array slots.
   */
  protected ActivityGroupSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRemoveCurrentGroup,
      Button btnRemoveOtherGroup,
      ConstraintLayout clGroupName,
      LinearLayout llAddDevice,
      MaterialButton mainToolbarIvLeft,
      RecyclerView recyclerGroupManager,
      TextView tvGroupDevCount,
      TextView tvGroupDevCountRemind) {
    // _localFieldCount is the number of observable fields the subclass will watch, and it sizes
    // the base class's listener slots. The subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRemoveCurrentGroup = btnRemoveCurrentGroup;
    this.btnRemoveOtherGroup = btnRemoveOtherGroup;
    this.clGroupName = clGroupName;
    this.llAddDevice = llAddDevice;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.recyclerGroupManager = recyclerGroupManager;
    this.tvGroupDevCount = tvGroupDevCount;
    this.tvGroupDevCountRemind = tvGroupDevCountRemind;
  }

  @NonNull
  public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which stays null unless one
    // was set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout parameters, as with LayoutInflater.
    return ViewDataBinding.<ActivityGroupSettingBinding>inflateInternal(inflater, R.layout.activity_group_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, like the three-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the new root gets no layout parameters until a caller
    // adds it to a parent.
    return ViewDataBinding.<ActivityGroupSettingBinding>inflateInternal(inflater, R.layout.activity_group_setting, null, false, component);
  }

  public static ActivityGroupSettingBinding bind(@NonNull View view) {
    // Forwards with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_group_setting tree. The cast relies on
    // that layout id mapping to this class.
    return (ActivityGroupSettingBinding)bind(component, view, R.layout.activity_group_setting);
  }
}
