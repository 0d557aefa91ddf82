// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): checks the granted state, shows no system dialog.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One combined result: granted when every permission is. */
    public Request requestEachCombined(final String... permissions) {
        // Only reads the current grant state and calls back at once; RxPermissions first asks the
        // system for each missing permission.
        return consumer -> {
            boolean all = true;
            StringBuilder names = new StringBuilder();
            for (String p : permissions) {
                all &= isGranted(p);
                names.append(names.length() == 0 ? "" : ", ").append(p);
            }
            consumer.accept(new Permission(names.toString(), all));
        };
    }

    public interface Request {
        void subscribe(Consumer consumer);
    }

    public interface Consumer {
        void accept(Permission permission);
    }
}
