// Stand-in for the Aliyun IoT SDK's IoTAPIClient: sends each request to the in-memory cloud; a token the cloud
// refuses (100000005) is reported to the credential manager, as the SDK does.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;

import iotcloud.IotCloud;

public class IoTAPIClient {
    /** Answers at once, on the calling thread. */
    public void send(final IoTRequest request, IoTCallback callback) {
        final IotCloud.Reply reply;
        try {
            reply = IotCloud.get().handle(request.getPath(), request.getParams());
        } catch (RuntimeException e) {
            callback.onFailure(request, e);
            return;
        }
        callback.onResponse(request, new IoTResponse() {
            @Override
            public int getCode() {
                return reply.code;
            }

            @Override
            public Object getData() {
                return reply.data;
            }

            @Override
            public String getMessage() {
                return reply.message;
            }

            @Override
            public String getLocalizedMsg() {
                return reply.message;
            }
        });
        if (reply.code == IotCloud.ERR_TOKEN) {
            IoTCredentialManageImpl.getInstance(null).tokenInvalid();
        }
    }
}
