/*
 * Fills the six @BindView fields of LTSDCardPlaybackFragment from the given view and nulls them on
 * unbind. ButterKnife.bind(this, view) in onCreateView builds this binding with the inflated
 * layout, so each of the six ids must exist there.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;

/**
 * Binds each @BindView field of LTSDCardPlaybackFragment to its view; unbind() clears them again.
 */
public class LTSDCardPlaybackFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, and unbind uses it to detect a repeated call.
   */
  private LTSDCardPlaybackFragment target;

  @UiThread
  public LTSDCardPlaybackFragment_ViewBinding(LTSDCardPlaybackFragment target, View source) {
    this.target = target;

    target.clPrintLog = Utils.findRequiredViewAsType(source, R.id.clPrintLog, "field 'clPrintLog'", RelativeLayout.class);
    // The id tvPrintLog goes into mInfoView, where appendInfo shows the log; a lookup failure
    // names the field, not the id.
    target.mInfoView = Utils.findRequiredViewAsType(source, R.id.tvPrintLog, "field 'mInfoView'", TextView.class);
    target.lv_alarm_list = Utils.findRequiredViewAsType(source, R.id.lv_alarm_list, "field 'lv_alarm_list'", RecyclerView.class);
    // id_timebar must resolve to an ACTimelineView, whose listener and painting array the fragment
    // drives.
    target.mScalableTimebarView = Utils.findRequiredViewAsType(source, R.id.id_timebar, "field 'mScalableTimebarView'", ACTimelineView.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LTSDCardPlaybackFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, appendInfo finds mInfoView null and only keeps adding text to its buffer.
    target.clPrintLog = null;
    target.mInfoView = null;
    target.lv_alarm_list = null;
    target.mScalableTimebarView = null;
    target.tv_time_show = null;
    target.realplay_padding_area = null;
  }
}
