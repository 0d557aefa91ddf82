/*
 * Creates a binding for item_vp_4_live_player_layout, inflating it or attaching to an existing
 * root, and exposes four ConstraintLayout views from it as public fields. Every inflate overload
 * reaches ViewDataBinding.inflateInternal and every bind overload reaches ViewDataBinding.bind
 * with this layout's id. Overloads without a component use DataBindingUtil.getDefaultComponent().
 * ItemVp4LivePlayerLayoutBindingImpl, the subclass, fills the fields through the protected
 * constructor.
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
 * Binding for R.layout.item_vp_4_live_player_layout: one final field for each view with an id, set
 * once in the constructor.
 */
public abstract class ItemVp4LivePlayerLayoutBinding extends ViewDataBinding {
  /**
   * Slots 1 to 4 of the subclass fill viewPlayer1 to viewPlayer4 in order; none of them is the
   * root.
   */
  @NonNull
  public final ConstraintLayout viewPlayer1;

  @NonNull
  public final ConstraintLayout viewPlayer2;

  @NonNull
  public final ConstraintLayout viewPlayer3;

  @NonNull
  public final ConstraintLayout viewPlayer4;

  /**
   * All four arguments share the ConstraintLayout type, so the compiler cannot catch two of them
   * being swapped. The order must match viewPlayer1 to viewPlayer4.
   */
  protected ItemVp4LivePlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout viewPlayer1,
      ConstraintLayout viewPlayer2,
      ConstraintLayout viewPlayer3,
      ConstraintLayout viewPlayer4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPlayer1 = viewPlayer1;
    this.viewPlayer2 = viewPlayer2;
    this.viewPlayer3 = viewPlayer3;
    this.viewPlayer4 = viewPlayer4;
  }

  @NonNull
  public static ItemVp4LivePlayerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVp4LivePlayerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates under root when one is given, and attaches only if attachToRoot is true.
    return ViewDataBinding.<ItemVp4LivePlayerLayoutBinding>inflateInternal(inflater, R.layout.item_vp_4_live_player_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVp4LivePlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVp4LivePlayerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemVp4LivePlayerLayoutBinding>inflateInternal(inflater, R.layout.item_vp_4_live_player_layout, null, false, component);
  }

  public static ItemVp4LivePlayerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVp4LivePlayerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from this layout.
    return (ItemVp4LivePlayerLayoutBinding)bind(component, view, R.layout.item_vp_4_live_player_layout);
  }
}
