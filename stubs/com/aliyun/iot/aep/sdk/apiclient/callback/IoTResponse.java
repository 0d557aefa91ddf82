// Stand-in for the Aliyun IoT SDK's IoTResponse: code 200 on success, data as JSON text.
package com.aliyun.iot.aep.sdk.apiclient.callback;

public interface IoTResponse {
    int getCode();

    Object getData();

    String getMessage();

    String getLocalizedMsg();
}
