package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base that exposes each view with an id in talk_landscape_screen as a final field. The concrete
 * binding fills them from its mapped array.
 */
public abstract class TalkLandscapeScreenBinding extends ViewDataBinding {
  public final ImageView ivCloseFullTalk;

  public final ImageView ivFullTalkStart;

  public final ImageView ivFullTalkStartPhone;

  public final TextView tvFullTalkTips;

  public final TextView tvFullTalkTipsPhone;

  /**
   * Views arrive in alphabetical field order, not layout order, so callers must match the
   * parameters by position.
   */
  protected TalkLandscapeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCloseFullTalk,
      ImageView ivFullTalkStart,
      ImageView ivFullTalkStartPhone,
      TextView tvFullTalkTips,
      TextView tvFullTalkTipsPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCloseFullTalk = ivCloseFullTalk;
    this.ivFullTalkStart = ivFullTalkStart;
    this.ivFullTalkStartPhone = ivFullTalkStartPhone;
    this.tvFullTalkTips = tvFullTalkTips;
    this.tvFullTalkTipsPhone = tvFullTalkTipsPhone;
  }
}
