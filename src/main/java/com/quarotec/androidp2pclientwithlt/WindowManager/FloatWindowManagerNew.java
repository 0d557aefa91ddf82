/*
 * Shows a full-width banner at the top of the screen, over other apps, announcing that a known
 * device is calling, and opens that device's live view when tapped. createWindow resolves the
 * device id, either directly or from the iotId field of a JSON event, builds the banner and stores
 * it in the shared static field. The click handler first removes the banner through removeWindow,
 * then starts the player from the current top activity.
 */
package com.quarotec.androidp2pclientwithlt.WindowManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONPath;
import com.framework.common_lib.util.activity_util.ActivityUtils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import java.util.ArrayList;

/**
 * The floating "device is calling" window over other apps. type 0: info is the device id; type
 * 1: info is the device's call event, whose iotId names the device. Tapping the window opens the
 * device's live view; it needs the overlay permission, without which nothing is shown.
 */
public class FloatWindowManagerNew {
    /**
     * Holds the single banner on screen, or null when there is none; createWindow refuses to add a
     * second while it is set, and removeWindow clears it.
     */
    private static View window;

    public static void createWindow(Context context, String info, int type) {
        String iotId = info;
        if (type == 1) {
            // JSONPath yields null when the event has no iotId; iotId then stays null and the
            // check below returns early.
            Object id = JSONPath.eval(info, "$.iotId");
            iotId = id == null ? null : id.toString();
        }
        final DeviceManager.Device device = iotId == null ? null : DeviceManager.getInstance().findDeviceFromUid(iotId);
        // Nothing is shown for an unknown device, while a banner is already up, or, from API 23
        // on, without the overlay permission.
        if (device == null || window != null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))) {
            return;
        }
        // The WindowManager and the view both come from the application context, so the banner is
        // not tied to the calling activity.
        final WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(context.getApplicationContext());
        view.setText(context.getString(R.string.device_calling, device.titleName));
        view.setBackgroundColor(0xEE1E88E5);
        view.setTextColor(0xFFFFFFFF);
        view.setPadding(40, 40, 40, 40);
        // API 26 and later need TYPE_APPLICATION_OVERLAY for windows over other apps, while older
        // releases use TYPE_PHONE. FLAG_NOT_FOCUSABLE lets key input keep going to the app
        // underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        // The banner is removed before anything else, so it goes away even when there is no top
        // activity to start the player from.
        view.setOnClickListener(v -> {
            removeWindow(wm);
            Activity top = ActivityUtils.getTopActivity();
            if (top != null) {
                ArrayList<DeviceManager.Device> devices = new ArrayList<>();
                devices.add(device);
                LivePlayerActivity.startActivity(top, devices, 0);
            }
        });
        // The field is set before addView, so the window check above already sees this banner.
        window = view;
        wm.addView(view, lp);
    }

    private static void removeWindow(WindowManager wm) {
        if (window != null) {
            wm.removeView(window);
            window = null;
        }
    }
}
