/*
 * Turns an accepted cloud login into a usable session. Both entry points store the session through
 * saveSession, then start the account-config request and the LT login, and call the callback's
 * onSuccess right away, before either reply arrives. Those replies come back later as EventBus
 * events 66577 and 8195, after they have updated LTUserClient's group lists and DeviceManager's
 * device lists. State is shared through GlobalData's static fields, the preference stores and
 * those singletons. loginLt reads the web url that handleLoginSuccess stores just before calling
 * it; the merge path relies on the one stored by an earlier login.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.framework.common_lib.util.CacheUtils;
import com.quarotec.androidp2pclientwithlt.dataStore.AccountHistoryManager;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.device_push.LTPushData;
import com.quarotec.androidp2pclientwithlt.lt_module.gt_push.MyIntentService;
import com.quarotec.androidp2pclientwithlt.lt_module.login.LTLoginAndDeviceListModel;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.BindAccountResponse;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * What every login path does once the cloud accepted it: keeps the session (tokens, account,
 * password) in GlobalData and the preferences, and records the account in the history; then reads
 * the account's groups from the cloud and logs in to the LT web host, whose reply lists the
 * account's LT devices.
 */
public class CommonLoginProcess {
    private static final String TAG = "CommonLoginProcess";

    /**
     * onFail gets a short message for the user; onSuccess only means the session was saved.
     */
    public interface CommonLoginProcessCallback {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * Context for the preference writes; the static methods use the application instance instead.
     */
    private final Activity activity;

    public CommonLoginProcess(Activity activity) {
        this.activity = activity;
    }

    /** response is the CwLoginResponse of a login or token refresh; pwd the password used ("" for none). */
    public void handleLoginSuccess(CwUserClient.CwResponse response, String pwd, CommonLoginProcessCallback callback) {
        // A null response also fails here, because instanceof is false for null.
        if (!(response instanceof CwUserClient.CwLoginResponse) || ((CwUserClient.CwLoginResponse) response).data == null) {
            callback.onFail("login data error");
            return;
        }
        CwUserClient.CwLoginResponse.CwLoginData data = ((CwUserClient.CwLoginResponse) response).data;
        // Both tokens are required; a missing openId is allowed and saved as "".
        if (TextUtils.isEmpty(data.accessToken) || TextUtils.isEmpty(data.refreshToken)) {
            callback.onFail("login data error");
            return;
        }
        saveSession(data.accessToken, data.refreshToken, data.openId, data.accountName, pwd);
        GlobalData.deviceUpgrades = data.deviceUpgrade;
        PreferencesStore.AiotInfo aiotInfo = new PreferencesStore.AiotInfo();
        // Missing urls become "", so loginLt later skips the LT login instead of building a url
        // from null.
        aiotInfo.getWebUrl = data.webUrl == null ? "" : data.webUrl;
        aiotInfo.getPushUrl = data.pushUrl == null ? "" : data.pushUrl;
        aiotInfo.getNodeName = data.nodeName == null ? "" : data.nodeName;
        // Must be stored before loginLt below, which reads the web url from it.
        PreferencesStore.setAiotInfo(activity, aiotInfo);
        readAccountConfigs();
        loginLt();
        callback.onSuccess();
    }

    /** Login after a bind that merged this login into the account of the bound phone or mail. */
    public void handleMergeLogin(BindAccountResponse response, CommonLoginProcessCallback callback) {
        if (response == null || response.data == null || TextUtils.isEmpty(response.data.accessToken)) {
            // A reply without data reports the server's message; no reply at all reports "bind
            // data error".
            callback.onFail(response == null ? "bind data error" : response.getMessage());
            return;
        }
        // The merge keeps the current refresh token and open id, and saves again the password
        // already stored for the owner login.
        saveSession(response.data.accessToken, GlobalData.loginRefreshToken, GlobalData.openId, response.data.accountName,
                PreferencesStoreCw.GetOwnerLoginPhonePwd(activity));
        readAccountConfigs();
        loginLt();
        callback.onSuccess();
    }

