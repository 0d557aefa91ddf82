/*
 * Lets the signed-in owner grant a friend access to one device, or edit or revoke a friend's
 * existing access, using switches for each permission and one checkbox per channel. The
 * IS_SHARE_DEV extra picks the mode: new-share mode starts with every permission on, while edit
 * mode fills the switches from the friend's saved privilege list. A new share takes two steps:
 * SetFriendPrivilege first, then an encoded POST to the share endpoint. Edits call
 * SetFriendPrivilege only. Revoking sends an encoded DELETE to that same endpoint. A successful
 * change posts an EventBus message and closes the screen.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.shareDev;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.WrapLinearLayout;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareDelDev.LTShareDelDevRequestModel;
import com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareDelDev.LTShareDelDevResponseModel;
import com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareGetList.LTShareGetListResponseModel;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.share_dev.AddFriendResponse;
import com.quarotec.androidp2pclientwithlt.utils.ReflectionUtils;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the click listener for the back button and the three action labels, and
 * routes all of them through one onClick switch.
 */
public class LTShareUserPermissionActivity extends SettingBaseActivity implements View.OnClickListener {
    private static final String TAG = LTShareUserPermissionActivity.class.getSimpleName();
    /**
     * Intent extra keys that the startActivity overloads write and that initData reads back.
     */
    public static String SHARE_USER = "share_user";
    public static String SHARE_UID = "share_uid";
    public static String IS_SHARE_DEV = "isShareDev";
    public static String SHARE_ACCOUNT = "share_account";
    public static String SHARE_ADD_FRIEND = "share_add_friend";
    public static String SHARE_OPENID = "share_openid";


    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;//toolBar

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.tv_new_share)
    TextView tv_new_share;
    @BindView(R.id.tv_modify_permission)
    TextView tv_modify_permission;
    @BindView(R.id.tv_cancel_share)
    TextView tv_cancel_share;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.tv_friend_account)
    TextView tv_friend_account;
    @BindView(R.id.chn_share_list_container)
    WrapLinearLayout chn_share_list_container;
    @BindView(R.id.chn_share_container)
    LinearLayout chn_share_container;

    @BindView(R.id.sb_talk)
    SwitchButton sb_talk;
    @BindView(R.id.sb_play)
    SwitchButton sb_play;
    @BindView(R.id.sb_play_back)
    SwitchButton sb_play_back;
    @BindView(R.id.sb_dev_set)
    SwitchButton sb_dev_set;
    @BindView(R.id.sb_ptz)
    SwitchButton sb_ptz;

    @BindView(R.id.tv_share_phone_num)
    TextView tv_share_phone_num;
    @BindView(R.id.ll_modify_permission)
    LinearLayout ll_modify_permission;
    @BindView(R.id.ll_new_share_dev)
    LinearLayout ll_new_share_dev;


    /**
     * The friend's existing share record. It is set only through the first startActivity overload
     * and stays null in new-share mode. modifyFriendPrivilege writes the saved statuses back into
     * this same object after a successful edit.
     */
    private LTShareGetListResponseModel.ShareListDTO shareUserInfo;
    private String mUid;
    private boolean isShareDev;
    /**
     * OpenId of the signed-in owner, resolved once in initData. It becomes the OwnerUA of the
     * add-share request.
     */
    private String shareOwnerOpenId;
    private String shareAccount;
    /**
     * OpenId of the friend receiving the share, taken from the intent. shareDeviceToAccountPre and
     * ltShareAddDev both send it.
     */
    private String shareOpenid;

    /**
     * Last accepted click times for cancel-share and new-share. Each button keeps its own time, so
     * throttling one does not block the other. Both start at 0, so the first click always gets
     * through.
     */
    private long lastClickTime = 0;
    private long lastClickTime1 = 0;
    private static final long DOUBLE_CLICK_INTERVAL = 3000; // 双击时间间隔（毫秒）

    Typeface mIconfont;
    /**
     * The shared device as found in DeviceManager by mUid. It stays null if the lookup fails, and
     * initData stops early in that case.
     */
    private DeviceManager.Device mMainDevice;

    private ToastUtils mToast;

    /**
     * Opens the screen for an existing share: it passes the share record, the mode flag, the
     * device uid and an openid. It does not pass SHARE_ACCOUNT, so shareAccount is null in this
     * path.
     */
    public static void startActivity(Context context, LTShareGetListResponseModel.ShareListDTO shareUserInfo,boolean isShareDev, String uid,String openid) {
        Intent intent = new Intent(context, LTShareUserPermissionActivity.class);
        intent.putExtra(SHARE_USER, shareUserInfo);
        intent.putExtra(IS_SHARE_DEV,isShareDev);
        intent.putExtra(SHARE_UID, uid);
        intent.putExtra(SHARE_OPENID, openid);
        context.startActivity(intent);
    }

    private String openId;
    private String nickName;
    private AddFriendResponse addFriendResponse;

    /**
     * Opens the screen for a new share to a friend's account. It does not pass SHARE_USER, so
     * shareUserInfo stays null and the screen takes the account text from SHARE_ACCOUNT instead.
     */
    public static void startActivity(Context context, String openId,String account,boolean isShareDev, String uid) {
        Intent intent = new Intent(context, LTShareUserPermissionActivity.class);
        intent.putExtra(SHARE_OPENID, openId);
        intent.putExtra(SHARE_ACCOUNT, account);
        intent.putExtra(IS_SHARE_DEV,isShareDev);
        intent.putExtra(SHARE_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lt_share_permission);
        mToast = ToastUtils.getToastEmail();

        // initListner must run before initData, because ButterKnife.bind inside it fills the view
        // fields that initData writes to.
        initListner();
        initData();
    }
    private void initListner() {
        ButterKnife.bind(this);

        StatusBarUtil.setColor(LTShareUserPermissionActivity.this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(LTShareUserPermissionActivity.this);

        //字体图标
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        // The toolbar buttons draw their text in the icon font, so R.string.icon_back shows up as
        // a back-arrow glyph rather than as letters.
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        // 监听
        main_toolbar_iv_left.setOnClickListener(this);
        tv_cancel_share.setOnClickListener(this);
        tv_new_share.setOnClickListener(this);
        tv_modify_permission.setOnClickListener(this);

        // 显示
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.promission_title));
    }
    /**
     * Reads the intent extras, resolves the owner openId, then sets up one of two layouts
     * depending on isShareDev. If the uid is empty or no device matches it, a timeout toast
     * appears and the views keep their layout defaults.
     */
    private void initData(){
        mUid = getIntent().getStringExtra(SHARE_UID);
        isShareDev = getIntent().getBooleanExtra(IS_SHARE_DEV,false);
        shareUserInfo = (LTShareGetListResponseModel.ShareListDTO) getIntent().getSerializableExtra(SHARE_USER);
        shareAccount = getIntent().getStringExtra(SHARE_ACCOUNT);
        shareOpenid = getIntent().getStringExtra(SHARE_OPENID);

        //优先使用GlobalData.openId，为空时取已保存的登录信息
        shareOwnerOpenId = GlobalData.openId;
        if(TextUtils.isEmpty(shareOwnerOpenId)){
            PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if(!TextUtils.isEmpty(loginAiotInfo.aiotOpenId)){
                shareOwnerOpenId = loginAiotInfo.aiotOpenId;
            }
        }

        // Live play is always granted. It is checked and disabled in both modes, so the user can
        // never turn it off.
        sb_play.setChecked(true);
        sb_play.setEnabled(false);

        if( !TextUtils.isEmpty(mUid)){
            boolean isFound = false;
            // The device must already be in DeviceManager's list; this screen does not fetch it
            // from anywhere else.
            mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mUid);
            if( mMainDevice != null ) {
                isFound = true;
            }

            if(!isFound){
                com.blankj.utilcode.util.ToastUtils.showShort("获取好友信息超时！请重试");
                return;
            }

            // New-share mode shows the new-share section and checks every permission switch, so
            // the default grant is full access.
            if(isShareDev){
                ll_modify_permission.setVisibility(View.GONE);
                ll_new_share_dev.setVisibility(View.VISIBLE);
                tv_friend_account.setText(shareAccount);
                sb_play.setChecked(true);
                sb_talk.setChecked(true);
                sb_ptz.setChecked(true);
                sb_dev_set.setChecked(true);
                sb_play_back.setChecked(true);

                try {
                    // Sets the switch's private checkedColor field by reflection, so the locked-on
                    // play switch is drawn in the disabled color. If this fails, the error is only
                    // printed and the screen goes on.
                    ReflectionUtils.setPrivateField(sb_play, "checkedColor", getResources().getColor(R.color.disable_switch_bg));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Only NVR devices that are not the gun-ball type get per-channel checkboxes, one
                // per entry in subDevicesList. Other devices leave the channel list empty, so the
                // channel string sent later is "".
                if( mMainDevice.isNVR  ) {
                    if( !mMainDevice.isGunBall ) {
                        //录播机，云台加载通道
                        chn_share_container.setVisibility(View.VISIBLE);
                        LayoutInflater inflater = LayoutInflater.from(this);
                        if (!mMainDevice.subDevicesList.isEmpty()) {
                            // Checkboxes are labelled from 1 upward in subDevicesList order. For
                            // example, three sub-devices give boxes "1", "2" and "3", all checked.
                            // Later code relies on this child order to build the channel string.
                            for (int i = 0; i < mMainDevice.subDevicesList.size(); i++) {
                                View tagView = inflater.inflate(R.layout.item_of_nvr_channel, chn_share_list_container, false);
                                CheckBox chbox = (CheckBox) tagView.findViewById(R.id.chbox);
                                chbox.setText(String.valueOf(i + 1));
                                chbox.setChecked(true);
                                chn_share_list_container.addView(tagView);
                            }
                        }
                    }
                }
            }else {
                // Edit mode shows the modify/cancel section. It only fills controls when the share
                // record has privileges; otherwise the switches keep their layout defaults and no
                // channel boxes are added.
                ll_modify_permission.setVisibility(View.VISIBLE);
                ll_new_share_dev.setVisibility(View.GONE);

                if (shareUserInfo != null) {
                    tv_friend_account.setText(shareUserInfo.getFriendAccountName());
                }
                if(shareUserInfo !=null && !shareUserInfo.privileges.isEmpty()){
                    try {
                        ReflectionUtils.setPrivateField(sb_play, "checkedColor", getResources().getColor(R.color.disable_switch_bg));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    String nickNameStatus = "";
                    String shareChannelsStatus = "";
                    // Each privilege entry is matched by key to one switch. A switch is checked
                    // only when the status equals "enable". Keys that match no case are ignored,
                    // and a missing entry leaves its switch unchanged.
                    for(CwUserClient.CwGetFriendsPrivilegeResponse.Privilege privilege : shareUserInfo.privileges){
                        String key = privilege.key;
                        switch (key){
                            case "talk":
                                sb_talk.setChecked(privilege.status.equals("enable"));
                                break;
                            case "device_control":
                                // An empty device_control status counts as granted, unlike the
                                // other keys.
                                if(TextUtils.isEmpty(privilege.status)){
                                    sb_dev_set.setChecked(true);
                                }else {
                                    sb_dev_set.setChecked(privilege.status.equals("enable"));
                                }
                                break;
                            case "ptz_control":
                                sb_ptz.setChecked(privilege.status.equals("enable"));
                                break;
                            case "video_look_back":
                                sb_play_back.setChecked(privilege.status.equals("enable"));
                                break;
                            // share_channels holds one character per channel in order, where '1'
                            // means shared. The boxes are built from it after the loop.
                            case "share_channels":
                                shareChannelsStatus = privilege.status;
                                break;
                            case "nickName":
                                nickNameStatus = privilege.status;
                                break;
                        }
                        // The nickname field is rewritten on every pass. After the loop it shows
                        // the status of the last nickName entry, or nothing if there was none.
                        tv_share_phone_num.setText(TextUtils.isEmpty(nickNameStatus)?"":nickNameStatus);
                    }
                    if( mMainDevice.isNVR  ) {
                        if( !mMainDevice.isGunBall ) {
                            chn_share_container.setVisibility(View.VISIBLE);
                            LayoutInflater inflater = LayoutInflater.from(this);
                            for (int i = 0; i < mMainDevice.subDevicesList.size(); i++) {
                                View tagView = inflater.inflate(R.layout.item_of_nvr_channel, chn_share_list_container, false);
                                CheckBox chbox = (CheckBox) tagView.findViewById(R.id.chbox);
                                chbox.setText(String.valueOf(i + 1));
                                try {
                                    // If the status string is shorter than the number of channels,
                                    // charAt throws and the box falls back to checked. For
                                    // example, "10" with 3 channels gives box 1 checked, box 2
                                    // unchecked and box 3 checked.
                                    chbox.setChecked(shareChannelsStatus.charAt(i) == '1');
                                }catch (Exception e){
                                    chbox.setChecked(true);
                                }
                                chn_share_list_container.addView(tagView);
                            }
                        }
                    }
                }
            }
        }else {
            com.blankj.utilcode.util.ToastUtils.showShort("获取好友信息超时！请重试");
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. Cancel-share and new-share are throttled, while
        // modify-permission runs on every click.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.tv_cancel_share:
                long currentTime = System.currentTimeMillis();
                // With a 3000 ms interval, a click at 10000 ms is accepted and recorded. A click
                // at 12000 ms (2000 ms later) only shows a toast. A click at 13001 ms goes through
                // again. Rejected clicks do not update the timestamp.
                if (currentTime - lastClickTime > DOUBLE_CLICK_INTERVAL) {
                    // 两次点击间隔大于限制时间
                    onDelSharing();
                    lastClickTime = currentTime;
                } else {
                    // 两次点击间隔小于限制时间
                    com.blankj.utilcode.util.ToastUtils.showShort("请勿频繁操作!过几秒再试!");
                }
                break;
            case R.id.tv_modify_permission:
                modifyFriendPrivilege(shareUserInfo);
                break;
            case R.id.tv_new_share:
                long currentTime1 = System.currentTimeMillis();
                if (currentTime1 - lastClickTime1 > DOUBLE_CLICK_INTERVAL) {
                    // 两次点击间隔大于限制时间
                    wait_spin_view.show();
                    shareDeviceToAccountPre(shareOpenid);
                    lastClickTime1 = currentTime1;
                } else {
                    // 两次点击间隔小于限制时间
                    com.blankj.utilcode.util.ToastUtils.showShort("请勿频繁操作!过几秒再试!");
                }
                break;
        }
    }


    //修改好友权限
    public void modifyFriendPrivilege(LTShareGetListResponseModel.ShareListDTO shareUserInfo) {
        // Sends the current switch and channel state to CwUserClient as the friend's privileges
        // for this device. On success it updates the in-memory share record to match, then closes
        // the screen. It needs shareUserInfo to be non-null, which holds only when the screen was
        // opened through the first startActivity overload.
        nickName = tv_share_phone_num.getText().toString().trim();
        //录播，云台选中的通道
        String shareChannels = "";
        // Builds the channel mask in checkbox order, for example checked, unchecked, checked gives
        // "101". With no checkboxes the mask is empty. This is the same format initData reads back
        // from share_channels.
        for (int i = 0; i < chn_share_list_container.getChildCount(); i++) {
            CheckBox chbox = (CheckBox) chn_share_list_container.getChildAt(i).findViewById(R.id.chbox);
            if ( chbox.isChecked() ) {
                shareChannels = shareChannels + "1";
            }else{
                shareChannels = shareChannels + "0";
            }
        }
        // A final copy of the mask so the anonymous callback can use it.
        final String shareChannels_f = shareChannels;
        // The device id gets the "@aiot_" suffix for this call. The friend is identified by the
        // userid from the share record.
        CwUserClient.getInstance().SetFriendPrivilege(
                shareUserInfo.getUserid(),
                mUid + "@aiot_",
                sb_play.isChecked(),
                sb_play_back.isChecked(),
                sb_dev_set.isChecked(),
                sb_ptz.isChecked(),
                sb_talk.isChecked(),
                shareChannels,
                nickName, shareAccount, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        Toast.makeText(LTShareUserPermissionActivity.this, R.string.operation_success, Toast.LENGTH_LONG).show();

                        //同步本地保存的权限状态
                        if( (!shareUserInfo.privileges.isEmpty())) {
                            // Copies the submitted switch states back into the privilege entries,
                            // writing "enable" or "false", and writes the mask into
                            // share_channels. Only keys already present are updated; the nickName
                            // entry is left as it was. This keeps the caller's record in line with
                            // what was saved without a reload.
                            try {
                                for (CwUserClient.CwGetFriendsPrivilegeResponse.Privilege privilege : shareUserInfo.privileges) {
                                    String key = privilege.key;
                                    switch (key){
                                        case "talk":
                                            privilege.status = sb_talk.isChecked()?"enable":"false";
                                            break;
                                        case "device_control":
                                            if(TextUtils.isEmpty(privilege.status)){
                                                privilege.status = sb_dev_set.isChecked()?"enable":"false";
                                            }else {
                                                privilege.status = sb_dev_set.isChecked()?"enable":"false";
                                            }
                                            break;
                                        case "ptz_control":
                                            privilege.status = sb_ptz.isChecked()?"enable":"false";
                                            break;
                                        case "video_look_back":
                                            privilege.status = sb_play_back.isChecked()?"enable":"false";
                                            break;
                                        case "share_channels":
                                            privilege.status = shareChannels_f;
                                            break;
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(EventMsg.NewMsg(66560, ""));//刷新好友列表
                        finish();
                    }

                    @Override
                    public void onFail(int errorCode, final String errorMsg) {
                        Log.d(TAG, "SetFriendPrivilege fail");
                        Toast.makeText(LTShareUserPermissionActivity.this, R.string.operation_fail, Toast.LENGTH_LONG).show();
                        //账号异常
                        switch (errorCode) {
                            // The three listed codes share one branch: they post message 66307
                            // with value 1. Any other code only shows the failure toast.
                            case 100000004:

                            case 100000005:

                            case 1000000010:
                                EventBus.getDefault().post(EventMsg.NewMsg(66307, 1));//账号异常
                                break;
                        }
                    }
                });
    }


    //删除好友分享设备-LTShare
    private void onDelSharing() {
        // Asks for confirmation first. Only the positive button builds and sends the DELETE
        // request; cancel does nothing.
        TipDialogs.showQuestionDialog(LTShareUserPermissionActivity.this, getString(R.string.tip),
                getString(R.string.tip_del_sharing), getString(R.string.delete),
                (dialog, which) -> {
                    wait_spin_view.show();
                    //准备参数
                    //UID,ApplyOpenid,OwnerUA(ltSDK获取openId)
                    try {
                        // Resolves the owner openId again, with the same fallback to saved login
                        // info that initData uses.
                        String oOpenid = GlobalData.openId;
                        if (TextUtils.isEmpty(oOpenid)) {
                            PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
                            if (!TextUtils.isEmpty(loginAiotInfo.aiotOpenId)) {
                                oOpenid = loginAiotInfo.aiotOpenId;
                            }
                        }

                        // The request reuses the share request model: owner openId, the friend's
                        // userid from the share record, and the bare device uid without the
                        // "@aiot_" suffix.
                        LTShareDelDevRequestModel param = new LTShareDelDevRequestModel();
                        param.setOwnerUA(oOpenid);
                        param.setUa(shareUserInfo.getUserid());
                        param.setGid(mUid);

                        //调用Delete请求，删除分享设备
                        String aiotWeb = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
                        // Falls back to a fixed host when no web URL is stored. The full URL is
                        // LTUserClient.HTTP_URL followed by the host and the share path.
                        if (TextUtils.isEmpty(aiotWeb)) {
                            aiotWeb = "api.service.example";
                        }
                        // The body is the JSON of the request, encoded with
                        // RC4_Base64_encode_decode. The response is decoded the same way before it
                        // is parsed.
                        LTUserClient.doDelete(LTUserClient.HTTP_URL + aiotWeb + "/anjia/apiv2/Share", RC4_Base64_encode_decode.encode(JSON.toJSONString(param)),
                                new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // OkHttp calls back off the main thread, so every spinner
                                        // and toast update is posted to the UI thread.
                                        LTShareUserPermissionActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                wait_spin_view.hide();
                                                com.blankj.utilcode.util.ToastUtils.showShort("删除分享设备失败：" + e.getLocalizedMessage());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // Success needs two checks: HTTP status 200, and then a
                                        // code of 200 inside the decoded body. Either check
                                        // failing shows the failure toast with the code that
                                        // failed.
                                        if (response.code() == 200) {
                                            String responseBody = response.body().string();
                                            LTShareDelDevResponseModel ltShareDelDevResponseModel = JSON.parseObject(RC4_Base64_encode_decode.decode(responseBody), LTShareDelDevResponseModel.class);
                                            String msg = ltShareDelDevResponseModel.getMsg();
                                            int code = ltShareDelDevResponseModel.getCode();
                                            if (code == 200) {
                                                LTShareUserPermissionActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        wait_spin_view.hide();
                                                        com.blankj.utilcode.util.ToastUtils.showShort("删除分享设备成功！");
                                                    }
                                                });
                                                // These two run on the callback thread, after the
                                                // success toast has been queued to the UI thread.
                                                EventBus.getDefault().post(EventMsg.NewMsg(66560, ""));
                                                finish();
                                            } else {
                                                LTShareUserPermissionActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        wait_spin_view.hide();
                                                        com.blankj.utilcode.util.ToastUtils.showShort("删除分享设备失败："+"["+code+"]"+msg);
                                                    }
                                                });
                                            }
                                        }else {
                                            Log.d(TAG, "onResponse:请求失败-----------------");
                                            final int httpCode = response.code();
                                            LTShareUserPermissionActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    wait_spin_view.hide();
                                                    com.blankj.utilcode.util.ToastUtils.showShort("删除分享设备失败："+"["+httpCode+"]");
                                                }
                                            });
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                },
                getString(R.string.cancel));
    }

    //添加好友主机，获取权限之后添加设备
    public void shareDeviceToAccountPre(String openid) {
        // First step of a new share. It saves the chosen privileges for the friend's openid, and
        // only when the response code is 200 does it call ltShareAddDev to create the share
        // itself.
        nickName = tv_share_phone_num.getText().toString().trim();
        // The privilege call takes the suffixed uid, while the later add-share request takes the
        // bare mUid.
        final String uid =  mUid +  "@aiot_";
        //录播，云台选中的通道
        String shareChannels = "";
        // Same channel mask as in modifyFriendPrivilege: one character per checkbox in child
        // order, "1" if checked and "0" if not.
        for (int i = 0; i < chn_share_list_container.getChildCount(); i++) {
            CheckBox chbox = (CheckBox) chn_share_list_container.getChildAt(i).findViewById(R.id.chbox);
            if ( chbox.isChecked() ) {
                shareChannels = shareChannels + "1";
            }else{
                shareChannels = shareChannels + "0";
            }
        }
        CwUserClient.getInstance().SetFriendPrivilege(openid,
                uid, sb_play.isChecked(), sb_play_back.isChecked(), sb_dev_set.isChecked(), sb_ptz.isChecked(), sb_talk.isChecked(),
                shareChannels, nickName,shareAccount,
                new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        // The add-share request is sent only when the response code is exactly
                        // 200.
                        if(response.code ==200){
                            ltShareAddDev(shareOwnerOpenId,shareOpenid,mUid,null);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, final String errorMsg) {
                        // The spinner is hidden on the UI thread, then the error code and message
                        // are shown in a toast.
                        LTShareUserPermissionActivity.this.runOnUiThread(() -> wait_spin_view.hide());
                        com.blankj.utilcode.util.ToastUtils.showShort("设置权限失败！"+errorCode+"["+errorMsg+"]");
                        // Code 100000004 shows the token-expired message and opens
                        // UserLoginActivity. Every other code shows the generic failure toast.
                        switch (errorCode) {
                            case 100000004:
                                try {
                                    LTShareUserPermissionActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mToast.ToastShowNoPic(LTShareUserPermissionActivity.this, null, LTShareUserPermissionActivity.this.getResources().getString(R.string.token_expired));
                                            ActivityUtils.startActivity(new Intent(LTShareUserPermissionActivity.this, UserLoginActivity.class));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                Toast.makeText(LTShareUserPermissionActivity.this, R.string.operation_fail, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }

                });
    }

    /**
     * Sends the add-share POST. The body has the owner openId as OwnerUA, the friend's openid as
     * Ua and the bare device uid as Gid. It uses the same encoding, host fallback and endpoint as
     * the delete request; only the HTTP method differs.
     */
    public void ltShareAddDev(String ownerOpenId,String shareOpenid,String uid,CwUserClient.CallbackLtShareDelDev callback){
        Log.d(TAG, "ltShareAddDev: ");
        //准备参数
        //UID,ApplyOpenid,OwnerUA(ltSDK获取openId)
        LTShareDelDevRequestModel param = new LTShareDelDevRequestModel();
        param.setOwnerUA(ownerOpenId);
        param.setUa(shareOpenid);
        param.setGid(uid);

        //调用Post请求，添加分享设备
        String aiotWeb = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
        // Same host fallback as in onDelSharing, so both requests go to the same server.
        if (TextUtils.isEmpty(aiotWeb)) {
            aiotWeb = "api.service.example";
        }

        LTUserClient.doPostAction(
                LTUserClient.HTTP_URL + aiotWeb + "/anjia/apiv2/Share",
                RC4_Base64_encode_decode.encode(JSON.toJSONString(param)),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LTShareUserPermissionActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wait_spin_view.hide();
                                com.blankj.utilcode.util.ToastUtils.showShort("分享设备失败！"+"["+e.getLocalizedMessage()+"]");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read and decoded only for HTTP 200. For other statuses, the
                        // response's code and message are shown in the failure toast.
                        if(response.code()==200) {
                            String responseBody = response.body().string();
                            LTShareDelDevResponseModel ltShareDelDevResponseModel = JSON.parseObject(RC4_Base64_encode_decode.decode(responseBody), LTShareDelDevResponseModel.class);
                            // If the decoded body does not parse into a model, no toast is shown
                            // and the spinner is left alone.
                            if (ltShareDelDevResponseModel != null) {
                                int code = ltShareDelDevResponseModel.getCode();
                                String msg = ltShareDelDevResponseModel.getMsg();
                                // On body code 200, the spinner is hidden, the success toast is
                                // shown, the refresh message is posted and the screen is closed,
                                // all on the UI thread.
                                if (code == 200) {
                                    LTShareUserPermissionActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            wait_spin_view.hide();
                                            com.blankj.utilcode.util.ToastUtils.showShort("分享设备成功！");
                                            EventBus.getDefault().post(EventMsg.NewMsg(66560, ""));
                                            finish();
                                        }
                                    });
                                } else {
                                    LTShareUserPermissionActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            wait_spin_view.hide();
                                            com.blankj.utilcode.util.ToastUtils.showShort("分享设备失败："+"["+code+"]"+msg);
                                        }
                                    });
                                }
                            }

                        } else {
                            response.close();
                            LTShareUserPermissionActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    wait_spin_view.hide();
                                    com.blankj.utilcode.util.ToastUtils.showShort("分享设备失败："+"["+response.code()+"]"+response.message());
                                }
                            });
                        }

                    }
                });
    }

    /**
     * Shares the devices in uplist with an account through CwUserClient.ShareDeviceTo. On success
     * it shows a dialog, and pressing its button posts the refresh message and closes the screen.
     */
    void doShareDevice(ArrayList<String> uplist,String account) {
        CwUserClient.getInstance().ShareDeviceTo(uplist, account, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                Log.i(TAG, "Share device success");
                String msg = getString(R.string.tip_share_success);
                TipDialogs.showNormalInfoDialog(LTShareUserPermissionActivity.this, getString(R.string.tip), msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(EventMsg.NewMsg(66560, ""));
                        finish();
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Codes 2088 and 2087 show the same message. Any other code shows the generic
                // share-failure text followed by the server message and the code in brackets.
                if (errorCode == 2088) {
                    //已经发送过分享给他
                    String msg1 = getString(R.string.tip_share_device_sended);
                    TipDialogs.showNormalInfoDialog(LTShareUserPermissionActivity.this, getString(R.string.error), msg1);
                } else if (errorCode == 2087) {
                    //已经发送过分享给他
                    String msg1 = getString(R.string.tip_share_device_sended);
                    TipDialogs.showNormalInfoDialog(LTShareUserPermissionActivity.this, getString(R.string.error), msg1);
                } else {
                    String msg1 = getString(R.string.tip_share_device_fail) + errorMsg + "[" + errorCode + "]";
                    TipDialogs.showNormalInfoDialog(LTShareUserPermissionActivity.this, getString(R.string.error), msg1);
                }
            }
        });
    }
}
