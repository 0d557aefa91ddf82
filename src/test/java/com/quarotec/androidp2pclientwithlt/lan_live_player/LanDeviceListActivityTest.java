package com.quarotec.androidp2pclientwithlt.lan_live_player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.blankj.utilcode.util.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.user_login.LocalCamConnectionTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ipc.android.sdk.impl.LanCamera;

/** The LAN list from the local-connection tip: the camera on this machine is found by the LAN search. */
@RunWith(RobolectricTestRunner.class)
public class LanDeviceListActivityTest {

    @Test
    public void findsTheLanCameraOnThisMachine() throws Exception {
        LanCamera camera = new LanCamera("SN001", "lanp2p001", "V1.0", "127.0.0.1", "admin", "");
        camera.start();
        try {
            LocalCamConnectionTipActivity tip = Robolectric.buildActivity(LocalCamConnectionTipActivity.class).setup().get();
            tip.findViewById(R.id.btn_ok).performClick();
            Intent open = started(LanDeviceListActivity.class);
            LanDeviceListActivity list = Robolectric.buildActivity(LanDeviceListActivity.class, open).setup().get();
            ListView rows = list.findViewById(R.id.device_list);
            for (int i = 0; i < 50 && rows.getAdapter().getCount() == 0; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            assertEquals(1, rows.getAdapter().getCount());
        } finally {
            camera.stop();
        }
    }

    /** The last started activity of the given class (ActivityUtils starts from the Application it was first given, which may be an earlier test's). */
    private static Intent started(Class<?> type) {
        Intent found = null;
        for (Application app : new Application[]{RuntimeEnvironment.getApplication(), Utils.getApp()}) {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found = i;
            }
        }
        return found;
    }
}
