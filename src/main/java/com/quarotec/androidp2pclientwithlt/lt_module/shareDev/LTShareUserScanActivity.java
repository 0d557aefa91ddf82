/*
 * Lets the user pick an account to share a device with, either by typing it or by scanning a QR
 * code, then sends a friend request and opens the permission screen. startActivity packs a device
 * uid, a share flag and a user list into the Intent, and onCreate binds the views before initData
 * reads those extras back. A scan fills the account field and keeps the raw scanned text. The
 * confirm button then chooses a branch by which app-type flag in P2PDefines equals 1, checks the
 * account and its ";A<n>" suffix, and calls AddFriendUi. AddFriendUi registers a callback on the
 * CwUserClient singleton, and onDestroy clears it again.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.shareDev;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareGetList.LTShareGetListResponseModel;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.share_dev.AddFriendResponse;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;

public class LTShareUserScanActivity extends SettingBaseActivity implements View.OnClickListener{

    private static final String TAG = LTShareUserScanActivity.class.getSimpleName();

    /**
     * Intent extra keys: startActivity writes them and initData reads them, so both sides must use
     * the same constants for the values to arrive.
     */
    public static String SHARE_USER = "share_user";
    public static String IS_SHARE_DEV = "isShareDev";
    public static String SHARE_UID = "share_uid";
    public static String SHARE_LIST = "share_list";
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.etAccount)
    EditText etAccount;

    @BindView(R.id.qrCode)
    ResizableImageView qrCode;
    @BindView(R.id.tvShareConfirm)
    TextView tvShareConfirm;

    private Typeface mIconfont;

    private ToastUtils mToast;

    /**
     * Loading dialog handed to the QR scanner; a new one is built on every tap of the QR image.
     */
    private Dialog mDialog;
    private ArrayList<LTShareGetListResponseModel.ShareListDTO> userList;
    private boolean isShareDev;
    private String mUid;
    /**
     * Set by a successful scan. It is cleared at confirm time when the field no longer shows the
     * scanned account, so the raw scanStr with its own suffix is sent only for scans the user left
     * unedited.
     */
    private boolean isScanCode;
    /**
     * Full scanned text, including any ';' suffix; it starts empty so the comparison at confirm
     * time never works on null.
     */
    private String scanStr = "";

    /**
     * The ArrayList goes through the Serializable overload of putExtra, and initData casts it back
     * from getSerializableExtra.
     */
    public static void startActivity(Context context,boolean isShareDev, String uid, ArrayList<LTShareGetListResponseModel.ShareListDTO> userList) {

        Intent intent = new Intent(context, LTShareUserScanActivity.class);
        intent.putExtra(IS_SHARE_DEV, isShareDev);
        intent.putExtra(SHARE_LIST, userList);
        intent.putExtra(SHARE_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lt_share_scan);
        // initListner performs the ButterKnife binding, so it must run after setContentView and
        // before any bound field is used.
        initListner();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the add-friend callback set by AddFriendUi, so the singleton stops calling into
        // this activity after it is destroyed.
        CwUserClient.getInstance().setOnItemAddFriendClick(null);
    }

    private void initData() {

        mUid = getIntent().getStringExtra(SHARE_UID);
        // Defaults to false when the extra is absent; mUid and userList are null in that case.
        isShareDev = getIntent().getBooleanExtra(IS_SHARE_DEV, false);
        userList = (ArrayList<LTShareGetListResponseModel.ShareListDTO>) getIntent().getSerializableExtra(SHARE_LIST);
    }

    private void initListner() {
        ButterKnife.bind(LTShareUserScanActivity.this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // The icon font lets the toolbar buttons render glyph strings such as icon_back.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);


        qrCode.setOnClickListener(this);
        tvShareConfirm.setOnClickListener(this);

        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        toolbar_title.setText(getString(R.string.privilege_share_dev));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case R.id.qrCode:
                // The dialog is moved to the top of the window before it is handed to the scanner
                // together with the scan config.
                mDialog = DialogUtils.createLoadingDialog(LTShareUserScanActivity.this, getApplicationContext().getResources().getString(R.string.storage_premisson));
                Window window = mDialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.TOP;
                window.setAttributes(layoutParams);

                QrManager qrManager = QrManager.getInstance();
                // init has to come before startScan, because it stores the config and the dialog
                // that the scan uses.
                qrManager.init(ExtraFunction.buildQrScanConfig(getString(R.string.scan_user_qrcode), getString(R.string.tip_put_qr_code_in_box),
                        getString(R.string.tip_select_qr_image), false, false),mDialog);
                qrManager.startScan(this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult result) {

                        isScanCode = true;
                        String str = result.getContent();
                        scanStr = str;
                        String account;

                        // For example, a scan of "user1;A4" puts "user1" in the field while
                        // scanStr keeps "user1;A4". Text without ';' is shown whole in either
                        // branch.
                        if((1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) && !str.contains(";")) {
                            etAccount.setText(str);
                        } else {
                            // the account is the part before the ";" suffix
                            int separator = str.indexOf(";");
                            account = separator >= 0 ? str.substring(0, separator) : str;
                            etAccount.setText(account);
                        }
                    }

                    @Override
                    public void onOpenInputDialog(AppCompatActivity activity) {

                    }
                });
                break;
            case R.id.tvShareConfirm:
                // If the field no longer equals the scanned account (the part before ';', or the
                // whole scan), the scan is dropped and the typed text is treated as manual input.
                if (isScanCode && !etAccount.getText().toString().equals(scanStr.contains(";") ? scanStr.substring(0, scanStr.indexOf(";")) : scanStr)) isScanCode = false;

                // The first flag in this chain that equals 1 decides the branch. The AC18PRO
                // branch only takes text without ';'; text with ';' goes on to the other checks
                // and, if no other flag matches, gets the different-app tip.
                if ((1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) && !etAccount.getText().toString().contains(";")) {
                    if (!etAccount.getText().toString().equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)))     // can't share to myself
                        AddFriendUi(etAccount.getText().toString());
                    else
                        TipDialogs.showNormalInfoDialog(this, this.getString(R.string.tip), this.getString(R.string.fail_cant_share_me));
                } else if ((1 == P2PDefines.APP_CUSTOM_TYPE_FN)) {
                    // FN, PN and KJZY send an unedited scan as it is. For typed text they append
                    // their own suffix (A1, A4, A5) so that it passes the suffix check.
                    if (isScanCode) {
                        accountAddIdentify(scanStr, 1);
                    } else {
                        accountAddIdentify(etAccount.getText().toString() + ";A1", 1);
                    }
                } else if ((1 == P2PDefines.APP_CUSTOM_TYPE_GW)) {
                    // GW, XDZHSH and HE pass the text unchanged, so typed input must already end
                    // in ";A2", ";A3" or ";A7" to be accepted.
                    accountAddIdentify(etAccount.getText().toString(), 2);

                } else if ((1 == P2PDefines.APP_CUSTOM_TYPE_XDZHSH)) {

                    accountAddIdentify(etAccount.getText().toString(), 3);
                } else if ((1 == P2PDefines.APP_CUSTOM_TYPE_PN)) {
                    if (isScanCode) {
                        accountAddIdentify(scanStr, 4);
                    } else {
                        accountAddIdentify(etAccount.getText().toString() + ";A4", 4);
                    }
                }else if ((1 == P2PDefines.APP_CUSTOM_TYPE_KJZY)) {
                    if (isScanCode) {
                        accountAddIdentify(scanStr, 5);
                    } else {
                        accountAddIdentify(etAccount.getText().toString() + ";A5", 5);
                    }
                } else if ((1 == P2PDefines.APP_CUSTOM_TYPE_HE)) {
                    accountAddIdentify(etAccount.getText().toString(), 7);
                } else {
                    TipDialogs.showNormalInfoDialog(this, this.getString(R.string.tip), this.getString(R.string.fail_different_app));
                }

                break;
        }
    }

    private void accountAddIdentify(String restult, int i) {
        // Only input with exactly one ';' that is not at the end yields an account and a suffix.
        // String.split drops trailing empty strings, so "abc;" gives one element, while "a;b;c"
        // gives three; both leave the suffix empty.
        String s[] = restult.split(";");
        String account = "";
        String account_suffix = "";
        if (s.length == 2) {
            account = s[0];
            account_suffix = s[1];
        }


        // Worked cases with i=4 and the owner logged in as "me": "me;A4" is refused as sharing to
        // oneself, "me;A1" and "bob;A4" go to AddFriendUi, and "bob;A1" or a missing suffix show
        // the different-app tip.
        if (TextUtils.isEmpty(account_suffix)) {
            TipDialogs.showNormalInfoDialog(this, this.getString(R.string.tip), this.getString(R.string.fail_different_app));
        } else if (account.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)) && account_suffix.equals("A" + i)) {
            TipDialogs.showNormalInfoDialog(this, this.getString(R.string.tip), this.getString(R.string.fail_cant_share_me));
        } else if (account.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)) && !account_suffix.equals("A" + i)) {
            AddFriendUi(account);
        } else if (!account.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)) && account_suffix.equals("A" + i)) {
            AddFriendUi(account);
        } else {
            TipDialogs.showNormalInfoDialog(this, this.getString(R.string.tip), this.getString(R.string.fail_different_app));
        }
    }

    /**
     * 添加好友
     *
     * @param account
     */
    void AddFriendUi(String account) {
        // Sends the request, then replaces any earlier callback on the singleton; the outcome
        // arrives through onItemAddFriendClick.
        CwUserClient.getInstance().AutoAddFriend(account);
        CwUserClient.getInstance().setOnItemAddFriendClick(new CwUserClient.OnItemAddFriendClick() {
            @Override
            public void onItemAddFriendClick(AddFriendResponse addFriendResponse) {

                // Each listed error code shows its own dialog and returns. Any other code falls
                // through to the payload check below.
                String resonse_code = addFriendResponse.getCode();

                if (resonse_code.equals("100104003")) {
                    TipDialogs.showNormalInfoDialog(LTShareUserScanActivity.this, LTShareUserScanActivity.this.getString(R.string.error), LTShareUserScanActivity.this.getString(R.string.fail_friend_not_exist));
                    return;
                } else if (resonse_code.equals("100104005")) {
                    TipDialogs.showNormalInfoDialog(LTShareUserScanActivity.this, LTShareUserScanActivity.this.getString(R.string.error), LTShareUserScanActivity.this.getString(R.string.fail_not_area));
                    return;
                } else if (resonse_code.equals("100104006")) {

                    TipDialogs.showNormalInfoDialog(LTShareUserScanActivity.this, LTShareUserScanActivity.this.getString(R.string.error), LTShareUserScanActivity.this.getString(R.string.fail_yourself_identity_not_exist));
                    return;
                } else if (resonse_code.equals("100104007")) {
                    TipDialogs.showNormalInfoDialog(LTShareUserScanActivity.this, LTShareUserScanActivity.this.getString(R.string.error), LTShareUserScanActivity.this.getString(R.string.fail_friend_identity_not_exist));
                    return;
                } else if (resonse_code.equals("100000004")) {
                    try {
                        // This work is posted to the UI thread because it shows a toast and starts
                        // an activity. It resets the register flag and sends the user to the login
                        // screen.
                        LTShareUserScanActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GlobalData.isRegisterIntent = false;
                                ToastUtil.showShort(LTShareUserScanActivity.this.getResources().getString(R.string.token_expired));
                                ActivityUtils.startActivity(new Intent(LTShareUserScanActivity.this, UserLoginActivity.class));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // instanceof is also false for null, so a missing payload shows the raw response
                // code as the error text.
                if (!(addFriendResponse.getData() instanceof AddFriendResponse.Data)) {
                    TipDialogs.showNormalInfoDialog(LTShareUserScanActivity.this, LTShareUserScanActivity.this.getString(R.string.error), resonse_code);
                    return;
                }

                // Any other code opens the permission screen with the friend's open
                // id and account name, then closes this screen. getData() must hold an
                // AddFriendResponse.Data for the cast to succeed.
                LTShareUserPermissionActivity.startActivity(
                        LTShareUserScanActivity.this,
                        ((AddFriendResponse.Data) addFriendResponse.getData()).friendOpenId, ((AddFriendResponse.Data) addFriendResponse.getData()).friendAccountName, true, mUid);
                // Closing this screen means that going back from the permission screen skips over
                // it.
                finish();
            }
        });
    }
}
