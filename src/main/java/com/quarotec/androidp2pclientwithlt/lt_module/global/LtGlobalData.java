package com.quarotec.androidp2pclientwithlt.lt_module.global;

import java.util.HashMap;

/**
 * 联拓设备状态的全局变量hashmap
 */
public class LtGlobalData {
    //用于储存设备的联拓云推送在线状态
    public static final HashMap<String, Integer> ltDeviceOnlineStatusHashMap= new HashMap<>();

    //用于储存设备联拓设备能力集
    public static final HashMap<String,String> ltDeviceAbilityHashMap= new HashMap<>();
    //用于储存设备联拓设备离线时间
    public static final HashMap<String,String> ltDeviceOfflineTimeHashMap= new HashMap<>();


}
