package com.quarotec.androidp2pclientwithlt.main_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.HistoryFileFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.mall.MallFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.MessageFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.MyHomePageFragment;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.user_login.splash.SplashAutoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import iotcloud.IotCloud;

/** The start path: login, Home's tabs and device list, auto-login, token expiry. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Before
    public void seed() {
        IotCloud.reset();
        IotCloud.get().createAccount("demo@example.com", "secret123");
        IotCloud.get().bindDevice("demo@example.com", "pk1", "cam1", "Front door");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent login(String password) throws InterruptedException {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TextView error = login.findViewById(R.id.tv_login_error);
        await(() -> login.isFinishing() || error.getText().length() > 0);
        return login.isFinishing() ? nextStarted(login) : null;
    }

    private static HomeActivity home(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return home;
    }

    @Test
    public void wrongPasswordStaysGoodPasswordOpensHomeWithTabsAndDevices() throws Exception {
        assertEquals(null, login("wrong"));
        Intent next = login("secret123");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = home(next);
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        Class<?>[] order = {MessageFragment.class, HistoryFileFragment.class, DeviceListFragment2.class,
                MallFragment.class, MyHomePageFragment.class};
        for (int i = 0; i < order.length; i++) {
            assertTrue(tabs.get(i).toString(), order[i].isInstance(tabs.get(i)));
        }
        DeviceListFragment2 list = (DeviceListFragment2) tabs.get(2);
        RecyclerView rv = list.getView().findViewById(R.id.rv_device_list);
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, rv.getAdapter().getItemCount());

        list.onItemClick(null, 0, -1);
        assertEquals(LivePlayerActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void eachDeviceTypeOpensItsLiveScreen() throws Exception {
        IotCloud.get().bindDevice("demo@example.com", "a1X9POVIhIX", "gb1", "Gun ball").nodeType = "GATEWAY";
        IotCloud.get().bindDevice("demo@example.com", "pkNvr", "nvr1", "Recorder").nodeType = "GATEWAY";
        HomeActivity home = home(login("secret123"));
        DeviceListFragment2 list = (DeviceListFragment2) home.getSupportFragmentManager().getFragments().get(2);
        RecyclerView rv = list.getView().findViewById(R.id.rv_device_list);
        await(() -> rv.getAdapter().getItemCount() == 3);
        Set<String> screens = new HashSet<>();
        for (int pos = 0; pos < 3; pos++) {
            list.onItemClick(null, pos, -1);
            screens.add(nextStarted(home).getComponent().getShortClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(".live_player.ali_lt_live_player.LivePlayerActivity",
                ".live_player.gun_ball.P2pRealplayGunBallActivity",
                ".live_player.ipc_d40.P2pIPCRealplayDfourZeroActivity")), screens);
    }

    @Test
    public void recordingsTabListsTheVideoFolderAndMessagesTabTheCloudAlarms() throws Exception {
        File folder = new File(ExtraFunc.DCIM_VIDEO);
        folder.mkdirs();
        new FileOutputStream(new File(folder, System.currentTimeMillis() + ".mp4")).close();
        IotCloud.get().addAlarm("pk1_cam1", 1, "Motion", System.currentTimeMillis());
        HomeActivity home = home(login("secret123"));
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();

        ListView files = tabs.get(1).getView().findViewById(R.id.lv_record_files);
        await(() -> files.getAdapter().getCount() == 1);
        assertEquals(1, files.getAdapter().getCount());

        RecyclerView alarms = tabs.get(0).getView().findViewById(R.id.id_alarmListView);
        await(() -> alarms.getAdapter().getItemCount() == 1);
        assertEquals(1, alarms.getAdapter().getItemCount());
    }

    @Test
    public void storedTokenLogsInAgainAndExpiryReturnsToLogin() throws Exception {
        home(login("secret123"));
        assertFalse(PreferencesStoreCw.GetRefreshToken(RuntimeEnvironment.getApplication()).isEmpty());

        SplashAutoActivity splash = Robolectric.buildActivity(SplashAutoActivity.class).setup().get();
        await(splash::isFinishing);
        Intent next = nextStarted(splash);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = home(next);
        EventBus.getDefault().post(EventMsg.NewMsg(66307, 1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", PreferencesStoreCw.GetRefreshToken(RuntimeEnvironment.getApplication()));
        assertEquals(UserLoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
