/*
 * Connects the view fields of VoiceCfgActivity to the views in its layout and later disconnects
 * them. A constructor looks up each view by id and assigns it to the matching activity field.
 * unbind() sets those fields to null and forgets the activity, and it can succeed only once.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.raderView.VoiceLineView;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of VoiceCfgActivity to its view; unbind() clears them again.
 */
public class VoiceCfgActivity_ViewBinding implements Unbinder {
  private VoiceCfgActivity target;

  @UiThread
  public VoiceCfgActivity_ViewBinding(VoiceCfgActivity target) {
    // Without an explicit source view, the activity's decor view is searched, and that covers its
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceCfgActivity_ViewBinding(VoiceCfgActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name appears in that error message.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
    // The view with id voicLine is assigned to the voiceLineView field.
    target.voiceLineView = Utils.findRequiredViewAsType(source, R.id.voicLine, "field 'voiceLineView'", VoiceLineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceCfgActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.btn_next = null;
    target.voiceLineView = null;
  }
}
