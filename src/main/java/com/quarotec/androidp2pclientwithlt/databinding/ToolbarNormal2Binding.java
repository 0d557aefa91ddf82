/*
 * Gives typed access to the two id-bearing views of toolbar_normal2, a MaterialButton and a
 * MaterialTextView, through public final fields, along with static factories that inflate the
 * layout or bind to an existing root. The short overloads add DataBindingUtil's default component
 * and forward to the deprecated overloads, which pass the fixed layout id to ViewDataBinding. The
 * concrete subclass finds the two views and passes them to the constructor.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for R.layout.toolbar_normal2: one final field for each view with an id, set once in the
 * constructor.
 */
public abstract class ToolbarNormal2Binding extends ViewDataBinding {
  @NonNull
  public final MaterialButton mainToolbarIvLeft;

  @NonNull
  public final MaterialTextView toolbarTitle;

  /**
   * The button comes before the title, matching the field order; a subclass must pass them in that
   * order.
   */
  protected ToolbarNormal2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton mainToolbarIvLeft,
      MaterialTextView toolbarTitle) {
    // The fields are assigned only after the base constructor returns, as Java requires the super
    // call first.
    super(_bindingComponent, _root, _localFieldCount);
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static ToolbarNormal2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent and attach flag keep their LayoutInflater.inflate meaning; the default component
    // is supplied here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarNormal2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The fixed layout id ties every result of this overload to toolbar_normal2.
    return ViewDataBinding.<ToolbarNormal2Binding>inflateInternal(inflater, R.layout.toolbar_normal2, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarNormal2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarNormal2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, leaving the caller to add the returned
    // root.
    return ViewDataBinding.<ToolbarNormal2Binding>inflateInternal(inflater, R.layout.toolbar_normal2, null, false, component);
  }

  public static ToolbarNormal2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarNormal2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding found for this layout id is of this class; the view should
    // be the root of toolbar_normal2.
    return (ToolbarNormal2Binding)bind(component, view, R.layout.toolbar_normal2);
  }
}
