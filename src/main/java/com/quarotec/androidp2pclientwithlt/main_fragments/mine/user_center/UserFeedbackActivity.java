/*
 * Collects a feedback text and a contact value (an email address, or a phone number in the PN
 * build variant), checks them by rules that depend on the P2PDefines variant flags, and hands them
 * to FeedbackViewModel.sendEmail. The send listener does not touch the result UI itself:
 * sendFailed and sendSuccess post an EventMsg of type 20481 on the default EventBus, and Event
 * picks it up on the main thread to dismiss wait_dialog, show the outcome and restore the button
 * text. wait_dialog and isSelect are shared state set up or changed by onCreate and onClick.
 * EventBus registration in onCreate must be paired with unregistration in onDestroy.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.email.callback.IEmailSendListener;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserFeedbackActivity";
    /**
     * These views are filled in by ButterKnife.bind in onCreate, so they stay null until after
     * setContentView and bind have run.
     */
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;

    @BindView(R.id.ll_feedback_mail) LinearLayout ll_feedback_mail;
    @BindView(R.id.tv_emil_) TextView tv_emil_;
    @BindView(R.id.et_input_email) EditText et_input_email;
    @BindView(R.id.et_input_content) EditText et_input_content;

    @BindView(R.id.btn_submit_feedback) StateButton btn_submit_feedback;

    @BindView(R.id.rl_other_funtion) RelativeLayout rl_other_funtion;
    @BindView(R.id.cb_crash) CheckBox cb_crash;
    @BindView(R.id.tv_feedback_remind) TextView tv_feedback_remind;

    /**
     * Loaded from assets in onCreate so the toolbar buttons can show icon glyphs from string
     * resources such as icon_back.
     */
    Typeface mIconfont;

    private FeedbackViewModel feedbackViewModel;

    /**
     * Built once in onCreate and reused for every send; sendStart shows it and Event dismisses it.
     */
    ProgressDialog wait_dialog = null;

    /**
     * Mirrors the crash checkbox and is forwarded as the isSend flag for every variant except PN.
     */
    private boolean isSelect = false;

    //点聘邮箱
    private String pn_mail = "feedback.pn@mail.example";

    /**
     * Recipient used by every non-PN variant branch in onClick; only the PN branch uses pn_mail.
     */
    private String ac18_mail = "MjczNjQwMjM0N0BxcS5jb20=";


    private  boolean isHaveLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);

        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // Registration lets Event receive the send result posted by the listener in
        // differentVersions.
        EventBus.getDefault().register(this);

        //一定要在setContentView之后调用，否则无效
        StatusBarUtil.setColor(UserFeedbackActivity.this, getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(UserFeedbackActivity.this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        feedbackViewModel = new FeedbackViewModel();

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.bug_report);

        cb_crash.setOnClickListener(this);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_submit_feedback.setOnClickListener(this);

        //差异界面
        if(P2PDefines.APP_CUSTOM_TYPE_PN == 1)
        {
            tv_emil_.setText(getString(R.string.phone_number1));

            rl_other_funtion.setVisibility(View.GONE);
            tv_feedback_remind.setVisibility(View.GONE);
        }
        else{
            tv_emil_.setText(getString(R.string.email_addr));
        }

        // The message is set now so that sendStart only needs to call show.
        wait_dialog = new ProgressDialog(UserFeedbackActivity.this);
        wait_dialog.setMessage(getString(R.string.tip_waitting));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Without this the bus keeps a reference to the finished activity and would still deliver
        // results to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.cb_crash:
                // isSelect takes the checkbox state after the click, so it always matches what the
                // user last saw.
                if(cb_crash.isChecked())
                {
                    isSelect = true;
                }
                else
                {
                    isSelect = false;
                }

                break;


            case R.id.btn_submit_feedback:
                String userPn = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());
                String userEmail = et_input_email.getText().toString();
                String feedBack_content = et_input_content.getText().toString();

                //差异界面
                if(P2PDefines.APP_CUSTOM_TYPE_PN == 1)
                {
                    //Phone is empty
                    if(TextUtils.isEmpty(userEmail))
                    {
                        //remind user input phone
                        TipDialogs.showNormalInfoDialog(UserFeedbackActivity.this,
                                getString(R.string.tip),
                                getString(R.string.tip_input_phone));

                        // Returning here skips the button text change and the send, so the user
                        // can correct the input and tap again.
                        return;
                    }
                }
                else {
                    //feed back content is too short
                    if(feedBack_content.length() < 10)
                    {
                        //remind user input more
                        TipDialogs.showNormalInfoDialog(UserFeedbackActivity.this,
                                getString(R.string.tip),
                                getString(R.string.tip_input_more_feedback));

                        // The minimum is 10 characters, counted on the raw text: "it crashes" (10)
                        // passes, while "crashes" (7) is rejected.
                        return;
                    }

                    // email address is invalid
                    if(!userEmail.contains("@"))
                    {
                        //remind user feed back with email
                        TipDialogs.showNormalInfoDialog(UserFeedbackActivity.this,
                                getString(R.string.tip),
                                getString(R.string.tip_feedback_with_email));

                        // The only check is for an "@" character, so "a@" is accepted while "ab.c"
                        // is rejected.
                        return;
                    }
                }

                //设置发送按钮
                btn_submit_feedback.setText(R.string.submitting);

                //user feed back
                String sendContent = userPn +
                        "     "
                        + feedBack_content+
                        " Email:"+
                        userEmail
                        ;

                //是否需要加附件
                if(P2PDefines.APP_CUSTOM_TYPE_PN == 1)
                {
                    // The PN variant always passes true, because its checkbox is hidden and
                    // isSelect would otherwise stay false.
                    differentVersions(true,getString(R.string.app_name_pn),pn_mail,sendContent);
                }
                else if(P2PDefines.APP_CUSTOM_TYPE_KJZY == 1)
                {
                    // Each non-PN variant differs only in the subject, which is its app name
                    // string. If none of these flags equals 1, no send is started and the button
                    // keeps the submitting text.
                    differentVersions(isSelect,getString(R.string.app_name_kjzy),ac18_mail,sendContent);
                }
                else if(P2PDefines.APP_CUSTOM_TYPE_FN == 1)
                {
                    differentVersions(isSelect,getString(R.string.app_name_chy),ac18_mail,sendContent);
                }
                else if(P2PDefines.APP_CUSTOM_TYPE_VK == 1)
                {
                    differentVersions(isSelect,getString( R.string.app_name_vk),ac18_mail,sendContent);
                }
                else if(P2PDefines.APP_CUSTOM_TYPE_AC18PRO == 1)
                {
                    differentVersions(isSelect,getString( R.string.app_name_pro),ac18_mail,sendContent);
                }
                else if(P2PDefines.APP_CUSTOM_TYPE_HE == 1)
                {
                    differentVersions(isSelect,getString(R.string.app_name_he),ac18_mail,sendContent);
                }

                break;
        }
    }

    /**
     * 处理反馈邮件发送结果事件，必须为公有方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  Event(EventMsg msg){
        // Only type 20481, the type posted by the listener in differentVersions, is handled; any
        // other message type is ignored.
        switch (msg._msg_type)
        {
            //反馈邮件发送结果
            case 20481:

                try {
                    // If the dismiss throws, the exception is printed and the result is still
                    // shown to the user.
                    wait_dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //发送反馈信息，回调 event handler
                boolean isSuccess = (Boolean) msg._msg_body;

                // The body is cast from the Boolean that the listener posts. On success, the
                // dialog's click listener closes the activity; on failure, the screen stays open
                // so the user can resubmit.
                if (isSuccess) {
                    //send success
                    TipDialogs.showNormalInfoDialog(UserFeedbackActivity.this,
                            getString(R.string.tip),
                            getString(R.string.tip_feed_success),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                } else {
                    //send fail,上传异常
                    TipDialogs.showNormalInfoDialog(UserFeedbackActivity.this,
                            getString(R.string.tip),
                            getString(R.string.tip_feedback_send_fail));

                    isHaveLog = false;

                }

                // The label is restored in both branches, undoing the submitting text set before
                // the send.
                btn_submit_feedback.setText(R.string.submit);

                break;
        }
    }

    /**
     * Wraps FeedbackViewModel.sendEmail with a listener that maps its callbacks onto the progress
     * dialog and EventBus messages. isSend is passed through unchanged as sendEmail's fourth
     * argument.
     */
    private void differentVersions(boolean isSend,String subject,String Adress,String content){

        feedbackViewModel.sendEmail(subject,Adress,content,isSend, new IEmailSendListener() {
            @Override
            public void sendStart() {
                wait_dialog.show();
            }

            @Override
            public void sendFailed(String msg) {

                // The failure text is only logged; the UI learns of the failure only through the
                // false value in the posted message.
                Log.d(TAG, "sendFailed:"+"发送失败="+msg);
                //发送反馈信息，发送回调处理
                EventBus.getDefault().post(EventMsg.NewMsg(20481, false));
            }

            @Override
            public void sendSuccess() {

                Log.d(TAG, "sendFailed:"+"发送成功");
                // A true body makes Event show the success dialog, whose click finishes the
                // activity.
                EventBus.getDefault().post(EventMsg.NewMsg(20481, true));
            }
        });
    }
}
