// Stand-in for the Aliyun IoT SDK's IoTRequest: one API call (path, version, parameters).
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.Map;

public class IoTRequest {
    final Scheme scheme;
    final String path;
    final String apiVersion;
    final String authType;
    final Map<String, Object> params;

    IoTRequest(Scheme scheme, String path, String apiVersion, String authType, Map<String, Object> params) {
        this.scheme = scheme;
        this.path = path;
        this.apiVersion = apiVersion;
        this.authType = authType;
        this.params = params;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
