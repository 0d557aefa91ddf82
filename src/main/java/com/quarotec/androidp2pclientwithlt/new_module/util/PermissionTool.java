package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks of the smart-alarm screens.
 */
public class PermissionTool {

    /** Whether the package holds the permission. */
    public static boolean checkAppPermission(Context context, String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
    }
}
