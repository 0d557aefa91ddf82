/*
 * Opens each settings screen reached from the device hub, changes a value, and checks it by
 * reopening the screen, by the reply the camera object gives to a query, or by the cloud's
 * records. It reuses the hub helpers of DeviceSettingsActivityTest and the cloud, login and home
 * helpers of other test classes, so a camera comes either from a capability list or from a cloud
 * account bound to a device. Small view-tree searches find text, views and number pickers. After
 * each test the shared static state is reset and every opened screen and home is closed.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import static com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivityTest.assertShown;
import static com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivityTest.camera;
import static com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivityTest.confirm;
import static com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivityTest.item;
import static com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivityTest.open;
import static com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivityTest.openHub;
import static com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.DeviceLocationActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set.IRCutSettingIPCActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set.MobileNetInfoActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set.MobileNetInfoNewActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set.NvrAlarmPushSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.OtaActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.power_manager.PowerSetActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_correct_set.LtPtzCorrectActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_direction_set.PtzDirectionActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordModeSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.rtmp_set.RtmpSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set.StorageListActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.transfer_dev.EquipmentTransferActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.video_acquisition_set.VideoAcquisitionActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.wifi_set.WifiSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.work_model.WorkModelActivity;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.lt_module.LtDeviceJobTest;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.new_module.AlarmSettingsTest;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import glnk.client.GlnkCamera;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import iotcloud.IotCloud;

/** The hub's settings screens, each set, reopened and read back through the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsScreensTest {

    /**
     * Resets the two static globals some tests change, then closes screens through the other
     * classes' helpers, whose lists are static, so no screen or home carries into the next test.
     */
    @After
    public void closeScreens() {
        GlobalData.developMode = false;
        GlobalData.loginAccessToken = "";
        new DeviceSettingsActivityTest().closeScreens();
        new AlarmSettingsTest().closeScreens();
        AccountJobsTest.closeHomes();
    }

    private static int background(View v) {
        // Gives the drawable resource the background was created from; the view must have a
        // background, which is why the down-arrow search checks for one before calling this.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The first text under root, as a toast with its own view shows it. */
    private static String text(View root) {
        // A TextView with empty text still ends the search; the loop condition also stops at leaf
        // views, so null means the tree holds no TextView at all.
        if (root instanceof TextView) return ((TextView) root).getText().toString();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            String found = text(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The first view under root (itself included) that passes the test, or null. */
    private static View find(View root, java.util.function.Predicate<View> test) {
        if (test.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void irCutModeSavedIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-IR", "led_type"));
        String title = hub.getString(R.string.ircut_setting);
        IRCutSettingIPCActivity screen = open(hub, title, IRCutSettingIPCActivity.class);
        assertShown(screen, R.id.le_work_mode_select, R.id.ll_light_timing, R.id.iv_timing, R.id.btn_save);
        // Tapping the timing row picks timed mode; saving asks for confirmation, and after it the
        // screen closes.
        screen.findViewById(R.id.ll_light_timing).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        settle();
        confirm();
        assertTrue(screen.isFinishing());

        screen = open(hub, title, IRCutSettingIPCActivity.class);
        assertEquals(hub.getString(R.string.timing), ((SjLineEdit) screen.findViewById(R.id.le_work_mode_select)).getInputString());
        // Reopened in timed mode, the mode field reads the timing string and the on/off time block
        // is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_timing_open_close).getVisibility());
    }

    @Test
    public void storageCardIsListedAndFormatted() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-SD"));
        StorageListActivity screen = open(hub, hub.getString(R.string.status_of_storage), StorageListActivity.class);
        ViewGroup cards = screen.findViewById(R.id.id_storage_list_container);
        // The camera reports one card, titled with the storage label followed by its device name
        // sd1.
        assertEquals(1, cards.getChildCount());
        assertShown(cards.getChildAt(0).findViewById(R.id.tv_title), cards.getChildAt(0).findViewById(R.id.btn_format));
        assertEquals(hub.getString(R.string.storage_l) + " sd1", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        cards.getChildAt(0).findViewById(R.id.btn_format).performClick();
        confirm();
        // The screen asks the card's state again every 5 s until the format shows.
        for (int i = 0; i < 5 && !hub.getString(R.string.format_success).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())); i++) {
            // Up to five settles of 3 s looper time each cover 15 s, enough for the 5 s polling to
            // see the format; String.valueOf turns a missing message into text so the loop test
            // cannot throw.
            settle();
        }
        assertEquals(hub.getString(R.string.format_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void wifiChosenIsShownConnectedWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-WIFI"));
        String title = hub.getString(R.string.change_wifi_connect);
        WifiSettingActivity screen = open(hub, title, WifiSettingActivity.class);
        settle();
        // Tapping the Office network opens a password dialog; its first EditText gets the password
        // before OK.
        item(screen.findViewById(R.id.id_wifi_list_container), "Office").findViewById(R.id.ll_root).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(input.getWindow().getDecorView(), v -> v instanceof EditText)).setText("secret123");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // A success dialog follows, and confirming it closes the screen.
        assertEquals(hub.getString(R.string.tip_wifi_set_config_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertTrue(screen.isFinishing());

        screen = open(hub, title, WifiSettingActivity.class);
        settle();
        ImageView office = item(screen.findViewById(R.id.id_wifi_list_container), "Office").findViewById(R.id.iv_left_icon);
        // Reopened, the joined network's left icon is the checked drawable.
        assertEquals(R.drawable.checked, shadowOf(office.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cloudCameraListsTheNetworksItSeesAndJoinsTheOneChosen() throws Exception {
        Map<String, Integer> seen = new LinkedHashMap<>();
        // A LinkedHashMap keeps the networks in the order they were put in; two entries give the
        // two rows counted below.
        seen.put("Garage", -60);
        seen.put("Shop", -80);
        // The camera object is addressed here as pk_camWifi, for the device named camWifi in
        // openCloudHub.
        GlnkCamera.of("pk_camWifi").setNetworks(seen);
        DeviceSettingsActivity hub = AlarmSettingsTest.openCloudHub("wifi@test", "camWifi", Collections.singletonMap("ExtraCapabilities", "wireless_station"));
        String title = hub.getString(R.string.change_wifi_connect);
        WifiSettingActivity screen = open(hub, title, WifiSettingActivity.class);
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.id_wifi_list_container)).getChildCount());
        item(screen.findViewById(R.id.id_wifi_list_container), "Shop").findViewById(R.id.ll_root).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(input.getWindow().getDecorView(), v -> v instanceof EditText)).setText("secret123");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        screen.finish();

        screen = open(hub, title, WifiSettingActivity.class);
        ImageView shop = item(screen.findViewById(R.id.id_wifi_list_container), "Shop").findViewById(R.id.iv_left_icon);
        // The reopened list marks Shop, the network joined, as checked.
        assertEquals(R.drawable.checked, shadowOf(shop.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void workModeChosenIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-AOV"));
        WorkModelActivity screen = open(hub, "工作模式", WorkModelActivity.class);
        // Every mode icon must be laid out with a size; at first the super-low-power icon carries
        // the selected background.
        assertShown(screen, R.id.ivSuperLowPowerModel, R.id.ivLowPowerModel, R.id.ivPerformanceModel, R.id.ivMicroPowerModel, R.id.ivLowPowerModelRemind);
        assertEquals(R.drawable.lamplight_select, background(screen.findViewById(R.id.ivSuperLowPowerModel)));
        // Tapping another mode saves it and closes the screen at once, with no save button.
        screen.findViewById(R.id.ivLowPowerModel).performClick();
        settle();
        assertTrue(screen.isFinishing());

        screen = open(hub, "工作模式", WorkModelActivity.class);
        // Reopened, the selected background has moved to the low-power icon and left the
        // super-low-power one.
        assertEquals(R.drawable.lamplight_select, background(screen.findViewById(R.id.ivLowPowerModel)));
        assertEquals(R.drawable.lamplight_not_select, background(screen.findViewById(R.id.ivSuperLowPowerModel)));
    }

    @Test
    public void cloudCameraOpensWorkMode() throws Exception {
        DeviceSettingsActivity hub = AlarmSettingsTest.openCloudHub("aov@test", "camAov", Collections.singletonMap("ExtraCapabilities", "aov_support"));
        WorkModelActivity screen = open(hub, "工作模式", WorkModelActivity.class);
        // A cloud camera that reports aov_support reaches the same screen, with all four mode
        // icons laid out.
        assertShown(screen, R.id.ivSuperLowPowerModel, R.id.ivLowPowerModel, R.id.ivPerformanceModel, R.id.ivMicroPowerModel);
    }

    @Test
    public void systemInfoShowsTheVersionChecksForUpdatesAndTheDebugDialogSendsACommand() throws Exception {
        // In developer mode the update check asks the camera itself (1098).
        GlobalData.developMode = true;
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-OTA"));
        OtaActivity screen = open(hub, hub.getString(R.string.device_sys_info), OtaActivity.class);
        // The camera reports V1.0.0 as its version.
        assertEquals("V1.0.0", ((TextView) screen.findViewById(R.id.tv_device_version)).getText().toString());
        assertShown(screen, R.id.tv_device_version, R.id.btn_ctrl, R.id.btnDevelop);
        // In develop mode both buttons show, and they must not carry the same label.
        assertNotEquals(((TextView) screen.findViewById(R.id.btn_ctrl)).getText(), ((TextView) screen.findViewById(R.id.btnDevelop)).getText());
        screen.findViewById(R.id.btnDevelop).performClick();
        // Two settles, about 3 s of real time, let the develop check's reply come back; the
        // latest-version text must then read the version_latest string.
        settle();
        settle();
        assertEquals(hub.getString(R.string.version_latest), ((TextView) screen.findViewById(R.id.tv_device_latest_version)).getText().toString());

        // Six taps on the version row open the command dialog, found below by its fragment tag.
        for (int i = 0; i < 6; i++) {
            screen.findViewById(R.id.llVersion).performClick();
        }
        settle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("SendCommandDialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.etCommand)).setText("uptime");
        // The command uptime is sent, confirmed by the toast text checked next.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("调试命令已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ptzDirectionAndAutoCalibrationSetAreShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = AlarmSettingsTest.openCloudHub("ptz@test", "camPtz", Collections.singletonMap("ExtraCapabilities", "ptz_all_ctrl,ptz_autocali"));
        String title = hub.getString(R.string.ptz_direction);
        PtzDirectionActivity screen = open(hub, title, PtzDirectionActivity.class);
        SettingsItem vertRow = item(screen.getWindow().getDecorView(), hub.getString(R.string.vert_horizontally));
        // The switch is taken from its row so that both can be checked for size.
        View vert = vertRow.getSwitchButton();
        assertShown(vertRow, vert); // the rows stack, so "Reverse vertical" is not squeezed past the edge
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the switch's centre drive it through touch handling
        // rather than setChecked.
        vert.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vert.getWidth() / 2f, vert.getHeight() / 2f, 0));
        vert.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vert.getWidth() / 2f, vert.getHeight() / 2f, 0));
        settle();
        // The camera's answer to the query passed here must now carry vert_direction 1.
        assertTrue(GlnkCamera.of("pk_camPtz").answerXml("<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONFIG_GET_MESSAGE\" Msg_code=\"1106\" Msg_flag=\"0\"/>"
                + "<MESSAGE_BODY/></XML_TOPSEE>").contains("vert_direction=\"1\""));
        // The calibration switch is set directly, without touch.
        item(screen.getWindow().getDecorView(), "自动校准").getSwitchButton().setChecked(true);
        settle();
        screen.finish();

        screen = open(hub, title, PtzDirectionActivity.class);
        // Reopened: horizontal reverse stays off, while vertical reverse and calibration stay on.
        assertFalse(item(screen.getWindow().getDecorView(), hub.getString(R.string.level_horizontally)).getSwitchButton().isChecked());
        assertTrue(item(screen.getWindow().getDecorView(), hub.getString(R.string.vert_horizontally)).getSwitchButton().isChecked());
        assertTrue(item(screen.getWindow().getDecorView(), "自动校准").getSwitchButton().isChecked());
    }

    @Test
    public void rtmpPushSavedIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-RTMP"));
        String title = hub.getString(R.string.rtmp_settings);
        RtmpSettingActivity screen = open(hub, title, RtmpSettingActivity.class);
        ((Checkable) screen.findViewById(R.id.sb_enable)).setChecked(true);
        // Turning the switch on and settling brings up the server fields, which are then checked
        // for size.
        settle();
        assertShown(screen, R.id.sb_enable, R.id.le_server, R.id.le_server_port, R.id.le_app_name, R.id.le_stream_id, R.id.btn_ok);
        ((SjLineEdit) screen.findViewById(R.id.le_server)).setContent("push.local");
        ((SjLineEdit) screen.findViewById(R.id.le_app_name)).setContent("live");
        ((SjLineEdit) screen.findViewById(R.id.le_stream_id)).setContent("cam1");
        // The port is never typed, so the reopened 1935, the standard RTMP port, is the field's
        // default.
        screen.findViewById(R.id.btn_ok).performClick();
        settle();
        assertTrue(screen.isFinishing());

        screen = open(hub, title, RtmpSettingActivity.class);
        assertTrue(((Checkable) screen.findViewById(R.id.sb_enable)).isChecked());
        assertEquals("push.local", ((SjLineEdit) screen.findViewById(R.id.le_server)).getInputString());
        assertEquals("1935", ((SjLineEdit) screen.findViewById(R.id.le_server_port)).getInputString());
        assertEquals("cam1", ((SjLineEdit) screen.findViewById(R.id.le_stream_id)).getInputString());
    }

    @Test
    public void mobileNetOperatorShownSwitchIsKeptWhenReopened() throws Exception {
        // With mobile_net and osd_4g the hub opens MobileNetInfoActivity; adding g4_config in the
        // next test opens MobileNetInfoNewActivity instead.
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-4G", "mobile_net,osd_4g"));
        String title = hub.getString(R.string.moble_net);
        MobileNetInfoActivity screen = open(hub, title, MobileNetInfoActivity.class);
        // The manufacturer field shows the name the camera reports.
        assertEquals("Quectel", ((TextView) screen.findViewById(R.id.id_manufacturer)).getText().toString());
        assertShown(screen, R.id.id_manufacturer, R.id.sbEnableShowOperator, R.id.btn_save);
        Checkable shown = screen.findViewById(R.id.sbEnableShowOperator);
        assertTrue(shown.isChecked());
        // Turning the operator switch off saves without a save press; after finishing and
        // reopening it must still be off.
        shown.setChecked(false);
        settle();
        screen.finish();

        screen = open(hub, title, MobileNetInfoActivity.class);
        assertFalse(((Checkable) screen.findViewById(R.id.sbEnableShowOperator)).isChecked());
    }

    @Test
    public void dualSimOperatorSavedIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-2SIM", "mobile_net,osd_4g,g4_config"));
        String title = hub.getString(R.string.moble_net);
        MobileNetInfoNewActivity screen = open(hub, title, MobileNetInfoNewActivity.class);
        // The telecom choice starts with the cannot-select background.
        assertEquals(R.drawable.lamplight_cannot_select, background(screen.findViewById(R.id.ivTelecom)));
        assertShown(screen, R.id.switchButton, R.id.ivTelecom, R.id.tvTelecomIccid, R.id.ivMobile, R.id.ivCurrentStatus, R.id.btn_save_);
        ((Checkable) screen.findViewById(R.id.switchButton)).setChecked(false);
        settle();
        // rlMobile1 picks the mobile operator; saving then closes the screen.
        screen.findViewById(R.id.rlMobile1).performClick();
        screen.findViewById(R.id.btn_save_).performClick();
        settle();
        assertTrue(screen.isFinishing());

        screen = open(hub, title, MobileNetInfoNewActivity.class);
        assertFalse(((Checkable) screen.findViewById(R.id.switchButton)).isChecked());
        // Reopened, the switch stays off and the mobile icon has the selected background.
        assertEquals(R.drawable.lamplight_select, background(screen.findViewById(R.id.ivMobile)));
    }

    @Test
    public void recordScheduleSpanSavedIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-SCHED"));
        String title = hub.getString(R.string.record_mode);
        RecordModeSettingActivity screen = open(hub, title, RecordModeSettingActivity.class);
        screen.findViewById(R.id.select_rec_mode).findViewById(R.id.ll_root).performClick();
        // Item 3 of the mode dialog, which the reopened screen names user_def_time_record, brings
        // up the span list and its add button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertShown(screen, R.id.add_time_frag, R.id.btn_save);
        screen.findViewById(R.id.add_time_frag).performClick();
        // Item 2 of the add-span dialog leads on to a time picker dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        settle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> fields = new ArrayList<>();
        numberPickers(picker.getWindow().getDecorView(), fields);
        // The first NumberPicker found is set to 8, which gives the start of the saved span: the
        // reopened row reads 08:00:00 - 23:59:59 with Monday on its right.
        fields.get(0).setValue(8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        settle();
        assertTrue(screen.isFinishing());

        screen = open(hub, title, RecordModeSettingActivity.class);
        assertEquals(hub.getString(R.string.user_def_time_record),
                ((TextView) screen.findViewById(R.id.select_rec_mode).findViewById(R.id.tv_text_content)).getText().toString());
        SettingsItem span = item(screen.findViewById(R.id.id_time_frags_container), "08:00:00 - 23:59:59");
        assertShown(span);
        assertEquals(hub.getString(R.string.monday), ((TextView) span.findViewById(R.id.tv_right_text)).getText().toString());
    }

    private static void numberPickers(View root, List<NumberPicker> found) {
        // Collects in depth-first order, so index 0 is the first picker in the dialog's tree.
        if (root instanceof NumberPicker) found.add((NumberPicker) root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            numberPickers(((ViewGroup) root).getChildAt(i), found);
        }
    }

    @Test
    public void batterySaverSetIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-BAT", "battery_mode"));
        String title = hub.getString(R.string.battery_mode);
        PowerSetActivity screen = open(hub, title, PowerSetActivity.class);
        assertShown(screen, R.id.sbEnableSuperPower);
        Checkable saver = screen.findViewById(R.id.sbEnableSuperPower);
        assertFalse(saver.isChecked());
        // The saver starts off; turning it on closes the screen without a save press.
        saver.setChecked(true);
        settle();
        assertTrue(screen.isFinishing());

        screen = open(hub, title, PowerSetActivity.class);
        assertTrue(((Checkable) screen.findViewById(R.id.sbEnableSuperPower)).isChecked());
    }

    @Test
    public void captureSettingRefusedByTheCameraIsNotShownAsSaved() throws Exception {
        DeviceManager.Device device = camera("GLNK-SET-REFUSE", "battery_mode,aov_support");
        DeviceSettingsActivity hub = openHub(device);
        // Three capture-related screens stay open together, so a single refused reply can be
        // checked against all of them.
        PowerSetActivity power = open(hub, hub.getString(R.string.battery_mode), PowerSetActivity.class);
        WorkModelActivity work = open(hub, "工作模式", WorkModelActivity.class);
        VideoAcquisitionActivity acquisition = open(hub, hub.getString(R.string.video_acquisition), VideoAcquisitionActivity.class);
        // The current video config object is kept to check that the refusal does not replace it.
        NetSDK_Media_Video_Config current = CurrentCtrl.getInstance().getCurrentCtrl().m_video_config;
        // The camera answers a capture write (524) with a failure flag in the header.
        new DataChannelEx(device).parseXmlData("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><XML_TOPSEE>\n"
                + "<MESSAGE_HEADER Msg_type=\"SYSTEM_CONFIG_SET_MESSAGE\" Msg_code=\"524\" Msg_flag=\"1\"/>\n<MESSAGE_BODY/>\n</XML_TOPSEE>");
        settle();
        // The refusal gives the setting_change_fail toast, no screen closes, and assertSame checks
        // that the very same config object is still current.
        assertTrue(ShadowToast.showedToast(hub.getString(R.string.setting_change_fail)));
        assertFalse(power.isFinishing());
        assertFalse(work.isFinishing());
        assertFalse(acquisition.isFinishing());
        assertSame(current, CurrentCtrl.getInstance().getCurrentCtrl().m_video_config);
    }

    @Test
    public void nightFaceSetIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-ACQ"));
        String title = hub.getString(R.string.video_acquisition);
        VideoAcquisitionActivity screen = open(hub, title, VideoAcquisitionActivity.class);
        Checkable nightFace = item(screen.getWindow().getDecorView(), hub.getString(R.string.night_see_face)).getSwitchButton();
        assertFalse(nightFace.isChecked());
        nightFace.setChecked(true);
        settle();
        screen.finish();

        screen = open(hub, title, VideoAcquisitionActivity.class);
        assertTrue(item(screen.getWindow().getDecorView(), hub.getString(R.string.night_see_face)).getSwitchButton().isChecked());
    }

    /** A thing-model camera (devType 1) bound to a signed-in account of the cloud. */
    private static DeviceManager.Device cloudCamera(String account, String deviceName) {
        // The account and the bound device are created in the cloud first; the device's iotId
        // becomes the camera uid.
        IotCloud.get().createAccount(account, "pw123456");
        String iotId = IotCloud.get().bindDevice(account, "pk", deviceName, "Cam").iotId;
        // The login callback stores the access token; onFail leaves the token as it was.
        CwUserClient.getInstance().Login(account, "pw123456", new CwUserClient.SubscriberListener() {
            public void onSuccess(CwUserClient.CwResponse response) {
                GlobalData.loginAccessToken = ((CwUserClient.CwLoginResponse) response).data.accessToken;
            }

            public void onFail(int code, String message) {
            }
        });
        // One second of main-looper time lets the login reply and its callback run before the
        // camera is registered.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // No capabilities are given; the device is then marked as type 1, with deviceName and pk
        // as its username and password.
        DeviceManager.Device device = camera(iotId, "");
        device.devType = 1;
        device.username = deviceName;
        device.password = "pk";
        return device;
    }

    @Test
    public void cloudStorageSwitchSetIsShownWhenReopened() throws Exception {
        DeviceManager.Device device = cloudCamera("cloudsw@test", "camsw");
        DeviceSettingsActivity hub = openHub(device);
        String title = hub.getString(R.string.cloud_storage_switch);
        // The switch sits in the "other" section, which opens from its arrow.
        find(hub.getWindow().getDecorView(), v -> v instanceof ImageView && v.getBackground() != null && background(v) == R.drawable.down_icon).performClick();
        // The arrow just tapped is the first ImageView whose background came from down_icon; the
        // null check keeps background() from failing on views that have none.
        settle();
        Checkable cloudSwitch = item(hub.getWindow().getDecorView(), title).getSwitchButton();
        // The switch starts off; after it is turned on and the hub is finished, a newly opened hub
        // must show it on.
        assertFalse(cloudSwitch.isChecked());
        cloudSwitch.setChecked(true);
        settle();
        hub.finish();

        hub = openHub(device);
        settle();
        assertTrue(item(hub.getWindow().getDecorView(), title).getSwitchButton().isChecked());
    }

    @Test
    public void deviceTransferHandsTheCameraToAnotherAccount() throws Exception {
        // The receiving account must exist before the transfer.
        IotCloud.get().createAccount("friend@transfer", "pw123456");
        DeviceSettingsActivity hub = openHub(cloudCamera("owner@transfer", "camtx"));
        EquipmentTransferActivity screen = open(hub, hub.getString(R.string.equipment_transfer_title), EquipmentTransferActivity.class);
        assertShown(screen, R.id.btn_next_transfer);
        // The first step brings up the account field, the QR code and the start button.
        screen.findViewById(R.id.btn_next_transfer).performClick();
        assertShown(screen, R.id.etAccount, R.id.qr_code, R.id.btn_start_transfer);
        ((EditText) screen.findViewById(R.id.etAccount)).setText("friend@transfer");
        screen.findViewById(R.id.btn_start_transfer).performClick();
        settle();
        // A second confirming step completes the transfer and brings up the success dialog.
        screen.findViewById(R.id.btn_start_transfer_last).performClick();
        settle();
        assertEquals(hub.getString(R.string.equipment_transfer_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertTrue(screen.isFinishing());
        // The cloud now lists the device under the friend and none under the owner.
        assertEquals(1, IotCloud.get().devicesOf("friend@transfer").size());
        assertEquals(0, IotCloud.get().devicesOf("owner@transfer").size());
    }

    @Test
    public void cloudFirmwareUpdateRunsToTheNewVersion() throws Exception {
        DeviceManager.Device device = cloudCamera("fw@test", "camfw");
        // The cloud offers V2.0.0 and the device is flagged for upgrade before the hub opens.
        IotCloud.get().publishFirmware(device.uid, "V2.0.0", "fixes");
        device.isFirmWareUpgrade = true;
        DeviceSettingsActivity hub = openHub(device);
        FirmWareUpdateActivity screen = open(hub, "固件升级", FirmWareUpdateActivity.class);
        assertEquals("V2.0.0", ((TextView) screen.findViewById(R.id.tv_firmware_latest_version)).getText().toString());
        assertShown(screen, R.id.ll_update_now);
        screen.findViewById(R.id.ll_update_now).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, two settles give the upgrade time to run; the progress text must read
        // upgrade_success and the screen must close.
        settle();
        settle();
        assertEquals(hub.getString(R.string.upgrade_success), ((TextView) screen.findViewById(R.id.progress_text)).getText().toString());
        assertTrue(screen.isFinishing());
        // The cloud's record now holds the new version.
        assertEquals("V2.0.0", IotCloud.get().device(device.uid).firmwareVersion);
    }

    @Test
    public void firmwareUpdateLeftWhileAProgressQueryIsAnsweredStopsPolling() throws Exception {
        DeviceManager.Device device = cloudCamera("fwleft@test", "camfwleft");
        IotCloud.get().publishFirmware(device.uid, "V2.0.0", "fixes");
        device.isFirmWareUpgrade = true;
        DeviceSettingsActivity hub = openHub(device);
        // The screen is built by hand rather than through open, so its controller stays out of the
        // shared list and can be destroyed mid-upgrade.
        item(hub.getWindow().getDecorView(), "固件升级").findViewById(R.id.ll_root).performClick();
        settle();
        Intent next;
        // There is no assertNotNull here: if no started intent names the firmware screen,
        // next.getComponent throws.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!FirmWareUpdateActivity.class.getName().equals(next.getComponent().getClassName()));
        ActivityController<FirmWareUpdateActivity> c = Robolectric.buildActivity(FirmWareUpdateActivity.class, next).setup();
        settle();
        c.get().findViewById(R.id.ll_update_now).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation's reply sends the first progress query; the user leaves before its reply.
        while (IotCloud.get().device(device.uid).upgradeStep < 50) {
            // Main-thread tasks run one at a time until the cloud's upgrade step reaches 50,
            // stopping just as the progress query is answered.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Destroying the screen now and then settling must leave the step at 50.
        c.pause().stop().destroy();
        settle();
        assertEquals(50, IotCloud.get().device(device.uid).upgradeStep); // no query after the screen is gone
    }

    @Test
    public void gunBallCalibrationOpensFromPtzAndIsConfirmed() throws Exception {
        DeviceManager.Device device = camera("GLNK-SET-GUN", "ptz_all_ctrl,ptz_re_calibrat");
        device.isGunBall = true;
        // The gun (channel 0) and the ball (channel 1), as the device list reports them.
        device.subList = "{\"channelList\":[{\"channelNumber\":0,\"channelState\":1},{\"channelNumber\":1,\"channelState\":1}]}";
        DeviceSettingsActivity hub = openHub(device);
        PtzDirectionActivity ptz = open(hub, hub.getString(R.string.ptz_direction), PtzDirectionActivity.class);
        // Tapping the calibration row starts LtPtzCorrectActivity, which is taken as the next
        // started intent and built outside the shared list, so it is destroyed at the end.
        item(ptz.getWindow().getDecorView(), "联动校正").findViewById(R.id.ll_root).performClick();
        ActivityController<LtPtzCorrectActivity> c = Robolectric.buildActivity(LtPtzCorrectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        settle();
        // Both channel views, the link-correct images and both buttons must be laid out with a
        // size.
        assertShown(c.get(), R.id.lpGun, R.id.lpBall, R.id.ivLinkCorrect2, R.id.ivLinkCorrect4, R.id.btnReset, R.id.btnConfirm);
        c.get().findViewById(R.id.btnConfirm).performClick();
        settle();
        // The toast has its own view, so its text is read from that view's first TextView.
        assertEquals("校准完成!", text(ShadowToast.getLatestToast().getView()));
        c.pause().stop().destroy();
    }

    @Test
    public void ptzFirmwarePickedReachesTheCameraWholeEachTime() throws Exception {
        DeviceSettingsActivity hub = AlarmSettingsTest.openCloudHub("mcu@test", "camMcu", Collections.singletonMap("ExtraCapabilities", "ptz_all_ctrl,ptz_firmware_update"));
        PtzDirectionActivity screen = open(hub, hub.getString(R.string.ptz_direction), PtzDirectionActivity.class);
        String files = "<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONTROL_MESSAGE\" Msg_code=\"1021\" Msg_flag=\"0\"/>"
                + "<MESSAGE_BODY><REQUEST_PARAM MediaType=\"OEMMP3\"/></MESSAGE_BODY></XML_TOPSEE>";
        // Two rounds with files of different sizes check that each pick reaches the camera at its
        // full length.
        for (int size : new int[]{5000, 9000}) {
            // A zero-filled file of exactly size bytes at the storage root.
            File bin = new File(Environment.getExternalStorageDirectory(), "mcu" + size + ".bin");
            Files.write(bin.toPath(), new byte[size]);
            assertShown(screen, R.id.llFileUpload);
            screen.findViewById(R.id.llFileUpload).performClick();
            settle();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            settle();
            // The reply to the query in files lists the upload path without .bin, and the length:
            // mcu5000.bin gives /tmp/oem/mp3/mcu5000 and 5000.
            assertTrue(GlnkCamera.of("pk_camMcu").answerXml(files).contains("FilePath=\"/tmp/oem/mp3/mcu" + size + "\" FileLength=\"" + size + "\""));
            // Deleting it keeps the first round's file out of the second round's list.
            assertTrue(bin.delete());
        }
    }

    @Test
    public void locationPageListsTheBindAndTheFactoryRestoreAtTheDeviceAddress() throws Exception {
        StartRunner.setUpHost();
        IotCloud.get().createAccount("loc@test", "pw123456");
        // The cloud device reports the location capability and an address that the page must show.
        IotCloud.get().setProperties(IotCloud.get().bindDevice("loc@test", "pk", "camLoc", "Cam").iotId, Map.of("ExtraCapabilities", "location",
                "Location", Map.of("lat", "31.24", "lon", "121.49", "radius", 100, "address", "1 Bund Road")));
        // The system-info switch follows the LT login's device list: the account has an LT camera too.
        IotCloud.get().bindDevice("loc@test", IotCloud.LT, "LTLOC", "Yard");
        // Logging in opens the home; clicking item 0 of the device list tab opens the live screen.
        for (Object tab : AccountJobsTest.home(AccountJobsTest.login("loc@test", "pw123456")).getSupportFragmentManager().getFragments()) {
            if (tab instanceof DeviceListFragment2) ((DeviceListFragment2) tab).onItemClick(null, 0, -1);
        }
        // The live screen's settings button starts the hub, which the alarm tests' helper then
        // builds.
        AlarmSettingsTest.build(LivePlayerActivity.class).findViewById(R.id.btn_settings).performClick();
        DeviceSettingsActivity hub = AlarmSettingsTest.build(DeviceSettingsActivity.class);
        // A factory restore with item 0, once confirmed, adds the second record the location page
        // lists.
        item(hub.getWindow().getDecorView(), hub.getString(R.string.restore_cfg)).findViewById(R.id.ll_root).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        confirm();
        OtaActivity info = open(hub, hub.getString(R.string.device_sys_info), OtaActivity.class);
        ((Checkable) info.findViewById(R.id.sbLocation)).toggle();
        // The location switch is toggled in system info before its row is opened.
        settle();
        info.findViewById(R.id.llLocation).performClick();

        DeviceLocationActivity page = AlarmSettingsTest.build(DeviceLocationActivity.class);
        assertShown(page, R.id.main_toolbar_iv_left, R.id.toolbar_title, R.id.map, R.id.recyclerView);
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // Two rows, the bind and the restore, must each show the device's address.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertShown(rows.getChildAt(i));
            assertTrue(text(rows.getChildAt(i).findViewById(R.id.tv_device_bind_content)).contains("1 Bund Road"));
        }
    }

    @Test
    public void ltCameraLocationPageListsItsBindAtTheDeviceAddress() throws Exception {
        StartRunner.setUpHost();
        IotCloud.get().createAccount("ltloc@test", "pw123456");
        IotCloud.get().setProperties(IotCloud.get().bindDevice("ltloc@test", IotCloud.LT, "LTLOC2", "Gate").iotId, Map.of("ExtraCapabilities", "location",
                "Location", Map.of("lat", "31.24", "lon", "121.49", "radius", 100, "address", "2 Gate Road")));
        GlnkCamera.of("LTLOC2").answerJson("{\"setProperty\":{\"UploadLocation\":1}}"); // the camera uploads its location
        HomeActivity home = AccountJobsTest.home(AccountJobsTest.login("ltloc@test", "pw123456"));
        // Waits until the LT camera is in the device manager with location among its capabilities.
        AccountJobsTest.await(() -> DeviceManager.getInstance().findDeviceFromUid("LTLOC2") != null
                && DeviceManager.getInstance().findDeviceFromUid("LTLOC2").allCaps.contains("location")); // the camera reports them once online
        // Row 1 of the home list, titled Gate, opens the live screen.
        LtDeviceJobTest.homeRow(home, 1, "Gate").findViewById(R.id.item_root).performClick();
        AlarmSettingsTest.build(LivePlayerActivity.class).findViewById(R.id.btn_settings).performClick();
        DeviceSettingsActivity hub = AlarmSettingsTest.build(DeviceSettingsActivity.class);
        open(hub, hub.getString(R.string.device_sys_info), OtaActivity.class).findViewById(R.id.llLocation).performClick();

        DeviceLocationActivity page = AlarmSettingsTest.build(DeviceLocationActivity.class);
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // Only the bind is recorded here, so a single row carries the address.
        assertEquals(1, rows.getChildCount());
        assertShown(rows.getChildAt(0));
        assertTrue(text(rows.getChildAt(0).findViewById(R.id.tv_device_bind_content)).contains("2 Gate Road"));
    }

    @Test
    public void irCutManualModeSavedShowsTheDayNightButtonsWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-IRM", "led_type"));
        String title = hub.getString(R.string.ircut_setting);
        IRCutSettingIPCActivity screen = open(hub, title, IRCutSettingIPCActivity.class);
        ((SjLineEdit) screen.findViewById(R.id.le_work_mode_select)).getInputEdit().performClick();
        // Item 5 of the mode dialog is manual mode, as the reopened field shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        screen.findViewById(R.id.btn_save).performClick();
        settle();
        confirm();

        screen = open(hub, title, IRCutSettingIPCActivity.class);
        assertEquals(hub.getString(R.string.manual), ((SjLineEdit) screen.findViewById(R.id.le_work_mode_select)).getInputString());
        // In manual mode the day and night buttons must be laid out with a size.
        assertShown(screen, R.id.btn_ircut_day_switch, R.id.btn_ircut_night_switch);
    }

    /** The camera reports the given mobile status attributes from now on, as a 4G setting (339) stores them. */
    private static void mobileStatus(String uid, String attributes) {
        GlnkCamera.of(uid).answerXml("<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONFIG_SET_MESSAGE\" Msg_code=\"339\" Msg_flag=\"0\"/>"
                + "<MESSAGE_BODY><G4Config " + attributes + "/></MESSAGE_BODY></XML_TOPSEE>");
    }

    @Test
    public void mobileNetWithoutSimCardShowsTheModemStatus() throws Exception {
        DeviceManager.Device device = camera("GLNK-SET-NOSIM", "mobile_net");
        // An empty ICCID leaves no card listed, yet the screen still shows the modem's IMEI and
        // dial status.
        mobileStatus(device.uid, "ICCID=\"\"");
        DeviceSettingsActivity hub = openHub(device);
        MobileNetInfoActivity screen = open(hub, hub.getString(R.string.moble_net), MobileNetInfoActivity.class);
        assertEquals("860000000000001", ((TextView) screen.findViewById(R.id.id_imei)).getText().toString());
        assertEquals(hub.getString(R.string.mbnet_dialed), ((TextView) screen.findViewById(R.id.id_dial_status)).getText().toString());
    }

    @Test
    public void dualSimCameraWithOneCardShowsItsStatus() throws Exception {
        DeviceManager.Device device = camera("GLNK-SET-1SIM", "mobile_net,g4_config");
        // One card is listed: a 20-digit ICCID and its IMSI.
        mobileStatus(device.uid, "IccidList=\"89860311000000000001\" ImsiList=\"460110000000001\"");
        DeviceSettingsActivity hub = openHub(device);
        MobileNetInfoNewActivity screen = open(hub, hub.getString(R.string.moble_net), MobileNetInfoNewActivity.class);
        // The ICCID appears with its last digit dropped: 89860311000000000001, 20 digits, shows as
        // its first 19.
        assertEquals("8986031100000000000", ((TextView) screen.findViewById(R.id.tvTelecomIccid)).getText().toString());
        assertEquals("860000000000001", ((TextView) screen.findViewById(R.id.id_imei)).getText().toString());
    }

    @Test
    public void transferToAnAccountThatDoesNotExistShowsTheError() throws Exception {
        DeviceSettingsActivity hub = openHub(cloudCamera("owner@notransfer", "camntx"));
        EquipmentTransferActivity screen = open(hub, hub.getString(R.string.equipment_transfer_title), EquipmentTransferActivity.class);
        screen.findViewById(R.id.btn_next_transfer).performClick();
        ((EditText) screen.findViewById(R.id.etAccount)).setText("nobody@transfer");
        // The typed account does not exist in the cloud.
        screen.findViewById(R.id.btn_start_transfer).performClick();
        settle();
        // The error dialog appears, and the account entry stays on screen for another try.
        assertEquals(hub.getString(R.string.fail_friend_not_exist), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertShown(screen, R.id.etAccount, R.id.btn_start_transfer);
    }

    @Test
    public void recordDurationShowsAgainWhenRecordingIsTurnedBackOn() throws Exception {
        DeviceSettingsActivity hub = openHub(camera("GLNK-SET-DUR"));
        RecordModeSettingActivity screen = open(hub, hub.getString(R.string.record_mode), RecordModeSettingActivity.class);
        View mode = screen.findViewById(R.id.select_rec_mode).findViewById(R.id.ll_root);
        mode.performClick();
        // Item 0 and then item 1 in the mode dialog; after the second choice the record duration
        // field must be laid out again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        mode.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertShown(screen, R.id.et_record_time);
    }

    @Test
    public void ptzFirmwareTappedIsTheOneUploadedWhenTwoShareAName() throws Exception {
        DeviceSettingsActivity hub = AlarmSettingsTest.openCloudHub("mcu2@test", "camMcu2", Collections.singletonMap("ExtraCapabilities", "ptz_all_ctrl,ptz_firmware_update"));
        PtzDirectionActivity screen = open(hub, hub.getString(R.string.ptz_direction), PtzDirectionActivity.class);
        // Two files share the name mcu.bin: 5000 bytes at the storage root and 9000 bytes in old/.
        File top = new File(Environment.getExternalStorageDirectory(), "mcu.bin");
        File older = new File(Environment.getExternalStorageDirectory(), "old/mcu.bin");
        older.getParentFile().mkdirs();
        Files.write(top.toPath(), new byte[5000]);
        Files.write(older.toPath(), new byte[9000]);
        screen.findViewById(R.id.llFileUpload).performClick();
        settle();
        // The storage root's files are listed before those of its folders.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        String files = "<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONTROL_MESSAGE\" Msg_code=\"1021\" Msg_flag=\"0\"/>"
                + "<MESSAGE_BODY><REQUEST_PARAM MediaType=\"OEMMP3\"/></MESSAGE_BODY></XML_TOPSEE>";
        // Both files upload to the same path, so the 9000-byte length shows that the folder's
        // file, item 1, was sent.
        assertTrue(GlnkCamera.of("pk_camMcu2").answerXml(files).contains("FilePath=\"/tmp/oem/mp3/mcu\" FileLength=\"9000\""));
    }

    @Test
    public void systemControlSentTheSecondWayReachesTheCamera() throws Exception {
        DeviceManager.Device device = camera("GLNK-SET-CTRL2");
        // A control object is made directly for the camera, with no screen involved.
        LanSettingCtrl ctrl = new LanSettingCtrl(device.uid, 0, "", "");
        ctrl.P2PSystemControl2(device, 1017, "<REQUEST_PARAM DevName=\"sd1\" />"); // format the card
        settle();
        // Stopped once the reply has been handled.
        ctrl.stop();
        String storage = "<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONFIG_GET_MESSAGE\" Msg_code=\"1014\" Msg_flag=\"0\"/>"
                + "<MESSAGE_BODY/></XML_TOPSEE>";
        // The camera's answer to the query in storage shows the card emptied: Used is 0.
        assertTrue(GlnkCamera.of(device.uid).answerXml(storage).contains("Used=\"0\""));
    }

    @Test
    public void alarmPushFrequencyCachedOnACameraIsShown() throws Exception {
        IotCloud.get().createAccount("push@test", "pw123456");
        // The camera uid is the iotId of an LT device bound to a cloud account.
        DeviceManager.Device device = camera(IotCloud.get().bindDevice("push@test", IotCloud.LT, "GLNK-SET-PUSH", "Cam").iotId);
        // A cached frequency of 600 shows as the ten-minute choice (600 / 60 = 10), with the push
        // switch on.
        device.alarmFreq = "{\"frequency\":600}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NvrAlarmPushSettingActivity.class)
                .putExtra(NvrAlarmPushSettingActivity.ARG_SERIAL_ID, device.uid);
        ActivityController<NvrAlarmPushSettingActivity> c = Robolectric.buildActivity(NvrAlarmPushSettingActivity.class, intent).setup();
        settle();
        assertTrue(((Checkable) c.get().findViewById(R.id.sb_all_switch)).isChecked());
        assertEquals(c.get().getString(R.string.minute_10),
                ((TextView) c.get().findViewById(R.id.select_freq_time).findViewById(R.id.tv_right_text)).getText().toString());
        // Saved with the switch off, the screen shows it off when reopened.
        ((Checkable) c.get().findViewById(R.id.sb_all_switch)).setChecked(false);
        settle();
        // OK saves with the switch off; the screen is then destroyed, and a new one is built from
        // the same intent.
        c.get().findViewById(R.id.btn_ok).performClick();
        settle();
        c.pause().stop().destroy();
        c = Robolectric.buildActivity(NvrAlarmPushSettingActivity.class, intent).setup();
        settle();
        assertFalse(((Checkable) c.get().findViewById(R.id.sb_all_switch)).isChecked());
        c.pause().stop().destroy();
    }

    @Test
    public void ltCameraLocationSwitchShowsItsOwnFlagWhenAnotherIsListedFirst() throws Exception {
        StartRunner.setUpHost();
        IotCloud.get().createAccount("ltloc3@test", "pw123456");
        // The first device has location on; the second, opened here, has the capability but its
        // own flag off.
        IotCloud.get().bindDevice("ltloc3@test", IotCloud.LT, "LTLOC3A", "Porch").locationOn = true;
        IotCloud.get().setProperties(IotCloud.get().bindDevice("ltloc3@test", IotCloud.LT, "LTLOC3B", "Shed").iotId,
                Map.of("ExtraCapabilities", "location"));
        HomeActivity home = AccountJobsTest.home(AccountJobsTest.login("ltloc3@test", "pw123456"));
        AccountJobsTest.await(() -> DeviceManager.getInstance().findDeviceFromUid("LTLOC3B") != null
                && DeviceManager.getInstance().findDeviceFromUid("LTLOC3B").allCaps.contains("location"));
        // Row 2, titled Shed, opens the second camera.
        LtDeviceJobTest.homeRow(home, 2, "Shed").findViewById(R.id.item_root).performClick();
        AlarmSettingsTest.build(LivePlayerActivity.class).findViewById(R.id.btn_settings).performClick();
        DeviceSettingsActivity hub = AlarmSettingsTest.build(DeviceSettingsActivity.class);
        OtaActivity info = open(hub, hub.getString(R.string.device_sys_info), OtaActivity.class);
        // The switch must follow Shed's own flag, not Porch's.
        assertFalse(((Checkable) info.findViewById(R.id.sbLocation)).isChecked());
    }
}
