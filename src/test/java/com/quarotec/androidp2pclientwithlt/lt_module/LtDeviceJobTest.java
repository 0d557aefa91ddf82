/*
 * End-to-end tests that begin at login with one Ali camera and one LT camera, driven through real
 * screens. seedAsTheStart resets IotCloud and binds "Front door" (pk1/cam1) and "Back yard" (LT).
 * AccountJobsTest logs in and opens Home, and homeRow finds a device row by its title. Each test
 * follows clicks by opening the next started intent with AccountJobsTest.open, then checks the
 * GlnkCamera or IotCloud fakes. tearDown stops the LT web server, clears DeviceManager and closes
 * Home screens so the next test's login starts empty.
 */
package com.quarotec.androidp2pclientwithlt.lt_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect.DevListData;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_correct_set.LtPtzCorrectActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_direction_set.PtzDirectionActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.P2pRealplayGunBallActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CoreJobsTest;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.MessageFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.LTSDCardPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import glnk.client.GlnkCamera;
import iotcloud.IotCloud;
import iotcloud.LtWebServer;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An LT camera from the start: login, Home lists it beside the Ali one, its row plays it, its playback lists the card's recordings; its and the Ali row's arm buttons arm them. */
@RunWith(RobolectricTestRunner.class)
public class LtDeviceJobTest {

    @After
    public void tearDown() {
        LtWebServer.stop();
        DeviceManager.getInstance().clear();
        AccountJobsTest.closeHomes();
    }

