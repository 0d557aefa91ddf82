/*
 * Looks up every view the IR-cut settings screen uses by id in a source view and assigns each one
 * to the matching field of the activity. unbind() then nulls the same fields in the same order and
 * drops the activity. All lookups run in one pass inside the constructor, so a missing or mistyped
 * view aborts construction with an exception part way through. The one-argument constructor
 * searches the window's decor view, so setContentView must already have run. unbind() may be
 * called once; a second call throws.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of IRCutSettingIPCActivity to its view; unbind() clears them again.
 */
public class IRCutSettingIPCActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind(); the null check there is the only guard against
   * unbinding twice.
   */
  private IRCutSettingIPCActivity target;

  @UiThread
  public IRCutSettingIPCActivity_ViewBinding(IRCutSettingIPCActivity target) {
    // Searches the whole window, so views anywhere in the content view are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IRCutSettingIPCActivity_ViewBinding(IRCutSettingIPCActivity target, View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class. A missing id or
    // a wrong type throws IllegalStateException, and its message includes the quoted field
    // description. A layout edit that drops or retypes any of these views therefore fails here,
    // when the screen is created.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // btn_more_settings is bound as a RelativeLayout, not a Button; the class argument must match
    // the view type actually used in the layout, or the cast check throws.
    target.btn_more_settings = Utils.findRequiredViewAsType(source, R.id.btn_more_settings, "field 'btn_more_settings'", RelativeLayout.class);
    // SjLineEdit is the app's own view from the ext package. Changing that class's name or package
    // requires updating these lookups and the activity's field types together.
    target.le_ircut_sensitivity_editor = Utils.findRequiredViewAsType(source, R.id.le_ircut_sensitivity_editor, "field 'le_ircut_sensitivity_editor'", SjLineEdit.class);
    target.le_ircut_start_time = Utils.findRequiredViewAsType(source, R.id.le_ircut_start_time, "field 'le_ircut_start_time'", SjLineEdit.class);
    target.le_ircut_end_time = Utils.findRequiredViewAsType(source, R.id.le_ircut_end_time, "field 'le_ircut_end_time'", SjLineEdit.class);
    target.le_work_mode_select = Utils.findRequiredViewAsType(source, R.id.le_work_mode_select, "field 'le_work_mode_select'", SjLineEdit.class);
    target.le_ircut_led_option = Utils.findRequiredViewAsType(source, R.id.le_ircut_led_option, "field 'le_ircut_led_option'", SjLineEdit.class);
    target.le_ircut_openled_delay = Utils.findRequiredViewAsType(source, R.id.le_ircut_openled_delay, "field 'le_ircut_openled_delay'", SjLineEdit.class);
    target.le_light_off_sensitivity = Utils.findRequiredViewAsType(source, R.id.le_light_off_sensitivity, "field 'le_light_off_sensitivity'", SjLineEdit.class);
    // Each SeekBar here is bound next to a TextView field. The binding only fetches both views and
    // sets no listener or value; any link between them is made by the activity.
    target.le_led_brightness_value_seek_bar = Utils.findRequiredViewAsType(source, R.id.le_led_brightness_value_seek_bar, "field 'le_led_brightness_value_seek_bar'", SeekBar.class);
    target.tvLedBrightnessValue = Utils.findRequiredViewAsType(source, R.id.tvLedBrightnessValue, "field 'tvLedBrightnessValue'", TextView.class);
    target.ircut_openled_delay_seek_bar = Utils.findRequiredViewAsType(source, R.id.ircut_openled_delay_seek_bar, "field 'ircut_openled_delay_seek_bar'", SeekBar.class);
    target.tvOpenledDelay = Utils.findRequiredViewAsType(source, R.id.tvOpenledDelay, "field 'tvOpenledDelay'", TextView.class);
    target.le_ircut_led_mode = Utils.findRequiredViewAsType(source, R.id.le_ircut_led_mode, "field 'le_ircut_led_mode'", SjLineEdit.class);
    // Plain ImageViews. This binding attaches no click handlers, so every listener on these views
    // must be set by the activity itself.
    target.iv_auto = Utils.findRequiredViewAsType(source, R.id.iv_auto, "field 'iv_auto'", ImageView.class);
    target.iv_timing = Utils.findRequiredViewAsType(source, R.id.iv_timing, "field 'iv_timing'", ImageView.class);
    target.iv_normally_open = Utils.findRequiredViewAsType(source, R.id.iv_normally_open, "field 'iv_normally_open'", ImageView.class);
    target.iv_normally_close = Utils.findRequiredViewAsType(source, R.id.iv_normally_close, "field 'iv_normally_close'", ImageView.class);
    target.open_light_edit = Utils.findRequiredViewAsType(source, R.id.open_light_edit, "field 'open_light_edit'", TextView.class);
    target.close_light_edit = Utils.findRequiredViewAsType(source, R.id.close_light_edit, "field 'close_light_edit'", TextView.class);
    target.ll_light = Utils.findRequiredViewAsType(source, R.id.ll_light, "field 'll_light'", LinearLayout.class);
    target.ll_open_light = Utils.findRequiredViewAsType(source, R.id.ll_open_light, "field 'll_open_light'", LinearLayout.class);
    target.ll_close_light = Utils.findRequiredViewAsType(source, R.id.ll_close_light, "field 'll_close_light'", LinearLayout.class);
    target.ll_auto_open_close = Utils.findRequiredViewAsType(source, R.id.ll_auto_open_close, "field 'll_auto_open_close'", LinearLayout.class);
    target.iv_infrared_mode = Utils.findRequiredViewAsType(source, R.id.iv_infrared_mode, "field 'iv_infrared_mode'", ImageView.class);
    target.iv_intelligent_double_light = Utils.findRequiredViewAsType(source, R.id.iv_intelligent_double_light, "field 'iv_intelligent_double_light'", ImageView.class);
    target.iv_white_light_mode = Utils.findRequiredViewAsType(source, R.id.iv_white_light_mode, "field 'iv_white_light_mode'", ImageView.class);
    target.rl_infrared_mode = Utils.findRequiredViewAsType(source, R.id.rl_infrared_mode, "field 'rl_infrared_mode'", RelativeLayout.class);
    target.rl_intelligent_double_light = Utils.findRequiredViewAsType(source, R.id.rl_intelligent_double_light, "field 'rl_intelligent_double_light'", RelativeLayout.class);
    target.rl_white_light_mode = Utils.findRequiredViewAsType(source, R.id.rl_white_light_mode, "field 'rl_white_light_mode'", RelativeLayout.class);
    // StateButton from the deadline.statebutton library; the save button and the two day/night
    // switch buttons all have this type.
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.btn_ircut_day_switch = Utils.findRequiredViewAsType(source, R.id.btn_ircut_day_switch, "field 'btn_ircut_day_switch'", StateButton.class);
    target.btn_ircut_night_switch = Utils.findRequiredViewAsType(source, R.id.btn_ircut_night_switch, "field 'btn_ircut_night_switch'", StateButton.class);
    // SegmentControl from the sevenheaven segmentcontrol library; led_brightness_mode_list_view
    // below has this type too.
    target.ir_open_light_control = Utils.findRequiredViewAsType(source, R.id.ir_open_light_control, "field 'ir_open_light_control'", SegmentControl.class);
    target.ir_close_light_control = Utils.findRequiredViewAsType(source, R.id.ir_close_light_control, "field 'ir_close_light_control'", SegmentControl.class);
    target.env_bright_seek_bar = Utils.findRequiredViewAsType(source, R.id.env_bright_seek_bar, "field 'env_bright_seek_bar'", SeekBar.class);
    target.tvEnvBrightSeekBarValue = Utils.findRequiredViewAsType(source, R.id.tvEnvBrightSeekBarValue, "field 'tvEnvBrightSeekBarValue'", TextView.class);
    target.close_light_sense_seek_bar = Utils.findRequiredViewAsType(source, R.id.close_light_sense_seek_bar, "field 'close_light_sense_seek_bar'", SeekBar.class);
    target.tvCloseLightSenseSeekBarValue = Utils.findRequiredViewAsType(source, R.id.tvCloseLightSenseSeekBarValue, "field 'tvCloseLightSenseSeekBarValue'", TextView.class);
    target.led_brightness_mode_list_view = Utils.findRequiredViewAsType(source, R.id.led_brightness_mode_list_view, "field 'led_brightness_mode_list_view'", SegmentControl.class);
    // The toolbar ids match those used by DeviceSettingsActivity_ViewBinding, and both are bound
    // as android.widget.Button.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    // SwitchButton from the com.suke.widget library; sb_led_switch at the end uses the same type.
    target.sb_keep_color_on = Utils.findRequiredViewAsType(source, R.id.sb_keep_color_on, "field 'sb_keep_color_on'", SwitchButton.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // Looked up by R.id.id_toolbar_normal; the field name drops the id_ prefix.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    // LoadingSpinView comes from the app's ext package, as in the device settings binding.
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.ircut_manual_ctrl_layout = Utils.findRequiredViewAsType(source, R.id.ircut_manual_ctrl_layout, "field 'ircut_manual_ctrl_layout'", LinearLayout.class);
    target.ircut_sensitivity_layout = Utils.findRequiredViewAsType(source, R.id.ircut_sensitivity_layout, "field 'ircut_sensitivity_layout'", LinearLayout.class);
    // le_led_brightness_value is a LinearLayout here, while le_led_brightness_value_seek_bar above
    // is a SeekBar; despite the shared prefix, they are different views.
    target.le_led_brightness_value = Utils.findRequiredViewAsType(source, R.id.le_led_brightness_value, "field 'le_led_brightness_value'", LinearLayout.class);
    target.le_led_brightness_developer_model = Utils.findRequiredViewAsType(source, R.id.le_led_brightness_developer_model, "field 'le_led_brightness_developer_model'", LinearLayout.class);
    target.ircut_day_night_time_layout = Utils.findRequiredViewAsType(source, R.id.ircut_day_night_time_layout, "field 'ircut_day_night_time_layout'", LinearLayout.class);
    target.ircut_led_delay_layout = Utils.findRequiredViewAsType(source, R.id.ircut_led_delay_layout, "field 'ircut_led_delay_layout'", LinearLayout.class);
    target.ircut_led_mode_layout = Utils.findRequiredViewAsType(source, R.id.ircut_led_mode_layout, "field 'ircut_led_mode_layout'", LinearLayout.class);
    target.ll_light_timing = Utils.findRequiredViewAsType(source, R.id.ll_light_timing, "field 'll_light_timing'", LinearLayout.class);
    target.ll_light_auto = Utils.findRequiredViewAsType(source, R.id.ll_light_auto, "field 'll_light_auto'", LinearLayout.class);
    target.ll_timing_open_close = Utils.findRequiredViewAsType(source, R.id.ll_timing_open_close, "field 'll_timing_open_close'", LinearLayout.class);
    target.mode_set_layout = Utils.findRequiredViewAsType(source, R.id.mode_set_layout, "field 'mode_set_layout'", LinearLayout.class);
    target.ll_light_normally_open = Utils.findRequiredViewAsType(source, R.id.ll_light_normally_open, "field 'll_light_normally_open'", LinearLayout.class);
    target.ll_light_normally_close = Utils.findRequiredViewAsType(source, R.id.ll_light_normally_close, "field 'll_light_normally_close'", LinearLayout.class);
    target.rl_normal_setting = Utils.findRequiredViewAsType(source, R.id.rl_normal_setting, "field 'rl_normal_setting'", RelativeLayout.class);
    target.led_switch_layout = Utils.findRequiredViewAsType(source, R.id.led_switch_layout, "field 'led_switch_layout'", LinearLayout.class);
    // Last lookup. If any earlier lookup threw, this field and all the ones after the failing line
    // stay unset, because the constructor stops there.
    target.sb_led_switch = Utils.findRequiredViewAsType(source, R.id.sb_led_switch, "field 'sb_led_switch'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the nulling below still reaches the
    // activity.
    IRCutSettingIPCActivity target = this.target;
    // A second unbind() throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first, so once this returns the binding no longer keeps the activity reachable.
    this.target = null;

    // Fields are nulled in the same order they were assigned. Afterwards the activity reads null
    // from each of them, so any callback that can run after unbinding must check before using a
    // view.
    target.toolbar_title = null;
    target.btn_more_settings = null;
    target.le_ircut_sensitivity_editor = null;
    target.le_ircut_start_time = null;
    target.le_ircut_end_time = null;
    target.le_work_mode_select = null;
    target.le_ircut_led_option = null;
    target.le_ircut_openled_delay = null;
    target.le_light_off_sensitivity = null;
    target.le_led_brightness_value_seek_bar = null;
    target.tvLedBrightnessValue = null;
    target.ircut_openled_delay_seek_bar = null;
    target.tvOpenledDelay = null;
    target.le_ircut_led_mode = null;
    target.iv_auto = null;
    target.iv_timing = null;
    target.iv_normally_open = null;
    target.iv_normally_close = null;
    target.open_light_edit = null;
    target.close_light_edit = null;
    target.ll_light = null;
    target.ll_open_light = null;
    target.ll_close_light = null;
    target.ll_auto_open_close = null;
    target.iv_infrared_mode = null;
    target.iv_intelligent_double_light = null;
    target.iv_white_light_mode = null;
    target.rl_infrared_mode = null;
    target.rl_intelligent_double_light = null;
    target.rl_white_light_mode = null;
    // Nulling a field does not detach any listener the view itself holds; only the activity's
    // reference is removed.
    target.btn_save = null;
    target.btn_ircut_day_switch = null;
    target.btn_ircut_night_switch = null;
    target.ir_open_light_control = null;
    target.ir_close_light_control = null;
    target.env_bright_seek_bar = null;
    target.tvEnvBrightSeekBarValue = null;
    target.close_light_sense_seek_bar = null;
    target.tvCloseLightSenseSeekBarValue = null;
    target.led_brightness_mode_list_view = null;
    target.main_toolbar_iv_left = null;
    target.sb_keep_color_on = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_normal = null;
    target.wait_spin_view = null;
    target.ircut_manual_ctrl_layout = null;
    target.ircut_sensitivity_layout = null;
    target.le_led_brightness_value = null;
    target.le_led_brightness_developer_model = null;
    target.ircut_day_night_time_layout = null;
    target.ircut_led_delay_layout = null;
    target.ircut_led_mode_layout = null;
    target.ll_light_timing = null;
    target.ll_light_auto = null;
    target.ll_timing_open_close = null;
    target.mode_set_layout = null;
    target.ll_light_normally_open = null;
    target.ll_light_normally_close = null;
    target.rl_normal_setting = null;
    target.led_switch_layout = null;
    // Final field. A view added to the constructor needs a matching line in this method, or the
    // activity keeps referencing it after unbind.
    target.sb_led_switch = null;
  }
}
