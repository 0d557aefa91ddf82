// Stand-in for the LT push SDK's PackageUtil: a device id made from the build fields.
package com.langtao.ltfbapush.util;

import android.os.Build;

import java.util.UUID;

public class PackageUtil {
    public static String getUniquePsuedoID() {
        String seed = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return new UUID(seed.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }
}
