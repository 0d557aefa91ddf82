/*
 * Links RtmpSettingActivity's view fields to its layout: toolbar buttons and title, an OK
 * StateButton, a spinner, six SjLineEdit inputs, their container and an enable SwitchButton. The
 * one-argument constructor looks in the window's decor view and so needs the content view set
 * first; the second does each typed lookup. unbind() nulls every field and refuses a second call
 * through the cleared target.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.rtmp_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.suke.widget.SwitchButton;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of RtmpSettingActivity to its view; unbind() clears them again.
 */
public class RtmpSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind(), which marks the binding as spent.
   */
  private RtmpSettingActivity target;

  @UiThread
  public RtmpSettingActivity_ViewBinding(RtmpSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RtmpSettingActivity_ViewBinding(RtmpSettingActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is missing or the view is
    // not of the stated class.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    // The six le_ fields share the SjLineEdit type, so only their ids keep protocol, stream type,
    // server, port, app name and stream id apart.
    target.le_proto_type = Utils.findRequiredViewAsType(source, R.id.le_proto_type, "field 'le_proto_type'", SjLineEdit.class);
    target.le_stream_type = Utils.findRequiredViewAsType(source, R.id.le_stream_type, "field 'le_stream_type'", SjLineEdit.class);
    target.le_server = Utils.findRequiredViewAsType(source, R.id.le_server, "field 'le_server'", SjLineEdit.class);
    target.le_server_port = Utils.findRequiredViewAsType(source, R.id.le_server_port, "field 'le_server_port'", SjLineEdit.class);
    target.le_app_name = Utils.findRequiredViewAsType(source, R.id.le_app_name, "field 'le_app_name'", SjLineEdit.class);
    target.le_stream_id = Utils.findRequiredViewAsType(source, R.id.le_stream_id, "field 'le_stream_id'", SjLineEdit.class);
    // Field input_group comes from id id_input_group; the names differ and are renamed separately.
    target.input_group = Utils.findRequiredViewAsType(source, R.id.id_input_group, "field 'input_group'", LinearLayout.class);
    // sb_enable must be the com.suke SwitchButton class in the layout, or this lookup throws.
    target.sb_enable = Utils.findRequiredViewAsType(source, R.id.sb_enable, "field 'sb_enable'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtmpSettingActivity target = this.target;
    // A repeated unbind() stops here with an exception, since the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears fields in the same order as binding; new fields need an entry in both places.
    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_right = null;
    target.btn_ok = null;
    target.wait_spin_view = null;
    target.le_proto_type = null;
    target.le_stream_type = null;
    target.le_server = null;
    target.le_server_port = null;
    target.le_app_name = null;
    target.le_stream_id = null;
    target.input_group = null;
    target.sb_enable = null;
  }
}
