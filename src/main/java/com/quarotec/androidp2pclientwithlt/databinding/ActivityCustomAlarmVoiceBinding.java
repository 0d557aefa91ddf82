/*
 * Holds the views of the custom voice alarm layout that have an id as public final fields, plus
 * the binding of the included toolbar layout. Subclasses supply the views through the protected
 * constructor, which only stores them. The static inflate and bind factories give ViewDataBinding
 * this layout's id so it can build the matching subclass. The overloads that take no component
 * substitute DataBindingUtil's default component and delegate to the deprecated ones.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import io.github.krtkush.lineartimer.LinearTimerView;

/**
 * Binding for R.layout.activity_custom_alarm_voice: one final field for each view with an id, set
 * once in the constructor.
 */
public abstract class ActivityCustomAlarmVoiceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnListen;

  @NonNull
  public final Button btnListen1;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final Button btnUpload1;

  @NonNull
  public final ConstraintLayout clRecordVoice;

  @NonNull
  public final ConstraintLayout clText2Voice;

  @NonNull
  public final EditText etInputVoiceText;

  @NonNull
  public final LinearLayout idRoomsListContainer;

  @NonNull
  public final ImageView ivTalk;

  @NonNull
  public final LinearTimerView linearTimer;

  @NonNull
  public final LinearLayout llLayoutRecordVoice;

  @NonNull
  public final LinearLayout llLayoutText2Voice;

  @NonNull
  public final LinearLayout llReset;

  @NonNull
  public final LinearLayout llReset1;

  @NonNull
  public final LinearLayout llShowInputText;

  @NonNull
  public final RadioButton rbBoyVoice;

  @NonNull
  public final Spinner spinnerVoiceList;

  @NonNull
  public final Chronometer timer;

  /**
   * This is the binding of the included toolbar layout, not a View. Reach the toolbar's views
   * through its own fields.
   */
  @NonNull
  public final ToolbarNormal2Binding toolbar;

  @NonNull
  public final View viewBottomLineRecord;

  @NonNull
  public final View viewBottomLineText2Voice;

  /**
   * The order of parameters is the contract with subclasses, which pass views positionally. Two
   * views of one type, such as btnUpload and btnUpload1, can be swapped without a compile error
   * and would end up in each other's fields. _localFieldCount tells ViewDataBinding how many
   * observed fields exist.
   */
  protected ActivityCustomAlarmVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnListen,
      Button btnListen1,
      Button btnUpload,
      Button btnUpload1,
      ConstraintLayout clRecordVoice,
      ConstraintLayout clText2Voice,
      EditText etInputVoiceText,
      LinearLayout idRoomsListContainer,
      ImageView ivTalk,
      LinearTimerView linearTimer,
      LinearLayout llLayoutRecordVoice,
      LinearLayout llLayoutText2Voice,
      LinearLayout llReset,
      LinearLayout llReset1,
      LinearLayout llShowInputText,
      RadioButton rbBoyVoice,
      Spinner spinnerVoiceList,
      Chronometer timer,
      ToolbarNormal2Binding toolbar,
      View viewBottomLineRecord,
      View viewBottomLineText2Voice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnListen = btnListen;
    this.btnListen1 = btnListen1;
    this.btnUpload = btnUpload;
    this.btnUpload1 = btnUpload1;
    this.clRecordVoice = clRecordVoice;
    this.clText2Voice = clText2Voice;
    this.etInputVoiceText = etInputVoiceText;
    this.idRoomsListContainer = idRoomsListContainer;
    this.ivTalk = ivTalk;
    this.linearTimer = linearTimer;
    this.llLayoutRecordVoice = llLayoutRecordVoice;
    this.llLayoutText2Voice = llLayoutText2Voice;
    this.llReset = llReset;
    this.llReset1 = llReset1;
    this.llShowInputText = llShowInputText;
    this.rbBoyVoice = rbBoyVoice;
    this.spinnerVoiceList = spinnerVoiceList;
    this.timer = timer;
    this.toolbar = toolbar;
    this.viewBottomLineRecord = viewBottomLineRecord;
    this.viewBottomLineText2Voice = viewBottomLineText2Voice;
  }

  @NonNull
  public static ActivityCustomAlarmVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // If attachToRoot is true, the inflated root is added to root. If it is false, root only
    // provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCustomAlarmVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the binding class, so it must name the layout these fields were
    // declared for.
    return ViewDataBinding.<ActivityCustomAlarmVoiceBinding>inflateInternal(inflater, R.layout.activity_custom_alarm_voice, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCustomAlarmVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so placing the returned root is up to the
    // caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCustomAlarmVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Because the parent is null, the root's layout attributes do not apply until it is added to
    // some parent.
    return ViewDataBinding.<ActivityCustomAlarmVoiceBinding>inflateInternal(inflater, R.layout.activity_custom_alarm_voice, null, false, component);
  }

  public static ActivityCustomAlarmVoiceBinding bind(@NonNull View view) {
    // Wraps an existing view tree inflated from this layout, instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCustomAlarmVoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding that ViewDataBinding.bind picks by layout id is narrowed here to this type.
    return (ActivityCustomAlarmVoiceBinding)bind(component, view, R.layout.activity_custom_alarm_voice);
  }
}
