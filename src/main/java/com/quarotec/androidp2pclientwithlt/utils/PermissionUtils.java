/*
 * Checks the read and write storage permissions and, if either is missing, asks for both in one
 * request whose result comes back to the activity with code 1001.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks at run time for the storage permissions a screen needs to read local files.
 */
public class PermissionUtils {
    public static final int REQUEST_READ_STORAGE = 1001;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void dynamicReadPermission(Activity activity) {
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Both are asked for even when one is already granted; return ends the loop so
                // only one request is made.
                ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_READ_STORAGE);
                return;
            }
        }
    }
}
