/*
 * Binds VideoEncodeActivity's thirty-six view fields, which mirror each other for a main and a sub
 * stream: a quality SegmentControl, bitrate and frame-rate range labels, SjLineEdit editors for
 * resolution, codec, bitrate, QP, custom bitrate, frame rate and QP limits, and the layouts that
 * group them. Toolbar parts, a save button, a spinner and four QP label TextViews complete the
 * set. The one-argument constructor searches the window's decor view, so the activity's content
 * must be set first. unbind() nulls the same fields and refuses a second call.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.video_encode_set;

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
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.sevenheaven.segmentcontrol.SegmentControl;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of VideoEncodeActivity to its view; unbind() clears them again.
 */
public class VideoEncodeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; reset to null by unbind(), and that null blocks any
   * further unbind.
   */
  private VideoEncodeActivity target;

  @UiThread
  public VideoEncodeActivity_ViewBinding(VideoEncodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All thirty-six lookups are required; the first missing id or wrong class throws with that
   * field's quoted description, and later fields stay unbound.
   */
  @UiThread
  public VideoEncodeActivity_ViewBinding(VideoEncodeActivity target, View source) {
    this.target = target;

    // Both quality selectors come from the com.sevenheaven SegmentControl class; the main and sub
    // ids must not be swapped, since the type check cannot catch that.
    target.main_stream_quality_list_view = Utils.findRequiredViewAsType(source, R.id.main_stream_quality_list_view, "field 'main_stream_quality_list_view'", SegmentControl.class);
    target.sub_stream_quality_list_view = Utils.findRequiredViewAsType(source, R.id.sub_stream_quality_list_view, "field 'sub_stream_quality_list_view'", SegmentControl.class);
    // Four range labels, bitrate and frame rate for each stream, all plain TextViews and told
    // apart only by id.
    target.main_stream_bitrate_range = Utils.findRequiredViewAsType(source, R.id.main_stream_bitrate_range, "field 'main_stream_bitrate_range'", TextView.class);
    target.main_stream_framerate_range = Utils.findRequiredViewAsType(source, R.id.main_stream_framerate_range, "field 'main_stream_framerate_range'", TextView.class);
    target.sub_stream_bitrate_range = Utils.findRequiredViewAsType(source, R.id.sub_stream_bitrate_range, "field 'sub_stream_bitrate_range'", TextView.class);
    target.sub_stream_framerate_range = Utils.findRequiredViewAsType(source, R.id.sub_stream_framerate_range, "field 'sub_stream_framerate_range'", TextView.class);
    // Main-stream editors for resolution, codec, bitrate and QP; all are SjLineEdit, so a wrong id
    // still passes the cast.
    target.le_main_resolution = Utils.findRequiredViewAsType(source, R.id.le_main_resolution, "field 'le_main_resolution'", SjLineEdit.class);
    target.le_main_codec = Utils.findRequiredViewAsType(source, R.id.le_main_codec, "field 'le_main_codec'", SjLineEdit.class);
    target.le_main_bitrate = Utils.findRequiredViewAsType(source, R.id.le_main_bitrate, "field 'le_main_bitrate'", SjLineEdit.class);
    target.le_main_qp = Utils.findRequiredViewAsType(source, R.id.le_main_qp, "field 'le_main_qp'", SjLineEdit.class);
    // main_custom_bitrate_layout groups the main custom-bitrate editor that follows it.
    target.main_custom_bitrate_layout = Utils.findRequiredViewAsType(source, R.id.main_custom_bitrate_layout, "field 'main_custom_bitrate_layout'", LinearLayout.class);
    // The main stream's custom bitrate, frame rate and QP limits, again all SjLineEdit and
    // distinguished by id only.
    target.le_main_stream_custom_bitrate = Utils.findRequiredViewAsType(source, R.id.le_main_stream_custom_bitrate, "field 'le_main_stream_custom_bitrate'", SjLineEdit.class);
    target.le_main_stream_framerate = Utils.findRequiredViewAsType(source, R.id.le_main_stream_framerate, "field 'le_main_stream_framerate'", SjLineEdit.class);
    target.le_main_stream_qpmax = Utils.findRequiredViewAsType(source, R.id.le_main_stream_qpmax, "field 'le_main_stream_qpmax'", SjLineEdit.class);
    target.le_main_stream_qpmin = Utils.findRequiredViewAsType(source, R.id.le_main_stream_qpmin, "field 'le_main_stream_qpmin'", SjLineEdit.class);
    // The sub stream repeats the main stream's fields with the same types, so exchanging a main id
    // with a sub id would bind without error.
    target.le_sub_resolution = Utils.findRequiredViewAsType(source, R.id.le_sub_resolution, "field 'le_sub_resolution'", SjLineEdit.class);
    target.le_sub_codec = Utils.findRequiredViewAsType(source, R.id.le_sub_codec, "field 'le_sub_codec'", SjLineEdit.class);
    target.le_sub_bitrate = Utils.findRequiredViewAsType(source, R.id.le_sub_bitrate, "field 'le_sub_bitrate'", SjLineEdit.class);
    target.le_sub_qp = Utils.findRequiredViewAsType(source, R.id.le_sub_qp, "field 'le_sub_qp'", SjLineEdit.class);
    // sub_custom_bitrate_layout is the sub stream's counterpart of main_custom_bitrate_layout.
    target.sub_custom_bitrate_layout = Utils.findRequiredViewAsType(source, R.id.sub_custom_bitrate_layout, "field 'sub_custom_bitrate_layout'", LinearLayout.class);
    target.le_sub_stream_custom_bitrate = Utils.findRequiredViewAsType(source, R.id.le_sub_stream_custom_bitrate, "field 'le_sub_stream_custom_bitrate'", SjLineEdit.class);
    target.le_sub_stream_framerate = Utils.findRequiredViewAsType(source, R.id.le_sub_stream_framerate, "field 'le_sub_stream_framerate'", SjLineEdit.class);
    target.le_sub_stream_qpmax = Utils.findRequiredViewAsType(source, R.id.le_sub_stream_qpmax, "field 'le_sub_stream_qpmax'", SjLineEdit.class);
    target.le_sub_stream_qpmin = Utils.findRequiredViewAsType(source, R.id.le_sub_stream_qpmin, "field 'le_sub_stream_qpmin'", SjLineEdit.class);
    // Unlike the toolbar, these two fields keep the id_ prefix, so the field names equal their
    // ids.
    target.id_main_stream_settings_layout = Utils.findRequiredViewAsType(source, R.id.id_main_stream_settings_layout, "field 'id_main_stream_settings_layout'", LinearLayout.class);
    target.id_sub_stream_settings_layout = Utils.findRequiredViewAsType(source, R.id.id_sub_stream_settings_layout, "field 'id_sub_stream_settings_layout'", LinearLayout.class);
    // btn_save is a StateButton and wait_spin_view a LoadingSpinView; both must be present in the
    // layout.
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    // The toolbar title and buttons share ids with the other settings screens' toolbars.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // toolbar_normal reads id id_toolbar_normal, the one field here whose name drops the id's
    // prefix.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    // These four TextViews are QP labels, separate from the le_main_stream_qpmax and similar
    // editors above.
    target.tvMainQpMax = Utils.findRequiredViewAsType(source, R.id.tvMainQpMax, "field 'tvMainQpMax'", TextView.class);
    target.tvMainQpMin = Utils.findRequiredViewAsType(source, R.id.tvMainQpMin, "field 'tvMainQpMin'", TextView.class);
    target.tvSubQpMax = Utils.findRequiredViewAsType(source, R.id.tvSubQpMax, "field 'tvSubQpMax'", TextView.class);
    target.tvSubQpMin = Utils.findRequiredViewAsType(source, R.id.tvSubQpMin, "field 'tvSubQpMin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEncodeActivity target = this.target;
    // Throws if unbind() runs again, since the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field in the constructor's order; adding or removing a field means editing both
    // lists to keep them matched.
    target.main_stream_quality_list_view = null;
    target.sub_stream_quality_list_view = null;
    target.main_stream_bitrate_range = null;
    target.main_stream_framerate_range = null;
    target.sub_stream_bitrate_range = null;
    target.sub_stream_framerate_range = null;
    target.le_main_resolution = null;
    target.le_main_codec = null;
    target.le_main_bitrate = null;
    target.le_main_qp = null;
    target.main_custom_bitrate_layout = null;
    target.le_main_stream_custom_bitrate = null;
    target.le_main_stream_framerate = null;
    target.le_main_stream_qpmax = null;
    target.le_main_stream_qpmin = null;
    target.le_sub_resolution = null;
    target.le_sub_codec = null;
    target.le_sub_bitrate = null;
    target.le_sub_qp = null;
    target.sub_custom_bitrate_layout = null;
    target.le_sub_stream_custom_bitrate = null;
    target.le_sub_stream_framerate = null;
    target.le_sub_stream_qpmax = null;
    target.le_sub_stream_qpmin = null;
    target.id_main_stream_settings_layout = null;
    target.id_sub_stream_settings_layout = null;
    target.btn_save = null;
    target.wait_spin_view = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_normal = null;
    target.tvMainQpMax = null;
    target.tvMainQpMin = null;
    target.tvSubQpMax = null;
    target.tvSubQpMin = null;
  }
}