    /**
     * Writes the session to GlobalData and the preferences. It runs before either request is
     * started, so loginLt builds its request from the new open id.
     */
    private void saveSession(String accessToken, String refreshToken, String openId, String account, String pwd) {
        GlobalData.loginAccessToken = accessToken;
        GlobalData.loginRefreshToken = refreshToken;
        GlobalData.openId = openId == null ? "" : openId;
        GlobalData.loginOpenId = GlobalData.openId;
        PreferencesStoreCw.SaveOwnerLoginToken(activity, accessToken);
        PreferencesStoreCw.SaveRefreshToken(activity, refreshToken);
        PreferencesStoreCw.SaveOwnerLoginPhoneNumber(activity, account);
        PreferencesStoreCw.SaveCurBindPhone(activity, account);
        PreferencesStoreCw.SaveHasSuccessLogin(activity, true);
        // An empty pwd ("" for none) leaves the stored password and the account history unchanged.
        if (!TextUtils.isEmpty(pwd)) {
            PreferencesStoreCw.SaveOwnerLoginPhonePwd(activity, pwd);
            AccountHistoryManager.saveAccount(activity, account, pwd);
        }
        PreferencesStore.LoginAiotInfo info = new PreferencesStore.LoginAiotInfo();
        info.aiotOpenId = GlobalData.openId;
        info.aiotToken = accessToken;
        PreferencesStore.setLoginAiotInfo(activity, info);
        GlobalData.refresh_device_list_mark = true;
    }

    /**
     * The account's groups and each device's group, as setAccountConfigs saved them, into
     * LTUserClient; devices already listed take their groups, and 66577 tells the device list.
     */
    private static void readAccountConfigs() {
        CwUserClient.getInstance().getAccountConfigs((result, rsp) -> {
            // On failure only a warning is logged; the group lists keep their previous contents
            // and no event is posted.
            if (!result) {
                Log.w(TAG, "getAccountConfigs failed");
                return;
            }
            // The copies replace the lists whole, so groups removed in the cloud disappear here
            // too.
            LTUserClient.groupList = new ArrayList<>(rsp.groupList);
            LTUserClient.devGroupList = new ArrayList<>(rsp.devGroupList);
            DeviceManager.getInstance().sortAndSaveDevices();
            EventBus.getDefault().post(EventMsg.NewMsg(66577, 0));
        });
    }

    /**
     * Logs the account in to the LT web host (the stored AiotInfo's web url): the reply, cached under
     * "SP_KEY_LOGIN_LT_DATA_OBJ", lists the account's LT devices, which join DeviceManager's lists and
     * the glnk service; 8195 then tells the device list.
     */
    public static void loginLt() {
        String webUrl = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
        // Without a web url nothing is sent and 8195 is never posted.
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        // The client id is taken in this order: LTPushData.CLIENT_ID, then the stored client id,
        // then GetMyMobileToken of the stored login phone number.
        String clientId = TextUtils.isEmpty(LTPushData.CLIENT_ID) ? PreferencesStoreCw.GetClientId(P2PApplication.getInstance()) : LTPushData.CLIENT_ID;
        if (TextUtils.isEmpty(clientId)) {
            clientId = LTUserClient.GetMyMobileToken(PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance()));
        }
        // The JSON request goes through RC4_Base64_encode_decode.encode, and the reply goes
        // through decode before parsing.
        String request = JSON.toJSONString(new MyIntentService().ltLoginExInfoRequestModel1(GlobalData.openId, clientId));
        LTUserClient.doPostAction(LTUserClient.HTTP_URL + webUrl + "/anjia/apiv2/Login", RC4_Base64_encode_decode.encode(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; there is no retry and no event.
                Log.w(TAG, "LT login failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = RC4_Base64_encode_decode.decode(response.body().string());
                LTLoginAndDeviceListModel reply = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, LTLoginAndDeviceListModel.class);
                // Only code 200 counts. A missing code or an empty decoded body is also logged and
                // dropped, leaving the device lists untouched.
                if (reply == null || reply.getCode() == null || reply.getCode() != 200) {
                    Log.w(TAG, "LT login: " + json);
                    return;
                }
                CacheUtils.cacheObject("SP_KEY_LOGIN_LT_DATA_OBJ", reply);
                DeviceManager manager = DeviceManager.getInstance();
                // Cleared first so a repeated LT login replaces the list instead of appending
                // duplicates; a null dlist leaves it empty.
                manager.LtLoginDevList.clear();
                if (reply.dlist != null) {
                    manager.LtLoginDevList.addAll(reply.dlist);
                    for (LTLoginAndDeviceListModel.DlistDTO dev : reply.dlist) {
                        manager.addLtDevice(dev, true);
                        manager.addGidWithSvrPort(dev.getDevno(), 0, "1", 1, 1, false); // the P2P service reports its state
                    }
                }
                // Posted on every accepted reply, including one with no devices, so listeners hear
                // of the clear too.
                EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
            }
        });
    }
}
