package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base that exposes each view with an id in item_vp_4_live_player_layout as a final field. The concrete
 * binding fills them from its mapped array.
 */
public abstract class ItemVp4LivePlayerLayoutBinding extends ViewDataBinding {
  public final ConstraintLayout viewPlayer1;

  public final ConstraintLayout viewPlayer2;

  public final ConstraintLayout viewPlayer3;

  public final ConstraintLayout viewPlayer4;

  /**
   * Views arrive in alphabetical field order, not layout order, so callers must match the
   * parameters by position.
   */
  protected ItemVp4LivePlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout viewPlayer1,
      ConstraintLayout viewPlayer2,
      ConstraintLayout viewPlayer3,
      ConstraintLayout viewPlayer4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPlayer1 = viewPlayer1;
    this.viewPlayer2 = viewPlayer2;
    this.viewPlayer3 = viewPlayer3;
    this.viewPlayer4 = viewPlayer4;
  }
}
