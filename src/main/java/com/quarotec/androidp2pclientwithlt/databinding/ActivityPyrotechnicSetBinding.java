/*
 * Abstract binding type for R.layout.activity_pyrotechnic_set that gives activity code direct
 * references to the layout's button, rows, switches, seek bars, labels, scroll container and
 * spinner, plus a nested binding for the toolbar. A subclass locates the views and hands them to
 * the protected constructor, which stores them. The static inflate and bind methods are the ways
 * to obtain an instance. Overloads without a component forward
 * DataBindingUtil.getDefaultComponent(), and the others call inflateInternal or bind with this
 * layout id.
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
 * Binding for R.layout.activity_pyrotechnic_set: one final field for each view with an id, set
 * once in the constructor.
 */
public abstract class ActivityPyrotechnicSetBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  /**
   * A binding for an included toolbar layout rather than a view; the toolbar's views are reached
   * through its own fields.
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
  public final LinearLayout llDefenceTime;

  @NonNull
  public final LinearLayout llDrawRectSet;

  @NonNull
  public final LinearLayout llHumanAutoZoom;

  @NonNull
  public final LinearLayout llRedBlueLightSet;

  @NonNull
  public final LinearLayout llRedBlueTimeSet;

  @NonNull
  public final LinearLayout llWarningPushSet;

  /**
   * BubbleSeekBar comes from the com.xw.repo library, not the Android framework.
   */
  @NonNull
  public final BubbleSeekBar mdSenseSeekBar;

  @NonNull
  public final BubbleSeekBar mdSenseSeekBarSmoke;

  /**
   * SwitchButton comes from the com.suke.widget library rather than the framework switch widget.
   */
  @NonNull
  public final SwitchButton sbEnableAudioSet;

  @NonNull
  public final SwitchButton sbEnableRedBlueLight;

  @NonNull
  public final SwitchButton sbEnableRegionInvade;

  /**
   * The root content is wrapped in this ScrollView, so rows below the visible area scroll into
   * view.
   */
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

  @NonNull
  public final TextView tvSensitivitySeekBarValue;

  @NonNull
  public final TextView tvSensitivitySeekBarValueSmoke;

  /**
   * LoadingSpinView is the app's own widget from its ext package.
   */
  @NonNull
  public final LoadingSpinView waitSpinView;

  /**
   * Parameters arrive in the same order as the fields. Many share a type: eleven LinearLayouts,
   * eight TextViews, three SwitchButtons and two BubbleSeekBars. Swapping two arguments of one
   * type still compiles but points a field at the wrong view, so the subclass's argument order
   * must match this list exactly.
   */
  protected ActivityPyrotechnicSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk,
      ToolbarNormal2Binding idToolbarNormal,
      LinearLayout llAudioFileSet,
      LinearLayout llAudioInterval,
      LinearLayout llAudioTimeSet,
      LinearLayout llAudioTimes,
      LinearLayout llAutoZoom,
      LinearLayout llDefenceTime,
      LinearLayout llDrawRectSet,
      LinearLayout llHumanAutoZoom,
      LinearLayout llRedBlueLightSet,
      LinearLayout llRedBlueTimeSet,
      LinearLayout llWarningPushSet,
      BubbleSeekBar mdSenseSeekBar,
      BubbleSeekBar mdSenseSeekBarSmoke,
      SwitchButton sbEnableAudioSet,
      SwitchButton sbEnableRedBlueLight,
      SwitchButton sbEnableRegionInvade,
      ScrollView scrollContainer,
      TextView tvAudioIntervalChoice,
      TextView tvAudioTimeChoice,
      TextView tvAudioTimesChoice,
      TextView tvDefenceTimeChoice,
      TextView tvPushTimeChoice,
      TextView tvRedBlueTimeChoice,
      TextView tvSensitivitySeekBarValue,
      TextView tvSensitivitySeekBarValueSmoke,
      LoadingSpinView waitSpinView) {
    // Java requires the base constructor to run first, so none of the fields below is set while it
    // executes.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment stores a reference only; the views remain children of the inflated tree.
    this.btnOk = btnOk;
    // The included toolbar arrives already bound, so its views are ready once this field is set.
    this.idToolbarNormal = idToolbarNormal;
    this.llAudioFileSet = llAudioFileSet;
    this.llAudioInterval = llAudioInterval;
    this.llAudioTimeSet = llAudioTimeSet;
    this.llAudioTimes = llAudioTimes;
    this.llAutoZoom = llAutoZoom;
    this.llDefenceTime = llDefenceTime;
    this.llDrawRectSet = llDrawRectSet;
    this.llHumanAutoZoom = llHumanAutoZoom;
    this.llRedBlueLightSet = llRedBlueLightSet;
    this.llRedBlueTimeSet = llRedBlueTimeSet;
    this.llWarningPushSet = llWarningPushSet;
    this.mdSenseSeekBar = mdSenseSeekBar;
    this.mdSenseSeekBarSmoke = mdSenseSeekBarSmoke;
    this.sbEnableAudioSet = sbEnableAudioSet;
    this.sbEnableRedBlueLight = sbEnableRedBlueLight;
    this.sbEnableRegionInvade = sbEnableRegionInvade;
    this.scrollContainer = scrollContainer;
    this.tvAudioIntervalChoice = tvAudioIntervalChoice;
    this.tvAudioTimeChoice = tvAudioTimeChoice;
    this.tvAudioTimesChoice = tvAudioTimesChoice;
    this.tvDefenceTimeChoice = tvDefenceTimeChoice;
    this.tvPushTimeChoice = tvPushTimeChoice;
    this.tvRedBlueTimeChoice = tvRedBlueTimeChoice;
    this.tvSensitivitySeekBarValue = tvSensitivitySeekBarValue;
    this.tvSensitivitySeekBarValueSmoke = tvSensitivitySeekBarValueSmoke;
    // After this last assignment every public field refers to its view.
    this.waitSpinView = waitSpinView;
  }

  @NonNull
  public static ActivityPyrotechnicSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component comes from DataBindingUtil and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPyrotechnicSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only provides
    // layout parameters.
    return ViewDataBinding.<ActivityPyrotechnicSetBinding>inflateInternal(inflater, R.layout.activity_pyrotechnic_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPyrotechnicSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPyrotechnicSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and no attach, so the returned view is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<ActivityPyrotechnicSetBinding>inflateInternal(inflater, R.layout.activity_pyrotechnic_set, null, false, component);
  }

  public static ActivityPyrotechnicSetBinding bind(@NonNull View view) {
    // Same binding as inflate, but for a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPyrotechnicSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the data binding mapper create the matching binding for the view, which
    // is cast to this type.
    return (ActivityPyrotechnicSetBinding)bind(component, view, R.layout.activity_pyrotechnic_set);
  }
}
