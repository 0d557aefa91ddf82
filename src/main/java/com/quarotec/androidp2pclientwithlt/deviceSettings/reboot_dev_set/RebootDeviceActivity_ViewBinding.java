/*
 * Fills RebootDeviceActivity's four view fields from its layout, mixing a third-party spinner and
 * state button with a project image view, and nulls them again in unbind(). Binding through the
 * decor view requires the content view to be set first.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.reboot_dev_set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of RebootDeviceActivity to its view; unbind() clears them again.
 */
public class RebootDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated unbind is detected.
   */
  private RebootDeviceActivity target;

  @UiThread
  public RebootDeviceActivity_ViewBinding(RebootDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebootDeviceActivity_ViewBinding(RebootDeviceActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type stops binding with an exception that names this
    // field.
    target.spin_view = Utils.findRequiredViewAsType(source, R.id.spin_view, "field 'spin_view'", SpinKitView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    target.result_pic = Utils.findRequiredViewAsType(source, R.id.result_pic, "field 'result_pic'", ResizableImageView.class);
    target.tip_txt = Utils.findRequiredViewAsType(source, R.id.tip_txt, "field 'tip_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RebootDeviceActivity target = this.target;
    // Clearing this.target before the fields makes any later unbind() fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spin_view = null;
    target.btn_ok = null;
    target.result_pic = null;
    target.tip_txt = null;
  }
}
