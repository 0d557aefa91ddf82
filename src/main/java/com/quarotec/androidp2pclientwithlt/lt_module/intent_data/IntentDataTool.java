/*
 * Keeps one process-wide snapshot of key/value data. putData swaps in a copy of the given map, and
 * readers take a copy of the whole map or one typed value with a fallback. Each put replaces the
 * whole map, so keys from an earlier put are gone.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.intent_data;

import java.util.HashMap;
import java.util.Map;

public class IntentDataTool {
    private static volatile Map<String, Object> lastDataMap = new HashMap<>();

    public synchronized static void putData(Map<String, Object> data) {
        lastDataMap = data != null ? new HashMap<>(data) : new HashMap<>();
    }

    public static Map<String, Object> getStringObjectHashMap() {
        return new HashMap<>(lastDataMap);  // 返回一个新的 HashMap，不直接暴露原始 Map
    }
    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = lastDataMap.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        Object value = lastDataMap.get(key);
        // The check matches a boxed Long only, so an Integer stored under the key returns
        // defaultValue, for example 5 stored as an Integer reads back as the default.
        if (value instanceof Long) {
            return (Long) value;
        }
        return defaultValue;
    }
}
