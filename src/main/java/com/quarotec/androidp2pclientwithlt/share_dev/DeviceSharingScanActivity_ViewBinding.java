package com.quarotec.androidp2pclientwithlt.share_dev;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class DeviceSharingScanActivity_ViewBinding implements Unbinder {
  private DeviceSharingScanActivity target;

  public DeviceSharingScanActivity_ViewBinding(DeviceSharingScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSharingScanActivity_ViewBinding(DeviceSharingScanActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", android.widget.RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", android.widget.Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", android.widget.Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", android.widget.TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", android.widget.EditText.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", com.quarotec.androidp2pclientwithlt.ext.ResizableImageView.class);
    target.tvShareConfirm = Utils.findRequiredViewAsType(source, R.id.tvShareConfirm, "field 'tvShareConfirm'", android.widget.TextView.class);
  }

  @Override
  public void unbind() {
    DeviceSharingScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.etAccount = null;
    target.qrCode = null;
    target.tvShareConfirm = null;
  }
}
