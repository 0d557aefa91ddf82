/*
 * Gives typed access to the five id-bearing views of talk_landscape_screen (three ImageViews and
 * two TextViews) through public final fields, along with static factories that inflate or bind the
 * layout. The short factories add DataBindingUtil's default component and forward to the
 * deprecated overloads, which pass the fixed layout id to ViewDataBinding. The concrete subclass
 * locates the views and passes them to the constructor, so each field is set once, before the
 * binding is returned.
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
 * Binding for R.layout.talk_landscape_screen: one final field for each view with an id, set once
 * in the constructor.
 */
public abstract class TalkLandscapeScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCloseFullTalk;

  @NonNull
  public final ImageView ivFullTalkStart;

  @NonNull
  public final ImageView ivFullTalkStartPhone;

  @NonNull
  public final TextView tvFullTalkTips;

  @NonNull
  public final TextView tvFullTalkTipsPhone;

  /**
   * The view parameters follow the field order, not the order of the views in the layout; a
   * subclass must pass each view in the position of its field.
   */
  protected TalkLandscapeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCloseFullTalk,
      ImageView ivFullTalkStart,
      ImageView ivFullTalkStartPhone,
      TextView tvFullTalkTips,
      TextView tvFullTalkTipsPhone) {
    // The superclass constructor runs first, as Java requires, and the fields are assigned
    // afterwards, so they are unset while it runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCloseFullTalk = ivCloseFullTalk;
    this.ivFullTalkStart = ivFullTalkStart;
    this.ivFullTalkStartPhone = ivFullTalkStartPhone;
    this.tvFullTalkTips = tvFullTalkTips;
    this.tvFullTalkTipsPhone = tvFullTalkTipsPhone;
  }

  @NonNull
  public static TalkLandscapeScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent and attach flag behave as in LayoutInflater.inflate; only the default component
    // is added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TalkLandscapeScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so the result is for talk_landscape_screen.
    return ViewDataBinding.<TalkLandscapeScreenBinding>inflateInternal(inflater, R.layout.talk_landscape_screen, root, attachToRoot, component);
  }

  @NonNull
  public static TalkLandscapeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TalkLandscapeScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller receives a detached root to
    // place.
    return ViewDataBinding.<TalkLandscapeScreenBinding>inflateInternal(inflater, R.layout.talk_landscape_screen, null, false, component);
  }

  public static TalkLandscapeScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TalkLandscapeScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding found for this layout id to be of this class; the view passed
    // in should be the root of talk_landscape_screen.
    return (TalkLandscapeScreenBinding)bind(component, view, R.layout.talk_landscape_screen);
  }
}
