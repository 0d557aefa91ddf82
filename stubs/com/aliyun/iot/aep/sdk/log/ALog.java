// Stand-in for the Aliyun IoT SDK's ALog switch.
package com.aliyun.iot.aep.sdk.log;

public class ALog {
    public static byte level = 4;

    public static void setLevel(byte l) {
        level = l;
    }
}
