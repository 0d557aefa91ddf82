/*
 * Shows the users a device is shared with, lets the owner open one user's permissions, and starts
 * a new share. onCreate binds the views, registers on EventBus, reads the device gid from the
 * launch intent and loads the list. Loading is two steps: first an encoded POST to the share-list
 * service, then, on a single background executor, a JSON POST for each friend's privileges. The
 * two answers are merged by user id. The merged list replaces userBeans on the UI thread and is
 * drawn as one SettingsItem row per distinct entry, with the row count in the header. The first
 * create, pull-to-refresh and one event message type all run the same load.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.shareDev;

import android.content.Context;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.http.OkHttpUtil;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareAddDev.LTShareAddDevRequestModel;
import com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareDelDev.LTShareDelDevResponseModel;
import com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareGetList.LTShareGetListRequestModel;
import com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareGetList.LTShareGetListResponseModel;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves two click interfaces: View clicks for the back button and the new-share text, and
 * SettingsItem root clicks for each user row built in loadUserList.
 */
public class LTShareUserActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = LTShareUserActivity.class.getSimpleName();
    /**
     * Intent extra key for the device gid; startActivity writes it and initData reads it back into
     * mGid.
     */
    private static final String ARG_DEV_GID = "ARG_DEV_GID";
    /**
     * Header name sent with both sharedInfo requests.
     */
    public static final String AUTHORIZATION = "Authorization";
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.id_rooms_list_container)
    LinearLayout rooms_list_container;

    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptr_layout;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.tv_new_share)
    TextView tv_new_share;

    @BindView(R.id.tv_share_people_num)
    TextView tv_share_people_num;

    /**
     * Sent as the ua field of the list request; taken from GlobalData, or from the saved login
     * info when that is empty.
     */
    private String openId;
    private String accessToken;
    private String mGid;
    private Typeface mIconfont;
    /**
     * Rows on screen right now; it is also handed to the scan screen when a new share starts.
     */
    private ArrayList<LTShareGetListResponseModel.ShareListDTO> userBeans = new ArrayList<>();
    /**
     * Kept as a field because the executor task reads the decoded list after the HTTP callback has
     * already returned.
     */
    private LTShareGetListResponseModel shareGetListResponseModel = null;
    /**
     * Static and single-threaded, so privilege lookups from every instance run one at a time, in
     * the order they were submitted.
     */
    private static final ExecutorService sListExecutor = Executors.newSingleThreadExecutor();

    /**
     * Launch helper; gid ends up in mGid and scopes every request this screen makes.
     */
    public static void startActivity(Context context, String gid) {
        Intent intent = new Intent(context, LTShareUserActivity.class);
        intent.putExtra(ARG_DEV_GID, gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lt_share_user);
        // Order matters: initListner binds views through ButterKnife before initData touches
        // ptr_layout and starts a load.
        initListner();
        initData();
    }

    private void initListner() {
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Paired with unregister in onDestroy; without that pairing, a finished activity would
        // keep getting events.
        EventBus.getDefault().register(this);

        // The icon font makes the toolbar button text, such as R.string.icon_back, draw as glyphs.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.privilege_share_friend_list));

        tv_new_share.setOnClickListener(this);

        main_toolbar_iv_left.setOnClickListener(this);
    }

    private void initData() {
        openId = GlobalData.openId;
        PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());

        // Falls back to the stored login open id when the global one has not been set.
        if (TextUtils.isEmpty(openId))
            openId = loginAiotInfo.aiotOpenId;

        accessToken = GlobalData.loginAccessToken;

        mGid = getIntent().getStringExtra(ARG_DEV_GID);

        //下拉刷新配置
        ptr_layout.setEnabled(true);
        ptr_layout.setColorSchemeResources(R.color.blue_0);
        // A pull-to-refresh gesture reruns the whole two-step load.
        ptr_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {

                ltGetDevUserList();
            }
        });

        // First load, run once the views are bound and mGid is read.
        ltGetDevUserList();


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_share:
                // Passes the current rows so the scan screen gets the users already shared.
                LTShareUserScanActivity.startActivity(LTShareUserActivity.this, true, mGid, userBeans);
                break;
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }


    @Override
    public void onRootClick(View view) {

        // The tag is expected to be the ShareListDTO given to setOnRootClickListener when the row
        // was built in loadUserList.
        LTShareGetListResponseModel.ShareListDTO shareUserListBean = (LTShareGetListResponseModel.ShareListDTO) view.getTag();

        // Opens that user's permission screen, passing false, the device gid and the user id.
        // After the merge, that id is the friend open id.
        LTShareUserPermissionActivity.startActivity(LTShareUserActivity.this, shareUserListBean, false,
                mGid, shareUserListBean.getUserid());

    }

    /**
     * Delivered on the main thread, because ltGetDevUserList changes views at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // Only message type 66560 reloads the list; every other type is ignored.
            case 66560:
                ltGetDevUserList();
                break;
            default:
                break;
        }
    }

    //==========================================获取可以分享的用户列表======================================
    private void ltGetDevUserList() {
        // Clearing before the request empties the screen while loading, so a failed load leaves an
        // empty list, not stale rows.
        userBeans.clear();
        rooms_list_container.removeAllViews();

        // Both onFailure and onResponse turn the spinner off again.
        ptr_layout.setRefreshing(true);

        LTShareGetListRequestModel shareGetListRequestModel = new LTShareGetListRequestModel();
        shareGetListRequestModel.setGid(mGid);
        shareGetListRequestModel.setUa(openId);
        // The service host comes from stored settings, with a default host when none is saved.
        String webUrl = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;

        if (TextUtils.isEmpty(webUrl)) {
            webUrl = "web-service.example";

        }
        // URL is HTTP_URL + host + path. The body is the request model as JSON, encoded by
        // RC4_Base64_encode_decode. Callbacks run off the UI thread, so view changes go through
        // runOnUiThread.
        LTUserClient.doPostAction(LTUserClient.HTTP_URL + webUrl + "/anjia/apiv2/ShareList", RC4_Base64_encode_decode.encode(JSON.toJSONString(shareGetListRequestModel)), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure only the spinner stops; the list stays empty.
                Log.d(TAG, "onFailure:获取分享列表失败------>" + e.getLocalizedMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ptr_layout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The spinner stops before the body is read, whatever the outcome.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ptr_layout.setRefreshing(false);
                    }
                });
                // A non-200 response is closed and nothing more is shown.
                if (response.code() != 200) {
                    response.close();
                }
                if (response.code() == 200) //正常响应
                {
                    String str_body = response.body().string();
                    // The reply is decoded with the same codec before fastjson parses it.
                    String json = RC4_Base64_encode_decode.decode(str_body);

                    shareGetListResponseModel = JSON.parseObject(json, LTShareGetListResponseModel.class);
                    int code = shareGetListResponseModel.getCode();
                    String resultMsg = shareGetListResponseModel.getMsg();

                    // Only result code 200 goes on to the privilege lookup; any other code leaves
                    // the list empty.
                    if (code == 200)  //成功
                    {

                        // The lookup uses a blocking execute, so it runs as a task on the shared
                        // single-thread executor.
                        sListExecutor.execute(new Runnable() {
                            @Override
                            public void run() {

                                OkHttpClient client = OkHttpUtil.getOkHttp();

                                JSONObject jsonObject = new JSONObject();
                                // The gid is sent with a fixed suffix appended as iotId.
                                jsonObject.put("iotId", mGid + "@aiot_");

                                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toJSONString());
                                final Request.Builder requestBuilder = new Request.Builder().url(LTUserClient.SHARED_INFO_URL + "/api/users/device/sharedInfo");
                                // The AnjToken header reads GlobalData.loginAccessToken at request
                                // time, not the accessToken field.
                                Request request = requestBuilder.

                                        addHeader("AnjToken", GlobalData.loginAccessToken).addHeader(AUTHORIZATION, "YOUR_AUTHORIZATION_KEY").post(body).build();
                                Call call = client.newCall(request);
                                try {
                                    Response response = call.execute();
                                    String str = response.body().source().readUtf8();
                                    // An empty body ends the task with nothing shown.
                                    if (!TextUtils.isEmpty(str)) {

                                        Gson gson = new Gson();

                                        List<CwUserClient.CwGetFriendsPrivilegeResponse.Friend> data = gson
                                                .fromJson(str, CwUserClient.CwGetFriendsPrivilegeResponse.class).getData();
                                        final ArrayList<LTShareGetListResponseModel.ShareListDTO> newBeans = new ArrayList<>();
                                        // When the friend list is null, no showUserList call is
                                        // made and the screen stays cleared.
                                        if (data != null) {
                                            if (shareGetListResponseModel.getShareList() != null && !shareGetListResponseModel.getShareList().isEmpty()) {
                                                // Each share entry is checked against every friend,
                                                // so the work grows with shares times friends.
                                                for (int i = 0; i < shareGetListResponseModel.getShareList().size(); i++) {
                                                    LTShareGetListResponseModel.ShareListDTO shareListDTO = shareGetListResponseModel.getShareList().get(i);
                                                    String shareListDTOUserid = shareListDTO.getUserid();
                                                    for (int j = 0; j < data.size(); j++) {
                                                        CwUserClient.CwGetFriendsPrivilegeResponse.Friend friend = data.get(j);
                                                        String friendOpenId = friend.getFriendOpenId();

                                                        String privilege = friend.getPrivilege();
                                                        Gson gson1 = new Gson();
                                                        // The friend's privilege string is parsed as a JSON
                                                        // array of Privilege, once for each share entry it
                                                        // is checked against.
                                                        ArrayList<CwUserClient.CwGetFriendsPrivilegeResponse.Privilege> privileges = gson1.fromJson(privilege, new TypeToken<ArrayList<CwUserClient.CwGetFriendsPrivilegeResponse.Privilege>>() {
                                                        }.getType());
                                                        friend.setPrivileges(privileges);
                                                        // Matching uses contains, not equality. For example,
                                                        // userid "u-17" matches friend open id "17", and it
                                                        // would also match "1" or "7".
                                                        if (shareListDTOUserid.contains(friendOpenId)) {

                                                            shareListDTO.setFriendAccountName(friend.getFriendAccountName());
                                                            shareListDTO.setFriendNickname(friend.getFriendNickname());
                                                            // Once the userid is replaced with the friend open
                                                            // id, later friends in this inner loop are compared
                                                            // against the new id.
                                                            shareListDTO.setUserid(friend.getFriendOpenId());
                                                            shareListDTO.privileges = friend.getPrivileges();
                                                            // An entry can be added once for each friend that
                                                            // matches it; loadUserList drops the repeats.
                                                            newBeans.add(shareListDTO);
                                                        }
                                                    }

                                                }

                                                // Called even when no friend matched, so an empty
                                                // result clears the screen and shows a count of 0.
                                                showUserList(newBeans);

                                                //通知UI加载用户列表组件

                                            } else {
                                                // No share entries, so an empty list is shown and
                                                // the count becomes 0.
                                                showUserList(newBeans);
                                                if (code == 406) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            tv_share_people_num.setText("0");

                                                        }
                                                    });
                                                }
                                                Log.d(TAG, "Response:获取分享列表success------>[" + code + "]" + resultMsg);
                                            }

                                        }
                                    }


                                } catch (Exception e) {
                                    // Any network or parse exception is only printed; the list
                                    // stays as it was cleared.
                                    e.printStackTrace();
                                }

                            }
                        });

                    }


                }
            }
        });
    }

    /**
     * Sends the same sharedInfo POST with the raw gid as iotId and no suffix. It blocks, so it
     * needs a worker thread, and it returns the friend list, or null on any exception.
     */
    private List<CwUserClient.CwGetFriendsPrivilegeResponse.Friend> getFriendsPrivilegeResponse() {
        String loginAccessToken = GlobalData.loginAccessToken;

        OkHttpClient client = OkHttpUtil.getOkHttp();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("iotId", mGid);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toJSONString());
        final Request.Builder requestBuilder = new Request.Builder().url(LTUserClient.SHARED_INFO_URL + "/api/users/device/sharedInfo");

        Request request = requestBuilder.addHeader("AnjToken", GlobalData.loginAccessToken).addHeader(AUTHORIZATION, "YOUR_AUTHORIZATION_KEY").post(body).build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String str = response.body().source().readUtf8();
            response.code();
            CwUserClient.CwGetFriendsPrivilegeResponse
                    cwGetFriendsPrivilegeResponse = new Gson()
                    .fromJson(str, CwUserClient.CwGetFriendsPrivilegeResponse.class);
            System.out.println(cwGetFriendsPrivilegeResponse);
            return cwGetFriendsPrivilegeResponse.getData();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //===============================================从设备分享用户列表删除分享用户=================
    public void ltShareDelDev(String ownerUA, String ua, String gid, final CwUserClient.CallbackLtShareAddDev callback) {
        LTShareAddDevRequestModel shareAddDevRequestModel = new LTShareAddDevRequestModel();
        shareAddDevRequestModel.setOwnerUA(ownerUA);
        shareAddDevRequestModel.setUa(ua);
        shareAddDevRequestModel.setGid(gid);

        String webUrl = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = "web-service.example";
        }
        LTUserClient.doDelete(LTUserClient.HTTP_URL + webUrl + "/anjia/apiv2/Share",
                RC4_Base64_encode_decode.encode(JSON.toJSONString(shareAddDevRequestModel)), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only an HTTP 200 body is decoded and parsed; the result code and message
                        // are logged.
                        if (response != null && response.code() == 200) {
                            LTShareDelDevResponseModel shareDelDevResponseModel = JSON.parseObject(RC4_Base64_encode_decode.decode(response.body().string()), LTShareDelDevResponseModel.class);
                            if (shareDelDevResponseModel != null) {
                                int code = shareDelDevResponseModel.getCode();
                                String msg = shareDelDevResponseModel.getMsg();
                                if (code == 200) {

                                    Log.d(TAG, "onResponse:删除分享设备成功--------->");

                                } else {
                                    Log.d(TAG, "onResponse:删除分享分享设备失败--------->code=" + code + ";resultMsg=" + msg);
                                }
                            }
                        } else {
                            // Any other HTTP status is only logged.
                            Log.d(TAG, "onResponse:删除分享请求失败失败--------->code=" + response.code() + ";msg=" + response.message());

                        }

                    }
                });
    }

    /**
     * Can be called from the executor thread because the list swap and view rebuild all happen in
     * the posted runnable. The order is: replace userBeans, clear the rows, draw again.
     */
    private void showUserList(final List<LTShareGetListResponseModel.ShareListDTO> beans) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userBeans.clear();
                userBeans.addAll(beans);
                rooms_list_container.removeAllViews();
                loadUserList();
            }
        });
    }

    //========================================加载用户列表==================================
    private void loadUserList() {
        // When called from the UI thread, as it is from showUserList, runOnUiThread runs this
        // block right away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "loadUserList:分享列表------------》7" + userBeans.size());

                Log.d(TAG, "loadUserList:分享列表------------》8" + userBeans.size() + "；x线程：" + Thread.currentThread().getName());
                List<LTShareGetListResponseModel.ShareListDTO> dtoList = new ArrayList<>();
                for (int i = 0; i < userBeans.size(); i++) {
                    LTShareGetListResponseModel.ShareListDTO shareUserListBean = userBeans.get(i);
                    String nickName = "";

                    // The row label comes from the privilege whose key is "nickName"; if several
                    // match, the last one wins. privileges must be non-null, as set during the
                    // merge.
                    for (int j = 0; j < shareUserListBean.privileges.size(); j++) {
                        ArrayList<CwUserClient.CwGetFriendsPrivilegeResponse.Privilege> privileges = shareUserListBean.privileges;
                        CwUserClient.CwGetFriendsPrivilegeResponse.Privilege privilege = privileges.get(j);
                        if (privilege.key.equals("nickName")) {
                            nickName = privilege.status;
                        }
                    }
                    // dtoList.contains uses equals, so a DTO added twice in the merge gets only
                    // one row.
                    if (!dtoList.contains(shareUserListBean)) {
                        // Uses the account name when no nickName privilege was found or it is
                        // empty.
                        rooms_list_container.addView(
                                new SettingsItem(LTShareUserActivity.this).initMine(R.drawable.head_woman,
                                        (TextUtils.isEmpty(nickName)) ? shareUserListBean.getFriendAccountName() : nickName,
                                        "", true).setRootPaddingTopBottom(6, 6).setLeftIconSize(32, 32).setTextContentSize(14)
                                        .setOnRootClickListener(LTShareUserActivity.this, shareUserListBean));
                        dtoList.add(shareUserListBean);
                    }
                }
                // The header count is the number of distinct rows drawn, not userBeans.size().
                tv_share_people_num.setText(dtoList.size() + "");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

}
