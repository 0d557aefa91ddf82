/*
 * Exercises the app's main paths under Robolectric against IotCloud's in-memory cloud: login,
 * Home's five tabs and device list, the screens that device rows open, capabilities reaching
 * settings and the camera, the recordings and messages tabs with paging, auto-login from the
 * splash, and the return to login after the token is refused or the user logs out. seed gives each
 * test one account with one device, and close shuts down what the test left running. The helpers
 * chain together: login fills the form and returns Home's intent, home builds Home and idles it,
 * and openRow clicks a device row and builds the screen it starts. await polls a condition with
 * the main looper advanced between checks, and started drains recorded intents to find one of a
 * given class.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect.DevListData;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_direction_set.PtzDirectionActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.P2pRealplayGunBallActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ipc_d40.P2pIPCRealplayDfourZeroActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.HistoryFileFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.mall.MallFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.MessageFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.MyHomePageFragment;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivityTest;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40.AliSDCardPlaybackD40Fragment;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.quarotec.androidp2pclientwithlt.user_login.splash.SplashAutoActivity;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import glnk.client.GlnkCamera;
import iotcloud.IotCloud;
import iotcloud.LtWebServer;

/** The start path: login, Home's tabs and device list, auto-login, token expiry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoreJobsTest {

    @Before
    public void seed() {
        StartRunner.setUpHost();
        // blankj's activity tracking is static: point it at this test's application.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        IotCloud.reset();
        IotCloud.get().createAccount("demo@example.com", "secret123");
        IotCloud.get().bindDevice("demo@example.com", "pk1", "cam1", "Front door");
    }

    @org.junit.After
    public void close() {
        new VideoPlayBackActivityTest().closeAll(); // the card playback left on the event bus answers later screens' record searches
        LtWebServer.stop();
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and then advancing the main looper by 100 ms each
     * round, so that replies posted to the main thread are delivered. It returns without failing
     * when time runs out after about 5 s, so callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The started activity of the given class, among all started since the last call. */
    private static Intent started(Activity activity, Class<?> type) {
        // Reads the activity's queue first and the application's queue second, and empties both;
        // when several intents match, the last one is returned, and null means no matching start
        // was recorded.
        Intent found = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null
                || (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found = next;
            }
        }
        return found;
    }

    /**
     * Returns the first fragment of that type in Home's fragment manager; a tab not yet created
     * makes the test fail with an AssertionError.
     */
    public static <T> T tab(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static Intent login(String password) throws InterruptedException {
        // Fills the login form and clicks login, then waits until the screen either finishes or
        // shows an error. The assertion requires the screen to finish exactly when the password is
        // the right one, and prints the error text otherwise. It returns Home's intent, or null
        // after a failed login.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TextView error = login.findViewById(R.id.tv_login_error);
        await(() -> login.isFinishing() || error.getText().length() > 0);
        assertEquals(error.getText().toString(), password.equals("secret123"), login.isFinishing());
        return started(login, HomeActivity.class);
    }

    private static HomeActivity home(Intent intent) {
        // Builds Home from the login intent and advances the main looper by two seconds so that
        // the tabs and the first device list can load.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return home;
    }

    @Test
    public void wrongPasswordStaysGoodPasswordOpensHomeWithTabsAndDevices() throws Exception {
        // A wrong password starts no Home, so started returns null.
        assertEquals(null, login("wrong"));
        HomeActivity home = home(login("secret123"));
        ViewPager2 pager = home.findViewById(R.id.vp_home);
        Class<?>[] order = {MessageFragment.class, HistoryFileFragment.class, DeviceListFragment2.class,
                MallFragment.class, MyHomePageFragment.class};
        assertEquals(order.length, pager.getAdapter().getItemCount());
        for (int i = 0; i < order.length; i++) {
            // createFragment builds a new instance for each position; only its type is compared
            // with the expected order of the bottom tabs.
            assertTrue(order[i].isInstance(((FragmentStateAdapter) pager.getAdapter()).createFragment(i)));
        }
        DeviceListFragment2 list = tab(home, DeviceListFragment2.class);
        RecyclerView rv = list.getView().findViewById(R.id.rv_device_list);
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, rv.getAdapter().getItemCount());
        AccountJobsTest.shows(rv, R.id.iv_dev_status, R.id.tv_devicePosition, R.id.draweeView_shotScreenShow,
                R.id.btn_share_img, R.id.more_actions);

        // onItemClick is called directly for position 0, with a null view; with one camera bound,
        // the live player must start.
        list.onItemClick(null, 0, -1);
        assertNotNull(started(home, LivePlayerActivity.class));
    }

    @Test
    public void eachDeviceTypeOpensItsLiveScreen() throws Exception {
        // Together with the seeded camera this gives three rows; three clicks each add one started
        // class name, so the set must equal the three live screens whatever the row order.
        IotCloud.get().bindDevice("demo@example.com", "a1X9POVIhIX", "gb1", "Gun ball").nodeType = "GATEWAY";
        IotCloud.get().bindDevice("demo@example.com", "pkNvr", "nvr1", "Recorder").nodeType = "GATEWAY";
        HomeActivity home = home(login("secret123"));
        DeviceListFragment2 list = tab(home, DeviceListFragment2.class);
        RecyclerView rv = list.getView().findViewById(R.id.rv_device_list);
        await(() -> rv.getAdapter().getItemCount() == 3);
        Set<String> screens = new HashSet<>();
        for (int pos = 0; pos < 3; pos++) {
            list.onItemClick(null, pos, -1);
            screens.add(shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(LivePlayerActivity.class.getName(),
                P2pRealplayGunBallActivity.class.getName(), P2pIPCRealplayDfourZeroActivity.class.getName())), screens);
    }

    @Test
    public void cloudButtonOpensTheCloudPageAndAnInactive4GRowItsCardPage() throws Exception {
        IotCloud.get().bindDevice("demo@example.com", IotCloud.LT, "LT0002", "Car park").clientKinds = ""; // its card is not active yet
        // The camera answers the app's property query for LT0002 with a network type and a SIM
        // ICCID; that ICCID must then appear in the card page's URL.
        GlnkCamera.of("LT0002").answerJson("{\"setProperty\":{\"NetworkType\":2,\"SIMInfo2\":{\"ICCID\":\"89860012345678901234\"}}}");
        HomeActivity home = home(login("secret123"));
        RecyclerView rv = tab(home, DeviceListFragment2.class).getView().findViewById(R.id.rv_device_list);
        DeviceManager devices = DeviceManager.getInstance();
        await(() -> rv.getAdapter().getItemCount() == 2);
        // Row positions follow DeviceManager's list of main devices and not the bind order, so
        // each index is looked up by uid.
        View cloud = row(rv, devices.getAllMainDevices().indexOf(devices.findDeviceFromUid("pk1_cam1"))).findViewById(R.id.btn_cloud);
        assertEquals(View.VISIBLE, cloud.getVisibility());
        cloud.performClick();
        Intent toCloud = started(home, CloudStorageActivity.class);
        assertEquals("pk1_cam1", toCloud.getStringExtra("ARG_CLOUD_GID"));
        // The cloud URL must hold the product path and carry iotId=pk1_cam1 as a parameter in the
        // middle of the query, with an & on each side.
        assertTrue(toCloud.getStringExtra("ARG_URL").contains("/h5mall/cloudStorage/product?") && toCloud.getStringExtra("ARG_URL").contains("&iotId=pk1_cam1&"));

        int lt = devices.getAllMainDevices().indexOf(devices.findDeviceFromUid("LT0002"));
        await(() -> row(rv, lt).findViewById(R.id.inactivated_layout).getVisibility() != View.GONE); // the cloud's answer on the card
        row(rv, lt).performClick();
        // Clicking the unactivated LT row must start FlowManageMentActivity with the card's ICCID
        // in its traffic page URL.
        Intent toCard = started(home, FlowManageMentActivity.class);
        assertTrue(toCard.getStringExtra("ARG_URL").contains("/h5mall/traffic4g/info?") && toCard.getStringExtra("ARG_URL").contains("&iccid=89860012345678901234&"));
    }

    /** Binds a recorder whose cloud property ChannelList holds the given number of channels. */
    private static void recorder(String name, int channels) {
        // Channel n gets the DeviceName name_n, ChannelNumber n and ChannelState 1; the list is
        // stored on the recorder under the uid pkNvr_name.
        IotCloud.get().bindDevice("demo@example.com", "pkNvr", name, name).nodeType = "GATEWAY";
        List<Map<String, Object>> list = new ArrayList<>();
        for (int ch = 1; ch <= channels; ch++) {
            Map<String, Object> item = new HashMap<>();
            item.put("ProductKey", "pkNvr");
            item.put("DeviceName", name + "_" + ch);
            item.put("ChannelNumber", ch);
            item.put("ChannelState", 1);
            list.add(item);
        }
        IotCloud.get().setProperties("pkNvr_" + name, Collections.singletonMap("ChannelList", list));
    }

    /** The row the device list's adapter binds at pos. */
    private static View row(RecyclerView rv, int pos) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Creates and binds a fresh holder outside the RecyclerView's own layout, so the row
        // reflects the current data even when it is not on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    @Test
    public void recorderRowsShowEachChannelAndAOneChannelRowOpens() throws Exception {
        recorder("nvr2", 2);
        recorder("nvr1", 1);
        HomeActivity home = home(login("secret123"));
        RecyclerView rv = tab(home, DeviceListFragment2.class).getView().findViewById(R.id.rv_device_list);
        // Waits until both recorders report isNVR and isCapSet before their rows are bound.
        await(() -> DeviceManager.getInstance().getAllMainDevices().stream().filter(d -> d.isNVR && d.isCapSet).count() == 2);
        List<DeviceManager.Device> devices = DeviceManager.getInstance().getAllMainDevices();
        for (int pos = 0; pos < devices.size(); pos++) {
            if (devices.get(pos).isNVR) {
                View row = row(rv, pos);
                ViewGroup line1 = row.findViewById(R.id.fix_channel_line1);
                ViewGroup line2 = row.findViewById(R.id.fix_channel_line2);
                // The channel views are split across two lines, and their total must match the
                // recorder's channel count: 2 for nvr2 and 1 for nvr1.
                assertEquals(devices.get(pos).titleName.equals("nvr2") ? 2 : 1, line1.getChildCount() + line2.getChildCount());
                // Clicking the first channel's thumbnail must start the IPC live screen.
                line1.getChildAt(0).findViewById(R.id.channel_shotScreenShow).performClick();
                assertNotNull(started(home, P2pIPCRealplayDfourZeroActivity.class));
            }
        }
    }

    @Test
    public void firmwarePublishedForTheModelMarksTheRowAndTheHub() throws Exception {
        Map<String, Object> props = new HashMap<>();
        props.put("Model", "QC-100");
        props.put("IpcVersion", "V1.0.0");
        IotCloud.get().setProperties("pk1_cam1", props);
        // The device reports model QC-100 at V1.0.0, while V2.0.0 is published for it, so the app
        // has a newer firmware to offer.
        IotCloud.get().publishFirmware("pk1_cam1", "V2.0.0", "fixes");
        HomeActivity home = home(login("secret123"));
        RecyclerView rv = tab(home, DeviceListFragment2.class).getView().findViewById(R.id.rv_device_list);
        // Waits until the model has been read into the first device, then idles once more so the
        // row's menu icon is set.
        await(() -> DeviceManager.getInstance().getAllMainDevices().get(0).devModel.length() > 0);
        ShadowLooper.idleMainLooper();
        ImageView more = row(rv, 0).findViewById(R.id.more_actions);
        // getCreatedFromResId gives the drawable the icon was loaded from; the red variant is the
        // one expected when an update exists.
        assertEquals(R.drawable.more_actions_red, shadowOf(more.getDrawable()).getCreatedFromResId());

        more.performClick();
        DeviceSettingsActivity hub = Robolectric.buildActivity(DeviceSettingsActivity.class,
                started(home, DeviceSettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup items = hub.findViewById(R.id.id_settings_group_content);
        View firmware = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            View v = items.getChildAt(i);
            // The settings children are scanned in order; the heading with the text of
            // R.string.other is taken to be followed by its arrow at i+1 and the red point at i+2.
            if (v instanceof TextView && hub.getString(R.string.other).contentEquals(((TextView) v).getText())) {
                assertEquals(View.VISIBLE, items.getChildAt(i + 2).getVisibility()); // the red point by the arrow
                items.getChildAt(i + 1).performClick(); // the arrow opens the firmware row
            }
            TextView title = v.findViewById(R.id.tv_text_content);
            // The firmware row is found by its literal title text; it must be visible once the
            // arrow has been clicked.
            if (title != null && "固件升级".contentEquals(title.getText())) {
                firmware = v;
            }
        }
        assertEquals(View.VISIBLE, firmware.getVisibility());
    }

    /** What the camera keeps under a command code, once it holds the expected text (up to 5 s). */
    private static String camera(String iotId, int code, String expected) throws InterruptedException {
        // Sends a get request with the command code to the in-memory camera and keeps its XML
        // answer, polling through await until the answer contains expected. The last answer is
        // returned even if it never matched; the one-element array lets the lambda store it.
        String[] got = {""};
        await(() -> (got[0] = GlnkCamera.of(iotId).answerXml("<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONFIG_GET_MESSAGE\" Msg_code=\""
                + code + "\" Msg_flag=\"0\"/><MESSAGE_BODY/></XML_TOPSEE>")).contains(expected));
        return got[0];
    }

    /** The view under root that shows this text (shown or folded away), or null. */
    private static View find(View root, String text) {
        // Searches depth first: a TextView whose text equals the string is returned, otherwise the
        // children are searched in order and the first match wins; visibility is not checked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        View found = null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /** Opens Home's row at pos, and the screen it starts. */
    private static <T extends Activity> T openRow(HomeActivity home, int rows, int pos, Class<T> screen) throws InterruptedException {
        // rows is the item count to wait for before clicking, and pos is the adapter position that
        // is clicked.
        DeviceListFragment2 list = tab(home, DeviceListFragment2.class);
        RecyclerView rv = list.getView().findViewById(R.id.rv_device_list);
        await(() -> rv.getAdapter().getItemCount() == rows);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the devices' properties and capabilities
        list.onItemClick(null, pos, -1);
        // started looks on Home and on the application for the screen's intent, which is then
        // built and set up by hand, followed by three seconds of idling for the screen's own
        // loading.
        T opened = Robolectric.buildActivity(screen, started(home, screen)).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return opened;
    }

    /** Presses OK on the question the screen asks. */
    private static void confirm() {
        // Idles first so that the dialog opened by the click exists, then presses its positive
        // button.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void capabilitiesTheCloudListsReachTheCameraFromHome() throws Exception {
        // The comma-separated ExtraCapabilities list decides which buttons and settings rows
        // appear, and an iccid on the device brings up the 4G banner checked below.
        IotCloud.get().setProperties("pk1_cam1", Collections.singletonMap("ExtraCapabilities",
                "scare_off,mobile_net,wireless_station,support_rtmp,battery_mode,aov_support,alarm_arming,AlarmVG,VideoPD,twolens_stitch,ptz_all_ctrl,ptz_autocali"));
        IotCloud.get().device("pk1_cam1").iccid = "89860012345678901234";
        LivePlayerActivity live = openRow(home(login("secret123")), 1, 0, LivePlayerActivity.class);
        assertEquals(View.VISIBLE, live.findViewById(R.id.flFlow).getVisibility()); // the 4G banner
        live.findViewById(R.id.btn_drive_away).performClick();
        confirm();
        // After the scare-off is confirmed, the camera must hold ScareOff with Enable="1" under
        // command 1112.
        assertTrue(camera("pk1_cam1", 1112, "<ScareOff").contains("<ScareOff Enable=\"1\""));

        live.findViewById(R.id.btn_settings).performClick();
        DeviceSettingsActivity hub = Robolectric.buildActivity(DeviceSettingsActivity.class, started(live, DeviceSettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Each of these settings rows must be present in the hub's view tree, found by its text;
        // the assertion message names any row that is missing.
        for (int row : new int[]{R.string.moble_net, R.string.change_wifi_connect, R.string.rtmp_settings, R.string.battery_mode, R.string.area_mix_line_alarm}) {
            assertNotNull(hub.getString(row), find(hub.getWindow().getDecorView(), hub.getString(row)));
        }
        assertNotNull(find(hub.getWindow().getDecorView(), "工作模式")); // the work mode (aov_support)
        View ptzRow = find(hub.getWindow().getDecorView(), hub.getString(R.string.ptz_direction));
        // Climbs from the matched text to the enclosing ll_root row, and the click then goes to
        // that row.
        while (ptzRow.getId() != R.id.ll_root) {
            ptzRow = (View) ptzRow.getParent();
        }
        ptzRow.performClick();
        PtzDirectionActivity ptz = Robolectric.buildActivity(PtzDirectionActivity.class, started(hub, PtzDirectionActivity.class)).setup().get();
        assertNotNull(find(ptz.getWindow().getDecorView(), "自动校准")); // auto calibration (ptz_autocali)

        live.findViewById(R.id.btn_playback).performClick(); // the two lenses' card playback
        VideoPlayBackActivity playback = VideoPlayBackActivityTest.open(started(live, VideoPlayBackActivity.class));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Card playback for this camera must place AliSDCardPlaybackD40Fragment in the
        // flContainer.
        assertTrue(playback.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof AliSDCardPlaybackD40Fragment);
    }

    @Test
    public void gunBallPairFromHomeScaresOffAndOpensItsSettings() throws Exception {
        // A gun-ball gateway with two lens devices bound separately and listed in its ChannelList
        // as channels 1 and 2, plus scare-off and arming capabilities.
        IotCloud.get().bindDevice("demo@example.com", "a1X9POVIhIX", "gb1", "Gun ball").nodeType = "GATEWAY";
        java.util.List<Map<String, Object>> channels = new java.util.ArrayList<>();
        for (int ch = 1; ch <= 2; ch++) {
            IotCloud.get().bindDevice("demo@example.com", "a1X9POVIhIX", "gb1c" + ch, "Lens " + ch);
            Map<String, Object> channel = new HashMap<>();
            channel.put("ProductKey", "a1X9POVIhIX");
            channel.put("DeviceName", "gb1c" + ch);
            channel.put("ChannelState", 1);
            channel.put("ChannelNumber", ch);
            channels.add(channel);
        }
        Map<String, Object> props = new HashMap<>();
        props.put("ChannelList", channels);
        props.put("ExtraCapabilities", "scare_off,alarm_arming");
        IotCloud.get().setProperties("a1X9POVIhIX_gb1", props);
        // Waits for four rows, the seeded camera, the gateway and its two lenses, and clicks
        // position 1, which must start the gun-ball screen.
        P2pRealplayGunBallActivity gunBall = openRow(home(login("secret123")), 4, 1, P2pRealplayGunBallActivity.class);
        // The portrait control btn14 is clicked and confirmed; the ScareOff setting must reach the
        // first lens.
        gunBall.findViewById(R.id.id_portrait_ctrl_btn14).performClick();
        confirm();
        assertTrue(camera("a1X9POVIhIX_gb1c1", 1112, "<ScareOff").contains("<ScareOff Enable=\"1\"")); // the lens playing

        gunBall.findViewById(R.id.id_portrait_ctrl_btn10).performClick();
        DeviceSettingsActivity hub = Robolectric.buildActivity(DeviceSettingsActivity.class, started(gunBall, DeviceSettingsActivity.class)).setup().get();
        // The settings hub must still be open after setup, so it accepted the intent started from
        // the gun-ball screen.
        assertFalse(hub.isFinishing());
    }

    @Test
    public void recordingsTabListsTheVideoFolderAndMessagesTabTheCloudAlarms() throws Exception {
        File folder = new File(ExtraFunc.DCIM_VIDEO);
        folder.mkdirs();
        for (File old : folder.listFiles()) { // recordings other tests left in the shared folder
            old.delete();
        }
        // A single empty .mp4 file named after the current time becomes the only recording in the
        // folder.
        new FileOutputStream(new File(folder, System.currentTimeMillis() + ".mp4")).close();
        // One alarm for the camera is added in the cloud; the messages tab must list it after a
        // device is chosen.
        IotCloud.get().addAlarm("pk1_cam1", 1, "Motion", System.currentTimeMillis());
        HomeActivity home = home(login("secret123"));
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ShadowLooper.idleMainLooper();
        ListView files = tab(home, HistoryFileFragment.class).getView().findViewById(R.id.lv_record_files);
        await(() -> files.getAdapter().getCount() == 1);
        assertEquals(1, files.getAdapter().getCount());
        AccountJobsTest.shows(tab(home, HistoryFileFragment.class).getView(), R.id.main_toolbar_iv_left, R.id.main_toolbar_iv_right, R.id.lv_record_files);

        // The device picker (DevListActivity) hands the chosen device to the tab as event 66321.
        DeviceManager.Device device = DeviceManager.getInstance().getAllMainDevices().get(0);
        EventBus.getDefault().post(EventMsg.NewMsg(66321, new DevListData(device.uid, device.titleName)));
        RecyclerView alarms = tab(home, MessageFragment.class).getView().findViewById(R.id.id_alarmListView);
        await(() -> alarms.getAdapter().getItemCount() == 1);
        assertEquals(1, alarms.getAdapter().getItemCount());
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        ShadowLooper.idleMainLooper();
        AccountJobsTest.shows(tab(home, MessageFragment.class).getView(), R.id.tv_dev_name, R.id.tv_calendar, R.id.id_alarmListView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the marks are compared as drawn
    public void filesTabInEditModeMarksTheSelectedRowApart() throws Exception {
        File folder = new File(ExtraFunc.DCIM_VIDEO);
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            old.delete();
        }
        new FileOutputStream(new File(folder, System.currentTimeMillis() + ".mp4")).close();
        // A second file one minute older gives the list two rows.
        new FileOutputStream(new File(folder, (System.currentTimeMillis() - 60000) + ".mp4")).close();
        HomeActivity home = home(login("secret123"));
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ShadowLooper.idleMainLooper();
        View tab = tab(home, HistoryFileFragment.class).getView();
        ListView files = tab.findViewById(R.id.lv_record_files);
        await(() -> files.getChildCount() == 2);
        // The right toolbar icon switches the list to edit mode, and the first row is then
        // selected.
        tab.findViewById(R.id.main_toolbar_iv_right).performClick();
        ShadowLooper.idleMainLooper();
        files.performItemClick(files.getChildAt(0), 0, 0);
        int[] centre = new int[2];
        await(() -> { // Fresco loads each mark in the background and fades it in from the first drawing
            for (int i = 0; i < 2; i++) {
                View mark = files.getChildAt(i).findViewById(R.id.id_right_icon);
                // Each row's mark is drawn into a bitmap and its centre pixel is read; an alpha of
                // 255 in both means the fade-in has finished.
                Bitmap drawn = Bitmap.createBitmap(mark.getWidth(), mark.getHeight(), Bitmap.Config.ARGB_8888);
                mark.draw(new Canvas(drawn));
                centre[i] = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
            }
            return Color.alpha(centre[0]) == 255 && Color.alpha(centre[1]) == 255;
        });
        assertTrue(Color.alpha(centre[0]) == 255 && Color.alpha(centre[1]) == 255);
        // The selected and the unselected mark must differ at their centre pixel.
        assertNotEquals(centre[0], centre[1]);
    }

    @Test
    public void storedTokenLogsInAgainAndExpiryReturnsToLogin() throws Exception {
        home(login("secret123"));
        // A successful login stores a refresh token, which the splash then uses to log in again.
        assertFalse(PreferencesStoreCw.GetRefreshToken(RuntimeEnvironment.getApplication()).isEmpty());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The splash needs the active network to report internet capability, which is added
        // through the shadow.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        SplashAutoActivity splash = Robolectric.buildActivity(SplashAutoActivity.class).setup().get();
        await(splash::isFinishing);
        Intent next = started(splash, HomeActivity.class);
        assertNotNull(next);

        HomeActivity home = home(next);
        // With Home opened from the splash, the cloud drops the account's tokens so that Home's
        // next request is refused.
        logoutElsewhere();
        pull(home.findViewById(R.id.srl_device_list)); // the list's reload finds the token refused
        // A refused token clears the stored refresh token, and Home must then start the login
        // screen.
        await(() -> PreferencesStoreCw.GetRefreshToken(RuntimeEnvironment.getApplication()).isEmpty());
        assertEquals("", PreferencesStoreCw.GetRefreshToken(RuntimeEnvironment.getApplication()));
        assertNotNull(started(home, UserLoginActivity.class));
    }

    /** The account logs out on another phone: the cloud drops every token of the account. */
    private static void logoutElsewhere() throws Exception {
        // Calls the cloud's Login handler directly to get a fresh accessToken, then calls its
        // logout handler with that token.
        Map<String, Object> login = new HashMap<>();
        login.put("account", "demo@example.com");
        login.put("password", "secret123");
        String token = new org.json.JSONObject((String) IotCloud.get().handle("Login", login).data).getString("accessToken");
        IotCloud.get().handle("logout", new HashMap<>(Collections.singletonMap("accessToken", token)));
    }

    /** Drags the list down past its refresh point, as a finger does. */
    private static void pull(View list) {
        // Sends a down event at y 100, moves in 10 px steps to y 1000 with event times rising
        // along with y, then an up event at 1000; the one-second idle lets the refresh start.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 1000; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 1000, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void logoutFromMineTabReturnsToLogin() throws Exception {
        HomeActivity home = home(login("secret123"));
        IotCloud.Account me = IotCloud.get().accountByOpenId(GlobalData.openId);
        // The client id comes from the push SDK's PushManager for this application.
        String clientId = com.igexin.sdk.PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
        await(() -> clientId.equals(me.pushToken)); // the push SDK's client id, registered by the login
        assertEquals(clientId, me.pushToken);
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        ShadowLooper.idleMainLooper();
        AccountJobsTest.shows(tab(home, MyHomePageFragment.class).getView(), R.id.btn_logout);
        tab(home, MyHomePageFragment.class).getView().findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until both the app's access token and the cloud's push token are cleared before
        // the login screen is checked.
        await(() -> GlobalData.loginAccessToken.isEmpty() && me.pushToken == null);
        assertEquals("", GlobalData.loginAccessToken);
        assertEquals(null, me.pushToken); // the LT web host's Quit ended it
        assertNotNull(started(home, UserLoginActivity.class));
    }

    @Test
    public void messagesTabListsAllAlarmsAfterPullingUp() throws Exception {
        long now = System.currentTimeMillis();
        // 45 alarms, one minute apart going back from now; with 20 per page the list shows 20,
        // then 40, then 45.
        for (int i = 0; i < 45; i++) {
            IotCloud.get().addAlarm("pk1_cam1", 1, "Motion", now - 60_000L * i);
        }
        HomeActivity home = home(login("secret123"));
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        View tab = tab(home, MessageFragment.class).getView();
        RecyclerView alarms = tab.findViewById(R.id.id_alarmListView);
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        // Two pull-ups follow: one after the first 20 items are listed and one after 40.
        for (int page = 1; page <= 2; page++) { // 20 a page
            int listed = 20 * page;
            await(() -> alarms.getAdapter().getItemCount() == listed && refresh.getState() == RefreshState.None); // the page listed, the layout at rest
            AccountJobsTest.shows(tab, R.id.id_alarmListView); // laid out at the window's size
            alarms.scrollBy(0, 100_000); // to its end
            pullUp(refresh);
        }
        await(() -> alarms.getAdapter().getItemCount() == 45);
        assertEquals(45, alarms.getAdapter().getItemCount());
    }

    /** Drags the list up from its end past its load-more point, as a finger does. */
    private static void pullUp(View list) {
        long t = SystemClock.uptimeMillis();
        // Mirrors pull: a down event at y 1000, moves in 10 px steps up to y 100 with event times
        // rising as y falls, then an up event at 100, followed by a one-second idle.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        for (int y = 990; y >= 100; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aDayPickedAfterPullingUpListsItsFirstPage() throws Exception {
        // Alarms start at noon today and reach back 24 minutes, so all 25 fall on today's date
        // whatever the current time.
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        for (int i = 0; i < 25; i++) {
            IotCloud.get().addAlarm("pk1_cam1", 1, "Motion", noon.getTimeInMillis() - 60_000L * i);
        }
        HomeActivity home = home(login("secret123"));
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        View tab = tab(home, MessageFragment.class).getView();
        RecyclerView alarms = tab.findViewById(R.id.id_alarmListView);
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        // The first page lists 20 of the 25 alarms, and the pull-up below brings in the other 5.
        await(() -> alarms.getAdapter().getItemCount() == 20 && refresh.getState() == RefreshState.None);
        AccountJobsTest.shows(tab, R.id.id_alarmListView);
        alarms.scrollBy(0, 100_000);
        pullUp(refresh);
        await(() -> alarms.getAdapter().getItemCount() == 25);
        assertEquals(25, alarms.getAdapter().getItemCount());

        tab.findViewById(R.id.tv_calendar).performClick();
        ShadowLooper.idleMainLooper();
        // The calendar's popup menu lives in its own window, outside the activity's view tree, so
        // the window list is read from WindowManagerGlobal's hidden mViews field.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> windows = (List<View>) views.get(global); // the date menu's popup is the last
        ListView menu = (ListView) ((ViewGroup) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0)).getChildAt(0);
        menu.performItemClick(menu.getChildAt(1), 1, 1); // a day of the calendar
        ShadowLooper.idleMainLooper();
        View picker = home.getSupportFragmentManager().findFragmentByTag("custom_dialog").getView();
        List<View> cells = new ArrayList<>(Collections.singletonList(picker));
        // Walks the picker's views breadth first, adding children to the list as it goes, and
        // clicks each clickable day cell whose text is "今天".
        for (int i = 0; i < cells.size(); i++) {
            View v = cells.get(i);
            if (v instanceof TextView && v.getId() == com.fenveto.xtmcalendarpickerlib.R.id.tvDayText && v.hasOnClickListeners()
                    && ((TextView) v).getText().toString().equals("今天")) {
                v.performClick(); // today
            }
            for (int j = 0; v instanceof ViewGroup && j < ((ViewGroup) v).getChildCount(); j++) {
                cells.add(((ViewGroup) v).getChildAt(j));
            }
        }
        picker.findViewById(com.fenveto.xtmcalendarpickerlib.R.id.btnConfirm).performClick();
        // Confirming a day reloads from the first page, so the count falls back to 20 of the 25
        // alarms.
        await(() -> alarms.getAdapter().getItemCount() == 20 && refresh.getState() == RefreshState.None);
        assertEquals(20, alarms.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheSplashWhileItWaitsForTheNetworkOpensNoLoginLater() {
        // the host has no network: the splash waits up to 5 s for one, and the user leaves at once
        SplashAutoActivity splash = Robolectric.buildActivity(SplashAutoActivity.class).setup().pause().stop().destroy().get();
        // Idling for six seconds goes past the 5 s network wait, so any delayed start would have
        // been recorded by now.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The splash was destroyed before the wait ended, so no login screen may be started.
        assertEquals(null, started(splash, UserLoginActivity.class));
    }
}
