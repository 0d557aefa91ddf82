package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import androidx.databinding.ViewDataBinding;

/**
 * Views with an id in activity_sound_reset, as the data-binding compiler exposes them.
 */
public abstract class ActivitySoundResetBinding extends ViewDataBinding {
  public final Button btnReAdd;
  public final ImageView ivBack;
  public final RadioButton rbHeardTip;

  protected ActivitySoundResetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReAdd,
      ImageView ivBack,
      RadioButton rbHeardTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReAdd = btnReAdd;
    this.ivBack = ivBack;
    this.rbHeardTip = rbHeardTip;
  }
}
