/*
 * Connects the LT cloud playback fragment's fields to its layout views. The constructor finds each
 * view by id under source, verifies its class and assigns it, and unbind() nulls each one again.
 * target holds the fragment from construction until unbind() empties it, before the fields, so
 * only one unbind per binder succeeds. This layout binds a ZoomLayout and a group of log views
 * instead of any texture view.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;

/**
 * Binds each @BindView field of LTCloudPlaybackFragment to its view; unbind() clears them again.
 */
public class LTCloudPlaybackFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(); that null is the signal that a repeated unbind() must throw.
   */
  private LTCloudPlaybackFragment target;

  /**
   * Must be called on the main thread with a source whose subtree has all thirty ids below. An
   * absent id, or a view of another class, throws IllegalStateException naming the field and
   * leaves earlier fields already set.
   */
  @UiThread
  public LTCloudPlaybackFragment_ViewBinding(LTCloudPlaybackFragment target, View source) {
    // Set first; if a later lookup throws, the constructor never completes and no binder is
    // returned.
    this.target = target;

    // Several fields below use ids spelled differently from their names, so search by id, not by
    // field name, when editing the layout.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    target.timebar_zoom_layout = Utils.findRequiredViewAsType(source, R.id.id_timebar_zoom_layout, "field 'timebar_zoom_layout'", LinearLayout.class);
    // R.id.ltRlPlay fills mVideowindow, a ZoomLayout; the view in the layout must be an instance
    // of that class.
    target.mVideowindow = Utils.findRequiredViewAsType(source, R.id.ltRlPlay, "field 'mVideowindow'", ZoomLayout.class);
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", ImageView.class);
    // llLoading is a RelativeLayout despite its prefix, while llRecordStatus below is a
    // LinearLayout; the classes given must match the layout views, not the names.
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", RelativeLayout.class);
    target.llRecordStatus = Utils.findRequiredViewAsType(source, R.id.llRecordStatus, "field 'llRecordStatus'", LinearLayout.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    target.portrait_split_1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_split_1, "field 'portrait_split_1'", LinearLayout.class);
    target.portrait_split_2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_split_2, "field 'portrait_split_2'", LinearLayout.class);
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", ImgButton.class);
    target.portrait_ctrl_btn5 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn5, "field 'portrait_ctrl_btn5'", ImgButton.class);
    // timebar_layout and the ACTimelineView from R.id.id_timebar are both required, as are the
    // zoom buttons, which are bound as LinearLayouts below.
    target.timebar_layout = Utils.findRequiredViewAsType(source, R.id.timebar_layout, "field 'timebar_layout'", LinearLayout.class);
    target.mScalableTimebarView = Utils.findRequiredViewAsType(source, R.id.id_timebar, "field 'mScalableTimebarView'", ACTimelineView.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    target.lv_cloud_files = Utils.findRequiredViewAsType(source, R.id.lv_cloud_files, "field 'lv_cloud_files'", RecyclerView.class);
    target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", LinearLayout.class);
    target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", LinearLayout.class);
    target.clPrintLog = Utils.findRequiredViewAsType(source, R.id.clPrintLog, "field 'clPrintLog'", RelativeLayout.class);
    // R.id.tvPrintLog fills mInfoView, a TextView, so here the field name and the id do not match.
    target.mInfoView = Utils.findRequiredViewAsType(source, R.id.tvPrintLog, "field 'mInfoView'", TextView.class);
    target.tvEmptyLog = Utils.findRequiredViewAsType(source, R.id.tvEmptyLog, "field 'tvEmptyLog'", TextView.class);
    target.btnCopyContent = Utils.findRequiredViewAsType(source, R.id.btnCopyContent, "field 'btnCopyContent'", Button.class);
    // Last of the thirty lookups; the constructor returns only when this one succeeds too.
    target.btnEmptyContent = Utils.findRequiredViewAsType(source, R.id.btnEmptyContent, "field 'btnEmptyContent'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LTCloudPlaybackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field assigned in the constructor; a new binding line also needs a null line
    // here to keep both lists in step.
    target.rootView = null;
    target.fullscreen_toolbar = null;
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.realplay_padding_area = null;
    target.timebar_zoom_layout = null;
    target.mVideowindow = null;
    target.icon_realplay = null;
    target.llLoading = null;
    target.llRecordStatus = null;
    target.portrait_realplay_ctrl = null;
    target.portrait_split_1 = null;
    target.portrait_split_2 = null;
    target.portrait_ctrl_btn0 = null;
    target.portrait_ctrl_btn1 = null;
    target.portrait_ctrl_btn2 = null;
    target.portrait_ctrl_btn3 = null;
    target.portrait_ctrl_btn4 = null;
    target.portrait_ctrl_btn5 = null;
    target.timebar_layout = null;
    target.mScalableTimebarView = null;
    target.tv_time_show = null;
    target.lv_cloud_files = null;
    target.btn_zoom_in = null;
    target.btn_zoom_out = null;
    target.clPrintLog = null;
    target.mInfoView = null;
    target.tvEmptyLog = null;
    target.btnCopyContent = null;
    target.btnEmptyContent = null;
  }
}
