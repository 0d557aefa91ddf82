/*
 * Gives typed access to the five id-bearing views of talk_vertical_screen (four ImageViews and one
 * TextView) through public final fields, along with static factories that inflate or bind the
 * layout. The factories without a component add DataBindingUtil's default component and forward to
 * the deprecated overloads, which call ViewDataBinding with the fixed layout id. The concrete
 * subclass locates each view and passes it to the constructor, so the fields are set before any
 * caller sees the binding.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.talk_vertical_screen: one final field for each view with an id, set once in
 * the constructor.
 */
public abstract class TalkVerticalScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnLiveTalk;

  @NonNull
  public final ImageView btnLiveTalkPhone;

  @NonNull
  public final ImageView ivTalkGone;

  @NonNull
  public final ImageView ivTalkSwitchButton;

  @NonNull
  public final TextView tvContentSwitch;

  /**
   * The parameters are in field order, which differs from the order of the views in the layout; a
   * subclass has to match each view to its field's position.
   */
  protected TalkVerticalScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnLiveTalk,
      ImageView btnLiveTalkPhone,
      ImageView ivTalkGone,
      ImageView ivTalkSwitchButton,
      TextView tvContentSwitch) {
    // The base constructor must run first, so the fields are not yet assigned while it executes.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLiveTalk = btnLiveTalk;
    this.btnLiveTalkPhone = btnLiveTalkPhone;
    this.ivTalkGone = ivTalkGone;
    this.ivTalkSwitchButton = ivTalkSwitchButton;
    this.tvContentSwitch = tvContentSwitch;
  }

  @NonNull
  public static TalkVerticalScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent and attach flag are passed through with LayoutInflater.inflate meaning; the
    // default component is the only thing added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TalkVerticalScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so no other layout can come back from this factory.
    return ViewDataBinding.<TalkVerticalScreenBinding>inflateInternal(inflater, R.layout.talk_vertical_screen, root, attachToRoot, component);
  }

  @NonNull
  public static TalkVerticalScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TalkVerticalScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching: the returned root is detached until the caller adds it.
    return ViewDataBinding.<TalkVerticalScreenBinding>inflateInternal(inflater, R.layout.talk_vertical_screen, null, false, component);
  }

  public static TalkVerticalScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TalkVerticalScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Assumes that the binding looked up for this layout id is of this class; the view should be
    // the root of talk_vertical_screen.
    return (TalkVerticalScreenBinding)bind(component, view, R.layout.talk_vertical_screen);
  }
}
