/*
 * Runs the sign-up screen: the user enters a phone number or email, requests a verification code,
 * types the code and a password, and submits. onCreate wires every control to onClick, and adds
 * text and focus listeners that keep the clear icons and the register button's enabled state in
 * step with the three fields. A code request that succeeds starts a 60-second countdown on
 * mCodeHandler, which blocks further requests and relabels the code button. onDestroy drops
 * pending ticks and unregisters from EventBus. Submitting runs a chain of checks in onClick and
 * then registerAccount, which calls CwUserClient; on success it stores the credentials and moves
 * to the login screen.
 */
package com.quarotec.androidp2pclientwithlt.user_register;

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
import android.widget.CheckBox;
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
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.new_module.util.VerifierUtil;
import com.quarotec.androidp2pclientwithlt.protocol.UserPrivacyProtocolActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserProtocolActivity;
import com.quarotec.androidp2pclientwithlt.utils.LanguageUtils;
import com.quarotec.androidp2pclientwithlt.utils.PasswordStrengthUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import de.greenrobot.event.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for every control wired in onCreate; onClick tells them apart by view
 * id.
 */
public class AccountRegisterActivity extends BaseActivity implements View.OnClickListener{
    private static final String  TAG = "AccountRegisterActivity";



    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button  main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button  main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;


    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_captchar)
    EditText et_captchar;

    @BindView(R.id.ll_pwd_strength)
    LinearLayout ll_pwd_strength;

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
    @BindView(R.id.btn_register)
    TextView btn_register;
    @BindView(R.id.pwd_eye)
    ResizableImageView pwd_eye;

    @BindView(R.id.ivEditPwdClose)
    ImageView ivEditPwdClose;
    @BindView(R.id.ivEditActClose)
    ImageView ivEditActClose;

    /**
     * These three views are not bound by ButterKnife; onCreate looks them up with findViewById
     * after setContentView.
     */
    private TextView tv_user_agreement;
    private TextView tv_privacy;
    private CheckBox cb_agreement_privacy;


    /**
     * Seconds left before another code may be requested; 0 means requests are allowed. It is set
     * to 60 after a successful request and counted down by the runnable posted on mCodeHandler.
     */
    int mGetCodeLimitSecond = 0;
    /**
     * Created on the thread that builds the activity, so the countdown runnables it posts run on
     * that thread and can touch views. onDestroy removes everything still pending on it.
     */
    private final Handler mCodeHandler = new Handler();

    Typeface mIconFont;
    /**
     * Flipped by each tap on pwd_eye; true means the password is shown as plain text.
     */
    boolean  mPwdVisible = false; //密码可见?


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and the findViewById calls below, which
        // look views up in it.
        setContentView(R.layout.activity_account_register);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // The back button shows a glyph from an icon font loaded from assets, so its text is an
        // icon string rather than a label.
        mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconFont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.register_account);


        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        tv_privacy = findViewById(R.id.tv_privacy);
        cb_agreement_privacy = findViewById(R.id.cb_agreement_privacy);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);

        pwd_eye.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        cb_agreement_privacy.setOnClickListener(this);
        // The agreement box always starts unchecked, and submitting is refused with a toast until
        // the user ticks it.
        cb_agreement_privacy.setChecked(false);


        ivEditActClose.setOnClickListener(this);
        ivEditPwdClose.setOnClickListener(this);


        et_username.setHint(R.string.login_phone_email);

        // With custom build type 1, the code and register buttons get other background colours.
        if(P2PDefines.APP_CUSTOM_TYPE_FN == 1){
            btn_get_phone_code.setBackgroundResource(R.color.rec_date_color);
            btn_register.setBackgroundResource(R.color.warn_color);
        }

        // Together the two focus listeners show at most one clear icon. The focused field's icon
        // appears only when that field holds text, and the other field's icon is hidden.
        et_username.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                ivEditPwdClose.setVisibility(View.GONE);
                ivEditActClose.setVisibility(et_username.getText().length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                ivEditActClose.setVisibility(View.GONE);
            }
        });

        et_password.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                ivEditActClose.setVisibility(View.GONE);
                ivEditPwdClose.setVisibility(et_password.getText().length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                ivEditPwdClose.setVisibility(View.GONE);
            }
        });


        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the focused field's icon reacts to typing, so setting text from code on an
                // unfocused field leaves its icon hidden.
                if (et_username.hasFocus()) {
                    ivEditActClose.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }

                // Every change to any of the three fields rechecks whether registering is
                // possible.
                updateBtnOkState();
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_password.hasFocus()) {
                    ivEditPwdClose.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }

                updateBtnOkState();
            }
        });

        // The code field has no clear icon, so its watcher only refreshes the register button.
        et_captchar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBtnOkState();
            }
        });


        // Run once so the register button starts in the state that matches the fields' initial
        // content, instead of waiting for the first edit.
        updateBtnOkState();

        PasswordStrengthUtils.bind(et_password, ll_pwd_strength, v_strength_1, v_strength_2, v_strength_3, tv_pwd_strength);
    }


    /**
     * Enables the register button only when username, verification code and password are all
     * non-empty. For example, with a code typed but an empty password, it stays disabled with the
     * disabled drawable. A disabled view receives no clicks, so onClick's register branch is
     * reached only with all three fields filled.
     */
    private void updateBtnOkState(){
        if(TextUtils.isEmpty(et_username.getText()) || TextUtils.isEmpty(et_captchar.getText()) || TextUtils.isEmpty(et_password.getText())){
            btn_register.setEnabled(false);
            btn_register.setBackgroundResource(R.drawable.bg_btn_ok_disabled);
        }else {
            btn_register.setEnabled(true);
            btn_register.setBackgroundResource(R.drawable.bg_btn_ok_active);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg eventMsg) {
        int msg_type = eventMsg._msg_type;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the runnable cannot update the code button after the
        // activity is gone.
        mCodeHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Shows a wait dialog, sends the three values through CwUserClient and ends in one of the two
     * callbacks, each of which dismisses the wait dialog first.
     */
    public void registerAccount(String username,String password,String captChar){
        TipDialog tipDialog = WaitDialog.show(this, getString(R.string.tip_waitting));

        CwUserClient.getInstance().RegisterAccount(username, password, captChar, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                tipDialog.doDismiss();
                // Sets the global isRegisterIntent flag and hands the username and password to
                // PreferencesStoreCw before the login screen is started.
                GlobalData.isRegisterIntent = true;
                PreferencesStoreCw.SaveOwnerLoginPhoneNumber(AccountRegisterActivity.this, username);
                PreferencesStoreCw.SaveOwnerLoginPhonePwd(AccountRegisterActivity.this, password);
                // The login screen is opened, and this one finished, only when the success tip is
                // dismissed after its 2000 ms display time, so the user sees the message first.
                TipDialog.show(AccountRegisterActivity.this, getString(R.string.register_success), TipDialog.TYPE.SUCCESS).setTipTime(2000).setTip(R.drawable.success).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ActivityUtils.startActivity(UserLoginActivity.class);
                        AccountRegisterActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFail(int statusCode, String errorStr) {
                Log.d(TAG, "fail error:" + statusCode + ";msg:" + errorStr);
                tipDialog.doDismiss();

                // A status of -1 gets a network-error message instead of the server's text.
                if (statusCode == -1) {
                    String msg = getString(R.string.register_fail) + "[" + getString(R.string.login_network_error) + "]";
                    TipDialog.show(AccountRegisterActivity.this, msg, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                } else {
                    // For these three status codes no message is shown; the wait dialog is already
                    // dismissed, so the screen just returns to idle.
                    if (statusCode == 100000004 || statusCode == 100000005 || statusCode == 1000000010) {
                        return;
                    } else {
                        // Any other failure shows the prefix, the server text and the code. For
                        // example, status 42 with text "x" gives the register_fail string followed
                        // by x[42].
                        String msg = getString(R.string.register_fail) + errorStr + "[" + statusCode + "]";
                        TipDialog.show(AccountRegisterActivity.this, msg, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_get_phone_code:
                {
                    //获取验证码
                    String username = et_username.getText().toString();
                    // An empty username shows an error, and no request is made.
                    if(TextUtils.isEmpty(username)){
                        TipDialog.show(this, getString(R.string.phonenum_email_not_null), TipDialog.TYPE.ERROR).setTipTime(2000);
                    }
                    else if(mGetCodeLimitSecond > 0){
                        // While the countdown from an earlier success is running, taps only log a
                        // warning.
                        Log.w(TAG, "get phone code time limit");
                    }
                    else {

                        // The current language and country are sent with the username in the
                        // request.
                        String language_country = LanguageUtils.getCurrentLanguageAndCountry();
                        CwUserClient.getInstance().GetRegisterCaptCha(username, language_country, new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse response) {
                                Log.d(TAG, "success");

                                // Starts the cooldown, and the runnable below fires every 1000 ms.
                                // The first tick, one second after success, turns 60 into 59,
                                // disables the button and shows 59s. The tick that turns 1 into 0
                                // shows 0s and posts once more. The next tick sees 0 and restores
                                // the enabled button with its original label, about 61 seconds
                                // after success.
                                mGetCodeLimitSecond = 60;

                                // 每秒倒计时一次，结束后恢复按钮
                                Runnable run = new Runnable() {
                                    @Override
                                    public void run() {
                                        if(mGetCodeLimitSecond > 0){
                                            --mGetCodeLimitSecond;
                                            mCodeHandler.postDelayed(this, 1000);
                                            btn_get_phone_code.setEnabled(false);
                                            btn_get_phone_code.setText(mGetCodeLimitSecond + "s");
                                        }
                                        else {
                                            btn_get_phone_code.setEnabled(true);
                                            btn_get_phone_code.setText(R.string.get_code);
                                        }
                                    }
                                };
                                // Clears any earlier countdown so only one chain of ticks runs and
                                // the counter never drops twice per second.
                                mCodeHandler.removeCallbacksAndMessages(null);
                                mCodeHandler.postDelayed(run, 1000);



                                TipDialog.show(AccountRegisterActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                                // Focus moves to the code field so the user can type the received
                                // code.
                                et_captchar.requestFocus();
                            }

                            @Override
                            public void onFail(int statusCode, String errorStr) {
                                // A failed request does not start the cooldown, so the user may
                                // retry at once.
                                Log.d(TAG, "fail error:" + statusCode + errorStr);
                                String msg = getString(R.string.get_code_fail) + errorStr + "[" + statusCode + "]";
                                TipDialog.show(AccountRegisterActivity.this, msg, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                            }
                        });
                    }
                }
                break;
            case R.id.btn_register:
                {
                    //短信或邮箱注册
                    String username = et_username.getText().toString();
                    String password = et_password.getText().toString();
                    et_username.getText().toString();
                    String captChar = et_captchar.getText().toString();
                    // Checks run in this order and stop at the first failure. They are: empty
                    // username or password; a username that VerifierUtil accepts neither as a
                    // phone number nor as an email; a password length outside 8 to 64; the
                    // unticked agreement box; and finally password strength.
                    if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){
                        TipDialog.show(this, getString(R.string.phonenum_email_not_null), TipDialog.TYPE.ERROR).setTipTime(2000);
                    }
                    else if(!VerifierUtil.validatePhoneNumber(username) && !VerifierUtil.validateEmailNumber(username)){
                        TipDialog.show(this, getString(R.string.account_must_mobile_email), TipDialog.TYPE.ERROR).setTipTime(2000);
                    }
                    else if(et_password.getText().length() < 8 || et_password.getText().length() > 64){
                        // The length bounds are inclusive: 7 characters is rejected, 8 and 64
                        // pass, and 65 is rejected.
                        TipDialog.show(this, getString(R.string.pwd_not_match), TipDialog.TYPE.ERROR).setTipTime(2000);
                    }
                    else{
                        if (!cb_agreement_privacy.isChecked()){
                            ToastUtils.showShort("请先勾选《隐私政策》和《用户协议》!");
                            return;
                        }
                        // The pattern needs at least one lowercase letter, one uppercase letter
                        // and one digit, only letters and digits, and six or more characters in
                        // all. For example, Abcdef12 registers at once, while abcdefgh or Abcd-123
                        // opens a confirm dialog whose OK button registers with the same values.
                        if(!RegexUtils.isMatch("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,}$", et_password.getText().toString())){
                            TipDialogs.showQuestionDialog(this,getString(R.string.tip),getString(R.string.pwd_remind_weak),getString(R.string.ok),(dialog,which)->{
                                registerAccount(username, password, captChar);
                            },getString(R.string.cancel));
                            // Returning here leaves registration to the dialog's OK callback.
                            return;
                        }
                        registerAccount(username, password, captChar);
                    }
                }
                break;
            case R.id.ivEditActClose:
                // Clearing the text fires the username watcher, which recomputes the register
                // button state.
                et_username.setText("");
                break;
            case R.id.ivEditPwdClose:
                et_password.setText("");
                break;
            case R.id.pwd_eye:
                // The length is read before the transformation is swapped so that, after the
                // switch, the cursor is put back at the end of the text.
                mPwdVisible = !mPwdVisible;
                int index = et_password.length();
                if(mPwdVisible) {
                    //设置EditText文本为可见的
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.eye_visible);
                }
                else {
                    //设置EditText文本为隐藏的
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.eye_invisible);
                }
                et_password.setSelection(index);//设置光标为当前位置
                break;
            case R.id.tv_user_agreement: {
                // Opens the user agreement screen, passing the page address and title under the
                // ARG_URL and ARG_TITLE keys.
                Intent intent = new Intent(this, UserProtocolActivity.class);
                intent.putExtra("ARG_URL", "https://protocol.example/h5mall/protocol/userProtocol/APP_HASH_PLACEHOLDER.html");
                intent.putExtra("ARG_TITLE", getString(R.string.login_user_title));
                ActivityUtils.startActivity(intent);
            }
            break;
            case R.id.tv_privacy: {
                // Same as the agreement case, but opens the privacy policy screen with its own
                // page and title.
                Intent intent = new Intent(this, UserPrivacyProtocolActivity.class);
                intent.putExtra("ARG_URL", "https://protocol.example/h5mall/protocol/userPrivacy/APP_HASH_PLACEHOLDER.html");
                intent.putExtra("ARG_TITLE", getString(R.string.login_privacy_title));
                ActivityUtils.startActivity(intent);
            }
            break;
        }
    }
}
