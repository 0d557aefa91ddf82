/*
 * Shows the signed-in user's account settings and runs the binding, unbinding and account-deletion
 * flows. On creation it fetches the list of bound logins. handleUserInfoResult turns that list
 * into flags (hasMobile, hasEmail, hasWechat) and mCurrentLoginMethod, and onClick reads them to
 * choose between bind and unbind, or between the password-and-code deletion form and the WeChat
 * deletion flow. WeChat authorization is asynchronous: onClick sends the auth request, and the
 * code comes back as EventBus message 12292. Event then routes that code, by isWechatUnregister
 * and isWechatBinding, into a bind request or into showVerifyCodeDialog and doUnregister. Every
 * successful deletion clears the device lists and the login token, opens the login screen and
 * closes all other activities, while one shared loading overlay covers each flow until a callback
 * ends it.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.user_get_info.GetUserInfoApiHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.user_get_info.GetUserInfoCallback;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.user_get_info.GetUserInfoResponse;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.new_module.textview.IosLoadingDialog1;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.user_login.user_display_number.UserDisplayActivity;
import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.UserRegisterActActivity;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;
import com.quarotec.androidp2pclientwithlt.utils.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.LanguageUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import deadline.statebutton.StateButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that one onClick switch handles every row, arrow and label
 * registered in onCreate, keyed by view id.
 */
