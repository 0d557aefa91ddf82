/*
 * Looks up each view field of HistoryFileFragment inside a given root view, then clears those
 * fields again on unbind. The constructor must run on the UI thread after the fragment's layout
 * exists. unbind must be called only once, because after the first call the target is gone and a
 * second call throws.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.local_data;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

/** The view lookups of HistoryFileFragment's @BindView fields, as ButterKnife's processor writes them. */
public class HistoryFileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind's guard depends on that.
   */
  private HistoryFileFragment target;

  @UiThread
  public HistoryFileFragment_ViewBinding(HistoryFileFragment target, View source) {
    // Only a root-view constructor exists here, so the caller must pass the fragment's inflated
    // view.
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from source or the
    // view has another type. A changed layout therefore breaks loudly at bind time instead of
    // leaving a null field.
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    // Typed as Button despite the iv in its name; the layout view must really be a Button.
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.lv_record_files = Utils.findRequiredViewAsType(source, R.id.lv_record_files, "field 'lv_record_files'", ListView.class);
    target.tip_empty_list = Utils.findRequiredViewAsType(source, R.id.tip_empty_list, "field 'tip_empty_list'", RelativeLayout.class);
    // The field name arraw_icon matches its id exactly, so renaming either one breaks the lookup.
    target.arraw_icon = Utils.findRequiredViewAsType(source, R.id.arraw_icon, "field 'arraw_icon'", ResizableImageView.class);
    // Field and id names differ here: toolbar_normal is bound to id_toolbar_normal.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.edit_toolbar = Utils.findRequiredViewAsType(source, R.id.edit_toolbar, "field 'edit_toolbar'", RelativeLayout.class);
    // The cancel, send, delete and select buttons are each a LinearLayout holding an icon and a
    // text, bound as three fields per button.
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", LinearLayout.class);
    target.btn_cancel_icon = Utils.findRequiredViewAsType(source, R.id.btn_cancel_icon, "field 'btn_cancel_icon'", ResizableImageView.class);
    target.btn_cancel_txt = Utils.findRequiredViewAsType(source, R.id.btn_cancel_txt, "field 'btn_cancel_txt'", TextView.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", LinearLayout.class);
    target.btn_send_icon = Utils.findRequiredViewAsType(source, R.id.btn_send_icon, "field 'btn_send_icon'", ResizableImageView.class);
    target.btn_send_txt = Utils.findRequiredViewAsType(source, R.id.btn_send_txt, "field 'btn_send_txt'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", LinearLayout.class);
    target.btn_delete_icon = Utils.findRequiredViewAsType(source, R.id.btn_delete_icon, "field 'btn_delete_icon'", ResizableImageView.class);
    target.btn_delete_txt = Utils.findRequiredViewAsType(source, R.id.btn_delete_txt, "field 'btn_delete_txt'", TextView.class);
    target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", LinearLayout.class);
    target.btn_select_icon = Utils.findRequiredViewAsType(source, R.id.btn_select_icon, "field 'btn_select_icon'", ResizableImageView.class);
    target.btn_select_txt = Utils.findRequiredViewAsType(source, R.id.btn_select_txt, "field 'btn_select_txt'", TextView.class);
  }

  /**
   * Subclasses that override this must call super so that these fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    HistoryFileFragment target = this.target;
    // Fails fast on a second call instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later call hits the guard above.
    this.target = null;

    // Nulling every bound field lets the old views be garbage-collected while the fragment object
    // lives on.
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.lv_record_files = null;
    target.tip_empty_list = null;
    target.arraw_icon = null;
    target.toolbar_normal = null;
    target.edit_toolbar = null;
    target.btn_cancel = null;
    target.btn_cancel_icon = null;
    target.btn_cancel_txt = null;
    target.btn_send = null;
    target.btn_send_icon = null;
    target.btn_send_txt = null;
    target.btn_delete = null;
    target.btn_delete_icon = null;
    target.btn_delete_txt = null;
    target.btn_select = null;
    target.btn_select_icon = null;
    target.btn_select_txt = null;
  }
}
