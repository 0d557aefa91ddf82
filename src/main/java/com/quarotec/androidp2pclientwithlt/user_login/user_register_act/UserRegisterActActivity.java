/*
 * Runs a two-step screen that binds, or in modify mode changes, the phone number or email of the
 * signed-in account. Step one checks the typed account, asks the view model to send a captcha, and
 * sends account plus captcha to bind or change it. Step two appears only when a bind response says
 * a password is still needed; it checks the password and asks the view model to set it. On success
 * the account is saved through PreferencesStoreCw and AccountHistoryManager before the screen
 * closes or moves on. A loading dialog and a 60-second resend countdown are held in fields shared
 * by the click handler and the asynchronous callbacks.
 */
package com.quarotec.androidp2pclientwithlt.user_login.user_register_act;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.CommonLoginProcess;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.AccountHistoryManager;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityUserRegisterActBinding;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.UserSettingsListActivity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.new_module.textview.IosLoadingDialog1;
import com.quarotec.androidp2pclientwithlt.new_module.util.VerifierUtil;
import com.quarotec.androidp2pclientwithlt.utils.PasswordStrengthUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;

public class UserRegisterActActivity extends BaseActivity<ActivityUserRegisterActBinding, UserRegisterActViewModel> implements View.OnClickListener {

    public static final String TAG = "UserRegisterActActivity";
    /**
     * Read from the launch intent in initData; the shown code does not read it after that.
     */
    private String registerType;
    /**
     * Only one countdown runs at a time: startCountDown cancels any earlier timer, and onDestroy
     * cancels the last one.
     */
    private CountDownTimer mCountDownTimer;

    private static final long COUNT_DOWN_SECONDS = 60;

    private static final int STEP_BIND = 1;

    private static final int STEP_SET_PASSWORD = 2;

    /**
     * Tracks which of the two step layouts is visible, so the back button can return from the
     * password step to the bind step instead of closing.
     */
    private int mStep = STEP_BIND;

    private static final String ARG_ENTRY_MODIFY = "ARG_ENTRY_MODIFY";
    /**
     * True when launched through startActivityForResultModify; it changes the titles and makes the
     * bind button call doChangeAccount instead of doBindAccount.
     */
    private boolean mIsModifyMode = false;

    private static String ARG_PREFILL_ACCOUNT = "ARG_PREFILL_ACCOUNT";

    /** 密码是否以明文显示。 */
    private boolean mPwdVisible = false;

    private static String ARG_REGISTER_TYPE = "ARG_REGISTER_TYPE";

    public static void startActivity(Context context, String accountName) {
        Intent intent = new Intent(context, UserRegisterActActivity.class);
        intent.putExtra(ARG_REGISTER_TYPE,accountName);
        context.startActivity(intent);
    }


    public static void startActivityForResult(Activity context, int requestCode,String accountName) {
        startActivityForResult(context, requestCode, accountName, null);
    }


    /**
     * The prefill extra is added only when the account is non-empty, so initData finds no value
     * and leaves the field blank for null or "".
     */
    public static void startActivityForResult(Activity context, int requestCode,String accountName, String prefillAccount) {
        Intent intent = new Intent(context, UserRegisterActActivity.class);
        intent.putExtra(ARG_REGISTER_TYPE,accountName);
        if (!TextUtils.isEmpty(prefillAccount)) {
            intent.putExtra(ARG_PREFILL_ACCOUNT, prefillAccount);
        }
        context.startActivityForResult(intent,requestCode);
    }


