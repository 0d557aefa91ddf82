/*
 * Attaches EquipmentTransferActivity's twelve view fields to its layout: the toolbar, three
 * StateButtons, three LinearLayout sections, a ResizableImageView and an EditText. Starting from
 * the activity searches the decor view, so setContentView must already have run. unbind() empties
 * every field and, by clearing the target first, allows only one call.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.transfer_dev;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of EquipmentTransferActivity to its view; unbind() clears them again.
 */
public class EquipmentTransferActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; cleared by unbind() and tested there to reject a repeat.
   */
  private EquipmentTransferActivity target;

  @UiThread
  public EquipmentTransferActivity_ViewBinding(EquipmentTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipmentTransferActivity_ViewBinding(EquipmentTransferActivity target, View source) {
    this.target = target;

    // Field toolbar_normal is read from id id_toolbar_normal, so the field and the id are renamed
    // separately.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // btn_next_transfer, btn_start_transfer and btn_start_transfer_last are all StateButtons;
    // swapped ids would pass the type check, so only the id distinguishes them.
    target.btn_next_transfer = Utils.findRequiredViewAsType(source, R.id.btn_next_transfer, "field 'btn_next_transfer'", StateButton.class);
    target.btn_start_transfer = Utils.findRequiredViewAsType(source, R.id.btn_start_transfer, "field 'btn_start_transfer'", StateButton.class);
    target.btn_start_transfer_last = Utils.findRequiredViewAsType(source, R.id.btn_start_transfer_last, "field 'btn_start_transfer_last'", StateButton.class);
    // The three ll_ sections are LinearLayouts bound the same way; each must exist in the layout
    // or binding throws.
    target.ll_start_transfer_remind = Utils.findRequiredViewAsType(source, R.id.ll_start_transfer_remind, "field 'll_start_transfer_remind'", LinearLayout.class);
    target.ll_start_transfer = Utils.findRequiredViewAsType(source, R.id.ll_start_transfer, "field 'll_start_transfer'", LinearLayout.class);
    target.ll_start_transfer_last = Utils.findRequiredViewAsType(source, R.id.ll_start_transfer_last, "field 'll_start_transfer_last'", LinearLayout.class);
    // qr_code must be the project's ResizableImageView, not a plain image view, to pass the cast.
    target.qr_code = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qr_code'", ResizableImageView.class);
    // etAccount is a plain EditText, unlike the custom editors bound on other screens.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentTransferActivity target = this.target;
    // Throws when unbind() is called again after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields in binding order; a field added above needs its null here as well.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_right = null;
    target.btn_next_transfer = null;
    target.btn_start_transfer = null;
    target.btn_start_transfer_last = null;
    target.ll_start_transfer_remind = null;
    target.ll_start_transfer = null;
    target.ll_start_transfer_last = null;
    target.qr_code = null;
    target.etAccount = null;
  }
}
