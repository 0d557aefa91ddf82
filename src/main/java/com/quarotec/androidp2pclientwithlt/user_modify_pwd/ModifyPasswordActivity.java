/*
 * Runs the change-password and recover-password screen: the user enters a phone number, requests a
 * verification code, types a new password, and submits all three to CwUserClient. Field focus and
 * text watchers keep the clear icons and the enabled state of the submit button in step with the
 * inputs. The code button starts a countdown on mCodeHandler, and mGetCodeLimitSecond blocks new
 * requests until it reaches zero. The submit button checks each field in turn and warns about a
 * weak password before it calls modifyPwd. On success, modifyPwd clears device lists and the saved
 * login token, then returns to the login screen.
 */
package com.quarotec.androidp2pclientwithlt.user_modify_pwd;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.utils.LanguageUtils;
import com.quarotec.androidp2pclientwithlt.utils.PasswordStrengthUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "ModifyPasswordActivity";

    /**
     * Intent extra with a preset phone number; it is shown, and the field locked, only when
     * ARG_TYPE is "1".
     */
    public static final String ARG_MOBILE_PHONE = "ARG_MOBILE_PHONE";
    /**
     * Intent extra that picks the mode: "1" is modify and "2" is find back; any other value keeps
     * the modify title set earlier in onCreate.
     */
    public static final String ARG_TYPE = "ARG_TYPE";

    Typeface mIconfont;
    private String type;
    private String language;
    /**
     * Seconds left before another code may be requested; 0 means a request is allowed, and the
     * code-button handler checks it before sending.
     */
    int mGetCodeLimitSecond = 0;
    /**
     * Runs the once-per-second countdown; onDestroy removes its pending callbacks so the runnable
     * stops touching views after the screen is gone.
     */
    private final Handler mCodeHandler = new Handler();

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_phone_code)
    EditText et_phone_code;
    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;


    @BindView(R.id.ll_pwd_strength)
    LinearLayout  ll_pwd_strength;
    @BindView(R.id.v_strength_1)
    View v_strength_1;
    @BindView(R.id.v_strength_2)
    View v_strength_2;
    @BindView(R.id.v_strength_3)
    View v_strength_3;
    @BindView(R.id.tv_pwd_strength)
    TextView tv_pwd_strength;

    @BindView(R.id.btn_get_phone_code)
    TextView btn_get_phone_code;
    @BindView(R.id.btn_ok)
    TextView btn_ok;

    @BindView(R.id.ivEditPwdClose)
    ImageView ivEditPwdClose;

    @BindView(R.id.ivEditActClose)
    ImageView ivEditActClose;

    @BindView(R.id.pwd_eye)
    ResizableImageView pwd_eye;

    @BindView(R.id.tv_page_title)
    TextView tv_page_title;

    public static final  String  ARG_FROM_WEEK_PWD = "ARG_FROM_WEEK_PWD";
    /**
     * Set from ARG_FROM_WEEK_PWD; when true, both the toolbar back button and the hardware back
     * key open the default login screen instead of plainly finishing.
     */
    boolean mIsFromWeakPwdCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_password);
        // Binding must follow setContentView, because the generated binder looks up every
        // @BindView id in the window's decor view.
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg) , 1);
        StatusBarUtil.setLightMode(this);
        // Registered here and unregistered in onDestroy, so the Event subscriber is live only for
        // this activity's lifetime.
        EventBus.getDefault().register(this);

        // The toolbar buttons draw glyphs from this icon font, so the icon_back string appears as
        // an icon rather than as text.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.modify_pwd);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        ivEditActClose.setOnClickListener(this);
        ivEditPwdClose.setOnClickListener(this);
        pwd_eye.setOnClickListener(this);

        Intent intent = getIntent();
        String mobilePhone = intent.getStringExtra(ARG_MOBILE_PHONE);
        type = intent.getStringExtra(ARG_TYPE);

        // The phone is locked only when both conditions hold: a number was passed and the mode is
        // "1". Mode "2", or a missing number, leaves the field editable and black.
        if(mobilePhone != null && !TextUtils.isEmpty(type) && type.equals("1"))
        {
            et_phone.setText(mobilePhone);
            et_phone.setEnabled(false);

            et_phone.setTextColor(getResources().getColor(R.color.gray_7));
        }
        else
        {
            et_phone.setEnabled(true);
            et_phone.setTextColor(getResources().getColor(R.color.black));
        }

        mIsFromWeakPwdCheck = intent.getBooleanExtra(ARG_FROM_WEEK_PWD, false);

        //page title
        if(!TextUtils.isEmpty(type))
        {
            if(type.equals("1"))
            {
                toolbar_title.setText(R.string.modify_pwd);
                tv_page_title.setText(R.string.modify_pwd);
                btn_ok.setText(R.string.modify_pwd);
            }
            else if(type.equals("2"))
            {
                toolbar_title.setText(R.string.findback_pwd);
                tv_page_title.setText(R.string.findback_pwd);
                btn_ok.setText(R.string.findback_pwd);
            }
        }

        //对手机号处理
        et_phone.setOnFocusChangeListener((v, hasFocus) ->
        {
             // Only the focused field shows its clear icon, and only while that field holds text;
             // losing focus always hides the icon.
             if(hasFocus)
             {
                 ivEditPwdClose.setVisibility(View.GONE);
                 ivEditActClose.setVisibility( (et_phone.getText().length() > 0) ? View.VISIBLE : View.GONE);
             }
             else
             {
                 ivEditActClose.setVisibility(View.GONE);
             }
         });

        //对密码处理
        et_new_pwd.setOnFocusChangeListener((v, hasFocus) ->
        {
            if(hasFocus)
            {
                ivEditActClose.setVisibility(View.GONE);
                ivEditPwdClose.setVisibility( (et_new_pwd.getText().length() > 0) ? View.VISIBLE : View.GONE);
            }
            else
            {
                ivEditPwdClose.setVisibility(View.GONE);
            }
        });


        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            // The clear icon is toggled only while the field has focus, so text set from code on
            // an unfocused field leaves the icon hidden.
            if(et_phone.hasFocus())
                {
                    ivEditActClose.setVisibility(  (s.length() > 0) ? View.VISIBLE : View.GONE);
                }
                // Each edit to any of the three fields re-evaluates the submit button; see
                // updateBtnOkState.
                updateBtnOkState();
            }
        });

        et_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if(et_new_pwd.hasFocus())
                {
                    ivEditPwdClose.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
                }

                updateBtnOkState();
            }
        });

        et_phone_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateBtnOkState();
            }
        });

        // Sets the initial button state, since the watchers fire only on later edits; a preset
        // phone alone still leaves the button disabled.
        updateBtnOkState();

        // On the FN custom build, the code button gets a different background colour.
        if (1 == P2PDefines.APP_CUSTOM_TYPE_FN){
            btn_get_phone_code.setBackgroundResource(R.color.rec_date_color);
            btn_get_phone_code.setBackgroundResource(R.color.rec_date_color);
            btn_get_phone_code.setBackgroundResource(R.color.rec_date_color);
        }
        //密码强弱监听
        PasswordStrengthUtils.bind(et_new_pwd, ll_pwd_strength, v_strength_1, v_strength_2, v_strength_3, tv_pwd_strength);
    }

    /**
     * Enables submit only when phone, code and new password are all non-empty; length and strength
     * rules are checked later, on click. For example, a 1-character code enables the button but is
     * rejected by the six-character check.
     */
    private void updateBtnOkState()
    {
        if(TextUtils.isEmpty(et_phone.getText()) ||
                TextUtils.isEmpty(et_phone_code.getText()) ||
                TextUtils.isEmpty(et_new_pwd.getText()))
        {
            btn_ok.setEnabled(false);
            btn_ok.setBackgroundResource(R.drawable.bg_btn_ok_disabled);
        }
        else
        {
            btn_ok.setEnabled(true);
            btn_ok.setBackgroundResource(R.drawable.bg_btn_ok_active);
        }

    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops any queued countdown tick so the runnable does not run after destroy.
        mCodeHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // When opened from the weak-password check, back goes to the login screen, and
        // super.onKeyDown is skipped so the default back handling does not run from here.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if(mIsFromWeakPwdCheck)
            {
                ExtraFunction.StartDefaultLoginActivity(this);
                return false;
            }
        }
        return super.onKeyDown(keyCode,event);
    }


    /**
     * 请求修改密码
     * @param phone ：手机号
     * @param captcha ：验证码
     * @param newPwd ： 新密码
     */
    public void modifyPwd(String phone, String captcha, String newPwd)
    {
        // This wait dialog stays up while the request runs; the success or error tip shown in the
        // callbacks follows it.
        WaitDialog.show(ModifyPasswordActivity.this, getString(R.string.tip_waitting));

        CwUserClient.getInstance().modifyPwd(phone, captcha, newPwd, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse cwResponse)
            {
                // The success tip lasts 2000 ms, and the reset below runs after 3000 ms, so the
                // user sees the tip before the screen changes.
                GlobalData.isRegisterIntent = false;
                TipDialog.show(ModifyPasswordActivity.this, R.string.tip_modify_pwd_success,
                        TipDialog.TYPE.SUCCESS).setTipTime(2000);


                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Device-list clearing is done under the DeviceManager lock so other
                        // holders of lt_locker do not see a half-cleared list.
                        synchronized (DeviceManager.getInstance().lt_locker)
                        {
                            DeviceManager.getInstance().clear();
                        }
                        LanDeviceManager.getInstance().lanDeviceList.clear();

                        // clear login token
                        PreferencesStoreCw.SaveOwnerLoginToken(ModifyPasswordActivity.this, "");
                        // The saved login token is blanked before the event is posted and the
                        // login screen is opened.
                        EventBus.getDefault().post(EventMsg.NewMsg(66307, 0));

                        // 界面跳转
                        ActivityUtils.startActivity(UserLoginActivity.class);
                        // After UserLoginActivity starts, every other activity, including this
                        // one, is finished, so back cannot return to a logged-in screen.
                        ActivityUtils.finishAllActivitiesExceptNewest();
                    }
                }, 3000);

            }

            @Override
            public void onFail(int errorCode, String errorMessage)
            {
                String failPrefixStr = getString(R.string.tip_modify_pwd_fail);

                //如果是网络错误，则提示的是网络错误
                if(errorCode == -1)
                {
                    String netErrStr = getString(R.string.login_network_error);
                    failPrefixStr = failPrefixStr + "["+netErrStr+"]";
                    TipDialog.show(ModifyPasswordActivity.this, failPrefixStr,
                            TipDialog.TYPE.ERROR).setTipTime(3000);
                }
                else if(   ( errorCode == 100000004)
                        || ( errorCode == 100000005)
                        || ( errorCode == 1000000010))
                {
                    // these codes are only forwarded as an event, no tip is shown
                    EventBus.getDefault().post(EventMsg.NewMsg(66307, 1));
                }
                else
                {
                    // The server message and code are appended to the prefix. For example, code 42
                    // with message "bad" becomes prefix + "bad[42]".
                    failPrefixStr = failPrefixStr + errorMessage;
                    failPrefixStr = failPrefixStr + "["+errorCode+"]";

                    TipDialog.show(ModifyPasswordActivity.this, failPrefixStr,
                            TipDialog.TYPE.ERROR).setTipTime(3000);
                }
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.main_toolbar_iv_left:
            {
                // Mirrors onKeyDown: from the weak-password check, the toolbar back opens login
                // instead of finishing.
                if(mIsFromWeakPwdCheck)
                {
                    ExtraFunction.StartDefaultLoginActivity(this);
                }
                else
                    finish();
            }
            break;

            case R.id.ivEditActClose:
            {
                et_phone.setText("");
            }
            break;

            case R.id.ivEditPwdClose:
            {
                et_new_pwd.setText("");
            }
            break;

            case R.id.pwd_eye:
            {
                // Switches between plain and masked display of the new password, and swaps the eye
                // icon to match the new state.
                mPwdVisible = !mPwdVisible;
                if(mPwdVisible)
                {
                    et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.eye_visible);
                }
                else
                {
                    et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.eye_invisible);
                }
            }
            break;

            case R.id.btn_get_phone_code:
            {
                String phone = et_phone.getText().toString();
                // While the countdown is running, taps are ignored and only logged, so at most one
                // code request is made per countdown.
                if (mGetCodeLimitSecond > 0)
                {
                    Log.w(TAG, "get phone code time limit");
                    break;
                }

                if( TextUtils.isEmpty(phone))  //手机号不能为空
                {
                    TipDialog.show(this, getString(R.string.phonenum_email_not_null),
                            TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }

                //获取验证码
                TipDialog  dialog = WaitDialog.show(ModifyPasswordActivity.this, getString(R.string.tip_waitting));
                // The current language and country go along with the phone so the code message can
                // be localised.
                CwUserClient.getInstance().GetModifyCaptCha(phone, LanguageUtils.getCurrentLanguageAndCountry(),
                        new CwUserClient.SubscriberListener()
                {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse)
                    {
                        // Starts the 60-second lock. Posting with 0 delay makes the first tick run
                        // at once: it lowers the count to 59 and shows "59s", then each second
                        // lowers it by one. A tick that finds 0 re-enables the button and restores
                        // the get_code label, about 60 s after success.
                        mGetCodeLimitSecond = 60;

                        // countdown until the code can be requested again
                        Runnable ra = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mGetCodeLimitSecond > 0)
                                {
                                    mGetCodeLimitSecond--;
                                    mCodeHandler.postDelayed(this, 1000);

                                    btn_get_phone_code.setEnabled(false);
                                    btn_get_phone_code.setText(mGetCodeLimitSecond+"s");
                                }
                                else
                                {
                                    btn_get_phone_code.setEnabled(true);
                                    btn_get_phone_code.setText(R.string.get_code);
                                }
                            }
                        };

                        mCodeHandler.postDelayed(ra, 0);


                        TipDialog.show(ModifyPasswordActivity.this, R.string.get_code_success,
                                TipDialog.TYPE.SUCCESS).setTipTime(2000);

                        // Moves focus to the code field so the user can type the code they
                        // received.
                        et_phone_code.requestFocus();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage)
                    {
                        // Only the failure path closes the wait dialog here before it shows the
                        // error with the message and code.
                        dialog.doDismiss();
                        String failedTip = getString(R.string.get_code_fail) + errorMessage + "["+errorCode+"]";

                        TipDialog.show(ModifyPasswordActivity.this, failedTip,
                                TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                    }
                });
            }
            break;

            case R.id.btn_ok:
            {
                // The values are read once, up front, so the weak-password dialog's callback
                // submits what the user saw when they tapped.
                String phone = et_phone.getText().toString();
                String captcha = et_phone_code.getText().toString();
                String pwd = et_new_pwd.getText().toString();

                if( TextUtils.isEmpty(et_phone.getText()))
                {
                    //手机号不能为空
                    TipDialog.show(this, getString(R.string.phonenum_email_not_null),
                            TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }

                // The checks run in a fixed order (phone, code, password presence, password
                // length) and stop at the first error tip, so only one tip shows per tap.
                if( TextUtils.isEmpty(et_phone_code.getText()) ||
                        (et_phone_code.getText().length() < 6))
                {
                    //验证码至少6个字符
                    TipDialog.show(this, getString(R.string.capter_code_must_six),
                            TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }

                if( TextUtils.isEmpty(et_new_pwd.getText()))
                {
                    //密码不能为空
                    TipDialog.show(this, getString(R.string.pwd_not_null),
                            TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }


                // Allowed length is 8 to 64 characters inclusive; 7 or 65 characters is rejected
                // before the strength test runs.
                if( (et_new_pwd.getText().length() < 8)
                        || (et_new_pwd.getText().length() > 64)
                  )
                {
                    //密码长度必须为8到64位
                    TipDialog.show(this, getString(R.string.pwd_not_match),
                            TipDialog.TYPE.ERROR).setTipTime(2000);

                    return;
                }

                // reg strength
                //(?=.*[a-z])(?=.*[A-Z])(?=.*\d)   강한 암호 (대문자, 소문자, 숫자) 암호 확인한다


                if( !RegexUtils.isMatch(
                        "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,}$",
                        et_new_pwd.getText().toString()))
                {
                    TipDialogs.showQuestionDialog(ModifyPasswordActivity.this,
                            getString(R.string.tip),
                            getString(R.string.pwd_remind_weak),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                       {
                            modifyPwd(phone, captcha, pwd);
                       }
                    },
                            getString(R.string.cancel));
                }
                else
                {
                    modifyPwd(phone, captcha, pwd);
                }
            }
            break;

            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg)
    {
        int msg_type = msg._msg_type;

    }

    /**
     * Whether the new password is shown in plain text; it starts false and is flipped by the eye
     * button.
     */
    private boolean mPwdVisible = false;




}
