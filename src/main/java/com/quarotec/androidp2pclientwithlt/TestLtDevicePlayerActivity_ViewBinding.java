/*
 * Looks up six views of TestLtDevicePlayerActivity by id and stores them in its fields; unbind
 * nulls those fields and can run only once.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binds each @BindView field of TestLtDevicePlayerActivity to its view; unbind() clears them again.
 */
public class TestLtDevicePlayerActivity_ViewBinding implements Unbinder {
  private TestLtDevicePlayerActivity target;

  @UiThread
  public TestLtDevicePlayerActivity_ViewBinding(TestLtDevicePlayerActivity target) {
    // The activity's decor view is the root that every lookup searches.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestLtDevicePlayerActivity_ViewBinding(TestLtDevicePlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another class; the quoted
    // field name goes into that error.
    target.zlPlayer = Utils.findRequiredViewAsType(source, R.id.zlPlayer, "field 'zlPlayer'", RelativeLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.tvLogcat = Utils.findRequiredViewAsType(source, R.id.tvLogcat, "field 'tvLogcat'", TextView.class);
    target.btPlayer = Utils.findRequiredViewAsType(source, R.id.btPlayer, "field 'btPlayer'", Button.class);
    target.btVoice = Utils.findRequiredViewAsType(source, R.id.btVoice, "field 'btVoice'", Button.class);
    target.bt1 = Utils.findRequiredViewAsType(source, R.id.bt1, "field 'bt1'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestLtDevicePlayerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.zlPlayer = null;
    target.btnBack = null;
    target.tvLogcat = null;
    target.btPlayer = null;
    target.btVoice = null;
    target.bt1 = null;
  }
}
