/*
 * Exposes six views of activity_wifi_setting1, with types that callers can use directly: a
 * TextView, a LinearLayout, a MaterialButton, a SwipeRefreshLayout, a MaterialTextView and the
 * app's LoadingSpinView. A subclass passes the views to the protected constructor in the order of
 * its parameters. Static inflate and bind factories pass R.layout.activity_wifi_setting1 to
 * ViewDataBinding and cast the result to this type. The non-deprecated factories only add
 * DataBindingUtil.getDefaultComponent().
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarotec.androidp2pclientwithlt.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

/**
 * Binding for R.layout.activity_wifi_setting1: one final field for each view with an id, set once
 * in the constructor.
 */
public abstract class ActivityWifiSetting1Binding extends ViewDataBinding {
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout idWifiListContainer;

  @NonNull
  public final MaterialButton mainToolbarIvLeft;

  /**
   * Typed as androidx SwipeRefreshLayout, so its own API, such as setOnRefreshListener and
   * setRefreshing, is available on this field without a cast.
   */
  @NonNull
  public final SwipeRefreshLayout ptrFrameLayout;

  @NonNull
  public final MaterialTextView toolbarTitle;

  @NonNull
  public final LoadingSpinView waitSpinView;

  /**
   * The parameters follow the field names alphabetically: emptyView, idWifiListContainer,
   * mainToolbarIvLeft, ptrFrameLayout, toolbarTitle, waitSpinView. A subclass must pass its views
   * in that order, and each one must match the declared type.
   */
  protected ActivityWifiSetting1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyView,
      LinearLayout idWifiListContainer,
      MaterialButton mainToolbarIvLeft,
      SwipeRefreshLayout ptrFrameLayout,
      MaterialTextView toolbarTitle,
      LoadingSpinView waitSpinView) {
    // The super call has to come first. Only after it can the six final fields be assigned, each
    // exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.idWifiListContainer = idWifiListContainer;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.ptrFrameLayout = ptrFrameLayout;
    this.toolbarTitle = toolbarTitle;
    this.waitSpinView = waitSpinView;
  }

  @NonNull
  public static ActivityWifiSetting1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // If attachToRoot is true, the new tree is added to root. If it is false, root (which may be
    // null) only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWifiSetting1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWifiSetting1Binding>inflateInternal(inflater, R.layout.activity_wifi_setting1, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWifiSetting1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller places the returned root, for
    // example with setContentView(binding.getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWifiSetting1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityWifiSetting1Binding>inflateInternal(inflater, R.layout.activity_wifi_setting1, null, false, component);
  }

  /**
   * For a view that was already inflated from activity_wifi_setting1. The layout id selects the
   * binding class, which fills all six fields.
   */
  public static ActivityWifiSetting1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWifiSetting1Binding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type; the layout id passed alongside it decides which class
    // ViewDataBinding constructs.
    return (ActivityWifiSetting1Binding)bind(component, view, R.layout.activity_wifi_setting1);
  }
}
