/*
 * Stores each settings group as one JSON string under the key "value", in its own private
 * SharedPreferences file, using Gson to convert objects both ways. Object readers never get null:
 * a missing entry, or one that parses to null, yields a fresh instance with the field defaults.
 * Updates are read-modify-write, as setAppUpgrade shows. Writes use apply(), so they reach disk
 * asynchronously but are visible to later reads in the same process. Per-device and per-account
 * values use a separate file, keyed by the uid or account.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;

import java.util.List;

/**
 * App settings kept in SharedPreferences: app and alarm configuration, the login's cloud
 * (aiot) identity and server addresses, default LAN account, player options per device.
 */
public class PreferencesStore {

    /**
     * File names, one per settings group; renaming one loses the values already stored under it.
     */
    private static final String AppConfigName = "AppConfig";
    private static final String AlarmConfigName = "AlarmConfig";
    private static final String LanUserDefaultName = "LanUserDefaultConfig";
    private static final String IpcVideoPlayName = "IpcVideoPlayConfig";
    private static final String LoginAiotInfoName = "LoginAiotInfo";
    private static final String AiotInfoName = "AiotInfo";
    private static final String LoginbackInfoName = "LoginbackInfo";
    private static final String AdOptionsName = "AdOptions";
    private static final String InitAppName = "InitApp";
    private static final String PlayBackVoiceName = "PlayBackVoice";
    private static final String VideoStreamName = "VideoStream";
    private static final String DevGroupListName = "DevGroupList";
    private static final String StringListName = "StringList";

    public static class CAppConfig {
        /** The announcement/agreement must be shown (and accepted) before the SDKs start. */
        public boolean isAnouncementWillShow = false;
        public boolean isUdpRelayMode = false;
        public boolean isAppUpgrade = false;
    }

    /**
     * Field initialisers are the defaults: Gson builds these classes through their no-arg
     * constructor, so a field absent from the stored JSON keeps its initial value.
     */
    public static class CAlarmConfig {
        public boolean enable = true;
        public boolean sound = true;
        public boolean vibrator = true;
        public boolean popup = true;
        public int alarmDuration = 10;
        public boolean auxChnEnable = false;
    }

    public static class CLanUserDefaultConfig {
        public String username = "admin";
        public String password = "";
    }

    /** Scale mode of the IPC player: 0 fit, 1 fill. */
    public static class IpcVideoPlayConfig {
        public int type = 0;
    }

    public static class LoginAiotInfo {
        /**
         * Empty strings, not null, until a login saves real values.
         */
        public String aiotOpenId = "";
        public String aiotToken = "";
    }

    public static class AiotInfo {
        /**
         * getWebUrl is read by the binding request to build its URL; it stays empty until
         * setAiotInfo stores a value.
         */
        public String getWebUrl = "";
        public String getPushUrl = "";
        public String getNodeName = "";
    }

    public static class LoginConfig {
        public String getAuthCode = "";
        public String getAccessToken = "";
        public String getRefreshToken = "";
        public String getOpenId = "";
        public String getExpiresIn = "";
        public String getExpiration = "";
    }

    public static class AdOptions {
        /**
         * There is no setter here, so its value comes only from the stored JSON.
         */
        private boolean splashScreen = false;

        public boolean isSplashScreen() {
            return splashScreen;
        }
    }

