// Stand-in for the zbar QR library's PermissionUtils (cn.bertsir.zbar.utils): reports which of the asked permissions are already granted; it shows no request screen.
package cn.bertsir.zbar.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private FullCallback callback;

    private PermissionUtils(Context context, String... permissions) {
        this.context = context;
        for (String p : permissions) {
            if (p.endsWith("STORAGE") && !p.startsWith("android.permission.")) {
                this.permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                this.permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                this.permissions.add(p);
            }
        }
    }

    public static PermissionUtils permission(Context context, String... permissions) {
        return new PermissionUtils(context, permissions);
    }

    /**
     * The listener is dropped and never called here, unlike the library, which calls it before
     * asking again for permissions the user refused.
     */
    public PermissionUtils rationale(OnRationaleListener listener) {
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            // The denied-forever list is always empty here, whereas the library fills it with
            // permissions refused permanently.
            callback.onDenied(new ArrayList<>(), denied);
        }
    }
}