    /** Home's device row titled title, once the list holds count devices. */
    public static View homeRow(HomeActivity home, int count, String title) throws InterruptedException {
        // Finds Home's device list among the attached fragments; the last DeviceListFragment2
        // found wins.
        RecyclerView list = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceListFragment2) {
                list = f.getView().findViewById(R.id.rv_device_list);
            }
        }
        // Copied to a variable that is never reassigned so the lambda below can capture it.
        RecyclerView rows = list;
        AccountJobsTest.await(() -> rows.getAdapter().getItemCount() == count);
        // Repeats the wait's condition so a mismatch fails here with both counts.
        assertEquals(count, rows.getAdapter().getItemCount());
        for (int i = 0; i < count; i++) {
            // Scrolling and idling bind the row; findViewHolderForAdapterPosition gives null for a
            // row that is not laid out.
            rows.scrollToPosition(i);
            AccountJobsTest.idle(1);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // Rows are matched on the tv_devicePosition text, which shows the bound device's name.
            if (title.equals(((TextView) row.findViewById(R.id.tv_devicePosition)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Seeds the cloud as the start does, its LT device named ltName; gives the start of today (ms). */
    private static long seedAsTheStart(String ltName) {
        StartRunner.setUpHost();
        // Clears bindings and properties left by an earlier test before the account is recreated.
        IotCloud.reset();
        IotCloud.get().createAccount("demo@example.com", "secret123");
        IotCloud.get().bindDevice("demo@example.com", "pk1", "cam1", "Front door");
        IotCloud.get().bindDevice("demo@example.com", IotCloud.LT, ltName, "Back yard");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        // Hour and minute are zeroed, and the division drops seconds and milliseconds, e.g.
        // 00:00:42.517 becomes 00:00:00.000, in the default time zone.
        return day.getTimeInMillis() / 60000 * 60000;
    }

    @Test
    public void ltRowPlaysAndOpensCardPlayback() throws Exception {
        long dayStart = seedAsTheStart("LT0001");
        GlnkCamera camera = GlnkCamera.of("LT0001");
        // Two card recordings on channel 0, at 01:00 and at 02:00, lasting 60 s and 30 s; they
        // differ in their last argument, and only one of them is expected in the card tab's list.
        camera.addRecording(0, dayStart + 3600_000L, dayStart + 3660_000L, 0);
        camera.addRecording(0, dayStart + 7200_000L, dayStart + 7230_000L, 1);

        HomeActivity home = AccountJobsTest.home(AccountJobsTest.login("demo@example.com", "secret123"));
        homeRow(home, 2, "Back yard").findViewById(R.id.item_root).performClick();
        Intent toLive = AccountJobsTest.next(home);
        assertEquals(LivePlayerActivity.class.getName(), toLive.getComponent().getClassName());

        LivePlayerActivity live = AccountJobsTest.open(LivePlayerActivity.class, toLive);
        // Streaming starts asynchronously after the live screen opens, so the test polls the
        // camera fake.
        AccountJobsTest.await(camera::isStreaming);
        assertTrue(camera.isStreaming());

        live.findViewById(R.id.btn_playback).performClick();
        Intent toPlayback = AccountJobsTest.next(live);
        VideoPlayBackActivity playback = AccountJobsTest.open(VideoPlayBackActivity.class, toPlayback);
        // the cloud's answer (no package) opens it on the cloud tab: the card tab shows the card
        ((android.view.ViewGroup) ((android.view.ViewGroup) playback.findViewById(R.id.customVideoTabLayout)).getChildAt(0)).getChildAt(0).performClick();
        AccountJobsTest.idle(1);
        Fragment shown = playback.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        assertTrue(String.valueOf(shown), shown instanceof LTSDCardPlaybackFragment);
        // Reads the fragment's list field directly, because its rows load after the tab is shown.
        RecyclerView alarms = ((LTSDCardPlaybackFragment) shown).lv_alarm_list;
        AccountJobsTest.await(() -> alarms.getAdapter().getItemCount() == 1);
        assertEquals(1, alarms.getAdapter().getItemCount());
    }

    @Test
    public void ltCameraWithCloudAlarmPushListsItsCloudAlarmsInTheMessagesTab() throws Exception {
        long dayStart = seedAsTheStart("LT0026");
        // The LT camera's cloud properties are keyed as IotCloud.LT plus "_LT0026", while
        // DeviceManager finds it by the bare name below.
        IotCloud.get().setProperties(IotCloud.LT + "_LT0026", Collections.singletonMap("ExtraCapabilities", "alarm_push_cloud"));
        // Both cloud recordings are expected as rows in the messages tab.
        GlnkCamera.of("LT0026").addCloudRecording(dayStart + 3600_000L, dayStart + 3630_000L, 1);
        GlnkCamera.of("LT0026").addCloudRecording(dayStart + 7200_000L, dayStart + 7230_000L, 1);

        HomeActivity home = AccountJobsTest.home(AccountJobsTest.login("demo@example.com", "secret123"));
        homeRow(home, 2, "Back yard");
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid("LT0026");
        // Polled because allCaps fills only after the device comes online.
        AccountJobsTest.await(() -> !device.allCaps.isEmpty()); // the camera reports them once it is online
        // The device picker (DevListActivity) hands the chosen device to the tab as event 66321.
        EventBus.getDefault().post(EventMsg.NewMsg(66321, new DevListData(device.uid, device.titleName)));
        RecyclerView alarms = CoreJobsTest.tab(home, MessageFragment.class).getView().findViewById(R.id.id_alarmListView);
        AccountJobsTest.await(() -> alarms.getAdapter().getItemCount() == 2);
        assertEquals(2, alarms.getAdapter().getItemCount());
    }

    /** Taps the row's arm button (the disarmed icon) once its device is online and says OK; gives the row's icon once stored holds. */
    private static int arm(HomeActivity home, String title, String uid, BooleanSupplier stored) throws InterruptedException {
        // The arm button is tested only after the device is online, and an idle lets the row
        // rebind.
        AccountJobsTest.await(() -> DeviceManager.getInstance().findDeviceFromUid(uid) != null && DeviceManager.getInstance().findDeviceFromUid(uid).isOnline());
        AccountJobsTest.idle(1);
        View row = homeRow(home, 2, title);
        // Precondition: the row starts with the disarmed icon.
        assertEquals(R.drawable.deploy_alarm_disable, shadowOf(((ImageView) row.findViewById(R.id.btn_deploy_alarm_img)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.btn_deploy_alarm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Arm the device?"
        AccountJobsTest.await(stored);
        assertTrue(title, stored.getAsBoolean());
        AccountJobsTest.idle(1);
        // The row is looked up again, because rebinding after arming may hand back a different
        // view.
        return shadowOf(((ImageView) homeRow(home, 2, title).findViewById(R.id.btn_deploy_alarm_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeArmButtonArmsTheAliAndTheLtCamera() throws Exception {
        seedAsTheStart("LT0035");
        HomeActivity home = AccountJobsTest.home(AccountJobsTest.login("demo@example.com", "secret123"));
        // Integer.valueOf(0).equals needs an Integer 0, so a missing property or a Long 0 both
        // count as not stored.
        assertEquals(R.drawable.deploy_alarm_enable, arm(home, "Front door", "pk1_cam1",
                () -> Integer.valueOf(0).equals(IotCloud.get().getProperties("pk1_cam1").get("MonitoringMode"))));
        // The LT state is read from the camera fake's JSON answer and must match the string
        // exactly.
        assertEquals(R.drawable.deploy_alarm_enable, arm(home, "Back yard", "LT0035",
                () -> GlnkCamera.of("LT0035").answerJson("{\"getProperty\":\"MonitoringMode\"}").equals("{\"MonitoringMode\":0}")));
    }

    /** Taps the settings row (its ll_root) of the screen that shows text. */
    private static void tapRow(android.app.Activity screen, String text) {
        View row = text(screen.getWindow().getDecorView(), text);
        while (row.getId() != R.id.ll_root) row = (View) row.getParent();
        row.performClick();
    }

    /** The first view under root whose text is text. */
    private static View text(View root, String text) {
        // contentEquals compares any CharSequence, styled text included. The search is depth-first
        // and returns the first match in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        View found = null;
        // The loop stops as soon as a child subtree yields a match, and never runs for a view that
        // is not a ViewGroup.
        for (int i = 0; found == null && root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            found = text(((android.view.ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void ltGunBallFromHomeOpensItsPtzLinkCorrection() throws Exception {
        seedAsTheStart("LT0038");
        java.util.Map<String, Object> props = new java.util.HashMap<>();
        props.put("gunball_track_mode", 0);
        // With these properties the Home row leads to the gun-ball screen, which the next steps
        // open.
        props.put("ExtraCapabilities", "ptz_control,ptz_all_ctrl,ptz_re_calibrat");
        IotCloud.get().setProperties(IotCloud.LT + "_LT0038", props);
        HomeActivity home = AccountJobsTest.home(AccountJobsTest.login("demo@example.com", "secret123"));
        homeRow(home, 2, "Back yard").findViewById(R.id.item_root).performClick();
        P2pRealplayGunBallActivity gunBall = AccountJobsTest.open(P2pRealplayGunBallActivity.class, AccountJobsTest.next(home));

        gunBall.findViewById(R.id.id_portrait_ctrl_btn10).performClick();
        DeviceSettingsActivity hub = AccountJobsTest.open(DeviceSettingsActivity.class, AccountJobsTest.next(gunBall));
        // Lets the settings hub build its rows before one is found by its text.
        AccountJobsTest.idle(2);
        tapRow(hub, hub.getString(R.string.ptz_direction));
        PtzDirectionActivity ptz = AccountJobsTest.open(PtzDirectionActivity.class, AccountJobsTest.next(hub));
        tapRow(ptz, "联动校正");
        LtPtzCorrectActivity correct = AccountJobsTest.open(LtPtzCorrectActivity.class, AccountJobsTest.next(ptz));
        AccountJobsTest.idle(1);
        // Only ACTION_DOWN is sent, so the button stays held during the assert.
        correct.findViewById(R.id.ivLinkCorrect2).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The first element of the camera fake's last PTZ command must be 9 while the button is
        // pressed.
        assertEquals(9, GlnkCamera.of("LT0038").lastPtz()[0]); // the ball turns up while held
    }
}
