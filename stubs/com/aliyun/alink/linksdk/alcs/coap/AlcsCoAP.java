// Stand-in for the Aliyun local CoAP stack's log switch.
package com.aliyun.alink.linksdk.alcs.coap;

public class AlcsCoAP {
    public static void setLogLevelEx(int level) {
    }
}
