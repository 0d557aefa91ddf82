package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.dataStore.AccountHistoryManager;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.user_login.LocalCamConnectionTipActivity;
import com.quarotec.androidp2pclientwithlt.user_login.MobileLoginWarnActivity;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;
import com.quarotec.androidp2pclientwithlt.user_register.AccountRegisterActivity;
import com.quarotec.androidp2pclientwithlt.utils.PasswordStrengthUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号密码登录页。登录成功后经 CommonLoginProcess 进入首页; 也是注册、找回密码、手机登录和局域网摄像机入口。
 * 微信绑定手机后, 绑定页以事件 66580 把登录结果交给本页。
 */
public class UserLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "UserLoginActivity";

    /**
     * 最近一次登录的回复; 退出登录时清空
     */
    public static CwUserClient.CwResponse loginRsp;

    private EditText et_account;
    private EditText et_password;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        et_account = findViewById(R.id.et_account);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_phone_login).setOnClickListener(this);
        findViewById(R.id.tv_local_cam).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_login_title)).setText(R.string.app_name);

        String account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
        if (!TextUtils.isEmpty(account)) {
            et_account.setText(account);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_register) {
            startActivity(new Intent(this, AccountRegisterActivity.class));
        } else if (id == R.id.tv_forget_pwd) {
            Intent intent = new Intent(this, ModifyPasswordActivity.class);
            intent.putExtra(ModifyPasswordActivity.ARG_TYPE, "2");
            startActivity(intent);
        } else if (id == R.id.tv_phone_login) {
            startActivity(new Intent(this, MobileLoginWarnActivity.class));
        } else if (id == R.id.tv_local_cam) {
            startActivity(new Intent(this, LocalCamConnectionTipActivity.class));
        }
    }

    private void login() {
        final String account = et_account.getText().toString().trim();
        final String pwd = et_password.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, R.string.tip_input_account_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        btn_login.setEnabled(false);
        CwUserClient.getInstance().Login(account, pwd, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                PreferencesStoreCw.SaveOwnerLoginPhoneNumber(UserLoginActivity.this, account);
                PreferencesStoreCw.SaveOwnerLoginPhonePwd(UserLoginActivity.this, pwd);
                PreferencesStoreCw.SaveCurBindPhone(UserLoginActivity.this, account);
                AccountHistoryManager.saveAccount(UserLoginActivity.this, account, pwd);
                GlobalData.isPasswordWeak = PasswordStrengthUtils.calculateLevel(pwd) <= PasswordStrengthUtils.LEVEL_WEAK;
                onLoginResponse(response, pwd);
            }

            @Override
            public void onFail(int error, String msg) {
                runOnUiThread(() -> {
                    btn_login.setEnabled(true);
                    Toast.makeText(UserLoginActivity.this, getString(R.string.login_failed) + "[" + error + "]" + msg,
                            Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void onLoginResponse(CwUserClient.CwResponse response, String pwd) {
        loginRsp = response;
        new CommonLoginProcess(this).handleLoginSuccess(response, pwd, new CommonLoginProcess.CommonLoginProcessCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    Intent intent = new Intent(UserLoginActivity.this, HomeActivity.class);
                    intent.putExtra("ARG_FROM", UserLoginActivity.class.getName());
                    startActivity(intent);
                    finish();
                });
            }

            @Override
            public void onFail(String message) {
                runOnUiThread(() -> {
                    btn_login.setEnabled(true);
                    Toast.makeText(UserLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * 66580: 微信绑定手机/邮箱成功后的登录结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == 66580 && msg._msg_body instanceof CwUserClient.CwResponse) {
            onLoginResponse((CwUserClient.CwResponse) msg._msg_body, "");
        }
    }
}
