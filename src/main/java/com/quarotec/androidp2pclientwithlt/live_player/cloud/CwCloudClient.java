/*
 * Asks the cloud for a device's cloud-storage state through the Aliyun IoT API client.
 * GetCloudInfo builds an HTTPS request with iotAuth, the two device ids and the login token, then
 * sends it asynchronously. Both the failure and the response callbacks are reposted to the main
 * looper, so listener methods run on the UI thread. A reply with code 200 and data is parsed by
 * Gson into DeviceCloudInfo, which carries the reply code and message beside cloudStatus; every
 * other reply goes to onFail.
 */
package com.quarotec.androidp2pclientwithlt.live_player.cloud;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.google.gson.Gson;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Cloud-storage queries of the account's cloud, sent like CwUserClient's calls: API
 * CwUserClient.API_PREFIX + method name, replies on the main thread.
 */
public class CwCloudClient {
    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot each create a
     * client.
     */
    private static CwCloudClient instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /** A device's cloud storage: cloudStatus 1 while a plan runs, 0 without one. */
    public static class DeviceCloudInfo extends CwUserClient.CwResponse implements Serializable {
        private int cloudStatus;

        public int getCloudStatus() {
            return cloudStatus;
        }
    }

    public static synchronized CwCloudClient getInstance() {
        if (instance == null) {
            instance = new CwCloudClient();
        }
        return instance;
    }

    /** Cloud storage of the device (iotId, or the cloud device id for LT devices). */
    public void GetCloudInfo(String iotId, String deviceId, CwUserClient.SubscriberListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("deviceId", deviceId);
        // The token is read when the call is made, so a call before login sends whatever
        // GlobalData holds at that moment.
        params.put("accessToken", GlobalData.loginAccessToken);
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath(CwUserClient.API_PREFIX + "GetCloudInfo")
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // e.getMessage can be null; String.valueOf turns that into the text null. The code
                // -1 marks a transport failure, as opposed to a code from the server.
                mainHandler.post(() -> listener.onFail(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // The reply fields are read on the callback thread, and only these captured values
                // cross to the main thread.
                int code = ioTResponse.getCode();
                Object data = ioTResponse.getData();
                String message = ioTResponse.getMessage();
                mainHandler.post(() -> {
                    if (code != 200 || data == null) {
                        listener.onFail(code, message);
                        return;
                    }
                    // The data body is parsed as JSON. The code and message come from the reply
                    // envelope rather than the data, so they are set after parsing.
                    DeviceCloudInfo info = gson.fromJson(data.toString(), DeviceCloudInfo.class);
                    info.code = code;
                    info.message = message;
                    listener.onSuccess(info);
                });
            }
        });
    }
}
