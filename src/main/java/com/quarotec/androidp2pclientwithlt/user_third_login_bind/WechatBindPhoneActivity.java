/*
 * Links a WeChat identity, given as a code and an openid in the launching intent, to a
 * phone-number or email account with a password. onCreate binds the views, reads the two WeChat
 * values and sends every click to onClick, which requests a verification code, submits the
 * binding, toggles password visibility or closes the screen. A successful code request starts a
 * 60-second countdown on mCodeCountdownHandler. mGetCodeLimitSecond, shared by the click handler
 * and the countdown runnable, blocks new code requests until it reaches zero. A successful binding
 * opens UserLoginActivity, finishes this screen and posts the server response on EventBus one
 * second later.
 */
package com.quarotec.androidp2pclientwithlt.user_third_login_bind;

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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.new_module.util.VerifierUtil;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;
import com.quarotec.androidp2pclientwithlt.utils.LanguageUtils;
import com.quarotec.androidp2pclientwithlt.utils.Validator;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WechatBindPhoneActivity";

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null until that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_phone_code)
    EditText et_phone_code;
    @BindView(R.id.btn_get_phone_code)
    StateButton btn_get_phone_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.btn_ok)
    StateButton btn_ok;
    @BindView(R.id.pwd_eye)
    ResizableImageView pwd_eye;

    /**
     * Loaded from assets in onCreate and set on both toolbar buttons, so the icon_back string on
     * the left button is drawn with this font.
     */
    Typeface mIconfont;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    private ArrayList<GetAccountDeviceListConfigsRsp.devGroup> devGroupList = new ArrayList<>();
    private ArrayList<String> groupList = new ArrayList<>();
    private ArrayList<String> devSortList = new ArrayList<>();
    private String language;

    /**
     * Intent extra keys read once in onCreate; if a caller omits an extra, getStringExtra yields
     * null and that null is passed to wechatBindPhone unchanged.
     */
    public static final String ARG_WECHAT_CODE = "ARG_WECHAT_CODE";
    public static final String ARG_WECHAT_OPENID = "ARG_WECHAT_OPENID";
    String mWechatCode;
    String mWechatOpenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks the annotated views up
        // in it.
        setContentView(R.layout.activity_wechat_bind_phone);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Paired with the unregister in onDestroy; EventBus holds this activity as a subscriber
        // until then.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(WechatBindPhoneActivity.this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.wecht_bind_phone);

        // All four clickable views share this activity as listener, and onClick tells them apart
        // by view id.
        main_toolbar_iv_left.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        pwd_eye.setOnClickListener(this);

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                RegexUtils.isMatch("^[0-9a-zA-Z_]{8,64}$", s.toString());
                RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z]+$)(?![_]+$)[0-9_A-Za-z]{8,64}$", s.toString());
            }
        });

        // The WeChat code and openid stay fixed for the life of the screen and are sent with every
        // bind attempt.
        Intent intent = getIntent();
        mWechatCode = intent.getStringExtra(ARG_WECHAT_CODE);
        mWechatOpenId = intent.getStringExtra(ARG_WECHAT_OPENID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Drops any pending countdown tick, so the self-reposting runnable stops and no longer
        // updates btn_get_phone_code after the screen is destroyed.
        mCodeCountdownHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Called on the main thread for EventMsg posts while this activity is registered, that is,
     * between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {

        int nMsgType = msg._msg_type;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Seconds left before another code request is allowed; 0 means allowed. Only a successful
     * request sets it to 60, and the countdown runnable lowers it by one per tick.
     */
    int mGetCodeLimitSecond = 0;

    /** Runs the code-request countdown; cleared when the screen is destroyed. */
    final Handler mCodeCountdownHandler = new Handler();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.main_toolbar_iv_left: {
                finish();
            }
            break;

            case R.id.btn_get_phone_code: {
                String phone = et_phone.getText().toString();
                // An empty account field shows a tip and sends no request.
                if (TextUtils.isEmpty(phone)) {
                    String tipStr = getString(R.string.phonenum_email_not_null);
                    TipDialog.show(this, tipStr, TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }

                // Still counting down from a previous success, so the tap is ignored without any
                // tip.
                if (mGetCodeLimitSecond > 0) {
                    Log.w(TAG, "get phone code time limit");
                    return;
                }

                String strTip = getString(R.string.tip_waitting);
                WaitDialog.show(this, strTip);

                // The current language and country are sent along with the account, so the server
                // receives the locale with each code request.
                String strCountry = LanguageUtils.getCurrentLanguageAndCountry();

                CwUserClient.getInstance().GetRegisterCaptCha(phone, strCountry, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {

                        Log.d(TAG, "success");

                        // Trace: the first tick sees 60, lowers it to 59, shows "59s" and reposts;
                        // the tick that sees 1 shows "0s"; the next one sees 0, re-enables the
                        // button and restores the get_code text, about 60 seconds after success.
                        mGetCodeLimitSecond = 60;
                        // Counts down once per second, keeping the button disabled until it reaches zero
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (mGetCodeLimitSecond > 0) {
                                    mGetCodeLimitSecond--;
                                    mCodeCountdownHandler.postDelayed(this, 1000);

                                    btn_get_phone_code.setEnabled(false);
                                    btn_get_phone_code.setText(mGetCodeLimitSecond + "s");

                                } else {
                                    btn_get_phone_code.setEnabled(true);
                                    btn_get_phone_code.setText(R.string.get_code);
                                }
                            }
                        };

                        // A zero delay runs the first tick on the next pass of the main looper, so
                        // the button is disabled almost at once.
                        mCodeCountdownHandler.postDelayed(runnable, 0);

                        TipDialog.show(WechatBindPhoneActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                        et_phone_code.requestFocus();
                    }

                    @Override
                    public void onFail(final int error, String strCwResponse) {

                        Log.d(TAG, "fail error:" + error);

                        if (error == 11204) {

                            String tip = getString(R.string.get_code_fail_too_much) + "[" + error + "]";
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                        } else if (error == 100101001) {

                            String tip = getString(R.string.tip_wrong_auth_code);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                        } else if (error == 100101002) {

                            String tip = getString(R.string.register_err_wrong_captchar1);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                        } else if (error == 100101003) {

                            String tip = getString(R.string.message_limit);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                        } else {
                            String tip = getString(R.string.get_code_fail) + "[" + error + "]";
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }
                    }
                });
            }

            break;
            case R.id.btn_ok: {

                final String phone = et_phone.getText().toString();
                String phone_code = et_phone_code.getText().toString();
                final String password = et_password.getText().toString();

                // A missing account or a missing password both show the same
                // phonenum_email_not_null tip.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                    String tipStr = getString(R.string.phonenum_email_not_null);
                    TipDialog.show(this, tipStr, TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }

                // Checked after the account and password checks, so an empty code is reported only
                // once both fields are filled.
                if (TextUtils.isEmpty(phone_code)) {
                    String tipStr = getString(R.string.tip_input_phone_code);
                    TipDialog.show(this, tipStr, TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }

                // The account is rejected only when it passes neither the phone check nor the
                // email check.
                if (!VerifierUtil.validatePhoneNumber(phone) && !VerifierUtil.validateEmailNumber(phone)) {
                    String tipStr = getString(R.string.account_must_mobile_email);
                    TipDialog.show(this, tipStr, TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }

                // Accepts 8 to 64 characters from digits, letters and underscore; the lookaheads
                // reject strings made only of digits, only of letters or only of underscores.
                // "abc_1234" passes, while "abcdefgh" and "12345678" fail, and "abc" fails on
                // length.
                boolean bIslegal = RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z]+$)(?![_]+$)[0-9_A-Za-z]{8,64}$", password);

                // A weak password does not stop the bind; the result is only stored in
                // GlobalData.isPasswordWeak for other code to read.
                if (!bIslegal) {
                    GlobalData.isPasswordWeak = true;
                } else {
                    GlobalData.isPasswordWeak = false;
                }

                String strTip = getString(R.string.tip_waitting);
                WaitDialog.show(this, strTip);

                // Sends both WeChat values together with the account, the code and the password;
                // each of the two callbacks below shows its own tip.
                CwUserClient.getInstance().wechatBindPhone(mWechatCode, mWechatOpenId, phone, phone_code, password, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {

                        // The success text depends on whether the field's current text passes
                        // Validator.isMobile: the phone tip if it does, the mail tip otherwise.
                        if (Validator.isMobile(et_phone.getText().toString())) {
                            TipDialog.show(WechatBindPhoneActivity.this, R.string.wecht_bind_phone_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                        } else {
                            TipDialog.show(WechatBindPhoneActivity.this, R.string.wecht_bind_mail_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                        }

                        Intent detailsIntent = new Intent(WechatBindPhoneActivity.this, UserLoginActivity.class);
                        // Tags the login screen's intent with this class's fully qualified name
                        // under ARG_FROM.
                        detailsIntent.putExtra("ARG_FROM", WechatBindPhoneActivity.class.getName());
                        ActivityUtils.startActivity(detailsIntent);
                        finish();

                        // The handler posts message type 66580 with the server response after 1000
                        // ms. By then finish has run, and once this activity is destroyed it has
                        // unregistered, so only subscribers registered at that moment receive it.
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {

                                EventBus.getDefault().post(EventMsg.NewMsg(66580, cwResponse));
                            }
                        };
                        handler.postDelayed(runnable, 1000);
                    }
                    @Override
                    public void onFail(final int error_code, String cwResponse) {

                        if (error_code == 100102008) {

                            String tip = getString(R.string.third_account_not_exist);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                        } else if (error_code == 100102009) {

                            String tip = getString(R.string.not_repeat_bind);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                        } else if (error_code == 100102010) {

                            String tip = getString(R.string.get_vx_account_exception);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                        } else if (error_code == 100102011) {

                            String tip = getString(R.string.get_vx_account_token_exception);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                        } else if (error_code == 401) {

                            String tip = getString(R.string.unauthorized_operation);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                        } else if (error_code == 405) {

                            String tip = getString(R.string.call_exception);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                        } else if (error_code == 500) {

                            String tip = getString(R.string.system_exception);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                        } else if (error_code == 100101002) {

                            // A wrong code is shown as the register_fail text followed by the
                            // wrong-code text, with no fail icon.
                            String tip = getString(R.string.register_fail) + getString(R.string.register_err_wrong_captchar1);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000);

                        } else if (error_code == 100102002) {

                            // The prefix follows the same phone-or-mail test as on success, and
                            // the cancellation_fail_pwd_error text is added after it.
                            String tip = (Validator.isMobile(et_phone.getText().toString()) ? getString(R.string.wecht_bind_phone_fail) : getString(R.string.wecht_bind_mail_fail))
                                            + getString(R.string.cancellation_fail_pwd_error);
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000);

                        } else if (error_code == -1) {

                            // The code and the network_error text both appear, e.g.
                            // "<wecht_bind_phone_fail>-1[<network_error>]", whatever kind of
                            // account was entered.
                            String tip = getString(R.string.wecht_bind_phone_fail) + error_code + "[" + getString(R.string.network_error) + "]";
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000);

                        } else if (error_code == 100000004 || error_code == 100000005 || error_code == 1000000010){
                            // No tip is shown for these codes
                        } else if (error_code == 100000003) {

                            // Shows only the code and the raw response text, with no localized
                            // prefix.
                            String tip = error_code + "[" + cwResponse + "]";
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000);

                        } else {

                            String tip = (Validator.isMobile(et_phone.getText().toString()) ? getString(R.string.wecht_bind_phone_fail) : getString(R.string.wecht_bind_mail_fail))
                                    + error_code + "[" + cwResponse + "]";
                            TipDialog.show(WechatBindPhoneActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000);
                        }
                    }
                });
            }
            break;
            case R.id.pwd_eye: {

                // The flag is flipped first, so true here means the tap has just made the password
                // visible.
                mPwdVisible = !mPwdVisible;

                // The length is saved so that, after the transformation method is swapped, the
                // cursor is placed back at the end of the text.
                int len = et_password.length();

                if (mPwdVisible) {
                    Log.d(TAG, "show pwd");
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // The eye icon shows the action the next tap will take: register_eye_invisible
                    // while the text is visible, register_eye_visible while it is masked.
                    pwd_eye.setImageResource(R.drawable.register_eye_invisible);
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.register_eye_visible);
                }

                et_password.setSelection(len);
            }
            break;
            default:
                break;
        }
    }

    /**
     * false means the password is masked; each tap on pwd_eye flips it before onClick picks the
     * transformation method.
     */
    boolean mPwdVisible = false;
}
