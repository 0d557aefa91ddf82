/*
 * Shows the users a device is shared with and is the entry point for starting a new share or
 * editing one user's privileges. The device id arrives in the "ARG_GID" extra and is kept in mUid
 * for every request and navigation. RefreshSharingUser fetches the user list from CwUserClient and
 * filters it into userList. loadUserList then builds one row per user, shows the count and opens
 * the scan screen when the list is empty. A refresh runs on creation, on pull-to-refresh and on
 * EventBus message 66560, and refreshBusy prevents overlapping requests.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 共享设备列表，发起邀请，查看设备分享情况
 */
public class DeviceSharingManageActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {

    /**
     * Intent extra keys. The device id is read in onCreate through the same literal as ARG_GID.
     */
    public static final String ARG_FRIEND_ID = "ARG_FRIEND_ID";
    public static final String ARG_GID = "ARG_GID";
    public static final String ARG_USER_SCANED = "ARG_USER_SCANED";
    public static final int REQ_A_FRIEND_CODE = 1200;

    private final String TAG = "DeviceSharingManage";
    private OkHttpClient.Builder builder = new OkHttpClient.Builder();

    Typeface mIconfont;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_rooms_list_container)
    LinearLayout rooms_list_container;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptr_layout;
    @BindView(R.id.tv_new_share)
    TextView tv_new_share;
    @BindView(R.id.tv_share_people_num)
    TextView tv_share_people_num;
    private ToastUtils mToast;

    ArrayList<SharingUser> userList = new ArrayList<>();
    String mUid="";

    /**
     * One shared user, built from the server response. Single instances are passed to
     * DeviceSharingPermissionActivity, and the whole list is passed to DeviceSharingScanActivity.
     */
    static class SharingUser implements Serializable{
        public String friendOpenId;
        public String friendAccountName;
        public String friendNickname;
        public String identityId;

        @Override
        public String toString() {
            return "SharingUser{" +
                    "friendOpenId='" + friendOpenId + '\'' +
                    ", friendAccountName='" + friendAccountName + '\'' +
                    ", friendNickname='" + friendNickname + '\'' +
                    ", identityId='" + identityId + '\'' +
                    ", privileges=" + privileges +
                    '}';
        }

        /**
         * Privilege entries also carry display data: loadUserList reads an entry keyed "nickName"
         * and uses its status field as the nickname.
         */
        public ArrayList<CwUserClient.CwGetFriendsPrivilegeResponse.Privilege> privileges;
    }

    /**
     * True while a user-list request is in flight and cleared in both the success and failure
     * callbacks, so a trigger that arrives during a request is ignored. It is volatile so that a
     * write made in a callback is visible to the next check.
     */
    volatile boolean refreshBusy=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_rooms_list);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Registered here and unregistered in onDestroy, so Event is only delivered while the
        // activity exists.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.privilege_share_friend_list));

        mToast = ToastUtils.getToastEmail();

        main_toolbar_iv_left.setOnClickListener(this);
        tv_new_share.setOnClickListener(this);

        ptr_layout.setEnabled(true);
        ptr_layout.setColorSchemeResources(R.color.blue_0);
        ptr_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshSharingUser();
            }
        });

        // mUid must be set before the first refresh because the request is keyed by it; if the
        // extra is missing, mUid is null.
        mUid = getIntent().getStringExtra("ARG_GID");
        RefreshSharingUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.tv_new_share:
                //在此处启动共享设备二维码扫描页面
                DeviceSharingScanActivity.startActivity(this,true,mUid,userList);
                break;
            default:break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type){
            // Message 66560 triggers a reload; the MAIN thread mode keeps RefreshSharingUser's
            // view changes on the UI thread.
            case 66560:    //刷新共享用户列表
                RefreshSharingUser();
                break;
        }
    }

    void RefreshSharingUser() {
        // Returns without touching the views while a request is running, so the list is not
        // cleared twice or filled by two responses.
        if (refreshBusy) {
            return;
        }
        refreshBusy = true;
        ptr_layout.setRefreshing(true);
        // The views and the list are emptied before the request is sent, so after a failure the
        // screen shows no users, only the error dialog.
        rooms_list_container.removeAllViews();

        userList.clear();
        CwUserClient.getInstance().getDeviceUserListAll(mUid, 0, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                ptr_layout.setRefreshing(false);
                Log.d(TAG, "onSuccess: cwResponse：" + cwResponse);
                CwUserClient.CwGetDevUsersResponse cwGetDevUsersResponse = (CwUserClient.CwGetDevUsersResponse) cwResponse;
                final ArrayList<CwUserClient.CwDevUsersResp.UserItem> uList = cwGetDevUsersResponse.data.data;
                for (CwUserClient.CwDevUsersResp.UserItem item : uList) {
                    SharingUser user = new SharingUser();
                    user.friendOpenId = item.mFriendOpenId;
                    user.identityId = item.identityId;
                    user.friendAccountName = item.mFriendAccountName;
                    user.privileges = item.myPrivilegeList;
                    // Users missing an open id, identity id or account name are dropped. For
                    // example, if three items arrive and one has an empty account name, two rows
                    // are shown.
                    if (!TextUtils.isEmpty(user.friendOpenId) && !TextUtils.isEmpty(user.identityId) && !TextUtils.isEmpty(user.friendAccountName) && user.privileges.size() >= 0) {
                        userList.add(user);
                    }
                }
                // loadUserList runs before refreshBusy is cleared; when the list is empty,
                // loadUserList opens the scan screen and clears the flag itself.
                loadUserList();
                refreshBusy = false;
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                Log.e(TAG, "GetDeviceUserList fail!" + errorCode);
                refreshBusy = false;
                ptr_layout.setRefreshing(false);
                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                        getString(R.string.error),
                        getString(R.string.fail_get_user_list), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
            }
        });
    }

    void loadUserList() {
        // Adds one SettingsItem row per user, in userList order. It relies on rooms_list_container
        // already being empty, which RefreshSharingUser ensures.
        for (int i = 0; i < userList.size(); i++) {
            SharingUser user = userList.get(i);
            Log.d("权限分享", "loadUserList:----------用户昵称=" + user.friendNickname);
            //在此处显示共享好友列表
            String sNickName="";
            //如果包含了一个叫 nickName的字段，则此处要解析一下
            for (int j = 0; j < user.privileges.size(); j++) {
                CwUserClient.CwGetFriendsPrivilegeResponse.Privilege itemP = user.privileges.get(j);
                String key=itemP.key;
                // If several entries use the key "nickName", the last one wins. An empty result
                // falls back to friendAccountName, so a user with no nickname entry is shown by
                // account name.
                if(key.equals("nickName"))
                    sNickName=itemP.status;
            }

            // The user object is attached to the row so that onRootClick can read it back from the
            // clicked view's tag.
            rooms_list_container.addView(new SettingsItem(this)
                    .initMine(R.drawable.head_woman,
                            TextUtils.isEmpty(sNickName) ?user.friendAccountName:sNickName,
                            "", true)
                    .setRootPaddingTopBottom(6, 6).setLeftIconSize(32, 32)
                    .setTextContentSize(14)
                    .setOnRootClickListener(DeviceSharingManageActivity.this, user)
            );

        }
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // The count is userList.size() after filtering, so it can be smaller than the
                // number of items the server returned.
                tv_share_people_num.setText(userList.size()+"");
                //如果没有共享用户，则立即弹出扫描页面，让用户选取共享
                if(userList!=null && userList.size()>=0 && userList.size()==0){
                    DeviceSharingScanActivity.startActivity(DeviceSharingManageActivity.this,true,mUid,userList);
                    refreshBusy = false;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRootClick(View v) {
        // Opens the privilege screen for the user stored in the clicked row's tag, passing false
        // and mUid through.
        DeviceSharingPermissionActivity.startActivity(this, (SharingUser) v.getTag(), false, mUid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + "-resultCode:" + resultCode);
        // Only logs; a result code other than 1 triggers no further handling and no list refresh.
        if (resultCode != 1) {
            Log.d(TAG, "resultCode != 1.");
        }
    }

}
