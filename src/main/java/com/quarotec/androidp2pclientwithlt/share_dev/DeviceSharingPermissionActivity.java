/*
 * Lets the owner of a device either share it with a friend account under chosen permissions, or
 * edit or revoke an existing friend's share. The launching Intent picks the mode. onCreate binds
 * the views, reads the extras, then fills the permission switches and, for NVR devices, a grid of
 * per-channel checkboxes. Button clicks send the switch states and a per-channel string of '1'/'0'
 * characters through CwUserClient. A new share takes two server calls: a privilege request returns
 * an identityId, which the device-share calls then use. Results are shown in dialogs or toasts,
 * and on success an EventBus message is posted and the screen closes.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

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

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.WrapLinearLayout;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.ReflectionUtils;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works in one of two modes chosen by the isShareDev extra. In new-share mode it uses the friend's
 * openid and account name, and in edit mode it uses a serialized SharingUser.
 */
public class DeviceSharingPermissionActivity extends SettingBaseActivity implements View.OnClickListener{
    private static final String TAG = "DeviceSharingPermissionActivity";

    /**
     * Extra keys written by the startActivity overloads and read back in getIntentData. They are
     * public so that callers build the same Intent keys.
     */
    public static String IS_SHARE_DEV = "isShareDev";
    public static String SHARE_USER = "share_user";
    public static String SHARE_ACCOUNT = "share_account";
    public static String SHARE_OPENID = "share_openid";
    public static String SHARE_UID = "share_uid";
    public static String SHARE_ADD_FRIEND = "share_add_friend";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.sb_play)
    SwitchButton sb_play;

    @BindView(R.id.sb_play_back)
    SwitchButton sb_play_back;

    @BindView(R.id.sb_ptz)
    SwitchButton sb_ptz;

    @BindView(R.id.sb_talk)
    SwitchButton sb_talk;

    @BindView(R.id.sb_dev_set)
    SwitchButton sb_dev_set;

    @BindView(R.id.tv_share_phone_num)
    TextView tv_share_phone_num;

    @BindView(R.id.tv_cancel_share)
    TextView tv_cancel_share;

    @BindView(R.id.tv_new_share)
    TextView tv_new_share;

    @BindView(R.id.tv_modify_permission)
    TextView tv_modify_permission;

    @BindView(R.id.tv_friend_account)
    TextView tv_friend_account;

    @BindView(R.id.ll_modify_permission)
    LinearLayout ll_modify_permission;

    @BindView(R.id.ll_new_share_dev)
    LinearLayout ll_new_share_dev;

    @BindView(R.id.chn_share_container)
    LinearLayout chn_share_container;

    /**
     * Holds one inflated checkbox item per NVR sub-device. Child index i matches character i of
     * the channel string, both when the string is parsed and when it is built.
     */
    @BindView(R.id.chn_share_list_container)
    WrapLinearLayout chn_share_list_container;

    Typeface mIconfont;

    private AddFriendResponse addFriendResponse;
    /**
     * Filled only from the SHARE_USER extra and null otherwise. Its privileges list is read by
     * initData and rewritten in place after a successful modify.
     */
    private DeviceSharingManageActivity.SharingUser shareUserInfo;
    /**
     * True selects the new-share layout and the tv_new_share flow. False selects the modify and
     * cancel flow, which depends on shareUserInfo.
     */
    private boolean isShareDev;
    /**
     * The main device uid. It is used to look up mMainDevice and as the first entry in every uid
     * list sent for sharing or unsharing.
     */
    private String mUid;

    private ToastUtils mToast;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    /**
     * shareOpenid and shareAccount come only from the second startActivity overload, so they stay
     * null when a SharingUser was passed.
     */
    private String shareOpenid;
    private String shareAccount;
    private DeviceManager.Device mMainDevice;
    /**
     * Re-read from tv_share_phone_num just before each privilege request and sent as the nickName
     * argument.
     */
    private String nickName;

    /**
     * The test is a strict greater-than, so a second click exactly 1500 ms after an accepted one
     * is still rejected.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 1500;//双击间隔

    /**
     * Starts at 0, so the first click always passes: current epoch milliseconds are far larger
     * than 1500.
     */
    private long lastClickTime = 0;

    /**
     * Launch overload carrying an existing SharingUser as a Serializable extra. The openid and
     * account extras are not set, so they read back as null.
     */
    public static void startActivity(Context packageContext, DeviceSharingManageActivity.SharingUser sharingUser, boolean isShareDev, String uid) {
        Intent intent = new Intent(packageContext, DeviceSharingPermissionActivity.class);
        intent.putExtra(SHARE_USER, sharingUser);
        intent.putExtra(IS_SHARE_DEV, isShareDev);
        intent.putExtra(SHARE_UID, uid);
        packageContext.startActivity(intent);
    }

    /**
     * Launch overload carrying a friend's openid and account name. No SHARE_USER extra is set, so
     * shareUserInfo stays null on the opened screen.
     */
    public static void startActivity(Context packageContext, String openId, String accountName, boolean isShareDev, String uid) {
        Intent intent = new Intent(packageContext, DeviceSharingPermissionActivity.class);
        intent.putExtra(SHARE_OPENID, openId);
        intent.putExtra(SHARE_ACCOUNT, accountName);
        intent.putExtra(IS_SHARE_DEV, isShareDev);
        intent.putExtra(SHARE_UID, uid);
        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_permission);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(DeviceSharingPermissionActivity.this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(DeviceSharingPermissionActivity.this);

        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // finished activity.
        EventBus.getDefault().register(this);

        // The toolbar buttons show glyph strings such as R.string.icon_back, which need this icon
        // font to render as icons.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setOnClickListener(this);
        tv_cancel_share.setOnClickListener(this);
        tv_new_share.setOnClickListener(this);
        tv_modify_permission.setOnClickListener(this);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.promission_title));

        // Must run after ButterKnife.bind because it touches sb_play. It must also run before
        // initData, which reads isShareDev, the share extras and mMainDevice.
        getIntentData();
        mToast = ToastUtils.getToastEmail();
        initData();
    }

    private void getIntentData() {
        mUid = getIntent().getStringExtra(SHARE_UID);
        isShareDev = getIntent().getBooleanExtra(IS_SHARE_DEV, false);
        shareUserInfo = (DeviceSharingManageActivity.SharingUser) getIntent().getSerializableExtra(SHARE_USER);
        shareAccount = getIntent().getStringExtra(SHARE_ACCOUNT);
        shareOpenid = getIntent().getStringExtra(SHARE_OPENID);

        // Live view is always granted: the switch is forced on and locked, so its isChecked() is
        // always true when requests are built.
        sb_play.setChecked(true);
        sb_play.setEnabled(false);
        // Looked up once here. initData reads isNVR from it with no null check, so mUid must match
        // a device known to DeviceManager.
        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mUid);
    }

    private void initData() {
        // New-share mode: every optional permission starts enabled and the user turns off what
        // should not be granted.
        if (isShareDev) {
            ll_modify_permission.setVisibility(View.GONE);
            ll_new_share_dev.setVisibility(View.VISIBLE);
            tv_friend_account.setText(shareAccount);

            sb_play.setChecked(true);
            sb_talk.setChecked(true);
            sb_ptz.setChecked(true);
            sb_dev_set.setChecked(true);
            sb_play_back.setChecked(true);

            try {
                // Writes SwitchButton's private checkedColor field by reflection so the locked
                // play switch draws in the disabled colour. If this fails, only the stack trace is
                // printed.
                ReflectionUtils.setPrivateField(sb_play,"checkedColor",getResources().getColor(R.color.disable_switch_bg));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only NVRs that are not gun-ball get the channel grid. For example, 4 sub-devices
            // give checkboxes labelled "1" to "4", all checked, so the string sent later would be
            // "1111".
            if (mMainDevice.isNVR && !mMainDevice.isGunBall) {
                chn_share_container.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i = 0; i < mMainDevice.subDevicesList.size(); i++) {
                    View subView = inflater.inflate(R.layout.item_of_nvr_channel, chn_share_list_container, false);
                    CheckBox cb = subView.findViewById(R.id.chbox);
                    cb.setText(String.valueOf(i+1));
                    cb.setChecked(true);
                    chn_share_list_container.addView(subView);
                }
            }
        } else {
            // Edit mode: switches and channels are restored from the friend's stored privilege
            // list.
            ll_modify_permission.setVisibility(View.VISIBLE);
            ll_new_share_dev.setVisibility(View.GONE);
            tv_friend_account.setText(shareUserInfo.friendAccountName);
            // Stays empty unless a share_channels privilege is present. In that case every charAt
            // in the channel loop below throws, and every channel falls back to checked.
            String channelStatus = "";
            try {
                ReflectionUtils.setPrivateField(sb_play,"checkedColor",getResources().getColor(R.color.disable_switch_bg));
                String friendPhoneStr = "";
                if (shareUserInfo != null && !shareUserInfo.privileges.isEmpty()) {
                    for (CwUserClient.CwGetFriendsPrivilegeResponse.Privilege privilege : shareUserInfo.privileges) {
                        // A switch turns on only when the status equals "enable" exactly; any
                        // other value leaves it off. device_control is the exception: an empty
                        // status counts as on. Keys not listed here are ignored.
                        switch (privilege.key) {
                            case "video_look_back":
                                sb_play_back.setChecked(privilege.status.equals("enable"));
                                break;
                            case "device_control":
                                if(TextUtils.isEmpty(privilege.status)) {
                                    sb_dev_set.setChecked(true);
                                } else {
                                    sb_dev_set.setChecked(privilege.status.equals("enable"));
                                }
                                break;
                            case "ptz_control":
                                sb_ptz.setChecked(privilege.status.equals("enable"));
                                break;
                            case "talk":
                                sb_talk.setChecked(privilege.status.equals("enable"));
                                break;
                            case "nickName":
                                // The nickName entry supplies the text for tv_share_phone_num.
                                // That text is sent back as nickName when permissions are
                                // modified.
                                friendPhoneStr = privilege.status;
                                break;
                            case "share_channels":
                                channelStatus = privilege.status;
                                break;
                        }

                        // Runs on every loop pass, so the label shows the last nickName value seen
                        // so far and ends with the nickName entry's value if one exists.
                        tv_share_phone_num.setText(TextUtils.isEmpty(friendPhoneStr) ? "" : friendPhoneStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mMainDevice.isNVR && !mMainDevice.isGunBall) {
                chn_share_container.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i = 0; i < mMainDevice.subDevicesList.size(); i++) {
                    View subView = inflater.inflate(R.layout.item_of_nvr_channel, chn_share_list_container, false);
                    CheckBox cb = subView.findViewById(R.id.chbox);
                    cb.setText(String.valueOf(i+1));
                    try {
                        // '1' checks the channel and any other character unchecks it. An index
                        // past the end of the string throws and falls back to checked. For
                        // example, "10" with 4 channels gives checked, unchecked, checked,
                        // checked.
                        cb.setChecked(channelStatus.charAt(i) == '1');
                    } catch (Exception e) {
                        cb.setChecked(true);
                    }
                    chn_share_list_container.addView(subView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in onCreate reach here, so other ids fall through with no
        // action.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();

                break;
            case R.id.tv_cancel_share:
                onDelSharing();
                break;
            case R.id.tv_modify_permission:
                modifyFriendPrivilege(shareUserInfo);
                break;
            case R.id.tv_new_share:
                // 限制用户点击频率
                long x = System.currentTimeMillis();
                // Example: an accepted click at t=9000 ms followed by one at t=10000 ms gives a
                // gap of 1000, which is not greater than 1500, so the toast is shown.
                // lastClickTime changes only on accepted clicks.
                if (x - lastClickTime > DOUBLE_CLICK_INTERVAL) { // 两次点击操作在1.5s内，将会忽略第二次
                    // The spinner is hidden in doShareDevice's callbacks or when the privilege
                    // request does not lead to a share.
                    wait_spin_view.show();
                    // The openid comes from the SHARE_OPENID extra, so this path needs the second
                    // startActivity overload.
                    shareDeviceToAccountPre(shareOpenid);
                    lastClickTime = x;
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("请过两秒后再尝试分享!");
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            default:
                break;
        }
    }

    /**
     * Forwards to the public method unchanged.
     */
    private void modifyFriendPrivilege(DeviceSharingManageActivity.SharingUser sharingUser) {
        modifyFriendsPermission(sharingUser);
    }

    /**
     * Sends the current switches and channel selection for an existing friend, identified by
     * sharingUser.friendOpenId and the device uid mUid.
     */
    public void modifyFriendsPermission(DeviceSharingManageActivity.SharingUser sharingUser) {
        nickName = tv_share_phone_num.getText().toString().trim();
        String channelString = "";
        // Builds one character per grid checkbox in child order. For example, checked, unchecked,
        // checked gives "101". Without an NVR grid the string stays empty.
        for(int i = 0; i < chn_share_list_container.getChildCount(); i++) {
            CheckBox cb = chn_share_list_container.getChildAt(i).findViewById(R.id.chbox);
            if(cb.isChecked()) {
                channelString = channelString + "1";
            } else {
                channelString = channelString + "0";
            }
        }

        // channelString is reassigned in the loop, so it cannot be captured by the anonymous
        // listener. This unchanging copy is what onSuccess writes back.
        String finalChannelString = channelString;
        CwUserClient.getInstance().SetFriendPrivilege(sharingUser.friendOpenId,
                mUid,
                sb_play.isChecked(),
                sb_play_back.isChecked(),
                sb_dev_set.isChecked(),
                sb_ptz.isChecked(),
                sb_talk.isChecked(),
                channelString,
                nickName,
                shareAccount,
                new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        // On success, the privileges inside sharingUser are rewritten in place to
                        // match what was just sent.
                        Toast.makeText(DeviceSharingPermissionActivity.this, R.string.operation_success, Toast.LENGTH_LONG).show();

                        try {
                            for (CwUserClient.CwGetFriendsPrivilegeResponse.Privilege privilege : sharingUser.privileges) {
                                String type = privilege.key;
                                switch (type) {
                                    case "video_look_back": {
                                        // A granted permission is stored as "enable" and a refused
                                        // one as "false". initData treats any value but "enable"
                                        // as off, so both forms read back correctly.
                                        privilege.status = sb_play_back.isChecked() ? "enable" : "false";
                                        break;
                                    }
                                    case "device_control": {
                                        // An empty device_control status becomes "enable" whatever
                                        // the switch shows, matching initData, which displays an
                                        // empty status as on.
                                        if(TextUtils.isEmpty(privilege.status)) {
                                            privilege.status = "enable";
                                        } else {
                                            privilege.status = sb_dev_set.isChecked() ? "enable" : "false";
                                        }
                                        break;
                                    }
                                    case "ptz_control": {
                                        privilege.status = sb_ptz.isChecked() ? "enable" : "false";
                                        break;
                                    }
                                    case "talk": {
                                        privilege.status = sb_talk.isChecked() ? "enable" : "false";
                                        break;
                                    }
                                    case "share_channels": {
                                        privilege.status = finalChannelString;
                                        break;
                                    }

                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The same message (66560 with an empty payload) is posted after a modify,
                        // an unshare and a confirmed share, and the screen then closes.
                        EventBus.getDefault().post(EventMsg.NewMsg(66560, ""));
                        DeviceSharingPermissionActivity.this.finish();
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        // Every failure shows the generic failure toast. Only the three codes
                        // below also post the 66307 message.
                        Log.d(TAG, "SetFriendPrivilege fail");
                        Toast.makeText(DeviceSharingPermissionActivity.this, R.string.operation_fail, Toast.LENGTH_LONG).show();

                        // Token errors force a logout
                        if (error != 100000004
                                && error != 100000005
                                && error != 1000000010) {
                        } else {
                            EventBus.getDefault().post(EventMsg.NewMsg(66307, 1));
                        }
                    }
                });
    }

    /**
     * Unsharing needs confirmation: the positive button of the question dialog runs the unbind,
     * and the cancel button does nothing.
     */
    private void onDelSharing() {
        TipDialogs.showQuestionDialog(
                DeviceSharingPermissionActivity.this,
                getString(R.string.tip),
                getString(R.string.tip_del_sharing),
                getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The list holds the main uid plus, for an NVR, every sub-device uid.
                            // Unlike the share path, empty sub-device uids are not filtered out
                            // here.
                            ArrayList<String> share_uids = new ArrayList<>();
                            share_uids.add(mUid);
                            DeviceManager.Device curDevice = DeviceManager.getInstance().findDeviceFromUid(mUid);
                            if (curDevice.isNVR) {
                                for (DeviceManager.Device dev : curDevice.subDevicesList) {
                                    share_uids.add(dev.uid);
                                }
                            }

                            // Reads shareUserInfo.identityId, so this works only in edit mode. Any
                            // exception while building the list or starting the call is printed
                            // and the dialog simply closes.
                            CwUserClient.getInstance().UnbindShareDeviceByManager(shareUserInfo.identityId,
                                    share_uids,
                                    new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse response) {
                                            EventBus.getDefault().post(EventMsg.NewMsg(66560, ""));
                                            DeviceSharingPermissionActivity.this.finish();
                                        }

                                        @Override
                                        public void onFail(int error, String errmsg) {
                                        }
                                    });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                },
                getString(R.string.cancel)
        );
    }

    /**
     * Entry point for the new-share button. It forwards the friend's openid unchanged.
     */
    void shareDeviceToAccountPre(String openid) {
        shareDevSetPermisson(openid);
    }

    /**
     * First step of a new share. It sets the friend's privileges, and on success uses the returned
     * identityId to share the device uids with doShareDevice.
     */
    public void shareDevSetPermisson(String openId) {
        nickName = tv_share_phone_num.getText().toString().trim();
        String channelString = "";
        for(int i = 0; i < chn_share_list_container.getChildCount(); i++) {
            CheckBox cb = chn_share_list_container.getChildAt(i).findViewById(R.id.chbox);
            if(cb.isChecked()) {
                channelString = channelString + "1";
            } else {
                channelString = channelString + "0";
            }
        }

        CwUserClient.getInstance().SetFriendPrivilege(openId,
                mUid,
                sb_play.isChecked(),
                sb_play_back.isChecked(),
                sb_dev_set.isChecked(),
                sb_ptz.isChecked(),
                sb_talk.isChecked(),
                channelString,
                nickName,
                shareAccount,
                new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        // Casts the generic response, so it relies on SetFriendPrivilege
                        // delivering a FriendPrivilegeSetResponse to this listener.
                        CwUserClient.FriendPrivilegeSetResponse response1 = (CwUserClient.FriendPrivilegeSetResponse) response;
                        if (!TextUtils.isEmpty(response1.data.identityId)) {
                            // Example with an NVR that has 40 sub-device uids: the main uid plus
                            // the first 17 reach 18 and are sent, the next 18 are sent, and the
                            // last 5 are sent after the loop, making 3 calls. Each call has its
                            // own callbacks, so dialogs appear once per batch.
                            ArrayList<String> share_uids = new ArrayList<>();
                            share_uids.add(mUid);
                            DeviceManager.Device curDevice = DeviceManager.getInstance().findDeviceFromUid(mUid);
                            if (curDevice.isNVR) {
                                for (DeviceManager.Device dev : curDevice.subDevicesList) {
                                    // An empty sub-device uid is skipped, but the size check below
                                    // still runs for that pass.
                                    if (!TextUtils.isEmpty(dev.uid)) {
                                        share_uids.add(dev.uid);
                                    }

                                    if(share_uids.size() >= 18) {
                                        // Share in batches of at most 18 devices
                                        Log.i(TAG, "==> Share device batch");
                                        doShareDevice(share_uids, response1.data.identityId);
                                        share_uids.clear();
                                    }
                                }

                                if(share_uids.size() > 0) {
                                    Log.i(TAG, "==> Share device batch");
                                    doShareDevice(share_uids, response1.data.identityId);
                                }
                            } else {
                                // For a device that is not an NVR, one call shares just the main
                                // uid.
                                doShareDevice(share_uids, response1.data.identityId);
                            }
                        } else {
                            // Without an identityId nothing is shared. The spinner is hidden,
                            // and the click throttle lets the user try again after 1.5 s.
                            Log.e(TAG, "Friend identityId is empty");
                            hideWaitSpin();
                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.friends_identy_empty));
                        }
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        // The spinner is hidden on every failure before the error is reported, so
                        // a new click starts from a clean state.
                        hideWaitSpin();
                        // Only code 100000004 shows the token_expired text and opens the login
                        // screen, posted to the UI thread. Every other code shows the generic
                        // failure toast.
                        if (error == 100000004) {
                            try {
                                DeviceSharingPermissionActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mToast.ToastShowNoPic(DeviceSharingPermissionActivity.this,
                                                null,
                                                DeviceSharingPermissionActivity.this.getResources().getString(R.string.token_expired));
                                        ActivityUtils.startActivity(new Intent(DeviceSharingPermissionActivity.this, UserLoginActivity.class));
                                    }
                                });

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Toast.makeText(DeviceSharingPermissionActivity.this, R.string.operation_fail, Toast.LENGTH_LONG).show();

                        }
                    }
                });
    }

    /**
     * Sends one batch of uids to the friend's identityId. Success hides the spinner after a delay
     * and shows a dialog whose button posts the refresh event and closes the screen. Failure hides
     * the spinner and shows an error dialog.
     */
    void doShareDevice(ArrayList<String> uids, String identityId) {
        CwUserClient.getInstance().ShareDeviceTo(uids,
                identityId,
                new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        Log.i(TAG, "Share device success");

                        // The spinner stays visible for one more second (1000 ms) after success
                        // before it is hidden.
                        wait_spin_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wait_spin_view.hide();
                            }
                        }, 1000);

                        String msg = getString(R.string.tip_share_success);
                        TipDialogs.showNormalInfoDialog(DeviceSharingPermissionActivity.this,
                                getString(R.string.tip),
                                msg,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        EventBus.getDefault().post(EventMsg.NewMsg(66560, ""));
                                        DeviceSharingPermissionActivity.this.finish();
                                    }
                                });
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        Log.d(TAG, "onFail:msg---------------：" + msg + ";error=" + error);

                        DeviceSharingPermissionActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wait_spin_view.hide();
                            }
                        });

                        // Codes 2088 and 2087 both show the tip_share_device_sended text. Any
                        // other code gets the generic text followed by the server message and the
                        // code; for example, msg "busy" with error 500 ends in "busy[500]".
                        if(error == 2088) {
                            String fail_msg = getString(R.string.tip_share_device_sended);
                            TipDialogs.showNormalInfoDialog(DeviceSharingPermissionActivity.this,
                                    getString(R.string.error),
                                    fail_msg);

                        } else if(error == 2087) {
                            String fail_msg = getString(R.string.tip_share_device_sended);
                            TipDialogs.showNormalInfoDialog(DeviceSharingPermissionActivity.this,
                                    getString(R.string.error),
                                    fail_msg);
                        } else {
                            String fail_msg = getString(R.string.tip_share_device_fail)
                                    + msg + "[" + error + "]";
                            TipDialogs.showNormalInfoDialog(DeviceSharingPermissionActivity.this,
                                    getString(R.string.error),
                                    fail_msg);
                        }
                    }
                });

    }

    /**
     * Posts the hide to the UI thread, so network callbacks can call it whatever thread they run
     * on.
     */
    private void hideWaitSpin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wait_spin_view.hide();
            }
        });
    }

    /**
     * Unregisters from EventBus, matching the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
