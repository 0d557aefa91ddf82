/*
 * Binds views from an inflated layout into fields of LTSDCardPlaybackGunBallFragment, and clears
 * those fields again on teardown. The constructor looks up each view by resource ID inside the
 * source view, checks it against the expected class, and assigns it straight into the fragment's
 * fields. unbind() sets the same fields back to null and drops this object's link to the fragment.
 * Construct once with a fully inflated layout, then call unbind() at most once: a second call
 * throws.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;

public class LTSDCardPlaybackGunBallFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind(). unbind() sets it to null, which is how a
   * repeated unbind() call is detected.
   */
  private LTSDCardPlaybackGunBallFragment target;

  /**
   * The source must be the root of the inflated layout, or an ancestor of every ID below. Every
   * lookup is required, so a missing ID or a view of another class makes
   * Utils.findRequiredViewAsType throw, and the constructor stops partway. Fields bound before the
   * failing line stay set on the fragment.
   */
  public LTSDCardPlaybackGunBallFragment_ViewBinding(LTSDCardPlaybackGunBallFragment target,
      View source) {
    this.target = target;

    // The quoted field text appears only in the exception message when the lookup fails. It must
    // be edited by hand when a field is renamed, because it is not checked against the real field.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    // Six ImgButton controls are bound by numbered IDs 0 to 5. Each field name matches its ID
    // suffix, so a button can be found from either name.
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", ImgButton.class);
    target.portrait_ctrl_btn5 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn5, "field 'portrait_ctrl_btn5'", ImgButton.class);
    target.recordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'recordIndicator0'", RecordIndicator.class);
    target.recordIndicator2 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator2, "field 'recordIndicator2'", RecordIndicator.class);
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    // The field name differs from its ID here, so look up id_timebar in the layout, not the field
    // name.
    target.mScalableTimebarView = Utils.findRequiredViewAsType(source, R.id.id_timebar, "field 'mScalableTimebarView'", ACTimelineView.class);
    target.timebar_layout = Utils.findRequiredViewAsType(source, R.id.timebar_layout, "field 'timebar_layout'", LinearLayout.class);
    target.timebar_zoom_layout = Utils.findRequiredViewAsType(source, R.id.id_timebar_zoom_layout, "field 'timebar_zoom_layout'", LinearLayout.class);
    target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", LinearLayout.class);
    target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", LinearLayout.class);
    target.btn_speed_up = Utils.findRequiredViewAsType(source, R.id.btn_speed_up, "field 'btn_speed_up'", LinearLayout.class);
    target.lv_alarm_list = Utils.findRequiredViewAsType(source, R.id.lv_alarm_list, "field 'lv_alarm_list'", RecyclerView.class);
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", TextView.class);
    target.tv_play_time_show = Utils.findRequiredViewAsType(source, R.id.id_play_time_show, "field 'tv_play_time_show'", TextView.class);
    // From here on the ball and gun views come in matching pairs: a ZoomLayout, a loading overlay,
    // and a record-status group made of a container, an image and a text. A view added for one
    // side needs its counterpart bound and cleared the same way.
    target.rlBallZoomLayout = Utils.findRequiredViewAsType(source, R.id.rlBallZoomLayout, "field 'rlBallZoomLayout'", ZoomLayout.class);
    target.rlGunZoomLayout = Utils.findRequiredViewAsType(source, R.id.rlGunZoomLayout, "field 'rlGunZoomLayout'", ZoomLayout.class);
    target.llBallLoading = Utils.findRequiredViewAsType(source, R.id.llBallLoading, "field 'llBallLoading'", RelativeLayout.class);
    target.llGunLoading = Utils.findRequiredViewAsType(source, R.id.llGunLoading, "field 'llGunLoading'", RelativeLayout.class);
    target.llRecordStatusBall = Utils.findRequiredViewAsType(source, R.id.llRecordStatusBall, "field 'llRecordStatusBall'", LinearLayout.class);
    target.ivNoRecordBall = Utils.findRequiredViewAsType(source, R.id.ivNoRecordBall, "field 'ivNoRecordBall'", ImageView.class);
    target.tvRecordStatusBall = Utils.findRequiredViewAsType(source, R.id.tvRecordStatusBall, "field 'tvRecordStatusBall'", TextView.class);
    target.llRecordStatusGun = Utils.findRequiredViewAsType(source, R.id.llRecordStatusGun, "field 'llRecordStatusGun'", LinearLayout.class);
    target.ivNoRecordGun = Utils.findRequiredViewAsType(source, R.id.ivNoRecordGun, "field 'ivNoRecordGun'", ImageView.class);
    target.tvRecordStatusGun = Utils.findRequiredViewAsType(source, R.id.tvRecordStatusGun, "field 'tvRecordStatusGun'", TextView.class);
    // The log panel group: the container, the empty and copy buttons, the empty-state text, and
    // the log text view.
    target.clPrintLog = Utils.findRequiredViewAsType(source, R.id.clPrintLog, "field 'clPrintLog'", RelativeLayout.class);
    target.llEmptyCopy = Utils.findRequiredViewAsType(source, R.id.llEmptyCopy, "field 'llEmptyCopy'", RelativeLayout.class);
    target.btnEmptyContent = Utils.findRequiredViewAsType(source, R.id.btnEmptyContent, "field 'btnEmptyContent'", Button.class);
    target.btnCopyContent = Utils.findRequiredViewAsType(source, R.id.btnCopyContent, "field 'btnCopyContent'", Button.class);
    target.tvEmptyLog = Utils.findRequiredViewAsType(source, R.id.tvEmptyLog, "field 'tvEmptyLog'", TextView.class);
    // Bound from R.id.tvPrintLog, even though the field is named mInfoView. Renaming either side
    // needs the quoted description updated too.
    target.mInfoView = Utils.findRequiredViewAsType(source, R.id.tvPrintLog, "field 'mInfoView'", TextView.class);
  }

  /**
   * Releases every view reference that the constructor put on the fragment, so the fragment holds
   * no views after its layout is torn down.
   */
  @Override
  public void unbind() {
    // Reads the field into a local before the null check. The first call finds the fragment, and
    // any later call finds null and throws IllegalStateException.
    LTSDCardPlaybackGunBallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the object counts as unbound even though the
    // clearing below is still running.
    this.target = null;

    // Fields are nulled in the same order they were bound. Any field added to the constructor must
    // also be nulled here, or the fragment keeps a reference to a view after teardown.
    target.rootView = null;
    target.realplay_padding_area = null;
    target.tv_time_show = null;
    target.tv_speed = null;
    target.portrait_realplay_ctrl = null;
    target.portrait_ctrl_btn0 = null;
    target.portrait_ctrl_btn1 = null;
    target.portrait_ctrl_btn2 = null;
    target.portrait_ctrl_btn3 = null;
    target.portrait_ctrl_btn4 = null;
    target.portrait_ctrl_btn5 = null;
    target.recordIndicator0 = null;
    target.recordIndicator2 = null;
    target.fullscreen_toolbar = null;
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.mScalableTimebarView = null;
    target.timebar_layout = null;
    target.timebar_zoom_layout = null;
    target.btn_zoom_in = null;
    target.btn_zoom_out = null;
    target.btn_speed_up = null;
    target.lv_alarm_list = null;
    target.icon_realplay = null;
    target.tv_play_time_show = null;
    target.rlBallZoomLayout = null;
    target.rlGunZoomLayout = null;
    target.llBallLoading = null;
    target.llGunLoading = null;
    target.llRecordStatusBall = null;
    target.ivNoRecordBall = null;
    target.tvRecordStatusBall = null;
    target.llRecordStatusGun = null;
    target.ivNoRecordGun = null;
    target.tvRecordStatusGun = null;
    target.clPrintLog = null;
    target.llEmptyCopy = null;
    target.btnEmptyContent = null;
    target.btnCopyContent = null;
    target.tvEmptyLog = null;
    target.mInfoView = null;
  }
}
