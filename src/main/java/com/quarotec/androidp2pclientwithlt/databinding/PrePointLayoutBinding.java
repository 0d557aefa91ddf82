/*
 * Holds typed references to the views of R.layout.pre_point_layout: preset image buttons, set and
 * delete state buttons, a pan control, a RecyclerView, an EditText and text labels grouped in
 * LinearLayouts. The static inflate overloads inflate the layout, and the bind overloads wrap an
 * inflated copy. Both go through the base class, which builds the concrete binding whose
 * constructor fills every field. The fields are final and assigned once, so callers read them
 * right after inflate or bind. No variables or expressions are declared here, so callers attach
 * listeners and adapters themselves.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import deadline.statebutton.StateButton;

/**
 * Binding for R.layout.pre_point_layout: one final field for each view with an id, set once in the
 * constructor.
 */
public abstract class PrePointLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout afFivePresetLayout;

  @NonNull
  public final LinearLayout afFourPresetLayout;

  /**
   * A ConstraintLayout Barrier is a helper that sits at the outer edge of the views it references;
   * it draws nothing and handles no input.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * btnPreset0 to btnPreset5 and btnPresetZero to btnPresetFive are twelve distinct image buttons.
   * A listener set on one does not reach its counterpart in the other set.
   */
  @NonNull
  public final ShapeableImageView btnPreset0;

  @NonNull
  public final ShapeableImageView btnPreset1;

  @NonNull
  public final ShapeableImageView btnPreset2;

  @NonNull
  public final ShapeableImageView btnPreset3;

  @NonNull
  public final ShapeableImageView btnPreset4;

  @NonNull
  public final ShapeableImageView btnPreset5;

  /**
   * btnPresetDel and btnPresetSet are the only StateButton fields in this binding.
   */
  @NonNull
  public final StateButton btnPresetDel;

  @NonNull
  public final ShapeableImageView btnPresetFive;

  @NonNull
  public final ShapeableImageView btnPresetFour;

  @NonNull
  public final ShapeableImageView btnPresetOne;

  @NonNull
  public final StateButton btnPresetSet;

  @NonNull
  public final ShapeableImageView btnPresetThree;

  @NonNull
  public final ShapeableImageView btnPresetTwo;

  @NonNull
  public final ShapeableImageView btnPresetZero;

  /**
   * PanControlView is an app view class. The binding keeps only the reference and wires no
   * callbacks to it.
   */
  @NonNull
  public final PanControlView directionView;

  /**
   * Despite the name this is a RecyclerView, which shows nothing until a LayoutManager and an
   * adapter are set on it.
   */
  @NonNull
  public final RecyclerView gridViewPrePoint;

  @NonNull
  public final LinearLayout llAf5Set;

  @NonNull
  public final LinearLayout llPeizhi;

  @NonNull
  public final LinearLayout llSaomiao;

  @NonNull
  public final LinearLayout llXunhang;

  @NonNull
  public final LinearLayout presetLayout;

  /**
   * The layout's only EditText. Its text has to be read from the view, as no two-way binding ties
   * it to a variable.
   */
  @NonNull
  public final EditText ptzEtPreset;

  @NonNull
  public final TextView tvAddPreset;

  @NonNull
  public final TextView tvAf5CuriseSet;

  @NonNull
  public final TextView tvAf5ScanSet;

  @NonNull
  public final TextView tvAf5Set;

  @NonNull
  public final TextView tvCallPreset;

  @NonNull
  public final TextView tvDelPreset;

  @NonNull
  public final TextView tvSetDelKanshouwei;

  @NonNull
  public final TextView tvSetDelPoint;

  @NonNull
  public final TextView tvSetFinish;

  @NonNull
  public final TextView tvSetKanshouwei;

  @NonNull
  public final TextView tvSetLeftBround;

  @NonNull
  public final TextView tvSetRightBround;

  @NonNull
  public final TextView tvStartScan;

  @NonNull
  public final TextView tvStartXunhang;

  @NonNull
  public final TextView tvStopScan;

  @NonNull
  public final TextView tvStopXunhang;

  /**
   * Views arrive by position in field order, and many share a type: there are twelve
   * ShapeableImageView and sixteen TextView parameters. Swapping two arguments of the same type
   * still compiles but wires each field to the wrong view.
   */
  protected PrePointLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout afFivePresetLayout,
      LinearLayout afFourPresetLayout,
      Barrier barrier,
      ShapeableImageView btnPreset0,
      ShapeableImageView btnPreset1,
      ShapeableImageView btnPreset2,
      ShapeableImageView btnPreset3,
      ShapeableImageView btnPreset4,
      ShapeableImageView btnPreset5,
      StateButton btnPresetDel,
      ShapeableImageView btnPresetFive,
      ShapeableImageView btnPresetFour,
      ShapeableImageView btnPresetOne,
      StateButton btnPresetSet,
      ShapeableImageView btnPresetThree,
      ShapeableImageView btnPresetTwo,
      ShapeableImageView btnPresetZero,
      PanControlView directionView,
      RecyclerView gridViewPrePoint,
      LinearLayout llAf5Set,
      LinearLayout llPeizhi,
      LinearLayout llSaomiao,
      LinearLayout llXunhang,
      LinearLayout presetLayout,
      EditText ptzEtPreset,
      TextView tvAddPreset,
      TextView tvAf5CuriseSet,
      TextView tvAf5ScanSet,
      TextView tvAf5Set,
      TextView tvCallPreset,
      TextView tvDelPreset,
      TextView tvSetDelKanshouwei,
      TextView tvSetDelPoint,
      TextView tvSetFinish,
      TextView tvSetKanshouwei,
      TextView tvSetLeftBround,
      TextView tvSetRightBround,
      TextView tvStartScan,
      TextView tvStartXunhang,
      TextView tvStopScan,
      TextView tvStopXunhang) {
    // _localFieldCount tells the base class how many observable fields to track; it is passed
    // through unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.afFivePresetLayout = afFivePresetLayout;
    this.afFourPresetLayout = afFourPresetLayout;
    this.barrier = barrier;
    this.btnPreset0 = btnPreset0;
    this.btnPreset1 = btnPreset1;
    this.btnPreset2 = btnPreset2;
    this.btnPreset3 = btnPreset3;
    this.btnPreset4 = btnPreset4;
    this.btnPreset5 = btnPreset5;
    this.btnPresetDel = btnPresetDel;
    this.btnPresetFive = btnPresetFive;
    this.btnPresetFour = btnPresetFour;
    this.btnPresetOne = btnPresetOne;
    this.btnPresetSet = btnPresetSet;
    this.btnPresetThree = btnPresetThree;
    this.btnPresetTwo = btnPresetTwo;
    this.btnPresetZero = btnPresetZero;
    this.directionView = directionView;
    this.gridViewPrePoint = gridViewPrePoint;
    this.llAf5Set = llAf5Set;
    this.llPeizhi = llPeizhi;
    this.llSaomiao = llSaomiao;
    this.llXunhang = llXunhang;
    this.presetLayout = presetLayout;
    this.ptzEtPreset = ptzEtPreset;
    this.tvAddPreset = tvAddPreset;
    this.tvAf5CuriseSet = tvAf5CuriseSet;
    this.tvAf5ScanSet = tvAf5ScanSet;
    this.tvAf5Set = tvAf5Set;
    this.tvCallPreset = tvCallPreset;
    this.tvDelPreset = tvDelPreset;
    this.tvSetDelKanshouwei = tvSetDelKanshouwei;
    this.tvSetDelPoint = tvSetDelPoint;
    this.tvSetFinish = tvSetFinish;
    this.tvSetKanshouwei = tvSetKanshouwei;
    this.tvSetLeftBround = tvSetLeftBround;
    this.tvSetRightBround = tvSetRightBround;
    this.tvStartScan = tvStartScan;
    this.tvStartXunhang = tvStartXunhang;
    this.tvStopScan = tvStopScan;
    this.tvStopXunhang = tvStopXunhang;
  }

  /**
   * Short form that supplies DataBindingUtil.getDefaultComponent() as the component.
   */
  @NonNull
  public static PrePointLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrePointLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.pre_point_layout and returns the binding built for it.
    // When attachToRoot is true the view is added to root as well.
    return ViewDataBinding.<PrePointLayoutBinding>inflateInternal(inflater, R.layout.pre_point_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PrePointLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrePointLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, LayoutInflater ignores the XML root's layout_ attributes, so the view's size
    // depends on where the caller later adds it.
    return ViewDataBinding.<PrePointLayoutBinding>inflateInternal(inflater, R.layout.pre_point_layout, null, false, component);
  }

  public static PrePointLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrePointLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks the binding up by this layout id, so view should be the root of a
    // pre_point_layout copy. The cast then narrows the result.
    return (PrePointLayoutBinding)bind(component, view, R.layout.pre_point_layout);
  }
}
