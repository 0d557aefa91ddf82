package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base that exposes each view with an id in zoom_landscape_screen as a final field. The concrete
 * binding fills them from its mapped array.
 */
public abstract class ZoomLandscapeScreenBinding extends ViewDataBinding {
  public final ImageView ivZoomIn;

  public final ImageView ivZoomOut;

  /**
   * Views arrive in alphabetical field order, not layout order, so callers must match the
   * parameters by position.
   */
  protected ZoomLandscapeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivZoomIn,
      ImageView ivZoomOut) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
  }
}
