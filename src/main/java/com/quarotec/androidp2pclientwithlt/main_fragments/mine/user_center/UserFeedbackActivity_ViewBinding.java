package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class UserFeedbackActivity_ViewBinding implements Unbinder {
  private UserFeedbackActivity target;

  public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", android.widget.TextView.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", android.widget.RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", android.widget.Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", android.widget.Button.class);
    target.ll_feedback_mail = Utils.findRequiredViewAsType(source, R.id.ll_feedback_mail, "field 'll_feedback_mail'", android.widget.LinearLayout.class);
    target.tv_emil_ = Utils.findRequiredViewAsType(source, R.id.tv_emil_, "field 'tv_emil_'", android.widget.TextView.class);
    target.et_input_email = Utils.findRequiredViewAsType(source, R.id.et_input_email, "field 'et_input_email'", android.widget.EditText.class);
    target.et_input_content = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'et_input_content'", android.widget.EditText.class);
    target.btn_submit_feedback = Utils.findRequiredViewAsType(source, R.id.btn_submit_feedback, "field 'btn_submit_feedback'", deadline.statebutton.StateButton.class);
    target.rl_other_funtion = Utils.findRequiredViewAsType(source, R.id.rl_other_funtion, "field 'rl_other_funtion'", android.widget.RelativeLayout.class);
    target.cb_crash = Utils.findRequiredViewAsType(source, R.id.cb_crash, "field 'cb_crash'", android.widget.CheckBox.class);
    target.tv_feedback_remind = Utils.findRequiredViewAsType(source, R.id.tv_feedback_remind, "field 'tv_feedback_remind'", android.widget.TextView.class);
  }

  @Override
  public void unbind() {
    UserFeedbackActivity target = this.target;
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
