/*
 * Exposes the views of the activity_humandetect_set2 layout as public final fields, together with
 * the binding of an included toolbar_normal2 layout. The view types are SwitchButton,
 * BubbleSeekBar, LinearLayout, TextView, a ScrollView, a LoadingSpinView and a Button. The
 * concrete subclass finds these in the inflated tree and passes them through the protected
 * constructor. Every static inflate and bind overload resolves to
 * R.layout.activity_humandetect_set2, and the overloads without a component forward the default
 * one. The class keeps only references: values, visibility and listeners live on the views
 * themselves.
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
 * Binding for R.layout.activity_humandetect_set2: one final field for each view with an id, set
 * once in the constructor.
 */
public abstract class ActivityHumandetectSet2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  /**
   * The BubbleSeekBar fields come from the com.xw.repo library. This class sets none of their
   * ranges or listeners.
   */
  @NonNull
  public final BubbleSeekBar bycycleSeekbar;

  @NonNull
  public final BubbleSeekBar carSeekbar;

  @NonNull
  public final BubbleSeekBar gastankSeekbar;

  /**
   * These are LinearLayout containers. The binding only holds them, so changing what they show is
   * up to whatever code uses these fields.
   */
  @NonNull
  public final LinearLayout humanSetBicycle;

  @NonNull
  public final LinearLayout humanSetCar;

  @NonNull
  public final LinearLayout humanSetGastank;

  @NonNull
  public final LinearLayout humanSetHuman;

  @NonNull
  public final LinearLayout humanSetMoto;

  @NonNull
  public final LinearLayout humanSetNonMotionFilter;

  @NonNull
  public final LinearLayout humanSetScooter;

  /**
   * Not a view but the binding of the included toolbar_normal2 layout. Its own fields reach the
   * toolbar's views, and its getRoot returns the toolbar root.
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
  public final LinearLayout llAutoZoom;

  @NonNull
  public final LinearLayout llBycycleSensitivity;

  @NonNull
  public final LinearLayout llCarSensitivity;

  @NonNull
  public final LinearLayout llDefenceTime;

  @NonNull
  public final LinearLayout llDrawRectSet;

  @NonNull
  public final LinearLayout llGastankSensitivity;

  @NonNull
  public final LinearLayout llHumanAutoZoom;

  @NonNull
  public final LinearLayout llMotoSensitivity;

  @NonNull
  public final LinearLayout llOldSensitivity;

  @NonNull
  public final LinearLayout llRedBlueLightSet;

  @NonNull
  public final LinearLayout llRedBlueTimeSet;

  @NonNull
  public final LinearLayout llScooterSensitivity;

  @NonNull
  public final LinearLayout llWarningPushSet;

  @NonNull
  public final BubbleSeekBar mdSenseSeekBar;

  @NonNull
  public final BubbleSeekBar motoSeekbar;

  /**
   * The SwitchButton fields come from the com.suke.widget library. Their checked state is kept by
   * the views, not by this binding.
   */
  @NonNull
  public final SwitchButton sbBicycle;

  @NonNull
  public final SwitchButton sbCar;

  @NonNull
  public final SwitchButton sbEnableAudioSet;

  @NonNull
  public final SwitchButton sbEnableAutoZoom;

  @NonNull
  public final SwitchButton sbEnableHumanAutoZoom;

  @NonNull
  public final SwitchButton sbEnableRedBlueLight;

  @NonNull
  public final SwitchButton sbEnableRegionInvade;

  @NonNull
  public final SwitchButton sbGastank;

  @NonNull
  public final SwitchButton sbHuman;

  @NonNull
  public final SwitchButton sbMoto;

  @NonNull
  public final SwitchButton sbNonMotionFilter;

  @NonNull
  public final SwitchButton sbScooter;

  @NonNull
  public final BubbleSeekBar scooterSeekbar;

  /**
   * The subclass maps this ScrollView to slot 2, right after the included toolbar.
   */
  @NonNull
  public final ScrollView scrollContainer;

  /**
   * These TextView fields are plain references. Any text they show is set on the views directly,
   * because this layout binds no expressions.
   */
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

  @NonNull
  public final TextView tvSeekbarBycycle;

  @NonNull
  public final TextView tvSeekbarCar;

  @NonNull
  public final TextView tvSeekbarGastank;

  @NonNull
  public final TextView tvSeekbarMoto;

  @NonNull
  public final TextView tvSeekbarScooter;

  @NonNull
  public final TextView tvSensitivitySeekBarValue;

  /**
   * The app's own LoadingSpinView type, mapped to slot 3 by the subclass.
   */
  @NonNull
  public final LoadingSpinView waitSpinView;

  /**
   * Takes all 57 views plus the toolbar binding, in field order. The subclass passes array slots
   * that do not follow this order, so adding or removing a view means changing this list, the
   * field list and the subclass's cast list together.
   */
  protected ActivityHumandetectSet2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk,
      BubbleSeekBar bycycleSeekbar,
      BubbleSeekBar carSeekbar,
      BubbleSeekBar gastankSeekbar,
      LinearLayout humanSetBicycle,
      LinearLayout humanSetCar,
      LinearLayout humanSetGastank,
      LinearLayout humanSetHuman,
      LinearLayout humanSetMoto,
      LinearLayout humanSetNonMotionFilter,
      LinearLayout humanSetScooter,
      ToolbarNormal2Binding idToolbarNormal,
      LinearLayout llAudioFileSet,
      LinearLayout llAudioInterval,
      LinearLayout llAudioTimeSet,
      LinearLayout llAudioTimes,
      LinearLayout llAutoZoom,
      LinearLayout llBycycleSensitivity,
      LinearLayout llCarSensitivity,
      LinearLayout llDefenceTime,
      LinearLayout llDrawRectSet,
      LinearLayout llGastankSensitivity,
      LinearLayout llHumanAutoZoom,
      LinearLayout llMotoSensitivity,
      LinearLayout llOldSensitivity,
      LinearLayout llRedBlueLightSet,
      LinearLayout llRedBlueTimeSet,
      LinearLayout llScooterSensitivity,
      LinearLayout llWarningPushSet,
      BubbleSeekBar mdSenseSeekBar,
      BubbleSeekBar motoSeekbar,
      SwitchButton sbBicycle,
      SwitchButton sbCar,
      SwitchButton sbEnableAudioSet,
      SwitchButton sbEnableAutoZoom,
      SwitchButton sbEnableHumanAutoZoom,
      SwitchButton sbEnableRedBlueLight,
      SwitchButton sbEnableRegionInvade,
      SwitchButton sbGastank,
      SwitchButton sbHuman,
      SwitchButton sbMoto,
      SwitchButton sbNonMotionFilter,
      SwitchButton sbScooter,
      BubbleSeekBar scooterSeekbar,
      ScrollView scrollContainer,
      TextView tvAudioIntervalChoice,
      TextView tvAudioTimeChoice,
      TextView tvAudioTimesChoice,
      TextView tvDefenceTimeChoice,
      TextView tvPushTimeChoice,
      TextView tvRedBlueTimeChoice,
      TextView tvSeekbarBycycle,
      TextView tvSeekbarCar,
      TextView tvSeekbarGastank,
      TextView tvSeekbarMoto,
      TextView tvSeekbarScooter,
      TextView tvSensitivitySeekBarValue,
      LoadingSpinView waitSpinView) {
    // The subclass passes 1 here, which reserves the one observer slot it uses for the toolbar
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.bycycleSeekbar = bycycleSeekbar;
    this.carSeekbar = carSeekbar;
    this.gastankSeekbar = gastankSeekbar;
    this.humanSetBicycle = humanSetBicycle;
    this.humanSetCar = humanSetCar;
    this.humanSetGastank = humanSetGastank;
    this.humanSetHuman = humanSetHuman;
    this.humanSetMoto = humanSetMoto;
    this.humanSetNonMotionFilter = humanSetNonMotionFilter;
    this.humanSetScooter = humanSetScooter;
    // Assigned inside super construction, before the subclass registers itself as this binding's
    // container. The subclass reads this field for that step, so the order matters.
    this.idToolbarNormal = idToolbarNormal;
    this.llAudioFileSet = llAudioFileSet;
    this.llAudioInterval = llAudioInterval;
    this.llAudioTimeSet = llAudioTimeSet;
    this.llAudioTimes = llAudioTimes;
    this.llAutoZoom = llAutoZoom;
    this.llBycycleSensitivity = llBycycleSensitivity;
    this.llCarSensitivity = llCarSensitivity;
    this.llDefenceTime = llDefenceTime;
    this.llDrawRectSet = llDrawRectSet;
    this.llGastankSensitivity = llGastankSensitivity;
    this.llHumanAutoZoom = llHumanAutoZoom;
    this.llMotoSensitivity = llMotoSensitivity;
    this.llOldSensitivity = llOldSensitivity;
    this.llRedBlueLightSet = llRedBlueLightSet;
    this.llRedBlueTimeSet = llRedBlueTimeSet;
    this.llScooterSensitivity = llScooterSensitivity;
    this.llWarningPushSet = llWarningPushSet;
    this.mdSenseSeekBar = mdSenseSeekBar;
    this.motoSeekbar = motoSeekbar;
    this.sbBicycle = sbBicycle;
    this.sbCar = sbCar;
    this.sbEnableAudioSet = sbEnableAudioSet;
    this.sbEnableAutoZoom = sbEnableAutoZoom;
    this.sbEnableHumanAutoZoom = sbEnableHumanAutoZoom;
    this.sbEnableRedBlueLight = sbEnableRedBlueLight;
    this.sbEnableRegionInvade = sbEnableRegionInvade;
    this.sbGastank = sbGastank;
    this.sbHuman = sbHuman;
    this.sbMoto = sbMoto;
    this.sbNonMotionFilter = sbNonMotionFilter;
    this.sbScooter = sbScooter;
    this.scooterSeekbar = scooterSeekbar;
    this.scrollContainer = scrollContainer;
    this.tvAudioIntervalChoice = tvAudioIntervalChoice;
    this.tvAudioTimeChoice = tvAudioTimeChoice;
    this.tvAudioTimesChoice = tvAudioTimesChoice;
    this.tvDefenceTimeChoice = tvDefenceTimeChoice;
    this.tvPushTimeChoice = tvPushTimeChoice;
    this.tvRedBlueTimeChoice = tvRedBlueTimeChoice;
    this.tvSeekbarBycycle = tvSeekbarBycycle;
    this.tvSeekbarCar = tvSeekbarCar;
    this.tvSeekbarGastank = tvSeekbarGastank;
    this.tvSeekbarMoto = tvSeekbarMoto;
    this.tvSeekbarScooter = tvSeekbarScooter;
    this.tvSensitivitySeekBarValue = tvSensitivitySeekBarValue;
    this.waitSpinView = waitSpinView;
  }

  @NonNull
  public static ActivityHumandetectSet2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHumandetectSet2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root. Otherwise root only lends layout
    // parameters.
    return ViewDataBinding.<ActivityHumandetectSet2Binding>inflateInternal(inflater, R.layout.activity_humandetect_set2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHumandetectSet2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component forwarding, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHumandetectSet2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the root has no layout parameters until a caller adds it
    // to a parent.
    return ViewDataBinding.<ActivityHumandetectSet2Binding>inflateInternal(inflater, R.layout.activity_humandetect_set2, null, false, component);
  }

  public static ActivityHumandetectSet2Binding bind(@NonNull View view) {
    // Forwards with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHumandetectSet2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_humandetect_set2 tree. The cast depends on
    // this layout id resolving to this class.
    return (ActivityHumandetectSet2Binding)bind(component, view, R.layout.activity_humandetect_set2);
  }
}
