/*
 * Wires RecordModeSettingActivity's thirteen view fields to its layout: toolbar parts, two
 * SettingsItem selectors, a record-time editor, time-fragment containers and two StateButtons.
 * Building with only the activity searches its decor view, so setContentView must come first; the
 * second constructor does the actual lookups. unbind() nulls every field, and because it clears
 * the stored target it rejects a second call.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.record_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of RecordModeSettingActivity to its view; unbind() clears them again.
 */
public class RecordModeSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written; set to null by unbind() and checked there to refuse
   * repeats.
   */
  private RecordModeSettingActivity target;

  @UiThread
  public RecordModeSettingActivity_ViewBinding(RecordModeSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordModeSettingActivity_ViewBinding(RecordModeSettingActivity target, View source) {
    this.target = target;

    // Field toolbar_normal maps to id id_toolbar_normal; the two names are changed separately.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // select_rec_mode and select_rec_stream are both SettingsItem views, so swapped ids would pass
    // the type check; only the id tells them apart.
    target.select_rec_mode = Utils.findRequiredViewAsType(source, R.id.select_rec_mode, "field 'select_rec_mode'", SettingsItem.class);
    target.extend_settings = Utils.findRequiredViewAsType(source, R.id.extend_settings, "field 'extend_settings'", LinearLayout.class);
    target.et_record_time = Utils.findRequiredViewAsType(source, R.id.et_record_time, "field 'et_record_time'", SjLineEdit.class);
    target.select_rec_stream = Utils.findRequiredViewAsType(source, R.id.select_rec_stream, "field 'select_rec_stream'", SettingsItem.class);
    // time_frags_container reads id_time_frags_container, while time_fragment_scroll_area uses its
    // own name as its id.
    target.time_frags_container = Utils.findRequiredViewAsType(source, R.id.id_time_frags_container, "field 'time_frags_container'", LinearLayout.class);
    target.time_fragment_scroll_area = Utils.findRequiredViewAsType(source, R.id.time_fragment_scroll_area, "field 'time_fragment_scroll_area'", LinearLayout.class);
    // add_time_frag and btn_save share the StateButton type, so only their ids keep them apart.
    target.add_time_frag = Utils.findRequiredViewAsType(source, R.id.add_time_frag, "field 'add_time_frag'", StateButton.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordModeSettingActivity target = this.target;
    // Throws on a repeated unbind(), since the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the order they were bound; a field added to the constructor needs its
    // matching null here so the activity keeps no view reference after unbind().
    target.toolbar_normal = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.select_rec_mode = null;
    target.extend_settings = null;
    target.et_record_time = null;
    target.select_rec_stream = null;
    target.time_frags_container = null;
    target.time_fragment_scroll_area = null;
    target.add_time_frag = null;
    target.btn_save = null;
    target.wait_spin_view = null;
  }
}
