package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import androidx.databinding.ViewDataBinding;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Views with an id in activity_sound_noreset2, as the data-binding compiler exposes them.
 */
public abstract class ActivitySoundNoreset2Binding extends ViewDataBinding {
  public final Button btnReAdd;
  public final ImageView ivBack;
  public final SimpleDraweeView ivCameraGuide;
  public final RadioButton rbHeardTip;

  protected ActivitySoundNoreset2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReAdd,
      ImageView ivBack,
      SimpleDraweeView ivCameraGuide,
      RadioButton rbHeardTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReAdd = btnReAdd;
    this.ivBack = ivBack;
    this.ivCameraGuide = ivCameraGuide;
    this.rbHeardTip = rbHeardTip;
  }
}
