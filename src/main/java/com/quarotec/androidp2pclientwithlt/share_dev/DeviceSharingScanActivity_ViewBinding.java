/*
 * Connects the @BindView fields of DeviceSharingScanActivity to the views with matching ids, and
 * sets them back to null on unbind. Binding through the decor view needs setContentView to have
 * run first. A view that is absent or not of the declared class raises an exception naming the
 * field.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

/**
 * Binds each @BindView field of DeviceSharingScanActivity to its view; unbind() clears them again.
 */
public class DeviceSharingScanActivity_ViewBinding implements Unbinder {
  private DeviceSharingScanActivity target;

  @UiThread
  public DeviceSharingScanActivity_ViewBinding(DeviceSharingScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSharingScanActivity_ViewBinding(DeviceSharingScanActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // etAccount is looked up as an EditText and qrCode as the custom ResizableImageView. The cast
    // happens inside the lookup, so the field types must match the layout.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ResizableImageView.class);
    target.tvShareConfirm = Utils.findRequiredViewAsType(source, R.id.tvShareConfirm, "field 'tvShareConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSharingScanActivity target = this.target;
    // Unbinding twice is an error, because this.target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field order here matches the bind order above, with one null for each view found.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.etAccount = null;
    target.qrCode = null;
    target.tvShareConfirm = null;
  }
}
