/*
 * Drives the device settings hub through Robolectric. A camera is registered with the device
 * manager and given a capability list, a plain activity starts the hub, and each test taps a hub
 * item, builds the screen it starts, changes a setting, then reopens it to read the value back.
 * Replies arrive on other threads, so the helpers alternate real sleeps with main-looper idling.
 * Every built controller goes into one static list that is torn down after each test, and the
 * static helpers are reused by the other settings test class.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.OtaActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_direction_set.PtzDirectionActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordModeSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.rtmp_set.RtmpSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set.StorageListActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.wifi_set.WifiSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.work_model.WorkModelActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.rotation_direction_set.SelectListActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.video_encode_set.VideoEncodeActivity;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsActivityTest {

    /**
     * Default comma-separated capability list that makes the hub show the items these tests open;
     * a test that needs fewer items passes its own list to camera.
     */
    static final String CAPS = "ptz_all_ctrl,alarm_arming,AlarmVG,Fire,VideoPD,support_rtmp,wireless_station,aov_support";

    /**
     * Static, so another test class can close the same screens through a new instance; openHub and
     * open add to it in opening order.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Each test closes the screens it opened, so their controllers stop listening. */
    @After
    public void closeScreens() {
        // Walks backwards so sub-screens are paused, stopped and destroyed before the hub and the
        // plain activity that started them.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** A P2P camera (devType 2) as the live screen hands it to the hub. */
    static DeviceManager.Device camera(String uid) {
        return camera(uid, CAPS);
    }

    static DeviceManager.Device camera(String uid, String caps) {
        DeviceManager.Device device = new DeviceManager.Device(uid);
        device.uid = uid;
        device.devType = 2;
        device.username = "admin";
        device.password = "pw";
        device.titleName = "Cam";
        // Added to the singleton's device list so the hub and its screens can look the device up
        // by uid.
        DeviceManager.getInstance().allDevices.add(device);
        glnk.client.GlnkCamera.of(uid).setCapabilities(caps); // reported once the camera is online
        DeviceManager.getInstance().addGidWithSvrPort(uid, 0, "", 0, 0, false);
        // Runs the main-thread work the registration posted before the device is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    /** Opens the hub the way a live screen does and waits for its item list. */
    static DeviceSettingsActivity openHub(DeviceManager.Device device) throws Exception {
        // ActivityUtils starts the hub's sub-screens from this test's application, not an earlier one's.
        Utils.init(RuntimeEnvironment.getApplication());
        // A plain activity plays the live screen; Robolectric records the hub's start intent
        // instead of launching it, so the intent is taken back and the hub is built by hand.
        ActivityController<Activity> liveScreen = Robolectric.buildActivity(Activity.class).setup();
        OPENED.add(liveScreen);
        Activity live = liveScreen.get();
        DeviceSettingsActivity.startActivity(live, device, 0);
        Intent intent = shadowOf(live).getNextStartedActivity();
        ActivityController<DeviceSettingsActivity> c = Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup();
        OPENED.add(c);
        // Fifty rounds of a 50 ms real sleep and a main-looper idle give the camera's replies
        // about 2.5 s to arrive and be handled.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return c.get();
    }

    /**
     * Depth-first search for the first SettingsItem whose title text equals title; contentEquals
     * compares against any CharSequence, so styled text still matches. Returns null when nothing
     * matches, which callers either assert on or let fail.
     */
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

    /** Waits for the camera's replies to reach the main thread. */
    static void settle() throws InterruptedException {
        // Each of the 30 rounds sleeps 50 ms of real time and then moves the main looper clock
        // forward 100 ms, so one call covers about 1.5 s of real time and 3 s of delayed posts.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Taps a hub item and builds the screen it starts. */
    static <T extends Activity> T open(DeviceSettingsActivity hub, String title, Class<T> screen) throws Exception {
        SettingsItem si = item(hub.getWindow().getDecorView(), title);
        assertNotNull(title, si);
        si.findViewById(R.id.ll_root).performClick();
        settle();
        Intent next;
        // Started intents are taken off the application's queue until one names the wanted class,
        // skipping any others started earlier; if the queue runs out first, assertNotNull fails
        // with the title.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(title, next);
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        // setup takes the screen to resumed; the controller is recorded so closeScreens tears it
        // down.
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        OPENED.add(c);
        T activity = c.get();
        settle();
        return activity;
    }

    @Test
    public void videoFlipSetIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-FLIP"));
        SelectListActivity list = open(hub, hub.getString(R.string.video_direction), SelectListActivity.class);
        ViewGroup tabs = list.findViewById(R.id.customTabLayout);
        // Tapping tab 2 saves the choice and closes the list, as the isFinishing check shows.
        tabs.getChildAt(2).performClick();
        settle();
        assertTrue(list.isFinishing());

        list = open(hub, hub.getString(R.string.video_direction), SelectListActivity.class);
        tabs = list.findViewById(R.id.customTabLayout);
        // On reopening, the saved tab is drawn in white and the others in dark grey, here tab 2
        // against tab 0.
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.DKGRAY, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void recordModeSavedIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-REC"));
        String title = hub.getString(R.string.record_mode);
        RecordModeSettingActivity screen = open(hub, title, RecordModeSettingActivity.class);
        assertShown(screen, R.id.select_rec_mode, R.id.btn_save);
        screen.findViewById(R.id.select_rec_mode).findViewById(R.id.ll_root).performClick();
        // Item 2 of the mode dialog, which the reopened screen shows as the schedule_record
        // string.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        screen.findViewById(R.id.btn_save).performClick();
        settle();
        assertTrue(screen.isFinishing());

        screen = open(hub, title, RecordModeSettingActivity.class);
        TextView mode = screen.findViewById(R.id.select_rec_mode).findViewById(R.id.tv_text_content);
        assertEquals(hub.getString(R.string.schedule_record), mode.getText().toString());
    }

    @Test
    public void videoEncodeQualitySavedIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-ENC"));
        String title = hub.getString(R.string.video_encode);
        VideoEncodeActivity screen = open(hub, title, VideoEncodeActivity.class);
        assertShown(screen, R.id.main_stream_quality_list_view, R.id.btn_save);
        ViewGroup quality = screen.findViewById(R.id.main_stream_quality_list_view);
        // Row 3 of the main-stream quality list; after reopening, that row must be selected and
        // row 2 must not.
        quality.getChildAt(3).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        settle();

        screen = open(hub, title, VideoEncodeActivity.class);
        quality = screen.findViewById(R.id.main_stream_quality_list_view);
        assertTrue(quality.getChildAt(3).isSelected());
        assertFalse(quality.getChildAt(2).isSelected());
    }

    @Test
    public void videoEncodeSavesOnACameraThatReportsNoQpValues() throws Exception {
        DeviceManager.Device device = camera("GLNK-SET-ENC-NOQP");
        // This camera's encode config has no QP values, which the screen hides outside develop mode.
        glnk.client.GlnkCamera.of(device.uid).answerXml("<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONFIG_SET_MESSAGE\" Msg_code=\"523\" Msg_flag=\"0\"/>"
                + "<MESSAGE_BODY><Encode><EncodeConfig Stream=\"1\" EncodeFormat=\"H264\" Resolution=\"1920x1080\" FrameRate=\"25\" BitRate=\"2048\" BitRateControl=\"0\" BitRateQuality=\"2\"/>"
                + "<EncodeConfig Stream=\"2\" EncodeFormat=\"H264\" Resolution=\"640x360\" FrameRate=\"15\" BitRate=\"512\" BitRateControl=\"0\" BitRateQuality=\"2\"/></Encode></MESSAGE_BODY></XML_TOPSEE>");
        DeviceSettingsActivity hub = openHub(device);
        String title = hub.getString(R.string.video_encode);
        VideoEncodeActivity screen = open(hub, title, VideoEncodeActivity.class);
        ((ViewGroup) screen.findViewById(R.id.sub_stream_quality_list_view)).getChildAt(4).performClick();
        // Row 4 of the sub-stream list must still be saved and shown selected, even though the
        // camera's reply carried no QP values.
        screen.findViewById(R.id.btn_save).performClick();
        settle();

        screen = open(hub, title, VideoEncodeActivity.class);
        assertTrue(((ViewGroup) screen.findViewById(R.id.sub_stream_quality_list_view)).getChildAt(4).isSelected());
    }

    @Test
    public void tripWireArmingSavedIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-VG", "alarm_arming,AlarmVG,VideoPD"));
        // The same alarm section offers region intrusion.
        assertFalse(open(hub, hub.getString(R.string.area_mix_line_area_invasion), RegionInvadeSetActivity2.class).isFinishing());
        String title = hub.getString(R.string.area_mix_line_alarm);
        OverStepSetActivity2 screen = open(hub, title, OverStepSetActivity2.class);
        SwitchButton arming = screen.findViewById(R.id.sb_enable_region_invade);
        // Arming starts off; toggling it and pressing OK saves and closes the screen, and the
        // reopened switch must read on.
        assertFalse(arming.isChecked());
        arming.toggle();
        settle();
        screen.findViewById(R.id.btn_ok).performClick();
        settle();
        assertTrue(screen.isFinishing());

        screen = open(hub, title, OverStepSetActivity2.class);
        assertTrue(((SwitchButton) screen.findViewById(R.id.sb_enable_region_invade)).isChecked());
    }

    /** Lays the screen out at its window size: each control shows with a size, and its word where it has one. */
    public static void assertShown(Activity screen, int... ids) {
        // Each id is looked up on the screen; an id that is not there leaves null, which fails
        // once assertShown reads it.
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = screen.findViewById(ids[i]);
        }
        assertShown(views);
    }

    public static void assertShown(View... views) {
        // All views are laid out through the root of the first one, so at least one view is needed
        // and all are taken to share its window.
        View root = views[0].getRootView();
        DisplayMetrics m = root.getResources().getDisplayMetrics();
        // Measuring and laying out at the display's exact size gives each view a width and height
        // from a real layout pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, m.widthPixels, m.heightPixels);
        for (View v : views) {
            // Failures name the view by its resource entry name, or by toString when it has no id.
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
            assertTrue(name, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                // A text view passes with either text or a hint.
                assertTrue(name + " has a word", t.getText().length() > 0 || t.getHint() != null);
            }
        }
    }

    static void confirm() throws InterruptedException {
        // Presses the positive button of the latest alert dialog; one must already have been
        // shown, or the lookup fails.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void hubCommandsAreAnsweredByTheCamera() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-CMD"));
        // Sync time: after confirming, the wait spinner is gone and the dialog is closed.
        item(hub.getWindow().getDecorView(), hub.getString(R.string.sync_time)).findViewById(R.id.ll_root).performClick();
        confirm();
        assertEquals(View.GONE, hub.findViewById(R.id.wait_spin_view).getVisibility());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Reboot: confirming brings up the reboot success message.
        item(hub.getWindow().getDecorView(), hub.getString(R.string.reboot)).findViewById(R.id.ll_root).performClick();
        confirm();
        assertEquals(hub.getString(R.string.tip_reboot_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        item(hub.getWindow().getDecorView(), hub.getString(R.string.restore_cfg)).findViewById(R.id.ll_root).performClick();
        // Restore config: item 0 is chosen and confirmed, and confirming the success dialog then
        // closes the hub.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        confirm();
        assertEquals(hub.getString(R.string.tip_restore_config_succ),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void hubOpensItsOtherScreens() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-ALL"));
        // Both titles must be laid out with a size before any item is tapped.
        assertShown(item(hub.getWindow().getDecorView(), hub.getString(R.string.video_direction)).findViewById(R.id.tv_text_content),
                item(hub.getWindow().getDecorView(), hub.getString(R.string.status_of_storage)).findViewById(R.id.tv_text_content));
        // Pairs each hub item's title with the screen class its tap must start; two titles are
        // given as literal text.
        Object[][] screens = {
                {hub.getString(R.string.status_of_storage), StorageListActivity.class},
                {hub.getString(R.string.change_wifi_connect), WifiSettingActivity.class},
                {hub.getString(R.string.rtmp_settings), RtmpSettingActivity.class},
                {hub.getString(R.string.ptz_direction), PtzDirectionActivity.class},
                {hub.getString(R.string.device_sys_info), OtaActivity.class},
                {hub.getString(R.string.firework_dete), PyrotechnicSetActivity2.class},
                {"工作模式", WorkModelActivity.class},
                {"固件升级", FirmWareUpdateActivity.class},
        };
        // Each screen stays open until closeScreens, and none may finish on arrival.
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = open(hub, (String) s[0], (Class<Activity>) s[1]);
            assertFalse((String) s[0], screen.isFinishing());
        }
    }
}
