/*
 * Binds each view field of UserFeedbackActivity to its view under a root view, by id and expected
 * type, and nulls them on unbind. The one-argument constructor uses the window's decor view, so it
 * must run after setContentView. A second unbind call throws.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import deadline.statebutton.StateButton;

/**
 * Binds each @BindView field of UserFeedbackActivity to its view; unbind() clears them again.
 */
public class UserFeedbackActivity_ViewBinding implements Unbinder {
  private UserFeedbackActivity target;

  @UiThread
  public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target) {
    // The decor view holds the whole content tree, so any id set by setContentView can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // Field and id names differ: toolbar_normal is bound to id_toolbar_normal.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.ll_feedback_mail = Utils.findRequiredViewAsType(source, R.id.ll_feedback_mail, "field 'll_feedback_mail'", LinearLayout.class);
    // The field name tv_emil_ matches its id exactly; renaming one without the other breaks the
    // lookup.
    target.tv_emil_ = Utils.findRequiredViewAsType(source, R.id.tv_emil_, "field 'tv_emil_'", TextView.class);
    target.et_input_email = Utils.findRequiredViewAsType(source, R.id.et_input_email, "field 'et_input_email'", EditText.class);
    target.et_input_content = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'et_input_content'", EditText.class);
    // The declared type is a third-party StateButton, so the layout must use that class and not a
    // plain Button.
    target.btn_submit_feedback = Utils.findRequiredViewAsType(source, R.id.btn_submit_feedback, "field 'btn_submit_feedback'", StateButton.class);
    target.rl_other_funtion = Utils.findRequiredViewAsType(source, R.id.rl_other_funtion, "field 'rl_other_funtion'", RelativeLayout.class);
    // The activity reads this checkbox state to decide whether crash-log text is asked for.
    target.cb_crash = Utils.findRequiredViewAsType(source, R.id.cb_crash, "field 'cb_crash'", CheckBox.class);
    target.tv_feedback_remind = Utils.findRequiredViewAsType(source, R.id.tv_feedback_remind, "field 'tv_feedback_remind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedbackActivity target = this.target;
    // Guards against a second unbind call, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.ll_feedback_mail = null;
    target.tv_emil_ = null;
    target.et_input_email = null;
    target.et_input_content = null;
    target.btn_submit_feedback = null;
    target.rl_other_funtion = null;
    target.cb_crash = null;
    target.tv_feedback_remind = null;
  }
}
