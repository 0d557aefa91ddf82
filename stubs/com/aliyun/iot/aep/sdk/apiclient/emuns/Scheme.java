// Stand-in for the Aliyun IoT SDK's apiclient Scheme enum.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTP, HTTPS
}
