/*
 * Supplies static inflate and bind entry points for R.layout.ptz_af5_protocol, returning a binding
 * without view fields or variables. The overloads lacking a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads. Those reach the base class
 * with this layout id.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.ptz_af5_protocol. No file of the app opens this screen, so the layout holds
 * only its root.
 */
public abstract class PtzAf5ProtocolBinding extends ViewDataBinding {
  protected PtzAf5ProtocolBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PtzAf5ProtocolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PtzAf5ProtocolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. The view is added to root only
    // when attachToRoot is true.
    return ViewDataBinding.<PtzAf5ProtocolBinding>inflateInternal(inflater, R.layout.ptz_af5_protocol, root, attachToRoot, component);
  }

  @NonNull
  public static PtzAf5ProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PtzAf5ProtocolBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent leaves the view detached, and LayoutInflater then ignores the layout_
    // attributes on the XML root.
    return ViewDataBinding.<PtzAf5ProtocolBinding>inflateInternal(inflater, R.layout.ptz_af5_protocol, null, false, component);
  }

  public static PtzAf5ProtocolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PtzAf5ProtocolBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind finds the binding by this layout id, so view should be the root of a
    // ptz_af5_protocol copy. The cast narrows the result.
    return (PtzAf5ProtocolBinding)bind(component, view, R.layout.ptz_af5_protocol);
  }
}
