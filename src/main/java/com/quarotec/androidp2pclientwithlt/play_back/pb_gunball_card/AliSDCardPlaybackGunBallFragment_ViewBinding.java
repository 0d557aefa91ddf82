/*
 * Binds the GunBall SD-card playback fragment's view fields from its layout and nulls them all in
 * unbind(). Each id is looked up under source, the view's class is checked and the view is
 * assigned directly. Unlike the other playback bindings, this one binds a second set:
 * player_channel_win_layout2, render_view1, RecordIndicator2, layout_bufferingTip2 and play_win2,
 * beside iv_ball_ and iv_gun_. unbind() clears target first, so a binder can be unbound only once.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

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
 * Binds each @BindView field of AliSDCardPlaybackGunBallFragment to its view; unbind() clears them again.
 */
public class AliSDCardPlaybackGunBallFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that null is what makes a repeated unbind() throw.
   */
  private AliSDCardPlaybackGunBallFragment target;

  /**
   * Runs on the main thread, and source must hold all thirty-five ids below. A missing id, or a
   * view of the wrong class, throws IllegalStateException naming the field after earlier fields
   * have already been assigned.
   */
  @UiThread
  public AliSDCardPlaybackGunBallFragment_ViewBinding(AliSDCardPlaybackGunBallFragment target, View source) {
    // Stored first; if any lookup fails, the constructor throws and no binder exists on which
    // unbind() could be called.
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    // Ids and fields pair only loosely: R.id.player_channel_win_layout fills player_channel_win0,
    // while R.id.player_channel_win_layout2 fills a field of the same name.
    target.player_channel_win0 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout, "field 'player_channel_win0'", RelativeLayout.class);
    // render_view0 and render_view1 are two separate ZoomableTextureViews, and both must exist in
    // the layout.
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.player_channel_win_layout2 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout2, "field 'player_channel_win_layout2'", RelativeLayout.class);
    target.render_view1 = Utils.findRequiredViewAsType(source, R.id.render_view1, "field 'render_view1'", ZoomableTextureView.class);
    target.mScalableTimebarView = Utils.findRequiredViewAsType(source, R.id.id_timebar, "field 'mScalableTimebarView'", ACTimelineView.class);
    target.lv_alarm_list = Utils.findRequiredViewAsType(source, R.id.lv_alarm_list, "field 'lv_alarm_list'", RecyclerView.class);
    target.portrait_ctrl_btn5 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn5, "field 'portrait_ctrl_btn5'", ImgButton.class);
    // RecordIndicator0 and RecordIndicator2 each need their own id in the layout.
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    target.RecordIndicator2 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator2, "field 'RecordIndicator2'", RecordIndicator.class);
    // btn_speed_up and tv_speed are bound here and in the D40 binding, but in neither cloud
    // binding.
    target.btn_speed_up = Utils.findRequiredViewAsType(source, R.id.btn_speed_up, "field 'btn_speed_up'", LinearLayout.class);
    target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", LinearLayout.class);
    target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", LinearLayout.class);
    target.timebar_layout = Utils.findRequiredViewAsType(source, R.id.timebar_layout, "field 'timebar_layout'", LinearLayout.class);
    target.timebar_zoom_layout = Utils.findRequiredViewAsType(source, R.id.id_timebar_zoom_layout, "field 'timebar_zoom_layout'", LinearLayout.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", ImgButton.class);
    target.tv_play_time_show = Utils.findRequiredViewAsType(source, R.id.id_play_time_show, "field 'tv_play_time_show'", TextView.class);
    // icon_realplay must be a TextView here, as in the D40 binding; the cloud bindings expect an
    // ImageView under the same id.
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", TextView.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    // layout_bufferingTip2 and play_win2 stand beside layout_bufferingTip and play_win; both
    // play_win views are checked as ConstraintLayout.
    target.layout_bufferingTip = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip, "field 'layout_bufferingTip'", LinearLayout.class);
    target.layout_bufferingTip2 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip2, "field 'layout_bufferingTip2'", LinearLayout.class);
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", ConstraintLayout.class);
    target.play_win2 = Utils.findRequiredViewAsType(source, R.id.id_play_win2, "field 'play_win2'", ConstraintLayout.class);
    // iv_ball_ and iv_gun_ are the only ImageViews this binding looks up, and they are its final
    // two lookups.
    target.iv_ball_ = Utils.findRequiredViewAsType(source, R.id.iv_ball_, "field 'iv_ball_'", ImageView.class);
    target.iv_gun_ = Utils.findRequiredViewAsType(source, R.id.iv_gun_, "field 'iv_gun_'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AliSDCardPlaybackGunBallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirty-five fields set by the constructor are nulled, in the same order, so the fragment
    // holds no view from this layout; new bindings need a line here too.
    target.rootView = null;
    target.realplay_padding_area = null;
    target.player_channel_win0 = null;
    target.render_view0 = null;
    target.player_channel_win_layout2 = null;
    target.render_view1 = null;
    target.mScalableTimebarView = null;
    target.lv_alarm_list = null;
    target.portrait_ctrl_btn5 = null;
    target.RecordIndicator0 = null;
    target.RecordIndicator2 = null;
    target.btn_speed_up = null;
    target.btn_zoom_in = null;
    target.btn_zoom_out = null;
    target.timebar_layout = null;
    target.timebar_zoom_layout = null;
    target.tv_speed = null;
    target.tv_time_show = null;
    target.portrait_ctrl_btn0 = null;
    target.portrait_ctrl_btn1 = null;
    target.portrait_ctrl_btn2 = null;
    target.portrait_ctrl_btn3 = null;
    target.portrait_ctrl_btn4 = null;
    target.tv_play_time_show = null;
    target.icon_realplay = null;
    target.portrait_realplay_ctrl = null;
    target.fullscreen_toolbar = null;
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.layout_bufferingTip = null;
    target.layout_bufferingTip2 = null;
    target.play_win = null;
    target.play_win2 = null;
    // Last two clears; after them, none of the fragment's bound view fields still points at a
    // view.
    target.iv_ball_ = null;
    target.iv_gun_ = null;
  }
}
