package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base that exposes each view with an id in item_vp_1_live_player_layout as a final field. The concrete
 * binding fills them from its mapped array.
 */
public abstract class ItemVp1LivePlayerLayoutBinding extends ViewDataBinding {
  public final ConstraintLayout clRootView;

  /**
   * Views arrive in alphabetical field order, not layout order, so callers must match the
   * parameters by position.
   */
  protected ItemVp1LivePlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRootView = clRootView;
  }
}
