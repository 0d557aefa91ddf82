/*
 * Gives each account and device UID pair its own preferences file, whose name is built from both
 * values after filename-illegal characters are replaced, so entries written for one pair are not
 * seen through another. Each instance holds only that file's SharedPreferences. Null keys are
 * ignored on writes and return the default on reads.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 用于保存当前登录用户账号 + 设备UID 的 SharedPreferences 操作封装。
 * 当同一台设备上多个账号与设备共存时，可避免偏好设置互相覆盖。
 */
public class UserPrefsHelper {

    private static final String PREFS_FILE_PREFIX = "user_prefs_";
    /**
     * Matches backslash, slash, colon, asterisk, question mark, double quote, angle brackets and
     * pipe.
     */
    private static final Pattern ILLEGAL_FILENAME_CHARS = Pattern.compile("[\\\\/:*?\"<>|]");

    private final SharedPreferences sp;

    private UserPrefsHelper(Context context, String account, String deviceUid) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(deviceUid)) {
            throw new IllegalArgumentException("账号和设备UID均不能为空");
        }
        String safeAccount = sanitizeFileName(account);
        String safeUid = sanitizeFileName(deviceUid);
        // Example: account "a/b" with uid "X:1" gives user_prefs_a_b_X_1. Note that "a/b" and
        // "a_b" produce the same file.
        String prefsName = PREFS_FILE_PREFIX + safeAccount + "_" + safeUid;
        // The application context is used so the helper holds no reference to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Creates a new instance on every call; nothing is cached.
     */
    public static UserPrefsHelper getInstance(Context context, String account, String deviceUid) {
        return new UserPrefsHelper(context, account, deviceUid);
    }

    public void putString(String key, String value) {
        if (key == null) return;
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defVal) {
        if (key == null) return defVal;
        return sp.getString(key, defVal);
    }

    public void remove(String key) {
        if (key == null) return;
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    public boolean contains(String key) {
        return key != null && sp.contains(key);
    }

    private static String sanitizeFileName(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return "unknown";
        }
        return ILLEGAL_FILENAME_CHARS.matcher(raw).replaceAll("_");
    }
}
