package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base that exposes each view with an id in talk_vertical_screen as a final field. The concrete
 * binding fills them from its mapped array.
 */
public abstract class TalkVerticalScreenBinding extends ViewDataBinding {
  public final ImageView btnLiveTalk;

  public final ImageView btnLiveTalkPhone;

  public final ImageView ivTalkGone;

  public final ImageView ivTalkSwitchButton;

  public final TextView tvContentSwitch;

  /**
   * Views arrive in alphabetical field order, not layout order, so callers must match the
   * parameters by position.
   */
  protected TalkVerticalScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnLiveTalk,
      ImageView btnLiveTalkPhone,
      ImageView ivTalkGone,
      ImageView ivTalkSwitchButton,
      TextView tvContentSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLiveTalk = btnLiveTalk;
    this.btnLiveTalkPhone = btnLiveTalkPhone;
    this.ivTalkGone = ivTalkGone;
    this.ivTalkSwitchButton = ivTalkSwitchButton;
    this.tvContentSwitch = tvContentSwitch;
  }
}