public class UserSettingsListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserSettingsList";
    /**
     * Icon typeface loaded in onCreate and applied to both toolbar buttons, so the text set on
     * them is drawn with the icon font.
     */
    Typeface mIconfont;
    /**
     * One loading overlay shared by every flow in this activity. A flow shows it when it starts,
     * and the callbacks that end that flow (success, failure, cancel, close) dismiss it. A new
     * exit path must dismiss it too, or the overlay stays on screen.
     */
    private IosLoadingDialog1 iosLoadingDialog;

    /**
     * Left toolbar button; in onClick its id finishes the activity.
     */
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.item_modify_password)
    LinearLayout item_modify_password;
    @BindView(R.id.item_logout_account)
    LinearLayout item_logout_account;

    @BindView(R.id.item_bind_phone)
    LinearLayout item_bind_phone;

    @BindView(R.id.iv_bind_phone_arrow)
    ImageView iv_bind_phone_arrow;
    @BindView(R.id.tv_bind_phone_status)
    TextView tv_bind_phone_status;
    /**
     * Login-method icon; handleUserInfoResult sets it from the WECHAT, MOBILE or EMAIL value of
     * the response.
     */
    @BindView(R.id.iv_login_type)
    ImageView iv_login_type;
    @BindView(R.id.iv_bind_wechat_arrow)
    ImageView iv_bind_wechat_arrow;

    /**
     * Email status label; it shows the account name when email is bound and is hidden otherwise.
     */
    @BindView(R.id.tv_bind_email_status)
    TextView tv_bind_email_status;

    @BindView(R.id.tv_bind_wechat_status)
    TextView tv_bind_wechat_status;

    @BindView(R.id.item_bind_wechat)
    LinearLayout item_bind_wechat;

    /**
     * Right toolbar button; this class only gives it the icon typeface and sets no text or
     * listener on it.
     */
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    /**
     * Shows the account name from the latest user-info response.
     */
    @BindView(R.id.tv_account_value)
    TextView tv_account_value;

    /**
     * Form dialog for the cloud-subscriber deletion path. The non-cloud path declares a local
     * dialog with the same name, so this field only ever refers to the cloud-path form.
     */
    private AlertDialog alertDialog;
    /**
     * Owner login phone number, read once in onCreate from stored preferences. It is the target
     * passed when a deletion verification code is requested, and it is not re-read if the stored
     * value changes later.
     */
    private String account;
    /**
     * Seconds left before another deletion code may be requested; zero means a request is allowed.
     * Because it is a field, the countdown outlives the dialog that started it, so a reopened
     * deletion form still refuses code requests until the count reaches zero.
     */
    int mGetCodeLimitSecond = 0;
    /**
     * Runs the once-per-second countdown ticks. It is created while the activity is constructed on
     * the main thread, so its callbacks can update dialog buttons. onDestroy empties its queue.
     */
    private final Handler mCodeHandler = new Handler();

    /**
     * Third-party codes copied from the matching entries of the user-info list. If the list holds
     * two entries for one platform, the last one in list order wins.
     */
    private String weChatCode;
    private String emailCode;
    private String mobileCode;
    private String thirdCode;
    private IWXAPI iwxapi;
    /**
     * Wait dialog for the cloud-path deletion submit. It is created on the first submit, reused on
     * later ones, and dismissed by the deletion callbacks and by doUnregister.
     */
    private Dialog mNewDialog;

    // 使用 volatile 关键字，确保在多线程下的可见性
    private volatile boolean isLogoutDialogShowing = false;
    /**
     * Set when a WeChat-login user starts deletion. Event checks it before isWechatBinding, so
     * while it is true any code arriving as message 12292 goes to the deletion branch. Once set,
     * it stays true for this activity instance.
     */
    private boolean isWechatUnregister ;

    private GetUserInfoResponse mUserInfoResponse;
    /**
     * Bound-platform flags, rebuilt from scratch by every successful handleUserInfoResult. onClick
     * reads them to choose bind or unbind for each row, and item_modify_password is visible only
     * while hasMobile or hasEmail is true.
     */
    private boolean hasWechat;
    private boolean hasEmail;
    private boolean hasMobile;
    /**
     * Login method from the last user-info response, for example "WECHAT". It blocks unbinding
     * WeChat during a WeChat login and routes deletion to the WeChat flow. It is null until the
     * first successful fetch, so an early tap is treated as a non-WeChat login.
     */
    private String mCurrentLoginMethod;

    private boolean isBindWechat = false;
    private boolean isBindPhone = false;
    /**
     * Marks that WeChat authorization was launched to bind an account. Event consumes it on the
     * next code message, so a code that arrives with no bind pending is ignored.
     */
    private volatile boolean isWechatBinding;
    private String mBoundAccount = "";  // 已绑定的邮箱或手机号

    /**
     * Request code for the bind-phone/email screen. onActivityResult refreshes user info for any
     * result with this code, including a cancelled one.
     */
    public static final int REQUEST_CODE_BIND_ACCOUNT = 0x1003;
    public static final String RESULT_KEY_BIND_PHONE_EMAIL = "result_key_bind_phone_email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_list);
        // Registered before any request is sent, so the WeChat code and network messages posted to
        // EventBus reach the Event subscriber.
        EventBus.getDefault().register(this);

        // Paints the status bar in the toolbar colour, and light mode switches the status icons to
        // dark so they stay visible on it.
        StatusBarUtil.setColor(UserSettingsListActivity.this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(UserSettingsListActivity.this);

        // Must come after setContentView, because ButterKnife looks up the @BindView ids in the
        // inflated layout. Every use of a bound field below depends on this call.
        ButterKnife.bind(this);

        // Loads the icon font from the app assets. Without it, the icon string set on the back
        // button would show as plain characters.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        // The back button shows an icon-font string resource rather than an image.
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.person_center));

        main_toolbar_iv_left.setOnClickListener(this);
        // Every row below shares this activity as its listener, so each tap ends up in the single
        // onClick switch.
        item_modify_password.setOnClickListener(this);
        item_logout_account.setOnClickListener(this);


        // The phone row and its arrow fall into onClick's phone/email case, and the three WeChat
        // views fall into the WeChat case, so a tap anywhere on a row behaves the same.
        item_bind_phone.setOnClickListener(this);
        iv_bind_phone_arrow.setOnClickListener(this);

        iv_bind_wechat_arrow.setOnClickListener(this);
        tv_bind_wechat_status.setOnClickListener(this);
        item_bind_wechat.setOnClickListener(this);


        // Hides the WeChat row when the build's custom-type constant equals 1, which makes the
        // WeChat bind and unbind clicks unreachable in that build.
        if (1 == P2PDefines.APP_CUSTOM_TYPE_PN) {
            item_bind_wechat.setVisibility(View.GONE);
        }

        // Read before any click can open the deletion form, which sends this value with each code
        // request.
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);

        iosLoadingDialog = new IosLoadingDialog1(this);
        // The loading dialog is dismissed by handleUserInfoResult only when both the response and
        // its data are non-null. A failed fetch dismisses it and shows a toast.
        iosLoadingDialog.show();
        // Starts the asynchronous fetch. Its callback fills every status label, so until it
        // returns the labels keep their layout defaults.
        GetUserInfo();

    }


    /**
     * 获取绑定的三方平台信息
     */
    private void GetUserInfo() {
        // Also called after a bind, after an unbind and on return from the bind screen. Those
        // calls do not show the overlay, so the dismiss checks in the callbacks do nothing then.
        GetUserInfoApiHelper.getInstance().getUserInfo(new GetUserInfoCallback<GetUserInfoResponse>() {
            @Override
            public void onSuccess(GetUserInfoResponse response) {
                // Both callbacks switch to the UI thread with runOnUiThread before touching views,
                // whichever thread delivers the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleUserInfoResult(response);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the flags and labels keep their previous values. The toast puts the
                // code in brackets after the failure text, so code 500 with message "err" ends in
                // "[500]err".
                Log.d(TAG, "onFailure: code: " + code + ", message: " + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iosLoadingDialog != null && iosLoadingDialog.isShowing()) {
                            iosLoadingDialog.dismiss();
                        }
                        ToastUtils.showShort("获取用户信息失败[" + code + "]" + message);
                    }
                });
            }
        });
    }

    /**
     * 处理获取绑定的三方平台信息结果
     */
    private void handleUserInfoResult(GetUserInfoResponse response) {
        // Flags and labels change only when both the response and its data are non-null; otherwise
        // the previous state stands.
        if (response != null) {
            if (response.getData() != null) {
                GetUserInfoResponse.GetUserInfoData data = response.getData();
                List<GetUserInfoResponse.ThirdLoginItem> thirdLoginItemList = data.getList();
                // Flags, the bound account and the labels are reset before the scan, so a platform
                // unbound since the last fetch now reads as unbound. The labels are written again
                // below from the new flags.
                hasMobile = false;
                hasEmail = false;
                hasWechat = false;
                mBoundAccount = "";
                tv_bind_phone_status.setText("未绑定");
                tv_bind_email_status.setText("未绑定");
                tv_bind_wechat_status.setText("未绑定");

                // A null or empty list leaves all three flags false. For example, an account with
                // no entries shows every row as unbound, the WeChat arrow visible, and no password
                // row.
                if (thirdLoginItemList != null && !thirdLoginItemList.isEmpty()) {
                    for (int i = 0; i < thirdLoginItemList.size(); i++) {
                        // The platform match is exact and case-sensitive. Entries with any other
                        // platform value are skipped, and calling equals on the literal means a
                        // null platform does not throw.
                        if ("MOBILE".equals(thirdLoginItemList.get(i).getThirdPlatform())) {
                            hasMobile = true;
                            mobileCode = thirdLoginItemList.get(i).getThirdCode();
                        } else if ("EMAIL".equals(thirdLoginItemList.get(i).getThirdPlatform())) {
                            hasEmail = true;
                            emailCode = thirdLoginItemList.get(i).getThirdCode();
                        } else if ("WECHAT".equals(thirdLoginItemList.get(i).getThirdPlatform())) {
                            hasWechat = true;
                            weChatCode = thirdLoginItemList.get(i).getThirdCode();
                        }
                    }
                }
                // The phone and email labels both show the same account name, because the response
                // carries one account name rather than one per platform.
                tv_bind_phone_status.setText(hasMobile ? data.getAccountName() : "未绑定");
                tv_bind_email_status.setText(hasEmail ? data.getAccountName() : "未绑定");
                tv_bind_wechat_status.setText(hasWechat ? "已绑定" : "未绑定");

                // 记录已绑定的手机或邮箱（用于跳转解绑页面）
                if (hasMobile || hasEmail) {
                    // Saved for onClick, which passes it to the unbind screen; it stays empty when
                    // neither phone nor email is bound.
                    mBoundAccount = data.getAccountName();
                }
                // The phone label hides only when email is bound and phone is not, so the email
                // label takes its place. With hasMobile false and hasEmail true, phone is GONE and
                // email is VISIBLE. With both false, the phone label stays visible and reads
                // unbound, and the email label is GONE.
                tv_bind_phone_status.setVisibility((!hasMobile && hasEmail) ? View.GONE : View.VISIBLE);
                tv_bind_email_status.setVisibility(hasEmail ? View.VISIBLE : View.GONE);
                // The account name is shown whatever the login method is.
                tv_account_value.setText(data.getAccountName());
                // Stored before the switch, so the arrow check below and the checks in onClick use
                // the same value.
                mCurrentLoginMethod = data.getLoginMethod();
                // Any value other than the three listed leaves the icon as it was.
                switch (data.getLoginMethod()) {
                    case "WECHAT":
                        // 1. 微信匹配微信图标
                        iv_login_type.setImageResource(R.drawable.share_wechat_icon);
                        break;

                    case "MOBILE":
                        // 2. 手机匹配手机图标
                        iv_login_type.setImageResource(R.mipmap.mobile_login);
                        break;

                    case "EMAIL":
                        // 3. 邮箱匹配邮箱图标
                        iv_login_type.setImageResource(R.mipmap.email_login);
                        break;
                }
                // The arrow is made invisible rather than removed, which keeps the row layout
                // while showing that WeChat cannot be unbound during a WeChat login. onClick
                // enforces the same rule with a toast.
                iv_bind_wechat_arrow.setVisibility((hasWechat && "WECHAT".equals(mCurrentLoginMethod)) ? View.INVISIBLE : View.VISIBLE);
                // A WeChat-only account therefore sees no password-change row.
                item_modify_password.setVisibility((hasMobile || hasEmail) ? View.VISIBLE : View.GONE);

                if (iosLoadingDialog != null && iosLoadingDialog.isShowing()) {
                    iosLoadingDialog.dismiss();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Single dispatcher for every view registered in onCreate; an id not listed falls through
        // and does nothing.
        int id = v.getId();

        switch (id) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case R.id.iv_bind_wechat_arrow:
            case R.id.tv_bind_wechat_status:
            case R.id.item_bind_wechat: {
                // 1. 已绑定微信且当前为微信登录时，不允许解绑
                if (hasWechat && "WECHAT".equals(mCurrentLoginMethod)) {
                    ToastUtils.showShort("当前为微信登录，无法解绑微信");
                    return; // 拦截后续所有逻辑
                }
                // Shown before the branch. The unbind path dismisses it on cancel or when the
                // request ends. The bind path keeps it up while WeChat is open, until Event or a
                // launch failure ends the flow.
                iosLoadingDialog.show();

                // 2. 区分「解绑」和「绑定」操作
                if (hasWechat) {
                    // 已绑定微信 → 显示解绑确认框
                    TipDialogs.showQuestionDialog(this, getString(R.string.tip), "是否确认解除微信绑定?", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unbinds WeChat only. A reply whose isSuccess is false shows its code
                            // and message instead of refreshing.
                            UnbindLoginInfoRequest request = new UnbindLoginInfoRequest("WECHAT");
                            UnbindLoginInfoApiHelper.getInstance().unbindLoginInfo(request, new UnregisterCallback<UnbindLoginInfoResponse>() {
                                @Override
                                public void onSuccess(UnbindLoginInfoResponse response) {
                                    if (response.isSuccess()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                iosLoadingDialog.dismiss();
                                                // The overlay is dismissed first;
                                                // handleUnBindLoginInfo then refetches user info so
                                                // the WeChat label changes to unbound.
                                                handleUnBindLoginInfo(response);
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                iosLoadingDialog.dismiss();
                                                // A server-side rejection is shown with the reply's
                                                // own code and message in the same bracketed format
                                                // as transport failures.
                                                ToastUtils.showShort("解绑失败[" + response.getCode() + "]" + response.getMessage());
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            iosLoadingDialog.dismiss();
                                            ToastUtils.showShort("解绑失败[" + code + "]" + message);
                                        }
                                    });
                                    Log.d(TAG, "onFailure: code: " + code + ", message: " + message);
                                }
                            });
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only removes the overlay, since no request has been sent
                            // yet.
                            iosLoadingDialog.dismiss();

                        }
                    }).setCanCancel(false);

                } else {
                    // 未绑定微信 → 启动微信绑定流程
                    iwxapi = P2PApplication.ensureWxApi();
                    if (iwxapi != null && iwxapi.isWXAppInstalled()) {
                        // The network is checked before WeChat is launched, so an offline user
                        // gets an immediate toast and no bind is left pending.
                        if (!isNetworkAvailable()) {
                            ToastUtils.showShort("网络不可用，请检查网络后重试");
                            iosLoadingDialog.dismiss();
                            return;
                        }

                        iosLoadingDialog.show();
                        // Set before sendReq so that Event accepts the returned code in its bind
                        // branch. It is reset below if WeChat cannot be opened, so a later stray
                        // code is ignored.
                        isWechatBinding = true;
                        SendAuth.Req req = new SendAuth.Req();
                        // Requests the user-info scope with a fixed state string. Event does not
                        // compare the state, so isWechatBinding is the only link between this
                        // request and the code that comes back.
                        req.scope = "snsapi_userinfo";
                        req.state = "wx_login";
                        boolean isSuccess = iwxapi.sendReq(req);
                        // A false return from sendReq means WeChat did not open and no code will
                        // arrive, so the flag and the overlay are rolled back here.
                        if (!isSuccess) {
                            ToastUtils.showShort("微信拉起失败，请稍后重试");
                            isWechatBinding = false;
                            iosLoadingDialog.dismiss();
                            return;
                        }

                    } else {

                        // Centred toast on a white background for the missing-app case; the
                        // overlay is then dismissed only if it is still showing.
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                                .setBgColor(getResources().getColor(R.color.white))
                                .show("未安装微信");
                        if (iosLoadingDialog != null && iosLoadingDialog.isShowing()) {
                            iosLoadingDialog.dismiss();
                        }
                    }
                }
                break;
            }
            case R.id.item_bind_phone:
            case R.id.iv_bind_phone_arrow:
            case R.id.tv_bind_phone_status:
            case R.id.tv_bind_email_status:
                // 绑定手机或者邮箱
                if (hasMobile || hasEmail) {
                    // 已绑定 → 跳转解绑界面
                    UserDisplayActivity.startActivity(
                            UserSettingsListActivity.this,
                            mBoundAccount,
                            hasMobile
                    );
                } else {
                    // 未绑定 → 跳转绑定页
                    UserRegisterActActivity.startActivityForResult(UserSettingsListActivity.this, REQUEST_CODE_BIND_ACCOUNT, "1");
                }
                break;
            case R.id.item_modify_password:
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                // Passes the stored bind phone, not the account name from the user-info response,
                // together with the fixed type "1".
                intent.putExtra("ARG_MOBILE_PHONE", PreferencesStoreCw.GetCurBindPhone(this));
                intent.putExtra("ARG_TYPE", "1");
                ActivityUtils.startActivity(intent);
                break;

            case R.id.item_logout_account:
                // A user who did not log in with WeChat deletes the account with a password and a
                // server-sent verification code. A WeChat-login user instead re-authorizes through
                // WeChat in the else branch.
                if (!"WECHAT".equals(mCurrentLoginMethod)) {
                    // 如果对话框已经显示了，就不再显示
                    if (isLogoutDialogShowing) {
                        return;
                    }

                    isLogoutDialogShowing = true;  // 标记对话框已显示

                    // 显示对话框
                    TipDialogs.showQuestionDialog(this, getString(R.string.warn),
                            getString(R.string.tip_unregister_account), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The overlay appears as soon as the first warning is
                                    // confirmed, and stays behind the form until the form is
                                    // closed or a request ends.
                                    iosLoadingDialog.show();
                                    // Cloud subscribers see a second warning before the form. Its
                                    // cancel button resets the guard and closes the overlay shown
                                    // above.
                                    if (HomeDeviceListAdapter2.isBuyCloud) {
                                        TipDialogs.showQuestionDialog(UserSettingsListActivity.this,
                                                getString(R.string.warn),
                                                getString(R.string.tip_cancellation_account),
                                                getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The form holds a password field, a code field and
                                                        // a code-request button. It is inflated without a
                                                        // parent because the AlertDialog supplies the
                                                        // container.
                                                        alertDialog = new AlertDialog.Builder(UserSettingsListActivity.this).create();
                                                        View view = LayoutInflater.from(UserSettingsListActivity.this).inflate(R.layout.dialog_unregister_account, null);
                                                        alertDialog.setView(view);
                                                        // Any dismissal of the form clears the guard, so the
                                                        // delete row can be tapped again.
                                                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface dialog) {
                                                                isLogoutDialogShowing = false;
                                                            }
                                                        });
                                                        alertDialog.show();
                                                        // Called after show; it stops the back key and
                                                        // outside taps from closing this form, which leaves
                                                        // the close icon as the way out.
                                                        alertDialog.setCancelable(false);
                                                        EditText et_pwd = view.findViewById(R.id.et_account_ungister_pwd);
                                                        EditText et_code = view.findViewById(R.id.et_ungister_code);
                                                        StateButton btn_get_ungister_code = view.findViewById(R.id.btn_get_ungister_code);
                                                        TextView tvOk = view.findViewById(R.id.tv_dialog_ok);
                                                        ImageView closeUngisterDialog = view.findViewById(R.id.closeUngisterDialog);
                                                        closeUngisterDialog.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Closing dismisses both the form and the overlay,
                                                                // because the overlay was shown when the warning was
                                                                // confirmed.
                                                                alertDialog.dismiss();
                                                                iosLoadingDialog.dismiss();
                                                            }
                                                        });
                                                        btn_get_ungister_code.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                et_code.getText().toString();
                                                                // Ignores taps while a countdown runs. This also
                                                                // covers the second between a successful request and
                                                                // the first tick, when the button is still enabled.
                                                                if (mGetCodeLimitSecond > 0) {
                                                                    Log.w(TAG, "get phone code time limit");
                                                                    return;
                                                                }

                                                                // Asks the server to send a deletion code for the
                                                                // stored account, tagged with the current language
                                                                // and country. The countdown starts only on success,
                                                                // so a failed request can be retried at once.
                                                                CwUserClient.getInstance().GetUnRegisterCaptCha(account, LanguageUtils.getCurrentLanguageAndCountry(), new CwUserClient.SubscriberListener() {
                                                                    @Override
                                                                    public void onSuccess(CwUserClient.CwResponse response) {
                                                                        Log.d(TAG, "success");

                                                                        //倒计时60秒
                                                                        mGetCodeLimitSecond = 60;
                                                                        Runnable runnable = new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                if (mGetCodeLimitSecond > 0) {
                                                                                    mGetCodeLimitSecond--;
                                                                                    mCodeHandler.postDelayed(this, 1000);

                                                                                    btn_get_ungister_code.setEnabled(false);
                                                                                    btn_get_ungister_code.setText(mGetCodeLimitSecond + "s");
                                                                                }else{
                                                                                    btn_get_ungister_code.setEnabled(true);
                                                                                    btn_get_ungister_code.setText(R.string.get_code);
                                                                                }
                                                                            }
                                                                        };
                                                                        // Removes older ticks before posting, so a countdown
                                                                        // left over from an earlier form cannot decrement
                                                                        // the shared counter twice per second.
                                                                        mCodeHandler.removeCallbacksAndMessages(null);
                                                                        mCodeHandler.postDelayed(runnable, 1000);
                                                                        TipDialog.show(UserSettingsListActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                                                                        // Focus moves to the code field so the user can type
                                                                        // the received code straight away.
                                                                        et_code.requestFocus();


                                                                    }

                                                                    @Override
                                                                    public void onFail(int error, String message) {
                                                                        Log.d(TAG, "fail error:" + error);
                                                                        // The error text joins the failure string, the
                                                                        // server message and the bracketed code; for
                                                                        // example, error 7 with message "x" ends in "x[7]".
                                                                        message = getString(R.string.get_code_fail) + message + "[" + error + "]";

                                                                        TipDialog.show(UserSettingsListActivity.this, message, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                                                                        // For these three error codes only, an extra
                                                                        // EventBus message of type 66307 with body 1 is
                                                                        // posted. Event in this class has no case for that
                                                                        // type.
                                                                        if (error == 100000004 || error == 100000005 || error == 1000000010) {
                                                                            EventBus.getDefault().post(EventMsg.NewMsg(66307, 1));
                                                                        }

                                                                    }
                                                                });
                                                            }
                                                        });

                                                        // Both fields must be non-empty; nothing else about
                                                        // their content is checked here.
                                                        tvOk.setOnClickListener(v->{
                                                            if (!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_code.getText())) {
                                                                // The wait dialog is created on the first submit and
                                                                // reused on later submits in this activity.
                                                                if (mNewDialog == null ) {
                                                                    mNewDialog = DialogUtils.createLoadingDialog(UserSettingsListActivity.this,
                                                                            getString(R.string.tip_waitting));
                                                                }
                                                                iosLoadingDialog.show();
                                                                // The overlay and the wait dialog are both shown,
                                                                // and both callbacks below dismiss them.
                                                                mNewDialog.show();
                                                                //设置需要推送注销
                                                                CwUserClient.getInstance().UnRegisterAccount(et_pwd.getText().toString(), et_code.getText().toString(), new CwUserClient.SubscriberListener() {
                                                                    @Override
                                                                    public void onSuccess(CwUserClient.CwResponse response) {
                                                                        // When lt devices exist, ltPush(2, null, ...) is
                                                                        // sent first. Push success and push failure lead to
                                                                        // the same notice and clear-down; failure only adds
                                                                        // a toast.
                                                                        if (!DeviceManager.getInstance().ltDevicesList.isEmpty()) {
                                                                            CwUserClient.getInstance().ltPush(2, null, new CwUserClient.ltPushCallBack() {
                                                                                @Override
                                                                                public void pushCallback(boolean ok, int code) {
                                                                                    if (ok) {
                                                                                        iosLoadingDialog.dismiss();
                                                                                        TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this, getString(R.string.warn), getString(R.string.operation_success), new DialogInterface.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                                //清空数据
                                                                                                synchronized (DeviceManager.getInstance().lt_locker) {
                                                                                                    DeviceManager.getInstance().clear();
                                                                                                }

                                                                                                // The LAN device list is emptied as well, so no
                                                                                                // device from the deleted account remains in memory.
                                                                                                LanDeviceManager.getInstance().lanDeviceList.clear();

                                                                                                //清空数据
                                                                                                PreferencesStoreCw.SaveOwnerLoginToken(UserSettingsListActivity.this, "");
                                                                                                GlobalData.isRegisterIntent = false;
                                                                                                // The login screen starts before
                                                                                                // finishAllActivitiesExceptNewest, so it is the
                                                                                                // newest activity and the only one left. In the
                                                                                                // reverse order, this settings screen would stay on
                                                                                                // the stack.
                                                                                                ActivityUtils.startActivity(UserLoginActivity.class);
                                                                                                ActivityUtils.finishAllActivitiesExceptNewest();
                                                                                            }
                                                                                        }).setCanCancel(false);
                                                                                    } else {
                                                                                        // 推送失败的提示（Toast）
                                                                                        ToastUtils.showShort("注销推送失败，不影响账号注销！");
                                                                                        iosLoadingDialog.dismiss();
                                                                                        TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this, getString(R.string.warn), getString(R.string.operation_success), new DialogInterface.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                                //清空数据
                                                                                                synchronized (DeviceManager.getInstance().lt_locker) {
                                                                                                    DeviceManager.getInstance().clear();
                                                                                                }

                                                                                                LanDeviceManager.getInstance().lanDeviceList.clear();

                                                                                                //清空数据
                                                                                                PreferencesStoreCw.SaveOwnerLoginToken(UserSettingsListActivity.this, "");
                                                                                                GlobalData.isRegisterIntent = false;
                                                                                                ActivityUtils.startActivity(UserLoginActivity.class);
                                                                                                ActivityUtils.finishAllActivitiesExceptNewest();
                                                                                            }
                                                                                        }).setCanCancel(false);
                                                                                    }
                                                                                }

                                                                            });
                                                                        } else {
                                                                            // 如果 ltDevicesList 为空的逻辑
                                                                            iosLoadingDialog.dismiss();
                                                                            TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this, getString(R.string.warn), getString(R.string.operation_success), new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    //清空数据
                                                                                    synchronized (DeviceManager.getInstance().lt_locker) {
                                                                                        DeviceManager.getInstance().clear();
                                                                                    }

                                                                                    LanDeviceManager.getInstance().lanDeviceList.clear();

                                                                                    //清空数据
                                                                                    PreferencesStoreCw.SaveOwnerLoginToken(UserSettingsListActivity.this, "");
                                                                                    GlobalData.isRegisterIntent = false;
                                                                                    ActivityUtils.startActivity(UserLoginActivity.class);
                                                                                    ActivityUtils.finishAllActivitiesExceptNewest();
                                                                                }
                                                                            }).setCanCancel(false);
                                                                        }

                                                                        // The wait dialog is closed once the success branch
                                                                        // is set up, even if the push is still pending.
                                                                        if (mNewDialog != null) {
                                                                            mNewDialog.dismiss();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFail(int error, String message) {
                                                                        // Failure closes both overlays and shows the server
                                                                        // message with its code. The form stays open so the
                                                                        // user can correct the password or code.
                                                                        iosLoadingDialog.dismiss();
                                                                        if (mNewDialog != null) {
                                                                            mNewDialog.dismiss();
                                                                        }
                                                                        message = getString(R.string.cancellation_account_fail) + message + "[" + error + "]";
                                                                        TipDialog.show(UserSettingsListActivity.this, message, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                                                                        if (error == 100000004 || error == 100000005 || error == 1000000010) {
                                                                            EventBus.getDefault().post(EventMsg.NewMsg(66307, 1));
                                                                        }
                                                                    }
                                                                });

                                                            }else{
                                                                ToastUtils.showShort(getString(R.string.pwd_code_not_null));
                                                            }
                                                        });
                                                    }
                                                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        isLogoutDialogShowing = false;  // 用户点击取消后重置标志位
                                                        iosLoadingDialog.dismiss();
                                                    }
                                                }).setCanCancel(false);
                                    } else {
                                        // Non-cloud path with the same form, held in a local
                                        // variable. This form is never made non-cancellable, and
                                        // its dismiss listener also closes the overlay, so
                                        // back-press, the close icon and cancellation all reset
                                        // the guard and remove the overlay.
                                        final AlertDialog alertDialog = new AlertDialog.Builder(UserSettingsListActivity.this).create();
                                        View view = LayoutInflater.from(UserSettingsListActivity.this).inflate(R.layout.dialog_unregister_account, null);
                                        alertDialog.setView(view);
                                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                isLogoutDialogShowing = false;  // 用户取消对话框时重置标志位
                                                iosLoadingDialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                        EditText et_pwd = view.findViewById(R.id.et_account_ungister_pwd);
                                        EditText et_code = view.findViewById(R.id.et_ungister_code);
                                        StateButton btn_get_ungister_code = view.findViewById(R.id.btn_get_ungister_code);
                                        TextView tvOk = view.findViewById(R.id.tv_dialog_ok);
                                        ImageView closeUngisterDialog = view.findViewById(R.id.closeUngisterDialog);
                                        closeUngisterDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                                iosLoadingDialog.dismiss();
                                            }
                                        });
                                        btn_get_ungister_code.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                et_code.getText().toString();
                                                if (mGetCodeLimitSecond > 0) {
                                                    Log.w(TAG, "get phone code time limit");
                                                    return;
                                                }

                                                // Unlike the cloud path, this copy shows a
                                                // WaitDialog while the code request runs.
                                                WaitDialog.show(UserSettingsListActivity.this, getString(R.string.tip_waitting));
                                                CwUserClient.getInstance().GetUnRegisterCaptCha(account, LanguageUtils.getCurrentLanguageAndCountry(), new CwUserClient.SubscriberListener() {
                                                    @Override
                                                    public void onSuccess(CwUserClient.CwResponse response) {
                                                        Log.d(TAG, "success");
                                                        // Same 60-second countdown as the cloud path: "59s"
                                                        // after the first second, then the button is
                                                        // re-enabled on the tick after "0s".
                                                        mGetCodeLimitSecond = 60;
                                                        Runnable runnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (mGetCodeLimitSecond > 0) {
                                                                    mGetCodeLimitSecond--;
                                                                    mCodeHandler.postDelayed(this, 1000);
                                                                    btn_get_ungister_code.setEnabled(false);
                                                                    btn_get_ungister_code.setText(mGetCodeLimitSecond + "s");
                                                                } else
                                                                {   btn_get_ungister_code.setEnabled(true);
                                                                    btn_get_ungister_code.setText(R.string.get_code);
                                                                }
                                                            }
                                                        };
                                                        mCodeHandler.postDelayed(runnable, 1000);
                                                        TipDialog.show(UserSettingsListActivity.this, R.string.get_code_success,
                                                                TipDialog.TYPE.SUCCESS).setTipTime(2000);
                                                        et_code.requestFocus();
                                                    }

                                                    @Override
                                                    public void onFail(int error, String message) {
                                                        Log.d(TAG, "fail error:" + error);

                                                        message = getString(R.string.get_code_fail) + message + "[" + error + "]";
                                                        TipDialog.show(UserSettingsListActivity.this, message, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                                                    }
                                                });
                                            }
                                        });

                                        tvOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_code.getText())) {
                                                    // No separate wait dialog is used here; only the
                                                    // overlay covers the deletion request.
                                                    iosLoadingDialog.show();
                                                    //设置需要推送注销
                                                    CwUserClient.getInstance().UnRegisterAccount(et_pwd.getText().toString(), et_code.getText().toString(), new CwUserClient.SubscriberListener() {
                                                        @Override
                                                        public void onSuccess(CwUserClient.CwResponse response) {
                                                            // Same push-then-notice sequence as the cloud path;
                                                            // whatever the push outcome, confirming the notice
                                                            // clears local data and opens login.
                                                            if (!DeviceManager.getInstance().ltDevicesList.isEmpty()) {
                                                                CwUserClient.getInstance().ltPush(2, null, new CwUserClient.ltPushCallBack() {
                                                                    @Override
                                                                    public void pushCallback(boolean ok, int code) {
                                                                        if (ok) {
                                                                            iosLoadingDialog.dismiss();
                                                                            TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this, getString(R.string.warn), getString(R.string.operation_success), new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    //清空数据
                                                                                    synchronized (DeviceManager.getInstance().lt_locker) {
                                                                                        DeviceManager.getInstance().clear();
                                                                                    }
                                                                                    LanDeviceManager.getInstance().lanDeviceList.clear();

                                                                                    //清空数据
                                                                                    PreferencesStoreCw.SaveOwnerLoginToken(UserSettingsListActivity.this, "");
                                                                                    GlobalData.isRegisterIntent = false;
                                                                                    ActivityUtils.startActivity(UserLoginActivity.class);
                                                                                    ActivityUtils.finishAllActivitiesExceptNewest();
                                                                                }
                                                                            }).setCanCancel(false);
                                                                        } else {
                                                                            // 推送失败的提示（Toast）
                                                                            ToastUtils.showShort("注销推送失败，不影响账号注销！");
                                                                            iosLoadingDialog.dismiss();
                                                                            TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this, getString(R.string.warn), getString(R.string.operation_success), new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    //清空数据
                                                                                    synchronized (DeviceManager.getInstance().lt_locker) {
                                                                                        DeviceManager.getInstance().clear();
                                                                                    }

                                                                                    LanDeviceManager.getInstance().lanDeviceList.clear();

                                                                                    //清空数据
                                                                                    PreferencesStoreCw.SaveOwnerLoginToken(UserSettingsListActivity.this, "");
                                                                                    GlobalData.isRegisterIntent = false;
                                                                                    ActivityUtils.startActivity(UserLoginActivity.class);
                                                                                    ActivityUtils.finishAllActivitiesExceptNewest();
                                                                                }
                                                                            }).setCanCancel(false);
                                                                        }
                                                                    }
                                                                });
                                                            } else {
                                                                iosLoadingDialog.dismiss();
                                                                TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this, getString(R.string.warn), getString(R.string.operation_success),
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                //清空数据
                                                                                synchronized (DeviceManager.getInstance().lt_locker) {
                                                                                    DeviceManager.getInstance().clear();
                                                                                }

                                                                                LanDeviceManager.getInstance().lanDeviceList.clear();

                                                                                //清空数据
                                                                                PreferencesStoreCw.SaveOwnerLoginToken(UserSettingsListActivity.this, "");
                                                                                GlobalData.isRegisterIntent = false;
                                                                                ActivityUtils.startActivity(UserLoginActivity.class);
                                                                                ActivityUtils.finishAllActivitiesExceptNewest();
                                                                            }
                                                                        }).setCanCancel(false);
                                                            }

                                                        }

                                                        @Override
                                                        public void onFail(int error, String message) {
                                                            iosLoadingDialog.dismiss();
                                                            // Error -1 replaces the server message with the
                                                            // network-error string, giving the failure text
                                                            // followed by that string in brackets. Other codes
                                                            // show the message and the code.
                                                            if (error == -1) {
                                                                message = getString(R.string.cancellation_account_fail) + "[" + getString(R.string.login_network_error) + "]";
                                                                TipDialog.show(UserSettingsListActivity.this, message, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                                                            } else {
                                                                message = getString(R.string.cancellation_account_fail) + message + "[" + error + "]";
                                                                TipDialog.show(UserSettingsListActivity.this, message, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

                                                            }
                                                        }
                                                    });

                                                } else {
                                                    ToastUtils.showShort(getString(R.string.pwd_code_not_null));
                                                }
                                            }
                                        });
                                    }

                                }
                            }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isLogoutDialogShowing = false;  // 用户点击取消后重置标志位
                                }
                            }).setCanCancel(false);
                }
                else{
                    //微信注销走这里
                    isWechatUnregister = true;
                    iwxapi = P2PApplication.ensureWxApi();
                    if (iwxapi != null && iwxapi.isWXAppInstalled()) {
                        // No overlay is shown on this path, so the early returns and toasts have
                        // nothing to dismiss.
                        if (!isNetworkAvailable()) {
                            ToastUtils.showShort("网络不可用，请检查网络后重试");
                            return;
                        }
                        // Same auth request as the bind path; the returned code is told apart only
                        // by isWechatUnregister, not by the state string.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wx_login";
                        // 检查 sendReq 返回值
                        boolean isSuccess = iwxapi.sendReq(req);
                        if (!isSuccess) {
                            ToastUtils.showShort("微信拉起失败，请稍后重试");
                        }
                    } else {
                        ToastUtils.showShort(R.string.tip_no_weixin);
                    }
                }
                break;
        }
    }

    /**
     * Returns true only for an active, connected network. A missing service or any exception
     * counts as offline, so callers stop with a toast instead of launching WeChat.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Local confirmation step before WeChat deletion. It shows a random 4-digit code that must be
     * retyped into four one-character boxes, and only an exact match calls doUnregister with the
     * WeChat code passed in from Event. The server takes no part in this check.
     */
    private void showVerifyCodeDialog(String wechatCode) {
        // 生成4位随机数字验证码
        final String verificationCode = randomCode();

        // 创建自定义 Dialog
        final Dialog dialog = new Dialog(this, R.style.AppUpdateActivityTheme);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_ungister_wechat, null);
        dialog.setContentView(dialogView);
        // Dismissal resets the guard set in Event, both after a cancel and after a correct
        // confirm.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isLogoutDialogShowing = false;  // 用户取消对话框时重置标志位
            }
        });
        // The window is full width, its height wraps the content, and a dim amount of 0 leaves the
        // screen behind it undimmed.
        Window window1 = dialog.getWindow();
        if (window1 != null) {
            WindowManager.LayoutParams params = window1.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 手动设置高度为包裹内容
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 应用参数到Window
            window1.setAttributes(params);
            window1.setDimAmount(0f);

        }
        // The back key closes the dialog, but taps outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // 设置软键盘始终显示
        if (dialog.getWindow() != null) {
            // The keyboard is requested as always visible, and onShow also focuses the first box
            // and asks for the keyboard.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            );
        }
        // 初始化 UI 组件
        EditText etCode1 = dialogView.findViewById(R.id.etCode1);
        EditText etCode2 = dialogView.findViewById(R.id.etCode2);
        EditText etCode3 = dialogView.findViewById(R.id.etCode3);
        EditText etCode4 = dialogView.findViewById(R.id.etCode4);
        TextView tvCodeDisplay = dialogView.findViewById(R.id.tvCodeDisplay);
        TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
        TextView tvConfirm = dialogView.findViewById(R.id.tvConfirm);

        // 显示生成的验证码
        tvCodeDisplay.setText(verificationCode);

        // 设置验证码输入框的自动焦点跳转
        final EditText[] ets = {etCode1, etCode2, etCode3, etCode4};
        // Each box accepts one character. Filling a box moves focus forward, and filling the last
        // box hides the keyboard.
        for (int i = 0; i < 4; i++) {
            // The loop index is copied into a final local so each listener keeps its own box
            // position.
            final int index = i;
            ets[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            ets[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus moves only when a box reaches length 1, so clearing a box (length 0)
                    // leaves focus where it is.
                    if (s.length() == 1 && index < ets.length - 1) {
                        ets[index + 1].requestFocus();
                    }
                    // Only the last box hides the keyboard, using its own window token.
                    if (index == ets.length - 1 && s.length() == 1) {
                        // 最后一个输入框，隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(ets[index].getWindowToken(), 0);
                        }
                    }
                }
            });

            // 处理退格键
            ets[i].setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Handles delete on key-down only. In an empty box other than the first, focus
                    // moves back and the previous box is cleared; otherwise the current box is
                    // cleared. Both cases return true and consume the key. For example, with boxes
                    // "1", "2", "" and focus on the third, delete moves focus to the second and
                    // clears the "2".
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (ets[index].getText().toString().isEmpty() && index > 0) {
                            ets[index - 1].requestFocus();
                            ets[index - 1].setText("");
                            return true;
                        } else {
                            ets[index].setText("");
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        // 设置取消按钮点击事件
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 设置确认按钮点击事件
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拼接输入的验证码
                String inputCode = etCode1.getText().toString().trim() +
                        etCode2.getText().toString().trim() +
                        etCode3.getText().toString().trim() +
                        etCode4.getText().toString().trim();

                // 验证输入
                if (inputCode.length() < 4) {
                    ToastUtils.showShort("请输入完整的验证码");
                    return;
                }

                // Compared as strings, so leading zeros count: the code "0472" must be typed as
                // "0472".
                if (!inputCode.equals(verificationCode)) {
                    ToastUtils.showShort("验证码错误，请重新输入");
                    return;
                }

                // 验证成功，关闭对话框并进行后续操作
                dialog.dismiss();
                iosLoadingDialog.show();
                doUnregister(wechatCode);
            }
        });

        // 设置对话框显示后自动聚焦到第一个输入框
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                etCode1.requestFocus();
                // 显示软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(etCode1, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // 显示对话框
        dialog.show();
    }

    /**
     * Sends the deletion request for platform WECHAT with the re-authorization code. Success
     * clears local data as the password path does and also empties the stored bind phone. Failure
     * shows the error and leaves the session in place.
     */
    private void doUnregister(String wechatCode) {
        UnregisterRequest request = new UnregisterRequest(
                "YOUR_APP_KEY",
                "YOUR_APP_SECRET",
                "WECHAT",
                wechatCode  // 使用传入的wechatCode
        );
        UnregisterApiHelper.getInstance().unregister(request, new UnregisterCallback<UnregisterResponse>() {
            @Override
            public void onSuccess(UnregisterResponse response) {
                // Same branching as the password path: with lt devices a push is sent first, and
                // both push outcomes end in the same notice and clear-down.
                if (!DeviceManager.getInstance().ltDevicesList.isEmpty()) {
                    CwUserClient.getInstance().ltPush(2, null, new CwUserClient.ltPushCallBack() {
                        @Override
                        public void pushCallback(boolean ok, int code) {
                            if (ok) {
                                iosLoadingDialog.dismiss();
                                TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this, getString(R.string.tip), "注销成功", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //清空数据
                                        synchronized (DeviceManager.getInstance().lt_locker) {
                                            DeviceManager.getInstance().clear();
                                        }

                                        LanDeviceManager.getInstance().lanDeviceList.clear();

                                        // Unlike the password path, this clear-down also empties
                                        // the stored bind phone.
                                        PreferencesStoreCw.SaveCurBindPhone(UserSettingsListActivity.this, "");
                                        //清空数据
                                        PreferencesStoreCw.SaveOwnerLoginToken(UserSettingsListActivity.this, "");
                                        GlobalData.isRegisterIntent = false;
                                        // The login screen starts before the other activities are
                                        // finished, so it is the one left standing.
                                        ActivityUtils.startActivity(UserLoginActivity.class);

                                        ActivityUtils.finishAllActivitiesExceptNewest();
                                    }
                                }).setCanCancel(false);
                            } else {
                                // 推送失败的提示（Toast）
                                ToastUtils.showShort("注销推送失败，不影响账号注销！");
                                iosLoadingDialog.dismiss();
                                TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this, getString(R.string.tip), "注销成功", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //清空数据
                                        synchronized (DeviceManager.getInstance().lt_locker) {
                                            DeviceManager.getInstance().clear();
                                        }

                                        LanDeviceManager.getInstance().lanDeviceList.clear();

                                        PreferencesStoreCw.SaveCurBindPhone(UserSettingsListActivity.this, "");
                                        //清空数据
                                        PreferencesStoreCw.SaveOwnerLoginToken(UserSettingsListActivity.this, "");
                                        GlobalData.isRegisterIntent = false;
                                        ActivityUtils.startActivity(UserLoginActivity.class);

                                        ActivityUtils.finishAllActivitiesExceptNewest();
                                    }
                                }).setCanCancel(false);
                            }
                        }
                    });

                } else {
                    iosLoadingDialog.dismiss();
                    TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this, getString(R.string.tip), "注销成功", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //清空数据
                            synchronized (DeviceManager.getInstance().lt_locker) {
                                DeviceManager.getInstance().clear();
                            }

                            LanDeviceManager.getInstance().lanDeviceList.clear();

                            PreferencesStoreCw.SaveCurBindPhone(UserSettingsListActivity.this, "");
                            //清空数据
                            PreferencesStoreCw.SaveOwnerLoginToken(UserSettingsListActivity.this, "");
                            GlobalData.isRegisterIntent = false;
                            ActivityUtils.startActivity(UserLoginActivity.class);

                            ActivityUtils.finishAllActivitiesExceptNewest();
                        }
                    }).setCanCancel(false);
                }

                // mNewDialog exists only if the password form created it, and the null check
                // covers sessions where it did not.
                if (mNewDialog != null) {
                    mNewDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure closes the overlay shown in showVerifyCodeDialog's confirm handler, then
                // shows the message with the code in brackets.
                iosLoadingDialog.dismiss();
                if (mNewDialog != null) {
                    mNewDialog.dismiss();
                }

                message = getString(R.string.cancellation_account_fail) + message + "[" + code + "]";
                TipDialog.show(UserSettingsListActivity.this, message, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                // The same three codes as the password path post EventBus type 66307 with body 1.
                if (code == 100000004 || code == 100000005 || code == 1000000010) {
                    EventBus.getDefault().post(EventMsg.NewMsg(66307, 1));
                }
            }
        });
    }

    private void handleBindThirdLoginInfo(BindThirdLoginInfoResponse response) {
        // Called only from the success branch of the bind reply. It refetches user info so the
        // WeChat label and arrow reflect the new binding; the toast that follows does not wait for
        // the refetch.
        GetUserInfo(); // 重新获取用户信息以更新绑定状态

        if (response.isSuccess()) {
            ToastUtils.showShort("绑定微信成功");
        } else {
            ToastUtils.showShort("绑定微信失败" + response.getMessage());
        }
    }

    private void handleUnBindLoginInfo(UnbindLoginInfoResponse response) {
        // Refetches before toasting, so the WeChat label changes to unbound once the new user info
        // arrives.
        GetUserInfo(); // 重新获取用户信息以更新绑定状态

        if (response.isSuccess()) {
            ToastUtils.showShort("解绑微信成功");
        } else {
            ToastUtils.showShort("解绑微信失败" + response.getMessage());
        }
    }

    /**
     * Generic unbind confirmation for any platform string. Success refreshes through
     * handleUnBindLoginInfo on the UI thread; the failure callback is empty, so no message
     * appears. No overlay is involved.
     */
    private void showUnbindDialog(String message, String platform) {
        TipDialogs.showQuestionDialog(this, getString(R.string.tip), message, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UnbindLoginInfoRequest request = new UnbindLoginInfoRequest(platform);
                UnbindLoginInfoApiHelper.getInstance().unbindLoginInfo(request, new UnregisterCallback<UnbindLoginInfoResponse>() {
                    @Override
                    public void onSuccess(UnbindLoginInfoResponse response) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                handleUnBindLoginInfo(response);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }
        }, "取消");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so that none runs after destruction and touches dialog
        // buttons.
        mCodeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * EventBus delivers on the main thread, so views are touched directly here; the runOnUiThread
     * calls inside run their code immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // Type 257 carries a Boolean that is only logged; a body of any other type fails the
            // cast and is caught.
            case 257:
                try {
                    boolean netAvailable = (boolean) msg._msg_body;
                    if (netAvailable) {
                        Log.d(TAG, "Event:NETWORK_AVAILABLE_CHANGE");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 12292:
                try {
                    // Type 12292 carries the WeChat authorization code as a String. The flow it
                    // feeds depends first on isWechatUnregister and then on isWechatBinding.
                    String wechatCode = (String) msg._msg_body;
                    if (!isWechatUnregister) {
                        // Without a pending bind the message is ignored. The flag is cleared
                        // before anything else, so a repeated message cannot start a second bind.
                        if (isWechatBinding) {
                            isWechatBinding = false;
                            // An empty code ends the bind with a toast and closes the overlay left
                            // showing from onClick.
                            if (!TextUtils.isEmpty(wechatCode)) {
                                TipDialogs.showQuestionDialog(this,
                                        getString(R.string.tip),
                                        "是否确认绑定微信?", "确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The bind request carries platform WECHAT and the
                                                // code. The user info is refreshed only when the
                                                // reply's isSuccess is true.
                                                BindThirdLoginInfoRequest request = new BindThirdLoginInfoRequest(
                                                        "YOUR_APP_KEY",
                                                        "YOUR_APP_SECRET",
                                                        "WECHAT",
                                                        wechatCode);

                                                BindThirdLoginInfoApiHelper.getInstance().bindThirdLoginInfo(request, new UnregisterCallback<BindThirdLoginInfoResponse>() {
                                                    @Override
                                                    public void onSuccess(BindThirdLoginInfoResponse response) {
                                                        if (response.isSuccess()) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    iosLoadingDialog.dismiss();
                                                                    handleBindThirdLoginInfo(response);
                                                                }
                                                            });
                                                        } else {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    iosLoadingDialog.dismiss();
                                                                    ToastUtils.showShort("绑定微信失败[" + response.getCode() + "]" + response.getMessage());
                                                                }
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(int code, String message) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                iosLoadingDialog.dismiss();
                                                                ToastUtils.showShort("绑定微信失败[" + code + "]" + message);
                                                            }
                                                        });
                                                        Log.d(TAG, "onFailure: code: " + code + ", message: " + message);
                                                    }
                                                });
                                            }
                                        }, "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Declining the bind only removes the overlay left
                                                // from onClick.
                                                iosLoadingDialog.dismiss();

                                            }
                                        }).setCanCancel(false);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        iosLoadingDialog.dismiss();
                                        ToastUtils.showShort("获取微信登录码失败");
                                    }
                                });
                            }
                        }
                        // The bind branch returns here whether or not it acted on the code.
                        return;
                    } else {
                        // In the deletion branch, an empty code means WeChat returned nothing
                        // usable, so no warning is shown.
                        if (TextUtils.isEmpty(wechatCode)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iosLoadingDialog.dismiss();
                                    ToastUtils.showShort("获取微信登录码失败");
                                }
                            });
                            return;
                        }
                        // Guards against a second code message while the warnings or the verify
                        // dialog are on screen.
                        if (isLogoutDialogShowing) {
                            return;
                        }
                        isLogoutDialogShowing = true;

                        TipDialogs.showQuestionDialog(this,
                                getString(R.string.warn),
                                getString(R.string.tip_unregister_account),
                                getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Cloud subscribers see the extra warning. In both cases,
                                        // confirming opens showVerifyCodeDialog with the same
                                        // code, and that dialog's dismiss listener resets the
                                        // guard.
                                        if (HomeDeviceListAdapter2.isBuyCloud) {
                                            TipDialogs.showQuestionDialog(UserSettingsListActivity.this,
                                                    getString(R.string.warn),
                                                    getString(R.string.tip_cancellation_account),
                                                    getString(R.string.ok),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            showVerifyCodeDialog(wechatCode);
                                                        }
                                                    },
                                                    getString(R.string.cancel),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // This cancel only resets the guard; the WeChat
                                                            // deletion path shows no overlay before this point.
                                                            isLogoutDialogShowing = false;  // 用户点击取消后重置标志位
                                                        }
                                                    });
                                        } else {
                                            dialog.dismiss();
                                            showVerifyCodeDialog(wechatCode);
                                        }
                                    }
                                },
                                getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining the first warning resets the guard; the
                                        // overlay dismiss does nothing when no overlay is showing.
                                        isLogoutDialogShowing = false;  // 用户点击取消后重置标志位
                                        iosLoadingDialog.dismiss();
                                    }
                                });
                        return;
                    }
                } catch (Exception e) {
                    // A body that is not a String, or any exception thrown while dialogs are set
                    // up, is logged and the message is dropped.
                    e.printStackTrace();
                    Log.d(TAG, "Event: ===" + e.getLocalizedMessage());
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with this request code triggers a refresh, even when the user backed out, so
        // the labels are always re-read from the server.
        if (requestCode == REQUEST_CODE_BIND_ACCOUNT ) {
            // 重新获取用户信息以更新绑定状态
            GetUserInfo();
        }

    }


    /**
     * Builds four random digits. Math.random() is in [0,1), so (int)(x*10) gives 0 to 9; for
     * example, 0.47 gives 4. The result is kept as a string so leading zeros survive, as in
     * "0472".
     */
    private String randomCode() {
        String code = "";
        for (int i = 0; i < 4; i++) {
            code += String.valueOf((int) (Math.random() * 10));
        }
        return code;
    }

}