    /**
     * Modify mode passes a fixed register type of "1" and never carries a prefill account.
     */
    public static void startActivityForResultModify(Activity context, int requestCode) {
        Intent intent = new Intent(context, UserRegisterActActivity.class);
        intent.putExtra(ARG_REGISTER_TYPE, "1");
        intent.putExtra(ARG_ENTRY_MODIFY, true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Holds the trimmed phone number or email from the last captcha or bind click; the
     * asynchronous callbacks read it later, so it must not be reset while a request is running.
     */
    private String mEmail;
    private IosLoadingDialog1 iosLoadingDialog;

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_user_register_act;
    }

    @Override
    protected Class<UserRegisterActViewModel> getViewModel() {
        return UserRegisterActViewModel.class;
    }

    /**
     * Trimmed captcha from the last bind click, passed to bindAccount or changeAccount.
     */
    private String eCaptcha;

    /**
     * Registers clicks and text watchers, and binds the password strength indicator to the
     * password field. It then sets the starting enabled state of both buttons, because the
     * watchers only run when the text changes.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mViewBinding.tvBind.setOnClickListener(this);
        mViewBinding.tvGetCode.setOnClickListener(this);
        mViewBinding.ivBack.setOnClickListener(this);
        mViewBinding.ivEditActClose.setOnClickListener(this);
        mViewBinding.ivEditPwdCloseSet.setOnClickListener(this);
        mViewBinding.pwdEyeSet.setOnClickListener(this);
        mViewBinding.tvConfirmSet.setOnClickListener(this);

        iosLoadingDialog = new IosLoadingDialog1(this);

        mViewBinding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the account field has text, e.g. "a" shows it
                // and deleting back to "" hides it again.
                mViewBinding.ivEditActClose.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                updateBindBtnState();
            }
        });
        mViewBinding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBindBtnState();
            }
        });
        mViewBinding.etPasswordSet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mViewBinding.ivEditPwdCloseSet.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                updateConfirmBtnState();
            }
        });
        PasswordStrengthUtils.bind(
                mViewBinding.etPasswordSet,
                mViewBinding.llPwdStrength,
                mViewBinding.vStrength1,
                mViewBinding.vStrength2,
                mViewBinding.vStrength3,
                mViewBinding.tvPwdStrength);
        // Both buttons start disabled here when their fields are empty, before the user types
        // anything.
        updateBindBtnState();
        updateConfirmBtnState();
    }

    /**
     * 绑定按钮状态，邮箱和验证码都不为空时可用。
     */
    private void updateBindBtnState() {
        // Neither field is trimmed here, so a single space makes the button enabled; the click
        // handler trims and checks again.
        CharSequence emailText = mViewBinding.etEmail.getText();
        CharSequence codeText = mViewBinding.etCode.getText();
        boolean enabled = !TextUtils.isEmpty(emailText) && !TextUtils.isEmpty(codeText);
        mViewBinding.tvBind.setEnabled(enabled);
        mViewBinding.tvBind.setBackgroundResource(enabled ? R.drawable.bg_btn_ok_active : R.drawable.bg_btn_ok_disabled);
    }

    /**
     * 确认按钮状态，密码不为空时可用。
     */
    private void updateConfirmBtnState() {
        // This also counts untrimmed spaces, so the confirm click checks the trimmed password
        // again.
        boolean notEmpty = mViewBinding.etPasswordSet.getText().length() > 0;
        mViewBinding.tvConfirmSet.setEnabled(notEmpty);
        mViewBinding.tvConfirmSet.setBackgroundResource(notEmpty ? R.drawable.bg_btn_ok_active : R.drawable.bg_btn_ok_disabled);
    }

    @Override
    protected void initData() {
        registerType = getIntent().getStringExtra(ARG_REGISTER_TYPE);
        mIsModifyMode = getIntent().getBooleanExtra(ARG_ENTRY_MODIFY, false);
        if (mIsModifyMode) {
            mViewBinding.tvTitle.setText("修改手机/邮箱");
            mViewBinding.tvBind.setText("修改");
        }
        // 非修改模式下预填传入的账号
        if (!mIsModifyMode) {
            String prefill = getIntent().getStringExtra(ARG_PREFILL_ACCOUNT);
            if (!TextUtils.isEmpty(prefill)) {
                mViewBinding.etEmail.setText(prefill);
                // Puts the cursor after the prefilled text so the user can keep typing at the end.
                mViewBinding.etEmail.setSelection(prefill.length());
            }
        }
        // Always opens on the bind step; this also sets the final title for both modes.
        showStep(STEP_BIND);
    }

    /**
     * Switches between the two step layouts and records the step in mStep for the back button.
     */
    private void showStep(int step) {
        mStep = step;
        if (step == STEP_SET_PASSWORD) {
            mViewBinding.llStepBind.setVisibility(View.GONE);
            mViewBinding.llStepPassword.setVisibility(View.VISIBLE);
            mViewBinding.tvTitle.setText("设置密码");
        } else {
            mViewBinding.llStepPassword.setVisibility(View.GONE);
            mViewBinding.llStepBind.setVisibility(View.VISIBLE);
            mViewBinding.tvTitle.setText(mIsModifyMode ? "修改手机/邮箱" : "绑定手机/邮箱");
        }
    }

    @Override
    public void onClick(View v) {
        // All clicks go through this switch. Nothing is sent until the typed account passes the
        // phone or email check in VerifierUtil.
        switch (v.getId()) {
            case R.id.iv_back:
                if (mStep == STEP_SET_PASSWORD) {
                    showStep(STEP_BIND);
                } else {
                    finish();
                }
                break;
            case R.id.ivEditActClose:
                mViewBinding.etEmail.setText("");
                mViewBinding.etEmail.requestFocus();
                break;
            case R.id.tv_get_code: {
                // The trimmed value is stored in mEmail before checking it, so the bind step later
                // uses the same account that received the captcha, unless the user edits the
                // field.
                mEmail = mViewBinding.etEmail.getText().toString().trim();
                if (mEmail.isEmpty()) {
                    ToastUtils.showShort("手机号或者邮箱不能为空");
                } else if (VerifierUtil.validatePhoneNumber(mEmail) || VerifierUtil.validateEmailNumber(mEmail)) {
                    mViewModel.sendBindAccountCaptcha(mEmail, new ApiCallback<CaptchaResponse>() {
                        @Override
                        public void onSuccess(CaptchaResponse resp) {
                            if (resp.isSuccess()) {
                                ToastUtils.showShort("获取验证码成功");
                                // The countdown starts only after the server reports success, so a
                                // failed request leaves the button enabled for another try.
                                startCountDown();
                            } else {
                                ToastUtils.showShort("获取验证码失败[" + resp.getMessage() + "]");
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.d(TAG, "sendBindAccountCaptcha onFailure: errorCode=" + code + " errorMsg=" + msg);
                            // For this one error code the user sees a message dialog explaining
                            // that both accounts already have devices; any other code shows a
                            // toast with the code and message.
                            if (code == 100102020) {
                                MessageDialog.show(UserRegisterActActivity.this,
                                        "绑定失败",
                                        "帐号均有设备，暂时不能相互绑定。可以将其中一个帐号的设备删除后使用另一个帐号重新添加。或通过设备转移功能将设备转移到一个帐号",
                                        "知道了");
                            } else {
                                ToastUtils.showShort("获取验证码失败[" + code + "]" + msg);
                            }
                        }
                    });
                } else {
                    TipDialog.show(this, getString(R.string.account_must_mobile_email), TipDialog.TYPE.ERROR).setTipTime(2000);
                }

                break;
            }

            case R.id.tv_bind:
                mEmail = mViewBinding.etEmail.getText().toString().trim();
                eCaptcha = mViewBinding.etCode.getText().toString().trim();
                // Empty values are checked again here after trimming, since the enabled state does
                // not guard against text made only of spaces.
                if (TextUtils.isEmpty(mEmail) || TextUtils.isEmpty(eCaptcha)) {
                    TipDialog.show(this, getString(R.string.phonenum_email_not_null), TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                } else if (VerifierUtil.validatePhoneNumber(mEmail) || VerifierUtil.validateEmailNumber(mEmail)) {
                    // The loading dialog is shown here and dismissed by the result callbacks of
                    // doChangeAccount, doBindAccount or doMergeLogin.
                    iosLoadingDialog.show();
                    if (mIsModifyMode) {
                        doChangeAccount();
                    } else {
                        doBindAccount();
                    }
                } else {
                    TipDialog.show(this, getString(R.string.account_must_mobile_email), TipDialog.TYPE.ERROR).setTipTime(2000);
                }
                break;

            case R.id.pwd_eye_set:
                // Toggling swaps between showing the text as typed and the masked password, and
                // swaps the eye icon to match.
                mPwdVisible = !mPwdVisible;
                if (mPwdVisible) {
                    mViewBinding.etPasswordSet.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mViewBinding.pwdEyeSet.setImageResource(R.drawable.eye_visible);
                } else {
                    mViewBinding.etPasswordSet.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mViewBinding.pwdEyeSet.setImageResource(R.drawable.eye_invisible);
                }
                // Moves the cursor back to the end, since changing the transformation method can
                // move it.
                mViewBinding.etPasswordSet.setSelection(mViewBinding.etPasswordSet.getText().length());
                break;
            case R.id.iv_edit_pwd_close_set:
                mViewBinding.etPasswordSet.setText("");
                mViewBinding.etPasswordSet.requestFocus();
                break;
            case R.id.tv_confirm_set: {
                // The password is trimmed, so leading or trailing spaces are not part of what is
                // checked or sent.
                String pwd = mViewBinding.etPasswordSet.getText().toString().trim();
                if (pwd.isEmpty()) {
                    TipDialog.show(this, getString(R.string.pwd_not_match), TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }
                // Lengths are counted after trimming: 7 characters is rejected, 8 to 64 go on to
                // the strength check.
                if (pwd.length() < 8 || pwd.length() > 64) {
                    TipDialog.show(this, getString(R.string.pwd_not_match), TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }
                // Requires at least one lowercase letter, one uppercase letter and one digit, with
                // letters and digits only. For example "Abcdefg1" matches, while "abcdefg1" (no
                // uppercase) or "Abcdefg1!" (symbol) do not.
                String reg = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,}$";
                if (!RegexUtils.isMatch(reg, pwd)) {

                    // A password that fails the pattern is not blocked; the user sees a
                    // weak-password question and can still confirm, which calls doSetPassword with
                    // the same value.
                    TipDialogs.showQuestionDialog(this,
                            getString(R.string.tip),
                            getString(R.string.pwd_remind_weak),
                            getString(R.string.sure), (dialog, which) -> doSetPassword(pwd),
                            getString(R.string.cancel));

                } else {
                    doSetPassword(pwd);
                }
                break;
            }
        }
    }

    /**
     * Sends the password through the view model. On success it stores the account, password and
     * history, then closes with RESULT_OK. On failure the password step stays open so the user can
     * try again.
     */
    private void doSetPassword(String pwd) {


        iosLoadingDialog.show();
        mViewModel.setPassword(pwd, new ApiCallback<SetPasswordResponse>() {
            @Override
            public void onSuccess(SetPasswordResponse response) {
                iosLoadingDialog.dismiss();
                if (response.isSuccess()) {
                    ToastUtils.showShort("设置密码成功");

                    // mEmail still holds the account from the bind step, so the saved login pairs
                    // that account with the new password.
                    PreferencesStoreCw.SaveOwnerLoginPhoneNumber(UserRegisterActActivity.this, mEmail);
                    PreferencesStoreCw.SaveOwnerLoginPhonePwd(UserRegisterActActivity.this, pwd);
                    AccountHistoryManager.saveAccount(UserRegisterActActivity.this, mEmail, pwd);
                    Log.d("HomeActivity", "onSuccess: 1=" + mEmail);
                    PreferencesStoreCw.SaveCurBindPhone(UserRegisterActActivity.this, mEmail);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showShort("设置密码失败[" + response.getCode() + "]" + response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "setPassword onFailure: errorCode=" + code + " errorMsg=" + msg);
                iosLoadingDialog.dismiss();
                ToastUtils.showShort("设置密码失败[" + code + "]" + msg);
            }
        });
    }

    /**
     * Handles three successful outcomes. A response with an access token goes to doMergeLogin. A
     * response that needs a password opens step two. Any other success saves the account with an
     * empty password and closes with RESULT_OK.
     */
    private void doBindAccount() {
        mViewModel.bindAccount(mEmail, eCaptcha, new ApiCallback<BindAccountResponse>() {
            @Override
            public void onSuccess(BindAccountResponse response) {
                if (response.isSuccess()) {
                    // The merge path returns without dismissing the loading dialog, because
                    // doMergeLogin reuses it and dismisses it in its own callbacks.
                    if (response.data != null && !TextUtils.isEmpty(response.data.accessToken)) {
                        doMergeLogin(response);
                        return;
                    }
                    Log.d(TAG, "onSuccess: data.isNew=" + (response.data != null ? response.data.isNew : "null"));
                    // The dialog is dismissed before switching layouts; the bound account stays in
                    // mEmail for doSetPassword.
                    if (response.needSetPassword()) {
                        iosLoadingDialog.dismiss();

                        showStep(STEP_SET_PASSWORD);
                    } else {
                        iosLoadingDialog.dismiss();
                        ToastUtils.showShort("绑定成功");

                        PreferencesStoreCw.SaveOwnerLoginPhoneNumber(UserRegisterActActivity.this, mEmail);
                        Log.d("HomeActivity", "onSuccess: 2=" + mEmail);
                        PreferencesStoreCw.SaveCurBindPhone(UserRegisterActActivity.this, mEmail);
                        // No password is known on this path, so history is saved with an empty
                        // password.
                        AccountHistoryManager.saveAccount(UserRegisterActActivity.this, mEmail, "");
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    iosLoadingDialog.dismiss();
                    ToastUtils.showShort("绑定失败[" + response.getCode() + "]" + response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "bindAccount onFailure: errorCode=" + code + " errorMsg=" + msg);
                iosLoadingDialog.dismiss();
                ToastUtils.showShort("绑定失败[" + code + "]" + msg);
            }
        });
    }


    /**
     * Changes the loading message and passes the bind response to CommonLoginProcess to merge the
     * accounts. Both callbacks post their work with runOnUiThread and skip it if the activity is
     * already finishing or destroyed, so no view or dialog is touched after the screen has gone.
     */
    private void doMergeLogin(BindAccountResponse response) {
        iosLoadingDialog.setMessage("正在合并账号信息中，请稍等...");
        CommonLoginProcess commonLoginProcess = new CommonLoginProcess(this);
        commonLoginProcess.handleMergeLogin(response, new CommonLoginProcess.CommonLoginProcessCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        iosLoadingDialog.dismiss();
                        Log.d("HomeActivity", "onSuccess: 6=" + response.data.accountName);
                        // The saved bound account comes from the response's account name, not from
                        // the typed mEmail.
                        PreferencesStoreCw.SaveCurBindPhone(UserRegisterActActivity.this, response.data.accountName);
                        ToastUtils.showShort("账号合并成功");
                        Intent intent = new Intent(UserRegisterActActivity.this, HomeActivity.class);
                        String className2 = UserRegisterActActivity.class.getName();
                        intent.putExtra("ARG_FROM", className2);
                        // Other activities are finished before HomeActivity starts; ARG_FROM
                        // carries this class name so HomeActivity can tell where it came from.
                        // This screen then finishes itself too.
                        ActivityUtils.finishAllActivitiesExceptNewest();
                        ActivityUtils.startActivity(intent);

                        finish();
                    }
                });
            }

            @Override
            public void onFail(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        iosLoadingDialog.dismiss();
                        ToastUtils.showShort(message);
                    }
                });
            }
        });
    }


    /**
     * Sends the new account and captcha to change the bound account. Unlike the bind path, success
     * does not set a result. It returns to UserSettingsListActivity with FLAG_ACTIVITY_CLEAR_TOP;
     * if that activity is already in the task, the activities above it, including this one, are
     * cleared.
     */
    private void doChangeAccount() {
        mViewModel.changeAccount(mEmail, eCaptcha, new ApiCallback<ChangeAccountResponse>() {
            @Override
            public void onSuccess(ChangeAccountResponse response) {
                // The dialog is dismissed first on every success response, whether or not the
                // change worked.
                iosLoadingDialog.dismiss();
                if (response.isSuccess()) {
                    ToastUtils.showShort("修改账号成功");
                    PreferencesStoreCw.SaveOwnerLoginPhoneNumber(UserRegisterActActivity.this, mEmail);
                    Log.d("HomeActivity", "onSuccess: 5=" + mEmail);
                    PreferencesStoreCw.SaveCurBindPhone(UserRegisterActActivity.this, mEmail);
                    AccountHistoryManager.saveAccount(UserRegisterActActivity.this, mEmail, "");
                    Intent intent = new Intent(UserRegisterActActivity.this, UserSettingsListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    UserRegisterActActivity.this.startActivity(intent);
                } else {
                    ToastUtils.showShort("修改账号失败[" + response.getCode() + "]" + response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "changeAccount onFailure: errorCode=" + code + " errorMsg=" + msg);
                iosLoadingDialog.dismiss();
                ToastUtils.showShort("修改账号失败[" + code + "]" + msg);
            }
        });
    }

    /**
     * Disables the get-code button for COUNT_DOWN_SECONDS and shows the seconds left on it,
     * ticking every 1000 ms. Integer division truncates, so 59,400 ms left shows "59S". onFinish
     * enables the button again and restores its label.
     */
    private void startCountDown() {
        // A running timer is cancelled first so two timers never write to the same button.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mViewBinding.tvGetCode.setEnabled(false);
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                mViewBinding.tvGetCode.setText(s + "S");
            }

            @Override
            public void onFinish() {
                mViewBinding.tvGetCode.setEnabled(true);
                mViewBinding.tvGetCode.setText("获取验证码");
            }
        }.start();
    }

    /**
     * Cancels the timer so its ticks cannot update the views of a destroyed activity, and clears
     * the field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
