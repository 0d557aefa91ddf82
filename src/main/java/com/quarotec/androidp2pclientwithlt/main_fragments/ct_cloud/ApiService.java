/*
 * Queries the cloud's /ct_cloud/queryDevices API for a list of device uids and passes the raw
 * answer text to a callback. Each call builds a new request and client, and only one of the
 * callback's two methods runs for each request.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.ct_cloud;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Client of the telecom cloud-storage system: the storage tokens of devices. */
public class ApiService {

    public interface ApiCallback {
        /** The reply body, RC4/Base64 encoded. */
        void onSuccess(String response);

        void onError(String error);
    }

    /** Storage info (CtCloundSysInfoRsp) of the devices; types: "0" gid. */
    public void queryDevices(ArrayList<String> uids, ArrayList<String> types, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The two lists go as separate JSON array texts, e.g. ["u1","u2"] and ["0","0"].
        params.put("uids", new Gson().toJson(uids));
        params.put("types", new Gson().toJson(types));
        IoTRequest request = new IoTRequestBuilder().setPath("/ct_cloud/queryDevices").setApiVersion("1.0.0").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // String.valueOf turns a null exception message into the text "null", so onError
                // gets no null from this path.
                callback.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Only code 200 with data counts as success; the data object's toString() is
                // passed on unchanged, so decoding it is left to the caller.
                if (ioTResponse.getCode() == 200 && ioTResponse.getData() != null) {
                    callback.onSuccess(ioTResponse.getData().toString());
                } else {
                    callback.onError(ioTResponse.getCode() + " " + ioTResponse.getMessage());
                }
            }
        });
    }
}
