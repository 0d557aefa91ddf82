/*
 * Keeps one shared instance that stores the app's version name and code. Until setContext has run,
 * readers get "" and 0.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app version the LT SDK reports: set once from the context before the SDK starts. */
public class VersionManager {
    private static final VersionManager INSTANCE = new VersionManager();
    private String versionName = "";
    private int versionCode;

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName from the package info is stored as "", so getVersionName never
            // returns null.
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Only the name is reset on failure; versionCode keeps whatever value it already had.
            versionName = "";
        }
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
