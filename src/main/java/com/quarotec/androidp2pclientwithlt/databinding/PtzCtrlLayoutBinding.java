/*
 * Holds typed references to the views of R.layout.ptz_ctrl_layout: a PanControlView, four
 * ImageViews, two ConstraintLayouts, a BubbleSeekBar, a LinearLayout and two TextViews. The
 * inflate and bind overloads go through the base class, which builds the concrete binding whose
 * constructor sets each final field once. The binding declares no variables, so callers attach
 * listeners and update text themselves.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.xw.repo.BubbleSeekBar;

/**
 * Binding for R.layout.ptz_ctrl_layout: one final field for each view with an id, set once in the
 * constructor.
 */
public abstract class PtzCtrlLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clLiveFocusLayout;

  @NonNull
  public final ConstraintLayout clLiveZoomLayout;

  @NonNull
  public final ImageView ivFocusIn;

  @NonNull
  public final ImageView ivFocusOut;

  @NonNull
  public final ImageView ivZoomIn;

  @NonNull
  public final ImageView ivZoomOut;

  @NonNull
  public final LinearLayout llDirectSpeech;

  @NonNull
  public final PanControlView panControlView;

  /**
   * BubbleSeekBar comes from the com.xw.repo library. Nothing in this class links its progress to
   * tvSpeedValue, so any value shown there is set by the caller.
   */
  @NonNull
  public final BubbleSeekBar sbSpeed;

  @NonNull
  public final TextView tvResetPtz;

  @NonNull
  public final TextView tvSpeedValue;

  /**
   * Parameters map by position to fields in the same order. The four ImageView and two
   * ConstraintLayout arguments share types, so swapped arguments compile but wire the wrong view.
   */
  protected PtzCtrlLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLiveFocusLayout,
      ConstraintLayout clLiveZoomLayout,
      ImageView ivFocusIn,
      ImageView ivFocusOut,
      ImageView ivZoomIn,
      ImageView ivZoomOut,
      LinearLayout llDirectSpeech,
      PanControlView panControlView,
      BubbleSeekBar sbSpeed,
      TextView tvResetPtz,
      TextView tvSpeedValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLiveFocusLayout = clLiveFocusLayout;
    this.clLiveZoomLayout = clLiveZoomLayout;
    this.ivFocusIn = ivFocusIn;
    this.ivFocusOut = ivFocusOut;
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
    this.llDirectSpeech = llDirectSpeech;
    this.panControlView = panControlView;
    this.sbSpeed = sbSpeed;
    this.tvResetPtz = tvResetPtz;
    this.tvSpeedValue = tvSpeedValue;
  }

  @NonNull
  public static PtzCtrlLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PtzCtrlLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.ptz_ctrl_layout and returns its binding. It adds the view
    // to root only when attachToRoot is true.
    return ViewDataBinding.<PtzCtrlLayoutBinding>inflateInternal(inflater, R.layout.ptz_ctrl_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PtzCtrlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PtzCtrlLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent leaves the view detached, and in that case LayoutInflater ignores the layout_
    // attributes of the XML root.
    return ViewDataBinding.<PtzCtrlLayoutBinding>inflateInternal(inflater, R.layout.ptz_ctrl_layout, null, false, component);
  }

  public static PtzCtrlLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PtzCtrlLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding by this layout id, so view should be the root of a
    // ptz_ctrl_layout copy. The cast narrows the result.
    return (PtzCtrlLayoutBinding)bind(component, view, R.layout.ptz_ctrl_layout);
  }
}
