/*
 * Holds typed references to the views of the PTZ correction screen layout
 * (R.layout.activity_lt_ptz_correct) and offers static factories that either inflate that layout
 * or attach to a view that is already inflated. Every path goes through the ViewDataBinding
 * helpers with the same layout id. The non-deprecated overloads supply DataBindingUtil's default
 * component, while the deprecated ones accept a caller-supplied component. The fields are assigned
 * once, by the constructor, from a subclass that has mapped the view tree.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.google.android.material.textview.MaterialTextView;

import deadline.statebutton.StateButton;

public abstract class ActivityLtPtzCorrectBinding extends ViewDataBinding {
  public final StateButton btnConfirm;

  public final StateButton btnReset;

  public final ImageView ivBall;

  public final ImageView ivGun;

  public final ImageView ivLinkCorrect1;

  public final ImageView ivLinkCorrect2;

  public final ImageView ivLinkCorrect3;

  public final ImageView ivLinkCorrect4;

  public final ZoomLayout lpBall;

  public final ZoomLayout lpGun;

  public final ConstraintLayout mainToolbar;

  public final Button mainToolbarIvLeft;

  public final Button mainToolbarIvRight;

  public final RelativeLayout rlBallPtzCorrect;

  public final RelativeLayout rlGunPtzCorrect;

  public final MaterialTextView toolbarTitle;

  /**
   * _localFieldCount is passed straight to the superclass as the number of observed fields. The
   * view arguments are positional, so a subclass must pass them in exactly this order, and several
   * of them share a type, so a wrong order would still compile.
   */
  protected ActivityLtPtzCorrectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateButton btnConfirm, StateButton btnReset, ImageView ivBall, ImageView ivGun,
      ImageView ivLinkCorrect1, ImageView ivLinkCorrect2, ImageView ivLinkCorrect3,
      ImageView ivLinkCorrect4, ZoomLayout lpBall, ZoomLayout lpGun, ConstraintLayout mainToolbar,
      Button mainToolbarIvLeft, Button mainToolbarIvRight, RelativeLayout rlBallPtzCorrect,
      RelativeLayout rlGunPtzCorrect, MaterialTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.btnReset = btnReset;
    this.ivBall = ivBall;
    this.ivGun = ivGun;
    this.ivLinkCorrect1 = ivLinkCorrect1;
    this.ivLinkCorrect2 = ivLinkCorrect2;
    this.ivLinkCorrect3 = ivLinkCorrect3;
    this.ivLinkCorrect4 = ivLinkCorrect4;
    this.lpBall = lpBall;
    this.lpGun = lpGun;
    this.mainToolbar = mainToolbar;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.mainToolbarIvRight = mainToolbarIvRight;
    this.rlBallPtzCorrect = rlBallPtzCorrect;
    this.rlGunPtzCorrect = rlGunPtzCorrect;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * When attachToParent is false, parent only supplies layout parameters for the root, as with
   * LayoutInflater; when it is true, the root is also added to parent.
   */
  @NonNull
  public static ActivityLtPtzCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLtPtzCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityLtPtzCorrectBinding>inflateInternal(inflater, R.layout.activity_lt_ptz_correct, parent, attachToParent, component);
  }

  /**
   * With no parent, the root is neither attached nor given layout parameters resolved against a
   * container.
   */
  @NonNull
  public static ActivityLtPtzCorrectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLtPtzCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLtPtzCorrectBinding>inflateInternal(inflater, R.layout.activity_lt_ptz_correct, null, false, component);
  }

  /**
   * Wraps a view that has already been inflated instead of inflating a new one; the layout id is
   * passed along so that the helper looks up the binding for this specific layout.
   */
  public static ActivityLtPtzCorrectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLtPtzCorrectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLtPtzCorrectBinding)bind(component, view, R.layout.activity_lt_ptz_correct);
  }
}
