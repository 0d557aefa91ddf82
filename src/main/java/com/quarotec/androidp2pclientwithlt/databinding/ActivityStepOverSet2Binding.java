/*
 * Abstract binding type for activity_step_over_set2; callers reach the layout's views through its
 * fields. Every static inflate or bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout's id. Those build the concrete subclass, which passes the
 * views found in the tree to the constructor below, and the result is cast to this type. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent(), so a pair of
 * overloads differs only in where the component comes from. Because the fields are public and
 * final, callers read views directly after inflation and cannot replace them.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.suke.widget.SwitchButton;
import com.xw.repo.BubbleSeekBar;

/**
 * Binding for R.layout.activity_step_over_set2: one final field for each view with an id, set once
 * in the constructor.
 */
public abstract class ActivityStepOverSet2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout humanSetBicycle;

  @NonNull
  public final LinearLayout humanSetCar;

  @NonNull
  public final LinearLayout humanSetHuman;

  @NonNull
  public final LinearLayout humanSetMoto;

  @NonNull
  public final LinearLayout humanSetScooter;

  /**
   * Unlike the other fields this holds a binding, not a view. The toolbar comes from an included
   * layout with its own binding, and its views are reached through that binding.
   */
  @NonNull
  public final ToolbarNormal2Binding idToolbarNormal;

  @NonNull
  public final LinearLayout llAudioFileSet;

  @NonNull
  public final LinearLayout llAudioInterval;

  @NonNull
  public final LinearLayout llAudioTimeSet;

  @NonNull
  public final LinearLayout llAudioTimes;

  @NonNull
  public final LinearLayout llDefenceTime;

  @NonNull
  public final LinearLayout llDrawRectSet;

  @NonNull
  public final LinearLayout llRedBlueLightSet;

  @NonNull
  public final LinearLayout llRedBlueTimeSet;

  @NonNull
  public final LinearLayout llWarningPushSet;

  /**
   * A third-party seek bar type, so its API comes from that library rather than from the Android
   * widget set.
   */
  @NonNull
  public final BubbleSeekBar mdSenseSeekBar;

  /**
   * SwitchButton fields come from a third-party widget library, not from android.widget.
   */
  @NonNull
  public final SwitchButton sbBicycle;

  @NonNull
  public final SwitchButton sbCar;

  @NonNull
  public final SwitchButton sbEnableAudioSet;

  @NonNull
  public final SwitchButton sbEnableHumanAutoZoom;

  @NonNull
  public final SwitchButton sbEnableRedBlueLight;

  @NonNull
  public final SwitchButton sbEnableRegionInvade;

  @NonNull
  public final SwitchButton sbHuman;

  @NonNull
  public final SwitchButton sbMoto;

  @NonNull
  public final SwitchButton sbScooter;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView tvAudioIntervalChoice;

  @NonNull
  public final TextView tvAudioTimeChoice;

  @NonNull
  public final TextView tvAudioTimesChoice;

  @NonNull
  public final TextView tvDefenceTimeChoice;

  @NonNull
  public final TextView tvPushTimeChoice;

  @NonNull
  public final TextView tvRedBlueTimeChoice;

  /**
   * A view class from the app's ext package, cast directly from the mapped tree.
   */
  @NonNull
  public final LoadingSpinView waitSpinView;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass watches; the
   * subclass passes 1, for the included toolbar binding. Parameters are in alphabetical order of
   * field name, so each view must be matched to its position in this list, not to its place in the
   * layout.
   */
  protected ActivityStepOverSet2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk,
      LinearLayout humanSetBicycle,
      LinearLayout humanSetCar,
      LinearLayout humanSetHuman,
      LinearLayout humanSetMoto,
      LinearLayout humanSetScooter,
      ToolbarNormal2Binding idToolbarNormal,
      LinearLayout llAudioFileSet,
      LinearLayout llAudioInterval,
      LinearLayout llAudioTimeSet,
      LinearLayout llAudioTimes,
      LinearLayout llDefenceTime,
      LinearLayout llDrawRectSet,
      LinearLayout llRedBlueLightSet,
      LinearLayout llRedBlueTimeSet,
      LinearLayout llWarningPushSet,
      BubbleSeekBar mdSenseSeekBar,
      SwitchButton sbBicycle,
      SwitchButton sbCar,
      SwitchButton sbEnableAudioSet,
      SwitchButton sbEnableHumanAutoZoom,
      SwitchButton sbEnableRedBlueLight,
      SwitchButton sbEnableRegionInvade,
      SwitchButton sbHuman,
      SwitchButton sbMoto,
      SwitchButton sbScooter,
      ScrollView scrollContainer,
      TextView tvAudioIntervalChoice,
      TextView tvAudioTimeChoice,
      TextView tvAudioTimesChoice,
      TextView tvDefenceTimeChoice,
      TextView tvPushTimeChoice,
      TextView tvRedBlueTimeChoice,
      LoadingSpinView waitSpinView) {
    // The base constructor must run before any field is set; the assignments below only store the
    // references handed in.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.humanSetBicycle = humanSetBicycle;
    this.humanSetCar = humanSetCar;
    this.humanSetHuman = humanSetHuman;
    this.humanSetMoto = humanSetMoto;
    this.humanSetScooter = humanSetScooter;
    this.idToolbarNormal = idToolbarNormal;
    this.llAudioFileSet = llAudioFileSet;
    this.llAudioInterval = llAudioInterval;
    this.llAudioTimeSet = llAudioTimeSet;
    this.llAudioTimes = llAudioTimes;
    this.llDefenceTime = llDefenceTime;
    this.llDrawRectSet = llDrawRectSet;
    this.llRedBlueLightSet = llRedBlueLightSet;
    this.llRedBlueTimeSet = llRedBlueTimeSet;
    this.llWarningPushSet = llWarningPushSet;
    this.mdSenseSeekBar = mdSenseSeekBar;
    this.sbBicycle = sbBicycle;
    this.sbCar = sbCar;
    this.sbEnableAudioSet = sbEnableAudioSet;
    this.sbEnableHumanAutoZoom = sbEnableHumanAutoZoom;
    this.sbEnableRedBlueLight = sbEnableRedBlueLight;
    this.sbEnableRegionInvade = sbEnableRegionInvade;
    this.sbHuman = sbHuman;
    this.sbMoto = sbMoto;
    this.sbScooter = sbScooter;
    this.scrollContainer = scrollContainer;
    this.tvAudioIntervalChoice = tvAudioIntervalChoice;
    this.tvAudioTimeChoice = tvAudioTimeChoice;
    this.tvAudioTimesChoice = tvAudioTimesChoice;
    this.tvDefenceTimeChoice = tvDefenceTimeChoice;
    this.tvPushTimeChoice = tvPushTimeChoice;
    this.tvRedBlueTimeChoice = tvRedBlueTimeChoice;
    this.waitSpinView = waitSpinView;
  }

  @NonNull
  public static ActivityStepOverSet2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null. With attachToRoot true the layout is added to root, but the returned
    // binding still refers to the layout's own top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStepOverSet2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component is passed untyped and may be null, which is what the non-deprecated overloads
    // pass when no default component was set.
    return ViewDataBinding.<ActivityStepOverSet2Binding>inflateInternal(inflater, R.layout.activity_step_over_set2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStepOverSet2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add getRoot() to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStepOverSet2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityStepOverSet2Binding>inflateInternal(inflater, R.layout.activity_step_over_set2, null, false, component);
  }

  public static ActivityStepOverSet2Binding bind(@NonNull View view) {
    // view must be the root of an inflated activity_step_over_set2.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStepOverSet2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from activity_step_over_set2.
    return (ActivityStepOverSet2Binding)bind(component, view, R.layout.activity_step_over_set2);
  }
}
