/*
 * Returns a device identifier that stays stable across calls by caching it under one key through
 * CacheUtils. On the first call it reads the platform Android ID and falls back to a random UUID
 * when that value is empty, unreadable or equal to INVALID_ANDROID_ID. Later calls return the
 * cached value until resetDeviceId removes it, after which a new id is derived.
 */
package com.quarotec.androidp2pclientwithlt.deviceHelper;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.framework.common_lib.util.CacheUtils;

import java.util.UUID;

/**
 * @brief 设备唯一ID生成和管理帮助类
 *
 * <p>该类提供设备唯一标识的生成和缓存管理功能，确保每个设备有唯一标识</p>
 */
public class DeviceIdHelper {

    /** 缓存键名 */
    private static final String SP_KEY_DEVICE_ID = "device_unique_id";

    /** 无效的 Android ID */
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";

/**
     * 私有构造函数，防止实例化
    */
    private DeviceIdHelper() {
    // 工具类，禁止实例化
    }

/**
     * 获取或生成设备唯一ID
     * 
     * @param context 应用上下文
     * @return 返回设备唯一ID
    */
    public static String getDeviceId(Context context) {
    // 先从缓存获取
        String cachedDeviceId = CacheUtils.getString(SP_KEY_DEVICE_ID);
        // A cached id is returned without rereading the Android ID, so a value cached once stays
        // in use until it is reset.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

    // 生成新的设备ID
        String androidId = getAndroidId(context);
        
    String deviceId;
    // After resetDeviceId, the UUID path produces a different id, while the Android ID path reads
    // the same setting again.
    if (!TextUtils.isEmpty(androidId) && !INVALID_ANDROID_ID.equals(androidId)) {
    // 使用 Android ID
        deviceId = androidId;
    } else {
    // 生成 UUID 作为备用
        deviceId = UUID.randomUUID().toString();
    }

    // 保存到缓存
        CacheUtils.cache(SP_KEY_DEVICE_ID, deviceId);
        
        return deviceId;
}

/**
     * 获取 Android ID
     * 
     * @param context 应用上下文
     * @return Android ID，失败时返回空字符串
     */
    private static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        // Any exception from the settings lookup becomes an empty string, which sends getDeviceId
        // to the UUID path.
        try {
            String androidId =
        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
        return "";
        }
            return androidId;
        } catch (Exception e) {
        // 获取失败
            return "";
        }
    }

    /**
     * 检查是否已有缓存的设备ID
     * @return true 如果存在缓存的设备ID
     */
    public static boolean hasCachedDeviceId() {
        String cachedId = CacheUtils.getString(SP_KEY_DEVICE_ID);
        return !TextUtils.isEmpty(cachedId);
    }

/**
     * 重置设备ID
    */
    public static void resetDeviceId() {
    CacheUtils.removeKey(SP_KEY_DEVICE_ID);
}
}
