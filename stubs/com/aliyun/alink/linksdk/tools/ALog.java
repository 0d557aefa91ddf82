// Stand-in for the Aliyun link SDK's ALog switch.
package com.aliyun.alink.linksdk.tools;

public class ALog {
    public static byte level = 4;

    public static void setLevel(byte l) {
        level = l;
    }
}
