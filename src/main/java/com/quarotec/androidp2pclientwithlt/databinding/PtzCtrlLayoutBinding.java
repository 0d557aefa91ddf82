package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.xw.repo.BubbleSeekBar;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base that exposes each view with an id in ptz_ctrl_layout as a final field. The concrete
 * binding fills them from its mapped array.
 */
public abstract class PtzCtrlLayoutBinding extends ViewDataBinding {
  public final ConstraintLayout clLiveFocusLayout;

  public final ConstraintLayout clLiveZoomLayout;

  public final ImageView ivFocusIn;

  public final ImageView ivFocusOut;

  public final ImageView ivZoomIn;

  public final ImageView ivZoomOut;

  public final LinearLayout llDirectSpeech;

  public final PanControlView panControlView;

  public final BubbleSeekBar sbSpeed;

  public final TextView tvResetPtz;

  public final TextView tvSpeedValue;

  /**
   * Views arrive in alphabetical field order, not layout order, so callers must match the
   * parameters by position.
   */
  protected PtzCtrlLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLiveFocusLayout,
      ConstraintLayout clLiveZoomLayout,
      ImageView ivFocusIn,
      ImageView ivFocusOut,
      ImageView ivZoomIn,
      ImageView ivZoomOut,
      LinearLayout llDirectSpeech,
      PanControlView panControlView,
      BubbleSeekBar sbSpeed,
      TextView tvResetPtz,
      TextView tvSpeedValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLiveFocusLayout = clLiveFocusLayout;
    this.clLiveZoomLayout = clLiveZoomLayout;
    this.ivFocusIn = ivFocusIn;
    this.ivFocusOut = ivFocusOut;
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
    this.llDirectSpeech = llDirectSpeech;
    this.panControlView = panControlView;
    this.sbSpeed = sbSpeed;
    this.tvResetPtz = tvResetPtz;
    this.tvSpeedValue = tvSpeedValue;
  }
}
