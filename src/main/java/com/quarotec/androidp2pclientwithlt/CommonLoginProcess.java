package com.quarotec.androidp2pclientwithlt;

import android.app.Activity;
import android.text.TextUtils;

import com.quarotec.androidp2pclientwithlt.dataStore.AccountHistoryManager;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.BindAccountResponse;

/**
 * What every login path does once the cloud accepted it: keeps the session (tokens, account,
 * password) in GlobalData and the preferences, and records the account in the history.
 */
public class CommonLoginProcess {

    public interface CommonLoginProcessCallback {
        void onSuccess();

        void onFail(String msg);
    }

    private final Activity activity;

    public CommonLoginProcess(Activity activity) {
        this.activity = activity;
    }

    /** response is the CwLoginResponse of a login or token refresh; pwd the password used ("" for none). */
    public void handleLoginSuccess(CwUserClient.CwResponse response, String pwd, CommonLoginProcessCallback callback) {
        if (!(response instanceof CwUserClient.CwLoginResponse) || ((CwUserClient.CwLoginResponse) response).data == null) {
            callback.onFail("login data error");
            return;
        }
        CwUserClient.CwLoginResponse.CwLoginData data = ((CwUserClient.CwLoginResponse) response).data;
        if (TextUtils.isEmpty(data.accessToken) || TextUtils.isEmpty(data.refreshToken)) {
            callback.onFail("login data error");
            return;
        }
        saveSession(data.accessToken, data.refreshToken, data.openId, data.accountName, pwd);
        GlobalData.deviceUpgrades = data.deviceUpgrade;
        callback.onSuccess();
    }

    /** Login after a bind that merged this login into the account of the bound phone or mail. */
    public void handleMergeLogin(BindAccountResponse response, CommonLoginProcessCallback callback) {
        if (response == null || response.data == null || TextUtils.isEmpty(response.data.accessToken)) {
            callback.onFail(response == null ? "bind data error" : response.getMessage());
            return;
        }
        saveSession(response.data.accessToken, GlobalData.loginRefreshToken, GlobalData.openId, response.data.accountName,
                PreferencesStoreCw.GetOwnerLoginPhonePwd(activity));
        callback.onSuccess();
    }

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
}
