/*
 * Supplies static inflate and bind entry points for R.layout.pre_point_layout_lt_nvr, returning a
 * binding that exposes no view fields or variables. The overloads without a component argument
 * forward DataBindingUtil.getDefaultComponent() to the deprecated ones. Those do the work through
 * the base class with this layout id.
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
 * Binding for R.layout.pre_point_layout_lt_nvr. No file of the app opens this screen, so the
 * layout holds only its root.
 */
public abstract class PrePointLayoutLtNvrBinding extends ViewDataBinding {
  protected PrePointLayoutLtNvrBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PrePointLayoutLtNvrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrePointLayoutLtNvrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding. With attachToRoot true it also
    // adds the view to root, and the binding is returned in both cases.
    return ViewDataBinding.<PrePointLayoutLtNvrBinding>inflateInternal(inflater, R.layout.pre_point_layout_lt_nvr, root, attachToRoot, component);
  }

  @NonNull
  public static PrePointLayoutLtNvrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrePointLayoutLtNvrBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the view stays detached and LayoutInflater drops the
    // layout_ attributes of the XML root.
    return ViewDataBinding.<PrePointLayoutLtNvrBinding>inflateInternal(inflater, R.layout.pre_point_layout_lt_nvr, null, false, component);
  }

  public static PrePointLayoutLtNvrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrePointLayoutLtNvrBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding by this layout id, so view is expected to be this
    // layout's root. The cast narrows the result.
    return (PrePointLayoutLtNvrBinding)bind(component, view, R.layout.pre_point_layout_lt_nvr);
  }
}
