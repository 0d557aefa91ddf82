/*
 * Gives typed access to the zoom-in and zoom-out ImageViews of zoom_landscape_screen through
 * public final fields, along with static factories that inflate the layout or bind to an existing
 * root. The overloads without a component fill in DataBindingUtil's default component and forward
 * to the deprecated overloads, which pass the fixed layout id to ViewDataBinding. A subclass
 * supplies both views to the constructor, so each field is set once, during construction.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.zoom_landscape_screen: one final field for each view with an id, set once
 * in the constructor.
 */
public abstract class ZoomLandscapeScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivZoomIn;

  @NonNull
  public final ImageView ivZoomOut;

  /**
   * Zoom-in comes before zoom-out, matching the field order; a subclass must pass the views in
   * that order.
   */
  protected ZoomLandscapeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivZoomIn,
      ImageView ivZoomOut) {
    // The base constructor has to run before the fields can be assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
  }

  @NonNull
  public static ZoomLandscapeScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent and attach flag are forwarded with LayoutInflater.inflate meaning; only the
    // default component is added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZoomLandscapeScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so this factory yields only zoom_landscape_screen bindings.
    return ViewDataBinding.<ZoomLandscapeScreenBinding>inflateInternal(inflater, R.layout.zoom_landscape_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ZoomLandscapeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZoomLandscapeScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the returned root has to be placed by the caller.
    return ViewDataBinding.<ZoomLandscapeScreenBinding>inflateInternal(inflater, R.layout.zoom_landscape_screen, null, false, component);
  }

  public static ZoomLandscapeScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZoomLandscapeScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being of this class; the view passed
    // in should be the root of zoom_landscape_screen.
    return (ZoomLandscapeScreenBinding)bind(component, view, R.layout.zoom_landscape_screen);
  }
}
