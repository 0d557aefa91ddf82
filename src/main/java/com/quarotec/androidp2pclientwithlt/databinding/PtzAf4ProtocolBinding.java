/*
 * Supplies static inflate and bind entry points for R.layout.ptz_af4_protocol; the returned
 * binding carries no view fields or variables. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those call into the base
 * class with this layout id.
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
 * Binding for R.layout.ptz_af4_protocol. No file of the app opens this screen, so the layout holds
 * only its root.
 */
public abstract class PtzAf4ProtocolBinding extends ViewDataBinding {
  protected PtzAf4ProtocolBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PtzAf4ProtocolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PtzAf4ProtocolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and builds its binding. When attachToRoot is true the view is also added
    // to root, and the binding is returned either way.
    return ViewDataBinding.<PtzAf4ProtocolBinding>inflateInternal(inflater, R.layout.ptz_af4_protocol, root, attachToRoot, component);
  }

  @NonNull
  public static PtzAf4ProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PtzAf4ProtocolBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, LayoutInflater ignores the layout_ attributes of the XML root and leaves
    // the view detached for the caller to add.
    return ViewDataBinding.<PtzAf4ProtocolBinding>inflateInternal(inflater, R.layout.ptz_af4_protocol, null, false, component);
  }

  public static PtzAf4ProtocolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PtzAf4ProtocolBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of a ptz_af4_protocol copy, since the base bind finds the binding by
    // this layout id. The cast narrows the result.
    return (PtzAf4ProtocolBinding)bind(component, view, R.layout.ptz_af4_protocol);
  }
}
