/*
 * Wires the playback fragment to its inflated layout. The constructor finds each view by resource
 * id under source, checks that it is an instance of the expected class, and writes it straight
 * into a fragment field, so those fields cannot be private. target is set once here and cleared at
 * the start of unbind(), so calls must come in the order construct, then unbind once; a second
 * unbind() throws.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyHorizontalScrollView;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;

/**
 * Binds each @BindView field of AliSDCardPlaybackD40Fragment to its view; unbind() clears them again.
 */
public class AliSDCardPlaybackD40Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from a successful construction until unbind(); unbind() treats a null value as
   * bindings already cleared.
   */
  private AliSDCardPlaybackD40Fragment target;

  /**
   * source must be a view whose subtree holds every id used below, on the main thread. Each lookup
   * throws IllegalStateException naming the field when its id is absent or the view has another
   * class. Lookups run in order, so a failure leaves earlier fields set, leaves later ones
   * untouched and returns no binder.
   */
  @UiThread
  public AliSDCardPlaybackD40Fragment_ViewBinding(AliSDCardPlaybackD40Fragment target, View source) {
    // Saved before any lookup; if a lookup throws, this binder is never returned, so unbind()
    // cannot be called on the half-bound fragment.
    this.target = target;

    // The quoted text only feeds the exception message; it plays no part in the lookup.
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    // Ids and field names differ here and below (R.id.id_portrait_realplay_ctrl fills
    // portrait_realplay_ctrl, R.id.id_time_show fills tv_time_show), so a renamed layout id must
    // be changed on its matching line.
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", TextView.class);
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    // Six ImgButton fields follow, each from its own id, id_portrait_ctrl_btn0 to
    // id_portrait_ctrl_btn5; missing any one of them fails the whole binding.
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", ImgButton.class);
    target.portrait_ctrl_btn5 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn5, "field 'portrait_ctrl_btn5'", ImgButton.class);
    target.portrait_split_1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_split_1, "field 'portrait_split_1'", LinearLayout.class);
    // The cloud and GunBall bindings check this same id as ConstraintLayout; here the view must be
    // an instance of MyHorizontalScrollView, or the check throws.
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", MyHorizontalScrollView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.mScalableTimebarView = Utils.findRequiredViewAsType(source, R.id.id_timebar, "field 'mScalableTimebarView'", ACTimelineView.class);
    target.timebar_zoom_layout = Utils.findRequiredViewAsType(source, R.id.id_timebar_zoom_layout, "field 'timebar_zoom_layout'", LinearLayout.class);
    target.timebar_layout = Utils.findRequiredViewAsType(source, R.id.timebar_layout, "field 'timebar_layout'", LinearLayout.class);
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.layout_bufferingTip = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip, "field 'layout_bufferingTip'", LinearLayout.class);
    target.layoutRecordStatus = Utils.findRequiredViewAsType(source, R.id.layoutRecordStatus, "field 'layoutRecordStatus'", LinearLayout.class);
    target.tvRecordStatus = Utils.findRequiredViewAsType(source, R.id.tvRecordStatus, "field 'tvRecordStatus'", TextView.class);
    target.lv_alarm_list = Utils.findRequiredViewAsType(source, R.id.lv_alarm_list, "field 'lv_alarm_list'", RecyclerView.class);
    target.rl_play_in = Utils.findRequiredViewAsType(source, R.id.rl_play_in, "field 'rl_play_in'", RelativeLayout.class);
    target.tv_play_time_show = Utils.findRequiredViewAsType(source, R.id.id_play_time_show, "field 'tv_play_time_show'", TextView.class);
    target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", LinearLayout.class);
    target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", LinearLayout.class);
    target.btn_speed_up = Utils.findRequiredViewAsType(source, R.id.btn_speed_up, "field 'btn_speed_up'", LinearLayout.class);
    // Last lookup; the constructor returns only once all thirty-one fields above hold their views.
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AliSDCardPlaybackD40Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the fragment keeps no references to these
    // views; a field added to the constructor needs a matching line in this list.
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.fullscreen_toolbar = null;
    target.portrait_realplay_ctrl = null;
    target.realplay_padding_area = null;
    target.tv_time_show = null;
    target.icon_realplay = null;
    target.RecordIndicator0 = null;
    target.portrait_ctrl_btn0 = null;
    target.portrait_ctrl_btn1 = null;
    target.portrait_ctrl_btn2 = null;
    target.portrait_ctrl_btn3 = null;
    target.portrait_ctrl_btn4 = null;
    target.portrait_ctrl_btn5 = null;
    target.portrait_split_1 = null;
    target.play_win = null;
    target.rootView = null;
    target.mScalableTimebarView = null;
    target.timebar_zoom_layout = null;
    target.timebar_layout = null;
    target.render_view0 = null;
    target.layout_bufferingTip = null;
    target.layoutRecordStatus = null;
    target.tvRecordStatus = null;
    target.lv_alarm_list = null;
    target.rl_play_in = null;
    target.tv_play_time_show = null;
    target.btn_zoom_in = null;
    target.btn_zoom_out = null;
    target.btn_speed_up = null;
    target.tv_speed = null;
  }
}
