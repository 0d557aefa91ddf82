/*
 * Lets the owner pick an account to share a device with, either by scanning a QR code or by typing
 * the account into a text field. Both paths check the input against the app-type flags in
 * P2PDefines. They refuse the owner's own account and accounts from a different app. Then
 * AddFriendUi skips accounts already in the passed share list and asks the CwUserClient singleton
 * to add the friend. The response arrives through a listener on that singleton. A successful
 * response opens DeviceSharingPermissionActivity with the friend and device uid, and this screen
 * closes. Intent extras are read in onCreate, before any click can use them. The listener and the
 * EventBus registration are released in onDestroy.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSharingScanActivity extends SettingBaseActivity implements View.OnClickListener{
    private static final String TAG = "DeviceSharingScanActivity";
    /**
     * Set true when a scan succeeds, and reset to false at the end of accountAddIdentify.
     */
    private boolean isScanCode;
    private ToastUtils mToast;
    /**
     * Loading dialog created fresh on each tap of the QR image and handed to the scanner.
     */
    private Dialog mDialog;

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

    // iconfont
    private Typeface mIconfont;

    /**
     * Intent extra keys shared by startActivity and getIntentData; both sides must use the same
     * names.
     */
    public static String SHARE_UID = "share_uid";
    public static String IS_SHARE_DEV = "isShareDev";
    public static String SHARE_LIST = "share_list";
    public static String SHARE_USER = "share_user";

    private String mUid;
    private boolean isShareDev;
    /**
     * Users the device is already shared with, used to reject duplicates. It is null if the extra
     * was not supplied.
     */
    private ArrayList<DeviceSharingManageActivity.SharingUser> userList;
    private String scanStr = "";

    /**
     * Only entry point that fills all three extras this screen reads. The list travels as a
     * Serializable extra, so its elements must be serializable too.
     */
    public static void startActivity(Context context,boolean isShareDev,String uid, ArrayList<DeviceSharingManageActivity.SharingUser> userList)
    {
        Intent intent = new Intent(context,DeviceSharingScanActivity.class);
        intent.putExtra(IS_SHARE_DEV,isShareDev);
        intent.putExtra(SHARE_LIST,userList);
        intent.putExtra(SHARE_UID,uid);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_scan);
        // Must run before the listeners below are attached, or the bound fields would still be
        // null.
        ButterKnife.bind(this);

        //动态修改statusbar。
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // Toolbar buttons show glyphs from this icon font, which is why the back button's text is
        // an icon string resource.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        qrCode.setOnClickListener(this);
        tvShareConfirm.setOnClickListener(this);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(getString(R.string.privilege_share_dev));
        getIntentData();
        mToast = ToastUtils.getToastEmail();

    }

    private void getIntentData() {
        mUid = getIntent().getStringExtra(SHARE_UID);
        // Defaults to false when the extra is missing. mUid stays null in that case and is passed
        // on as null.
        isShareDev =  getIntent().getBooleanExtra(IS_SHARE_DEV,false);
        userList = (ArrayList<DeviceSharingManageActivity.SharingUser>)getIntent().getSerializableExtra(SHARE_LIST);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.qrCode:
                WindowManager.LayoutParams attributes;
                // The loading dialog carries the storage-permission text and is moved to the top
                // of the screen before the scanner receives it.
                attributes = (mDialog = DialogUtils.createLoadingDialog(this, getApplicationContext().getResources().getString(R.string.storage_premisson))).getWindow().getAttributes();
                attributes.gravity = Gravity.TOP;
                mDialog.getWindow().setAttributes(attributes);
                QrManager qrManager = QrManager.getInstance();
                qrManager.init(ExtraFunction.buildQrScanConfig(getString(R.string.scan_user_qrcode), getString(R.string.tip_put_qr_code_in_box),
                                getString(R.string.tip_select_qr_image), false, false), mDialog);
                qrManager.startScan(this, new QrManager.OnScanResultCallback() {
                            @Override
                            public void onOpenInputDialog(AppCompatActivity activity) {

                            }

                            @Override
                            public void onScanSuccess(ScanResult data) {
                                // The scanned content is checked against the app-type flags in
                                // order, and the first flag equal to 1 decides. Under AC18PRO,
                                // plain content such as "user1" is treated as an account directly.
                                // Content containing ';' skips that branch and falls through to
                                // the later flags, where it must look like "account;A<n>".
                                isScanCode = true;
                                String result = data.getContent();
                                if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO && !result.contains(";")){
                                    if (!result.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(DeviceSharingScanActivity.this))){
                                        AddFriendUi(result);
                                    }else {
                                        TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.tip), getString(R.string.fail_cant_share_me));
                                        return;
                                    }
                                }else if (1 == P2PDefines.APP_CUSTOM_TYPE_FN){
                                    accountAddIdentify(result,1);
                                }else if (1 == P2PDefines.APP_CUSTOM_TYPE_GW){
                                    accountAddIdentify(result,2);
                                }else if (1 == P2PDefines.APP_CUSTOM_TYPE_PN){
                                    accountAddIdentify(result,4);
                                }else if (1 == P2PDefines.APP_CUSTOM_TYPE_KJZY){
                                    accountAddIdentify(result,5);
                                } else {
                                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.tip), getString(R.string.fail_different_app));
                                    return;
                                }
                            }
                        });
                break;
            case R.id.tvShareConfirm:
                // Typed input follows the same rules as scanned content. Under the other flags,
                // this app's own tag is appended first. For example, under the FN flag, "bob"
                // becomes "bob;A1" with identify 1, so it passes the app check in
                // accountAddIdentify.
                if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO
                        && !etAccount.getText().toString().contains(";")){
                    if (!etAccount.getText().toString().equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this))){
                        AddFriendUi(etAccount.getText().toString());
                    }else {
                        TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.tip), getString(R.string.fail_cant_share_me));
                        return;
                    }
                }else if (1 == P2PDefines.APP_CUSTOM_TYPE_FN){
                    accountAddIdentify(etAccount.getText().toString()+";A1",1);
                }else if (1 == P2PDefines.APP_CUSTOM_TYPE_GW){
                    accountAddIdentify(etAccount.getText().toString()+";A2",2);
                }else if (1 == P2PDefines.APP_CUSTOM_TYPE_PN){
                    accountAddIdentify(etAccount.getText().toString()+";A4",4);
                }else if (1 == P2PDefines.APP_CUSTOM_TYPE_KJZY){
                    accountAddIdentify(etAccount.getText().toString()+";A5",5);
                } else {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.fail_different_app));
                    return;
                }
                break;
        }
    }

    /**
     * Expects "account;tag", split on ';'. Anything that does not give exactly two parts leaves
     * the tag empty and is rejected as coming from a different app. For example, "a;b;c" gives
     * three parts, and "a;" gives one, because split drops the trailing empty string.
     */
    private void accountAddIdentify(String result,int identify) {
        String [] arr = result.split(";");
        String scanAccount = "";
        String scanIdentify = "";
        if (arr.length == 2){
            scanAccount = arr[0];
            scanIdentify = arr[1];
        }
        if (TextUtils.isEmpty(scanIdentify)){
            TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.fail_different_app));
            return;
        }else if (scanAccount.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)) && scanIdentify.equals("A"+identify)){//判断是否为同一个用户、同一个app。
            TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.fail_cant_share_me));
        }else if (scanAccount.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)) && !scanIdentify.equals("A"+identify)){//判断是为可以分享的用户-即刚好不为同一个app。
            AddFriendUi(scanAccount);
        }else if (!scanAccount.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)) && scanIdentify.equals("A"+identify)){
            AddFriendUi(scanAccount);
        }else {
            TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.fail_different_app));
        }
        isScanCode = false;
    }


    /*****搜索到好友去添加*****/
    void AddFriendUi (String FriendAccount){
        try {
            for(DeviceSharingManageActivity.SharingUser user: userList){//判断是否已分享给该用户。
                if(user.friendAccountName.equals(FriendAccount)){
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.tip), getString(R.string.friend_share_exist));
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();

        }

        // The response is delivered to a single listener slot on the singleton. Setting it here
        // replaces any earlier listener, and onDestroy clears it.
        CwUserClient.getInstance().AutoAddFriend(FriendAccount);
        CwUserClient.getInstance().setOnItemAddFriendClick(new CwUserClient.OnItemAddFriendClick() {
            @Override
            public void onItemAddFriendClick(AddFriendResponse addFriendResponse) {
                String code =  addFriendResponse.getCode();
                // Known failure codes each map to a specific error dialog and stop here.
                if (code.equals("100104003")){
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), getString(R.string.fail_friend_not_exist));
                    return;
                }else if (code.equals("100104005")){
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), getString(R.string.fail_not_area));
                    return;
                }else if (code.equals("100104006")){
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), getString(R.string.fail_yourself_identity_not_exist));
                    return;
                }else if (code.equals("100104007")){
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), getString(R.string.fail_friend_identity_not_exist));
                    return;
                }else if (code.equals("100000004")){//token过期
                    try{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GlobalData.isRegisterIntent =false;
                                mToast.ToastShowNoPic(DeviceSharingScanActivity.this,null,getResources().getString(R.string.token_expired));
                                ActivityUtils.startActivity(new Intent(DeviceSharingScanActivity.this,UserLoginActivity.class));
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return;

                }
                // Any other code without data is shown to the user as the raw code string.
                if (addFriendResponse.getData() == null){
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), code);
                    return;
                }
                // Reached by every other response that carries data. Passes the friend's open id
                // and account name, true, and the device uid, then closes this screen.
                DeviceSharingPermissionActivity.startActivity(DeviceSharingScanActivity.this,((AddFriendResponse.Data) addFriendResponse.getData()).friendOpenId,((AddFriendResponse.Data) addFriendResponse.getData()).friendAccountName,true,mUid);
                finish();

            }
        });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        int waht = msg._msg_type;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the singleton's listener so a late add-friend response cannot reach this
        // destroyed activity.
        CwUserClient.getInstance().setOnItemAddFriendClick(null);
    }
}
