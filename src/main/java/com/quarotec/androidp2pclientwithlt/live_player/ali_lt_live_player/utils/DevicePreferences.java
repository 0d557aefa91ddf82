/*
 * Stores per-device settings in Android SharedPreferences, giving each device uid its own private
 * preferences file so that the same key never collides across devices. Every typed getter and
 * setter resolves that file through getPrefs and writes with apply(), which updates memory at once
 * and writes to disk in the background. A separate pair of methods stores any Serializable object
 * as Base64 text of its Java serialization, in a file named by the caller rather than by a uid.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 工具类（设备独立存储版）
 * 特点：每个设备的配置独立存储，互不干扰
 */
public class DevicePreferences {

    private static final String PREFS_NAME = "DevicePrefs";
    private static final String KEY_DEVICE_LIST = "device_list";

    private DevicePreferences() {
    }

    /**
     * 获取设备专属的SharedPreferences
     */
    private static SharedPreferences getPrefs(Context context, String uid) {
        // The file name is a fixed prefix followed by the uid, so each uid maps to exactly one
        // file. A null uid is concatenated as the text null, so all such callers share one file.
        return context.getSharedPreferences("FnCaiHongDEVICE_PREFS_" + uid, Context.MODE_PRIVATE);
    }

    // 保存布尔值
    public static void saveBoolean(Context context, String uid, String key, boolean value) {
        getPrefs(context, uid).edit().putBoolean(key, value).apply();
    }

    // 获取布尔值
    public static boolean getBoolean(Context context, String uid, String key, boolean defaultValue) {
        return getPrefs(context, uid).getBoolean(key, defaultValue);
    }

    // 保存整数
    public static void saveInt(Context context, String uid, String key, int value) {
        getPrefs(context, uid).edit().putInt(key, value).apply();
    }

    // 获取整数
    public static int getInt(Context context, String uid, String key) {
        // Missing keys read as 0, so a stored 0 and an absent key look the same here. Use the
        // overload with a default to tell them apart.
        return getPrefs(context, uid).getInt(key, 0);
    }

    // 获取整数
    public static int getInt(Context context, String uid, String key, int defaultValue) {
        return getPrefs(context, uid).getInt(key, defaultValue);
    }

    // 保存字符串
    public static void saveString(Context context, String uid, String key, String value) {
        getPrefs(context, uid).edit().putString(key, value).apply();
    }

    // 获取字符串
    public static String getString(Context context, String uid, String key) {
        // Absent keys read as an empty string rather than null.
        return getPrefs(context, uid).getString(key, "");
    }

    // 获取字符串（带默认值）
    public static String getString(Context context, String uid, String key, String defaultValue) {
        return getPrefs(context, uid).getString(key, defaultValue);
    }

    // 删除键
    public static void removeKey(Context context, String uid, String key) {
        getPrefs(context, uid).edit().remove(key).apply();
    }

    // 清空当前设备所有存储
    public static void clearAll(Context context, String uid) {
        // Clears only this uid's file; settings for other devices are left untouched.
        getPrefs(context, uid).edit().clear().apply();
    }


    /**
     * Object转String（Base64编码）
     */
    private static String Object2String(Object obj) {
        // Serializes the object graph into an in-memory buffer, then Base64-encodes the bytes with
        // DEFAULT flags, which insert line breaks. Any IOException, including one raised for a
        // non-serializable object, yields null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String str = new String(android.util.Base64.encode(baos.toByteArray(), android.util.Base64.DEFAULT));
            oos.close();
            return str;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * String转Object（Base64解码）
     */
    private static Object String2Object(String str) {
        // Reverses Object2String: it Base64-decodes the text and then deserializes it.
        // Deserialization errors, such as a class that cannot be found, are caught and return
        // null.
        byte[] data = android.util.Base64.decode(str.getBytes(), android.util.Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存Object（存储在名为sp_NAME的SharedPreferences中）
     */
    public static void saveObject(Context context, String sp_NAME, String key, Object obj) {
        context.getSharedPreferences(sp_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, Object2String(obj)).apply();
    }

    /**
     * 获取Object
     */
    public static Object getObject(Context context, String sp_NAME, String key) {
        // Returns null when the key is absent, without attempting to decode. The caller must cast
        // the result back to the type that was saved.
        String str = context.getSharedPreferences(sp_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (str != null) {
            return String2Object(str);
        }
        return null;
    }
}
