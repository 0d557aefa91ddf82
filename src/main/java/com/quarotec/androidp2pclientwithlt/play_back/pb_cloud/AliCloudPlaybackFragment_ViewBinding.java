/*
 * Attaches the cloud playback fragment to its layout. Each view is found by id beneath source,
 * checked against the listed class and stored in a fragment field, and unbind() later reverses
 * every assignment. target holds the fragment between the two calls and is nulled first in
 * unbind(), so the object binds once and unbinds once; the lookup list and the clearing list must
 * stay in step.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_cloud;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;

/**
 * Binds each @BindView field of AliCloudPlaybackFragment to its view; unbind() clears them again.
 */
public class AliCloudPlaybackFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); while it is null, a further unbind() throws.
   */
  private AliCloudPlaybackFragment target;

  /**
   * Runs on the main thread. source has to contain all twenty-seven ids below, or the first
   * missing or wrongly typed one throws IllegalStateException and stops the binding partway.
   */
  @UiThread
  public AliCloudPlaybackFragment_ViewBinding(AliCloudPlaybackFragment target, View source) {
    this.target = target;

    // The six control buttons are bound first here, unlike in the SD-card bindings; the order only
    // decides which field is reported when several lookups would fail.
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", ImgButton.class);
    target.portrait_ctrl_btn5 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn5, "field 'portrait_ctrl_btn5'", ImgButton.class);
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    // render_view0 is the single ZoomableTextureView this screen binds.
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    target.portrait_split_1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_split_1, "field 'portrait_split_1'", LinearLayout.class);
    // portrait_split_2 is bound here but not in the D40 SD-card binding, so this layout must
    // supply id_portrait_split_2.
    target.portrait_split_2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_split_2, "field 'portrait_split_2'", LinearLayout.class);
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    // Checked as ConstraintLayout, not the MyHorizontalScrollView the D40 binding uses for this
    // id; the layout's view must be an instance of ConstraintLayout.
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", ConstraintLayout.class);
    // The id player_channel_win_layout fills the differently named field player_channel_win0.
    target.player_channel_win0 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout, "field 'player_channel_win0'", RelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.layout_bufferingTip = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip, "field 'layout_bufferingTip'", LinearLayout.class);
    target.timebar_layout = Utils.findRequiredViewAsType(source, R.id.timebar_layout, "field 'timebar_layout'", LinearLayout.class);
    target.timebar_zoom_layout = Utils.findRequiredViewAsType(source, R.id.id_timebar_zoom_layout, "field 'timebar_zoom_layout'", LinearLayout.class);
    target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", LinearLayout.class);
    target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", LinearLayout.class);
    target.mScalableTimebarView = Utils.findRequiredViewAsType(source, R.id.id_timebar, "field 'mScalableTimebarView'", ACTimelineView.class);
    // This binding has lv_cloud_files where the SD-card bindings have lv_alarm_list; both are
    // RecyclerViews.
    target.lv_cloud_files = Utils.findRequiredViewAsType(source, R.id.lv_cloud_files, "field 'lv_cloud_files'", RecyclerView.class);
    // icon_realplay is an ImageView here, whereas the D40 and GunBall SD-card bindings expect a
    // TextView under the same id.
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", ImageView.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AliCloudPlaybackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same twenty-seven fields the constructor filled, in the same order, so the
    // fragment no longer holds these views.
    target.portrait_ctrl_btn0 = null;
    target.portrait_ctrl_btn1 = null;
    target.portrait_ctrl_btn2 = null;
    target.portrait_ctrl_btn3 = null;
    target.portrait_ctrl_btn4 = null;
    target.portrait_ctrl_btn5 = null;
    target.RecordIndicator0 = null;
    target.render_view0 = null;
    target.portrait_realplay_ctrl = null;
    target.portrait_split_1 = null;
    target.portrait_split_2 = null;
    target.fullscreen_toolbar = null;
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.realplay_padding_area = null;
    target.play_win = null;
    target.player_channel_win0 = null;
    target.rootView = null;
    target.layout_bufferingTip = null;
    target.timebar_layout = null;
    target.timebar_zoom_layout = null;
    target.btn_zoom_in = null;
    target.btn_zoom_out = null;
    target.mScalableTimebarView = null;
    target.lv_cloud_files = null;
    target.icon_realplay = null;
    target.tv_time_show = null;
  }
}
