/*
 * Declares the typed binding for the activity_device_location layout, exposing its toolbar, map,
 * list, empty-state text and loading spinner as final fields that the subclass constructor sets
 * once. The inflate overloads call ViewDataBinding.inflateInternal with this layout id, and bind
 * casts what the base bind returns for a view that already exists. The overloads without a
 * component argument pass DataBindingUtil's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

public abstract class ActivityDeviceLocationBinding extends ViewDataBinding {
  @NonNull
  public final View idToolbarNormal;

  @NonNull
  public final MapView map;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final LoadingSpinView waitSpinView;

  /**
   * The subclass passes the views in this order from its bindings array. _localFieldCount is the
   * number of observed local fields, and the subclass passes 0.
   */
  protected ActivityDeviceLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View idToolbarNormal, MapView map, RecyclerView recyclerView, TextView tvEmpty,
      LoadingSpinView waitSpinView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idToolbarNormal = idToolbarNormal;
    this.map = map;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
    this.waitSpinView = waitSpinView;
  }

  /**
   * root may be null. With attachToRoot true, the inflated view is added to root.
   */
  @NonNull
  public static ActivityDeviceLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDeviceLocationBinding>inflateInternal(inflater, R.layout.activity_device_location, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params are not resolved
   * against a container.
   */
  @NonNull
  public static ActivityDeviceLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDeviceLocationBinding>inflateInternal(inflater, R.layout.activity_device_location, null, false, component);
  }

  public static ActivityDeviceLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceLocationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base bind returns a binding for this layout.
    return (ActivityDeviceLocationBinding)bind(component, view, R.layout.activity_device_location);
  }
}
