// Stand-in for the Aliyun thing-model SDK's TmpSdk settings.
package com.aliyun.alink.linksdk.tmp;

import java.util.HashMap;
import java.util.Map;

public class TmpSdk {
    static final Map<String, String> CONFIG = new HashMap<>();

    public static void setTmpAbilityConfigMap(String key, String value) {
        CONFIG.put(key, value);
    }
}
