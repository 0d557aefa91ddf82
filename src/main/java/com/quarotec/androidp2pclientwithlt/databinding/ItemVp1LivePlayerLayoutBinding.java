/*
 * Creates a binding for item_vp_1_live_player_layout by inflating it or binding an existing root,
 * and exposes one ConstraintLayout from inside it. Inflate overloads reach
 * ViewDataBinding.inflateInternal and bind overloads reach ViewDataBinding.bind with this layout's
 * id, with the component defaulting to DataBindingUtil.getDefaultComponent(). The concrete
 * subclass ItemVp1LivePlayerLayoutBindingImpl finds that view and passes it to the constructor.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.item_vp_1_live_player_layout: one final field for each view with an id, set
 * once in the constructor.
 */
public abstract class ItemVp1LivePlayerLayoutBinding extends ViewDataBinding {
  /**
   * This is not the layout root: the subclass fills it from slot 1, while the root LinearLayout
   * stays in its private mboundView0.
   */
  @NonNull
  public final ConstraintLayout clRootView;

  protected ItemVp1LivePlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRootView = clRootView;
  }

  @NonNull
  public static ItemVp1LivePlayerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVp1LivePlayerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVp1LivePlayerLayoutBinding>inflateInternal(inflater, R.layout.item_vp_1_live_player_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVp1LivePlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVp1LivePlayerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller adds the returned root to a container itself.
    return ViewDataBinding.<ItemVp1LivePlayerLayoutBinding>inflateInternal(inflater, R.layout.item_vp_1_live_player_layout, null, false, component);
  }

  public static ItemVp1LivePlayerLayoutBinding bind(@NonNull View view) {
    // Looks up a binding already stored on view, or creates one if there is none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVp1LivePlayerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVp1LivePlayerLayoutBinding)bind(component, view, R.layout.item_vp_1_live_player_layout);
  }
}
