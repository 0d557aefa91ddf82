/*
 * Binds the live player activity's views to its fields with ButterKnife and clears them again. The
 * constructor finds each field's view by resource id under one root view and casts it to the
 * field's type; unbind drops the activity reference and sets every bound field to null, after
 * which the activity must not use those views. A binding can be unbound only once.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.PTZCtrlView;
import ua.polohalo.zoomabletextureview.ZoomableTextureView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Tied to one activity instance, which it holds until unbind.
 */
public class LanDeviceRealplayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private LanDeviceRealplayerActivity target;

  public LanDeviceRealplayerActivity_ViewBinding(LanDeviceRealplayerActivity target) {
    // Searches from the window's decor view, which holds the whole content layout, so it must run
    // after setContentView or the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public LanDeviceRealplayerActivity_ViewBinding(LanDeviceRealplayerActivity target, View source) {
    // Kept so unbind can reach the same activity.
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is absent
    // under the root or the view is of another class, so a layout change that drops or retypes a
    // view fails here at bind time.
    target.tv_play_time_show = Utils.findRequiredViewAsType(source, R.id.id_play_time_show, "field 'tv_play_time_show'", TextView.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", TextView.class);
    // The bottom navigation bar field is a LinearLayout, so the layout must declare this id as a
    // LinearLayout or a subclass.
    target.mBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'", LinearLayout.class);
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn10 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn10, "field 'portrait_ctrl_btn10'", ImgButton.class);
    target.portrait_ctrl_btn12 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn12, "field 'portrait_ctrl_btn12'", ImgButton.class);
    target.btn_talk_text = Utils.findRequiredViewAsType(source, R.id.btn_talk_text, "field 'btn_talk_text'", TextView.class);
    target.btn_talk_f = Utils.findRequiredViewAsType(source, R.id.btn_talk_f, "field 'btn_talk_f'", Button.class);
    target.ll_talk_fullscreen = Utils.findRequiredViewAsType(source, R.id.ll_talk_fullscreen, "field 'll_talk_fullscreen'", RelativeLayout.class);
    // The talk button's field name differs from its id, id_portrait_ctrl_btn11; renaming either
    // side means changing this line.
    target.portrait_ctrl_talk = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn11, "field 'portrait_ctrl_talk'", Button.class);
    target.line_wave_animation = Utils.findRequiredViewAsType(source, R.id.line_wave_animation, "field 'line_wave_animation'", LineWaveVoiceView.class);
    target.center_ptz_area = Utils.findRequiredViewAsType(source, R.id.center_ptz_area, "field 'center_ptz_area'", RelativeLayout.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.get_timeout_layout = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout, "field 'get_timeout_layout'", LinearLayout.class);
    // The recording dot is a RecordIndicator view, whose Show and Hide drive its blinking.
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", LinearLayout.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.ptz_ctrl_view = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view, "field 'ptz_ctrl_view'", PTZCtrlView.class);
    // rootView is the ConstraintLayout with id root_view, bound like any other field; it is not
    // the search root passed in.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    // Any further view field bound this way needs a line here and a matching null in unbind.
    target.layout_bufferingTip = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip, "field 'layout_bufferingTip'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LanDeviceRealplayerActivity target = this.target;
    // A second unbind throws instead of passing silently, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the activity.
    this.target = null;

    // Nulling each field drops the activity's references to its views, so the view tree can be
    // freed while the activity object lives on; code that reads these fields after unbind gets
    // null.
    target.tv_play_time_show = null;
    target.tv_time_show = null;
    target.render_view0 = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.icon_realplay = null;
    target.mBottomNavigationBar = null;
    target.portrait_ctrl_btn0 = null;
    target.portrait_ctrl_btn1 = null;
    target.portrait_ctrl_btn2 = null;
    target.portrait_ctrl_btn3 = null;
    target.portrait_ctrl_btn10 = null;
    target.portrait_ctrl_btn12 = null;
    target.btn_talk_text = null;
    target.btn_talk_f = null;
    target.ll_talk_fullscreen = null;
    target.portrait_ctrl_talk = null;
    target.line_wave_animation = null;
    target.center_ptz_area = null;
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.fullscreen_toolbar = null;
    target.realplay_padding_area = null;
    target.toolbar_title = null;
    target.get_timeout_layout = null;
    target.RecordIndicator0 = null;
    target.portrait_realplay_ctrl = null;
    target.play_win = null;
    target.toolbar_normal = null;
    target.ptz_ctrl_view = null;
    target.rootView = null;
    // This list mirrors the constructor field for field.
    target.layout_bufferingTip = null;
  }
}
