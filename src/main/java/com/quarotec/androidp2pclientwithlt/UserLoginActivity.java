/*
 * Handles the account-and-password form. onCreate wires five click targets to onClick and fills in
 * the account; login checks the fields and calls CwUserClient.Login. Both that reply and event
 * 66580 end in onLoginReply, which records acceptance of the agreement and hands the reply to
 * CommonLoginProcess. Its success opens HomeActivity and closes this screen. Failures at either
 * step enable the login button again and show the message under the form.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.quarotec.androidp2pclientwithlt.dataStore.AccountHistoryManager;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.user_login.LocalCamConnectionTipActivity;
import com.quarotec.androidp2pclientwithlt.user_login.MobileLoginWarnActivity;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;
import com.quarotec.androidp2pclientwithlt.user_register.AccountRegisterActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account and password login. The last used account is filled in; logging in accepts the user
 * agreement, saves the account and goes to the home screen. Register and forgotten password lead
 * to their screens, as do the phone-code login and the LAN camera connection. After a WeChat login is
 * bound to a phone or mail, the bind screen hands its login reply over as event 66580.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "UserLoginActivity";

    /** The last successful login's reply; null after logout. */
    public static CwUserClient.CwLoginResponse loginRsp;

    private EditText etAccount;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);
        tvError = findViewById(R.id.tv_login_error);
        btnLogin.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_phone_login).setOnClickListener(this);
        findViewById(R.id.tv_local_cam).setOnClickListener(this);

        List<AccountHistoryManager.AccountRecord> accounts = AccountHistoryManager.getAccounts(this);
        String account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
        // The stored login phone number wins; the first account of the history is used only when
        // it is empty.
        if (TextUtils.isEmpty(account) && !accounts.isEmpty()) {
            account = accounts.get(0).account;
        }
        etAccount.setText(account);
        // Registered for the activity's whole life, so the 66580 hand-over reaches it only while
        // it exists; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the button and four links, so it dispatches by view id.
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_register) {
            startActivity(new Intent(this, AccountRegisterActivity.class));
        } else if (id == R.id.tv_forget_pwd) {
            Intent intent = new Intent(this, ModifyPasswordActivity.class);
            // The trimmed account is passed on so the password screen can start from it.
            intent.putExtra(ModifyPasswordActivity.ARG_MOBILE_PHONE, etAccount.getText().toString().trim());
            startActivity(intent);
        } else if (id == R.id.tv_phone_login) {
            startActivity(new Intent(this, MobileLoginWarnActivity.class));
        } else if (id == R.id.tv_local_cam) {
            startActivity(new Intent(this, LocalCamConnectionTipActivity.class));
        }
    }

    private void login() {
        // Only the account is trimmed; spaces in the password are kept as typed.
        final String account = etAccount.getText().toString().trim();
        final String password = etPassword.getText().toString();
        // Empty fields show a hint and send no request.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            tvError.setText(R.string.tip_input_account_pwd);
            return;
        }
        tvError.setText("");
        // Disabled while the request runs to prevent duplicate logins. Each failure path enables
        // it again, while success finishes the screen.
        btnLogin.setEnabled(false);
        CwUserClient.getInstance().Login(account, password, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                onLoginReply(response, password);
            }

            @Override
            public void onFail(int code, String message) {
                btnLogin.setEnabled(true);
                // The server's message follows the generic failure text, in brackets.
                tvError.setText(getString(R.string.login_fail) + " [" + message + "]");
            }
        });
    }

    private void onLoginReply(CwUserClient.CwResponse response, String password) {
        // Precondition: response must be a CwLoginResponse, as the event handler checks.
        loginRsp = (CwUserClient.CwLoginResponse) response;
        PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(UserLoginActivity.this);
        // Saved before the session is set up, so even a failed setup leaves the announcement
        // switched off.
        config.isAnouncementWillShow = false;
        PreferencesStore.SetAppConfig(UserLoginActivity.this, config);
        GlobalData.isAgreementOk = true;
        new CommonLoginProcess(UserLoginActivity.this).handleLoginSuccess(response, password,
                new CommonLoginProcess.CommonLoginProcessCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(UserLoginActivity.this, HomeActivity.class);
                        // ARG_FROM carries this class's name to the home screen as its origin.
                        intent.putExtra("ARG_FROM", UserLoginActivity.class.getName());
                        ActivityUtils.startActivity(intent);
                        // Finishing keeps Back on the home screen from returning here.
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        btnLogin.setEnabled(true);
                        // Shows CommonLoginProcess's own message, such as "login data error".
                        tvError.setText(msg);
                    }
                });
    }

    /** 66580: the login reply of a WeChat login that was just bound to a phone or mail. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Other event types and bodies are ignored. The empty password means no password or
        // history entry is saved for this login.
        if (msg._msg_type == 66580 && msg._msg_body instanceof CwUserClient.CwLoginResponse) {
            onLoginReply((CwUserClient.CwResponse) msg._msg_body, "");
        }
    }
}
