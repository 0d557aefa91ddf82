/*
 * Helpers that read the app's package name from a Context and compare it with a target, treating a
 * null context, a lookup error or an empty name as no match.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.text.TextUtils;

public class GetPkgUtils {

    /**
     * Returns null for a null context or when the lookup throws.
     */
    public static String getPackageName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isPackageNameEmpty(Context context) {
        return TextUtils.isEmpty(getPackageName(context));
    }

    /**
     * Exact, case-sensitive comparison; an empty target or empty own name always gives false.
     */
    public static boolean isPackageMatched(Context context, String targetPkg) {
        if (TextUtils.isEmpty(targetPkg)) {
            return false;
        }
        String pkg = getPackageName(context);
        if (TextUtils.isEmpty(pkg)) {
            return false;
        } else {
            return pkg.equals(targetPkg);
        }
    }

    /**
     * Same rules as isPackageMatched, but letter case is ignored.
     */
    public static boolean isPackageMatchedIgnoreCase(Context context, String targetPkg) {
        if (TextUtils.isEmpty(targetPkg)) {
            return false;
        }
        String pkg = getPackageName(context);
        if (TextUtils.isEmpty(pkg)) {
            return false;
        } else {
            return pkg.equalsIgnoreCase(targetPkg);
        }
    }
}
