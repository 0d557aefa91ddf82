package com.quarotec.androidp2pclientwithlt.deviceSettings;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsActivityTest {

    static final String CAPS = "ptz_all_ctrl,alarm_arming,AlarmVG,Fire,VideoPD,support_rtmp,wireless_station,aov_support";

    /** A P2P camera (devType 2) as the live screen hands it to the hub. */
    static DeviceManager.Device camera(String uid) {
        DeviceManager.Device device = new DeviceManager.Device(uid);
        device.uid = uid;
        device.devType = 2;
        device.username = "admin";
        device.password = "pw";
        device.allCaps = CAPS;
        device.titleName = "Cam";
        DeviceManager.getInstance().allDevices.add(device);
        return device;
    }

    /** Opens the hub the way a live screen does and waits for its item list. */
    static DeviceSettingsActivity openHub(DeviceManager.Device device) throws Exception {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingsActivity.startActivity(live, device, 0);
        Intent intent = shadowOf(live).getNextStartedActivity();
        ActivityController<DeviceSettingsActivity> c = Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return c.get();
    }

    static SettingsItem item(View root, String title) {
        if (root instanceof SettingsItem) {
            TextView t = root.findViewById(R.id.tv_text_content);
            if (t != null && title.contentEquals(t.getText())) return (SettingsItem) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SettingsItem found = item(((ViewGroup) root).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void dump(View root, String indent) {
        if (root instanceof TextView) System.out.println(indent + ((TextView) root).getText());
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) dump(((ViewGroup) root).getChildAt(i), indent + " ");
    }

    @Test
    public void hubListsTheCameraItems() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-1"));
        dump(hub.getWindow().getDecorView(), "");
        System.out.println("CTRL " + DeviceSettingsActivity.mSettingCtrl);
    }
}
