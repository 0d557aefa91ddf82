/*
 * Wraps one private SharedPreferences file with typed getters and setters. Every call goes through
 * sp(), which opens the file on first use if initMMKV was not called first.
 */
package com.framework.common_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Key-value cache of the whole app, kept in one preferences file (initMMKV opens it). Values
 * are stored with their type; objects as JSON.
 */
public class CacheUtils {
    private static final String FILE = "mmkv_cache";
    private static final String PHONE_CALL_PREFIX = "phone_call_state_";
    private static SharedPreferences sp;

    public static void initMMKV(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        // This lazy fallback opens the file with AppUtils.getApp(), so any caller works before
        // explicit initialisation.
        if (sp == null) {
            initMMKV(AppUtils.getApp());
        }
        return sp;
    }

    public static boolean cache(String key, String value) {
        // commit writes synchronously and returns whether it succeeded; cacheObject and removeKey
        // use apply instead, which returns at once and reports nothing.
        return sp().edit().putString(key, value).commit();
    }

    public static boolean cache(String key, int value) {
        return sp().edit().putInt(key, value).commit();
    }

    public static boolean cache(String key, boolean value) {
        return sp().edit().putBoolean(key, value).commit();
    }

    public static String getString(String key) {
        // A missing key reads as "", the same as a stored empty string.
        return sp().getString(key, "");
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void cacheObject(String key, Object value) {
        sp().edit().putString(key, new Gson().toJson(value)).apply();
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        String json = sp().getString(key, null);
        // Returns null when the key is missing; otherwise Gson parses the stored JSON into clazz.
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public static void removeKey(String key) {
        sp().edit().remove(key).apply();
    }

    /** Whether the talk of a device runs in phone-call (full duplex) mode. */
    public static boolean cachePhoneCallStateByIotId(String iotId, boolean state) {
        // The state is keyed per device: iotId "abc" is stored under "phone_call_state_abc", and a
        // device never cached reads as false.
        return cache(PHONE_CALL_PREFIX + iotId, state);
    }

    public static boolean getPhoneCallStateByIotId(String iotId) {
        return getBoolean(PHONE_CALL_PREFIX + iotId);
    }
}
