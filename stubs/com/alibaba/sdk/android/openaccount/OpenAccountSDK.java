// Stand-in for Alibaba's OpenAccountSDK properties.
package com.alibaba.sdk.android.openaccount;

import java.util.HashMap;
import java.util.Map;

public class OpenAccountSDK {
    static final Map<String, String> PROPERTIES = new HashMap<>();

    public static void setProperty(String key, String value) {
        // Only records the value in this map.
        PROPERTIES.put(key, value);
    }
}
