/*
 * Lets a user sign in with a phone number and a code sent by text. onCreate picks one of two
 * layouts by a custom-type flag and wires the toolbar and buttons to the shared onClick switch. It
 * also hides the account-login link when that login is disabled and asks for storage permission if
 * it is missing. Requesting a code calls CwUserClient; on success a 60-second countdown runs on
 * mCodeHandler and keeps the code button disabled. mGetCodeLimitSecond is the state shared by the
 * click guard and the countdown, and onDestroy clears the handler so no tick runs after the screen
 * is gone.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

import java.util.Locale;

public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.btn_login)
    StateButton btn_login;

    @BindView(R.id.btn_get_phone_code)
    StateButton btn_get_phone_code;

    @BindView(R.id.tv_login_with_user)
    TextView tv_login_with_user;

    /**
     * Kept as a field so the refusal dialog's Yes handler can issue a second request on the same
     * helper.
     */
    PermissionsUtil permissionsUtil = null;


    Typeface mIconFont;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.et_password)
    EditText et_password;

    private static final String TAG = "MobileLoginActivity";



    /**
     * Seconds left before another code may be requested; 0 means a request is allowed. It is set
     * to 60 on success and counted down by the runnable posted on mCodeHandler.
     */
    int mGetCodeLimitSecond = 0;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * countdown ticks run there and can update the button directly.
     */
    private final Handler mCodeHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding after either setContentView only works if both layouts define every bound id,
        // since these bindings are required.
        if (1 == P2PDefines.APP_CUSTOM_TYPE_FN) {
            setContentView(R.layout.activity_mobile_login_hbcaihong);
        } else {
            setContentView(R.layout.activity_mobile_login);

        }
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        Log.d("Mobile", "country:" + Locale.getDefault().getCountry());
        toolbar_title.setText(R.string.phone_login);
        main_toolbar_iv_left.setTypeface(mIconFont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        btn_login.setOnClickListener(this);
        tv_login_with_user.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);

        // When account login is disabled the link is hidden; its click listener stays set but
        // cannot be reached.
        if (false == P2PDefines.CwUserLoginEnable) {
            tv_login_with_user.setVisibility(View.GONE);
        }

        String storePermissionKey = UserLoginActivity.class.getName() + "pos1";

        permissionsUtil = new PermissionsUtil(this);
        // A request is made only when storage write permission is missing; if it is already held,
        // nothing more happens here.
        if (!permissionsUtil.hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            // 以下为系统检查权限，并等待拒绝或者同意授权后回调权限是否通过
            permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                @Override
                public void onPermissionsAllGranted() {

                }

                @Override
                public void onPermissionsRefused() {

                    // On refusal the user is asked once more. Choosing Yes repeats the request
                    // with a null listener, so this class reacts to neither outcome of the second
                    // attempt.
                    TipDialogs.showQuestionDialog(MobileLoginActivity.this, getString(R.string.tip), getString(R.string.tip_store_permission_refuse), getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            permissionsUtil.requestPermissions(null, DialogUtils.createLoadingDialog(MobileLoginActivity.this, getString(R.string.storage_premisson)), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }
                    }, getString(R.string.no));


                }
            }, DialogUtils.createLoadingDialog(this, getString(R.string.storage_premisson)), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks. Without this, a posted runnable would keep rescheduling
        // itself and updating the button after the activity is destroyed.
        mCodeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_get_phone_code:

                String phone = et_phone.getText().toString();

                // While the countdown runs, taps are ignored before any dialog is shown or request
                // is sent.
                if (mGetCodeLimitSecond > 0) {
                    Log.w(TAG, "get phone code time limit");
                    break;
                }

                WaitDialog.show(this, this.getString(R.string.tip_waitting));

                // The language is always passed as zh-CN, whatever device locale onCreate logged.
                CwUserClient.getInstance().GetRegisterCaptCha(phone, "zh-CN", new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        Log.d(TAG, "success");

                        // Worked count: the first tick, posted with no delay, lowers 60 to 59 and
                        // shows 59s. Each later tick, one second apart, lowers it again, so the
                        // button reads 0s after 60 ticks. The 61st tick finds 0, re-enables the
                        // button and restores its label.
                        mGetCodeLimitSecond = 60;
                        final Runnable r = new Runnable() {
                            public void run() {
                                if (mGetCodeLimitSecond > 0) {
                                    mGetCodeLimitSecond--;
                                    // The runnable reposts itself before updating the button, so
                                    // the chain continues until a tick sees 0.
                                    mCodeHandler.postDelayed(this, 1*1000);

                                    btn_get_phone_code.setEnabled(false);
                                    btn_get_phone_code.setText(mGetCodeLimitSecond + "s");
                                } else {
                                    btn_get_phone_code.setEnabled(true);
                                    btn_get_phone_code.setText(R.string.get_code);
                                }
                            }
                        };

                        mCodeHandler.postDelayed(r, 0*1000);

                        TipDialog.show(MobileLoginActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                        et_password.requestFocus();
                    }

                    @Override
                    public void onFail(int error, String desc) {
                        Log.d(TAG, "fail error:" + error);
                        // The failure text joins the localized prefix, the server's description
                        // and the error code in brackets, such as prefix + desc + [5] for error 5.
                        String tip = getString(R.string.get_code_fail) + desc + "[" + error + "]";
                        TipDialog.show(MobileLoginActivity.this, tip, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                    }
                });
                break;

            case R.id.tv_login_with_user:
                ActivityUtils.startActivity(UserLoginActivity.class);
                // Finishing here keeps this screen from staying under the account login screen it
                // opens.
                finish();

                break;

            case R.id.btn_login:
                String mobile = et_phone.getText().toString();
                String code = et_password.getText().toString();
                // An empty phone is checked before an empty code, so only the first missing field
                // is reported, and the switch exits without showing the wait dialog.
                if (TextUtils.isEmpty(mobile)) {
                    TipDialog.show(this, this.getString(R.string.tip_input_phone), TipDialog.TYPE.ERROR).setTipTime(2000);
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    TipDialog.show(this, this.getString(R.string.tip_input_phone_code), TipDialog.TYPE.ERROR).setTipTime(2000);
                    break;
                }
                WaitDialog.show(this, this.getString(R.string.tip_waitting));

            break;

            case R.id.main_toolbar_iv_left:
                finish();
            break;

            default:

            break;

        }
    }
}
