/*
 * Wraps RxPermissions bound to an Activity to check, request and remember runtime permissions.
 * hasPermissions checks the live grant state. setPermissionsRequestToken and
 * isPermissionsRequestBefore store and test, under a caller-chosen key in SharedPreferences, a
 * "|"-joined list of permission names. requestPermissions shows a waiting dialog, asks for all
 * permissions at once, dismisses the dialog and reports the outcome to the listener.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";
    private static final String SP_NAME = "PermissionsUtilSP";
    Context mCtx;
    RxPermissions rxPermissions;
    public PermissionsUtil(Activity act) {
        rxPermissions = new RxPermissions(act);
        // The base Context is kept only to open the SharedPreferences file.
        this.mCtx = act.getBaseContext();
    }

    /**
     * Stops at the first permission that is not granted and logs it; with no arguments it returns
     * true.
     */
    public boolean hasPermissions(String... permissions) {
        for (String one : permissions) {
            if(!rxPermissions.isGranted(one)) {
                Log.w(TAG, "No permission for:" + one);
                return false;
            }
        }
        return true;
    }

    public boolean isPermissionsRequestBefore(String key,String... permissions) {
        SharedPreferences sp = mCtx.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        // A missing key reads as "", so any non-empty permission list counts as not requested.
        String token = sp.getString(key,"");
        for (String one : permissions) {
            // This is a substring test on the joined token: "|A|B" contains "A", so a name that is
            // part of a stored name also passes.
            if(!token.contains(one)) {
                Log.w(TAG, "No permission for:" + one);
                return false;
            }
        }
        return true;
    }

    /**
     * Overwrites any earlier value for the key. For example, ("k", "A", "B") stores "|A|B".
     */
    public void setPermissionsRequestToken(String key,String... permissions) {
        SharedPreferences sp = mCtx.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        StringBuilder tokens = new StringBuilder();
        for (String one : permissions)
            tokens.append("|").append(one);

        ed.putString(key,tokens.toString());
        ed.apply();
    }

    public void requestPermissions(final PermissionsGrantedListener listener,final Dialog waitingDlg, String... permissions) {
        // The dialog must be non-null and is shown before the request starts.
        waitingDlg.show();
        rxPermissions
            .requestEachCombined(permissions)
            .subscribe(permission -> { // will emit 1 Permission object
                if (permission.granted) {
                    if (hasPermissions(permissions)) {
                        waitingDlg.dismiss();
                        if (listener != null)
                            listener.onPermissionsAllGranted();
                    }
                } else {
                    waitingDlg.dismiss();
                    if (listener != null)
                        listener.onPermissionsRefused();
                }
            });
    }

    public interface PermissionsGrantedListener {
        void onPermissionsAllGranted();
        void onPermissionsRefused();
    }
}