    /**
     * Opens, or reuses, the named preferences file; MODE_PRIVATE limits access to this app.
     */
    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reads the JSON under "value" and parses it to clazz. If nothing is stored, or the JSON is
     * the literal null, it falls back to the no-arg constructor. Malformed JSON is not caught
     * here, so Gson's exception reaches the caller.
     */
    private static <T> T getObject(Context context, String name, Class<T> clazz) {
        String json = sp(context, name).getString("value", null);
        if (json != null) {
            T value = new Gson().fromJson(json, clazz);
            if (value != null) {
                return value;
            }
        }
        // Every class passed in here has a public no-arg constructor, so this path returns
        // defaults; a class without one would surface as IllegalStateException.
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setObject(Context context, String name, Object value) {
        // Overwrites the whole stored object, so callers must pass a complete config rather than a
        // partial one.
        sp(context, name).edit().putString("value", new Gson().toJson(value)).apply();
    }

    public static CAppConfig GetAppConfig(Context context) {
        return getObject(context, AppConfigName, CAppConfig.class);
    }

    public static void SetAppConfig(Context context, CAppConfig config) {
        setObject(context, AppConfigName, config);
    }

    /**
     * Read-modify-write keeps the other CAppConfig fields. For example, with isUdpRelayMode stored
     * as true, setAppUpgrade(ctx, true) saves both flags as true.
     */
    public static void setAppUpgrade(Context context, boolean upgrade) {
        CAppConfig config = GetAppConfig(context);
        config.isAppUpgrade = upgrade;
        SetAppConfig(context, config);
    }

    public static CAlarmConfig GetAlarmConfig(Context context) {
        return getObject(context, AlarmConfigName, CAlarmConfig.class);
    }

    public static CLanUserDefaultConfig GetLanUserDefaultConfig(Context context) {
        return getObject(context, LanUserDefaultName, CLanUserDefaultConfig.class);
    }

    public static void SetLanUserDefaultConfig(Context context, CLanUserDefaultConfig config) {
        setObject(context, LanUserDefaultName, config);
    }

    public static IpcVideoPlayConfig GetIpcVideoPlayMode(Context context) {
        return getObject(context, IpcVideoPlayName, IpcVideoPlayConfig.class);
    }

    public static void SetIpcVideoPlayMode(Context context, IpcVideoPlayConfig config) {
        setObject(context, IpcVideoPlayName, config);
    }

    public static LoginAiotInfo getLoginAiotInfo(Context context) {
        return getObject(context, LoginAiotInfoName, LoginAiotInfo.class);
    }

    public static void setLoginAiotInfo(Context context, LoginAiotInfo info) {
        setObject(context, LoginAiotInfoName, info);
    }

    public static AiotInfo getAiotInfo(Context context) {
        return getObject(context, AiotInfoName, AiotInfo.class);
    }

    public static void setAiotInfo(Context context, AiotInfo info) {
        setObject(context, AiotInfoName, info);
    }

    public static void setLoginbackInfo(Context context, LoginConfig config) {
        setObject(context, LoginbackInfoName, config);
    }

    public static AdOptions getAdOptions(Context context) {
        return getObject(context, AdOptionsName, AdOptions.class);
    }

    /** Name of the app whose first start initialised the utility library; "" before that. */
    public static String getInitApp(Context context) {
        return sp(context, InitAppName).getString("value", "");
    }

    /** Playback sound per device: true is muted; sound plays by default. */
    public static boolean getPlayBackVoice(Context context, String uid) {
        // The uid itself is the key in the PlayBackVoice file, with one boolean per device.
        return sp(context, PlayBackVoiceName).getBoolean(uid, false);
    }

    public static void setPlayBackVoice(Context context, String uid, boolean muted) {
        sp(context, PlayBackVoiceName).edit().putBoolean(uid, muted).apply();
    }

    /** Live stream per device: true is the HD (main) stream. */
    public static boolean getVideoStream(Context context, String uid) {
        // A device that was never saved reads false.
        return sp(context, VideoStreamName).getBoolean(uid, false);
    }

    public static void setVideoStream(Context context, String uid, boolean hd) {
        sp(context, VideoStreamName).edit().putBoolean(uid, hd).apply();
    }

    /** The account's device-to-group assignment, as last saved to the cloud. */
    public static void saveDevGroupList(Context context, String account, List<GetAccountDeviceListConfigsRsp.devGroup> list) {
        // Stores the list as a JSON array keyed by the account string, in its own file. Each
        // account keeps a separate entry, and saving again replaces it.
        sp(context, DevGroupListName).edit().putString(account, new Gson().toJson(list)).apply();
    }

    /** The account's group names, as last saved to the cloud. */
    public static void saveStringList(Context context, String account, List<String> list) {
        // Same layout as the group list: one JSON array per account key, replaced on each save.
        sp(context, StringListName).edit().putString(account, new Gson().toJson(list)).apply();
    }
}
