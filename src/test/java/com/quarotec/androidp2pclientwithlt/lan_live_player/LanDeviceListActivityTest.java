package com.quarotec.androidp2pclientwithlt.lan_live_player;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.blankj.utilcode.util.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.user_login.LocalCamConnectionTipActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;

import ipc.android.sdk.impl.LanCamera;

/** The LAN list from the local-connection tip: the camera on this machine is found by the LAN search and its row opens the LAN live screen. */
@RunWith(RobolectricTestRunner.class)
public class LanDeviceListActivityTest {
    static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();
    private LanCamera camera;

    @Before
    public void startCamera() throws Exception {
        shareNoState();
        camera = new LanCamera("SN001", "lanp2p001", "V1.0", HOST, "admin", "");
        camera.start();
    }

    @After
    public void stopCamera() {
        camera.stop();
        LanDeviceManager.getInstance().logoutAndClearAllDevices();
    }

    @Test
    public void findsTheLanCameraAndOpensItsLiveScreen() throws Exception {
        LocalCamConnectionTipActivity tip = Robolectric.buildActivity(LocalCamConnectionTipActivity.class).setup().get();
        tip.findViewById(R.id.btn_ok).performClick();
        LanDeviceListActivity list = Robolectric.buildActivity(LanDeviceListActivity.class, started(LanDeviceListActivity.class)).setup().get();
        Intent live = openRow(list);
        assertEquals("lanp2p001", live.getStringExtra(LanDeviceRealplayerActivity.ARG_PLAY_UID));
    }

    /**
     * Each test runs its own Application, but blankj's Utils keeps the first one (and starts activities from its
     * stale top activity), and the default EventBus's main-thread poster stays "active" for good when Robolectric
     * drops the message it had queued at the end of an earlier test: main-thread events from other threads never arrive.
     */
    static void shareNoState() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Handler mainPoster = (Handler) poster.get(EventBus.getDefault());
        mainPoster.handleMessage(mainPoster.obtainMessage());
    }

    /** Waits for the found camera's row to come online, taps it and returns the live screen's intent. */
    static Intent openRow(LanDeviceListActivity list) throws InterruptedException {
        ListView rows = list.findViewById(R.id.device_list);
        await(() -> rows.getAdapter().getCount() == 1 && ((LanDeviceListActivity.LanDevice) rows.getAdapter().getItem(0)).isOnline);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return started(LanDeviceRealplayerActivity.class);
    }

    /** The last started activity of the given class. */
    static Intent started(Class<?> type) {
        Intent found = null;
        for (Application app : new Application[]{RuntimeEnvironment.getApplication(), Utils.getApp()}) {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found = i;
            }
        }
        return found;
    }
}
