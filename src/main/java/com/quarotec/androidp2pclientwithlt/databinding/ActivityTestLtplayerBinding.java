/*
 * Abstract binding type for activity_test_ltplayer, giving typed access to its four buttons, a
 * text view and a relative layout. Every inflate and bind overload goes through ViewDataBinding
 * with this layout's id, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The concrete subclass is built there and hands its views
 * to the constructor below.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.activity_test_ltplayer: one final field for each view with an id, set once
 * in the constructor.
 */
public abstract class ActivityTestLtplayerBinding extends ViewDataBinding {
  @NonNull
  public final Button bt1;

  @NonNull
  public final Button btPlayer;

  @NonNull
  public final Button btVoice;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView tvLogcat;

  @NonNull
  public final RelativeLayout zlPlayer;

  /**
   * The subclass passes 0 local fields, since nothing in this layout is observed. Views arrive in
   * field-name order, so bt1 comes before btPlayer and zlPlayer comes last.
   */
  protected ActivityTestLtplayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bt1,
      Button btPlayer,
      Button btVoice,
      Button btnBack,
      TextView tvLogcat,
      RelativeLayout zlPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bt1 = bt1;
    this.btPlayer = btPlayer;
    this.btVoice = btVoice;
    this.btnBack = btnBack;
    this.tvLogcat = tvLogcat;
    this.zlPlayer = zlPlayer;
  }

  @NonNull
  public static ActivityTestLtplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null. With attachToRoot true the layout is added to root, yet the binding still
    // refers to the layout's own top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestLtplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTestLtplayerBinding>inflateInternal(inflater, R.layout.activity_test_ltplayer, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestLtplayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestLtplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityTestLtplayerBinding>inflateInternal(inflater, R.layout.activity_test_ltplayer, null, false, component);
  }

  public static ActivityTestLtplayerBinding bind(@NonNull View view) {
    // view must be the root of an inflated activity_test_ltplayer.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestLtplayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_test_ltplayer.
    return (ActivityTestLtplayerBinding)bind(component, view, R.layout.activity_test_ltplayer);
  }
}
