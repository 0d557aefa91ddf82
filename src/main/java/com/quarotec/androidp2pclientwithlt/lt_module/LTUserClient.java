/*
 * Sends the app's JSON HTTP requests through the shared OkHttp client and holds the endpoint
 * addresses they go to. Most addresses are joined once, when the class is first loaded, from
 * HTTP_URL, a host read from the stored AIOT info and a fixed path. Both doPostAction forms run
 * asynchronously and hand results back on the UI thread. doDelete passes OkHttp's callback through
 * unchanged, and doDeleteAction blocks until the body arrives. Every request carries the same JSON
 * media type and User-Agent header.
 */
package com.quarotec.androidp2pclientwithlt.lt_module;

import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.http.OkHttpUtil;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LTUserClient {
    public static final String TAG = "LTUserClient";

    /**
     * Static initializers run in text order, so this prefix must stay above the addresses that
     * read it; declared below them, they would start with "null".
     */
    public static String HTTP_URL = "https://";

    /** Scheme and host of the cloud that keeps each LT share's friend and privileges (/api/users/device/sharedInfo). */
    public static String SHARED_INFO_URL = "https://cloud-service.example";

    public static String LOGIN_SERVER_URL = HTTP_URL+ PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl  + "/anjia/apiv2/Login";

    public static String BIND_DEVICE_URL = HTTP_URL+ PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl  + "/anjia/apiv2/Device";

    /**
     * Holds the same address as BIND_DEVICE_URL, as does CHANGE_DEV_NAME, so the string alone does
     * not tell these requests apart.
     */
    public static String UNBIND_DEVICE_URL = HTTP_URL+ PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl  + "/anjia/apiv2/Device";

    public static String LOGOUT_DEVICE_URL = HTTP_URL+ PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl  + "/anjia/apiv2/Quit";

    public static String SHARE_DEVICE_ADD_URL = HTTP_URL+ PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl  + "/anjia/apiv2/Share";

    public static String SHARE_DEVICE_DEL_URL = HTTP_URL+ PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl  + "/anjia/apiv2/Share";

    public static String SHARE_DEVICE_LIST_URL = HTTP_URL+ PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl  + "/anjia/apiv2/ShareList";

    /**
     * Built from the push host (getPushUrl) instead of the web host the other addresses use.
     */
    public static String PUSH_SUBSCRIPTION = HTTP_URL+ PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getPushUrl  + "/pda_more_api.php";

    public static String PUSH_MSG_HISTORY = HTTP_URL + PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl  +  "/anjia/apiv2/GetGidLog";

    public static String OTA_UPGRADE = HTTP_URL + PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl  + "/g_version_match.php";

    public static String CHANGE_DEV_NAME = HTTP_URL+ PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl  + "/anjia/apiv2/Device";

    public static String TRANSFER_DEV = HTTP_URL+ PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl  + "/anjia/apiv2/DivertGid";

    /**
     * RequestBody.create encodes each json string with the UTF-8 charset named here.
     */
    public static MediaType MediaType_json = MediaType.parse("application/json; charset=utf-8");

    /**
     * Static, so each list is one instance shared by the whole process while the class is loaded.
     */
    public static ArrayList<String> groupList = new ArrayList<>();
    public static ArrayList<String> devSortList = new ArrayList<>();
    public static ArrayList<GetAccountDeviceListConfigsRsp.devGroup> devGroupList = new ArrayList<>();

    /**
     * Builds a token from "AJ/", the given value and the current time in milliseconds
     */
    public static String GetMyMobileToken(String PHONE) {
        // No separator is inserted, so PHONE "123" with a clock of 5000 ms gives "AJ/1235000"; a
        // null PHONE becomes the text "null".
        return "AJ/" + PHONE + System.currentTimeMillis();
    }


    /**
     * 统一项目HTTP请求
     *
     * @param json     json数据
     * @param url      接口地址
     * @param callback 回调
     */
    public static void doPostAction(String url, String json, Callback callback) {
        OkHttpClient client = OkHttpUtil.getOkHttp();
        RequestBody body = RequestBody.create(MediaType_json, json);
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "ANDcom.quarotec.caihongyun/5.5.2")
                .post(body)
                .build();
        // OkHttp calls back on its own dispatcher thread; both paths below switch to the UI thread
        // before touching callback, so callback code may update views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnUiThread(() -> {
                    callback.onFailure(call, e);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread; callback reads the copy kept in memory.
                Response read;
                try {
                    // Copying the body into memory here keeps the network read off the UI thread;
                    // if the read fails, onFailure is reported instead of onResponse.
                    read = response.newBuilder().body(ResponseBody.create(response.body().contentType(), response.body().bytes())).build();
                } catch (IOException e) {
                    ThreadUtils.runOnUiThread(() -> callback.onFailure(call, e));
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    try {
                        // Any HTTP status lands here, 4xx and 5xx included; an IOException thrown
                        // by callback.onResponse is passed to the same callback's onFailure.
                        callback.onResponse(call, read);
                    } catch (IOException e) {
                        callback.onFailure(call, e);
                    }
                });
            }
        });
    }

    /**
     * 统一项目HTTP请求
     *
     * @param json     json数据
     * @param url      接口地址
     * @param callback 回调
     */
    public static void doPostAction(String logCode, String url, String json, postCallBack callback) {
        OkHttpClient client = OkHttpUtil.getOkHttp();
        RequestBody body = RequestBody.create(MediaType_json, json);
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "ANDcom.quarotec.caihongyun/5.5.2")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnUiThread(() -> {
                    // Code 0 and an empty body mark that no response was read; the same values are
                    // sent when reading the body fails below.
                    callback.postCallBack(false, 0, logCode, url, "");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String reloadJson;
                try {
                    reloadJson = response.body().string();
                } catch (IOException e) {
                    ThreadUtils.runOnUiThread(() -> {
                        callback.postCallBack(false, 0, logCode, url, "");
                    });
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    // true only means a response arrived; code can be any HTTP status, 4xx and
                    // 5xx included. The body is read before posting, off the UI thread.
                    callback.postCallBack(true, code, logCode, url, reloadJson);
                });
            }
        });
    }

    /**
     * 统一项目HTTP请求
     *
     * @param json     json数据
     * @param url      接口地址
     * @param callback 回调
     */
    public static void doDelete(String url, String json, Callback callback) {
        OkHttpClient client = OkHttpUtil.getOkHttp();
        RequestBody body = RequestBody.create(MediaType_json, json);
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "ANDcom.quarotec.caihongyun/5.5.2")
                .delete(body)
                .build();
        // Unlike doPostAction, callback goes straight to OkHttp, so it runs on a background thread
        // and must switch threads itself before touching views.
        client.newCall(request).enqueue(callback);
    }

    /**
     * Blocks the calling thread until the body is read, so it cannot run on Android's main thread;
     * returns the body text for any HTTP status, or null when the request or read throws an
     * IOException.
     */
    public static String doDeleteAction(String url, String json, int method) {
        OkHttpClient client = OkHttpUtil.getOkHttp();
        RequestBody body = RequestBody.create(MediaType_json, json);
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "ANDcom.quarotec.caihongyun/5.5.2")
                .delete(body)
                .build();
        Call call = client.newCall(request);
        try {
            return call.execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            boolean isTimeout = e instanceof SocketTimeoutException;
            boolean isConnectFailure = e instanceof ConnectException;
            return null;
        }
    }

    /**
     * Result of the four-argument doPostAction: isPostSuccess is true once a body was read, code
     * is the HTTP status or 0, and logCode and url come back unchanged so one callback can serve
     * several requests.
     */
    public interface postCallBack {
        void postCallBack(boolean isPostSuccess, int code, String logCode, String url, String reloadJson);
    }
}
