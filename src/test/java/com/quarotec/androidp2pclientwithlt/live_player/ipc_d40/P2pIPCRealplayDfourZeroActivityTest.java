package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The four-channel screen: opens on a device of the list, starts its streams and opens the other screens. */
@RunWith(RobolectricTestRunner.class)
public class P2pIPCRealplayDfourZeroActivityTest {

    @Test
    public void opensOnTheListsDeviceAndItsButtonsOpenTheOtherScreens() {
        GlobalData.isEnterApp = "isEnterApp";
        DeviceManager.Device device = new DeviceManager.Device("pk_d40");
        device.devType = DeviceManager.Device.DEVICE_TYPE_A_LI;
        device.allCaps = "PTZ_CONTROL";
        DeviceManager.getInstance().addDeviceToGlobalLists(device);
        ArrayList<DeviceManager.Device> list = new ArrayList<>();
        list.add(device);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        P2pIPCRealplayDfourZeroActivity.startActivity(home, list, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        P2pIPCRealplayDfourZeroActivity activity = Robolectric.buildActivity(P2pIPCRealplayDfourZeroActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        activity.findViewById(R.id.btn_snap).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.btn_msg).performClick();
        assertEquals("AlarmListActivity", next(activity));
        activity.findViewById(R.id.btn_settings).performClick();
        assertEquals("DeviceSettingsActivity", next(activity));
        activity.findViewById(R.id.btn_playback).performClick();
        assertEquals("VideoPlayBackActivity", next(activity));
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
