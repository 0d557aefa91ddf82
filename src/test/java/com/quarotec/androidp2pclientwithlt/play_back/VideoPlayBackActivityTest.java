/*
 * Opens VideoPlayBackActivity as the app does, through its startActivity helper or a live screen's
 * intent, after seeding GlnkCamera and IotCloud with devices and recordings placed relative to
 * local midnight. Each test then checks which playback fragment sits in flContainer and how its
 * timeline, lists, calendar dialog, players and layout behave. State is shared through statics:
 * OPENED holds each controller built by open(Intent) and closeAll destroys them after every test,
 * DeviceManager's singleton collects each device made by ltDevice, and demoAccount resets
 * IotCloud. Most actions are followed by idle, because results posted to the main looper show only
 * once it runs.
 */
package com.quarotec.androidp2pclientwithlt.play_back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.LTSDCardPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_cloud.AliCloudPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card.LTSDCardPlaybackGunBallFragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_cloud.LTCloudPlaybackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import glnk.client.GlnkCamera;
import iotcloud.IotCloud;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayBackActivityTest {

    /**
     * Static so that the static helpers can record controllers; entries stay until closeAll clears
     * them.
     */
    private static final java.util.List<ActivityController<VideoPlayBackActivity>> OPENED = new java.util.ArrayList<>();

    /** Closes the screens a test opened, so that their fragments leave the event bus. */
    @org.junit.After
    public void closeAll() {
        // Each screen is paused, stopped and destroyed in that order, so its fragments run their
        // teardown.
        for (ActivityController<VideoPlayBackActivity> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        // Cleared so the next test starts with an empty list and no screen is destroyed twice.
        OPENED.clear();
    }

    /**
     * Work on other threads may post its results back later. Five rounds of running the main
     * looper, with 50 ms of real sleep between them, give it about 250 ms, and the final idle runs
     * whatever arrived during the last sleep.
     */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DeviceManager.Device ltDevice(String gid) {
        DeviceManager.Device device = new DeviceManager.Device(gid);
        // devType is 2 here; tests that change it to 1 get the Ali fragments instead.
        device.devType = 2;
        device.titleName = "cam";
        device.channelNumber = -1;
        device.duser = "admin";
        device.dpwd = "pw";
        // minutes east of UTC, plus 12 h: the camera keeps the phone's zone
        device.timeZone = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000 + 720;
        // Added to the shared allDevices list and never removed here, so each test uses its own
        // id.
        DeviceManager.getInstance().allDevices.add(device);
        return device;
    }

    private static VideoPlayBackActivity open(DeviceManager.Device device, String cloudInfoJson) {
        // An alarmTime of 0 means the screen is not opened from an alarm.
        return open(device, cloudInfoJson, 0);
    }

    private static VideoPlayBackActivity open(DeviceManager.Device device, String cloudInfoJson, long alarmTime) {
        return open(device, cloudInfoJson, alarmTime, false);
    }

    public static VideoPlayBackActivity open(DeviceManager.Device device, String cloudInfoJson, long alarmTime, boolean gunBall) {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A null cloudInfoJson passes null cloud info; otherwise Gson turns the JSON into the
        // cloud info object, and {"status":true} sets only status. The from-alarm flag is derived
        // as alarmTime > 0.
        VideoPlayBackActivity.startActivity(from, device, cloudInfoJson == null ? null : new com.google.gson.Gson()
                .fromJson(cloudInfoJson, CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO.class), alarmTime, alarmTime > 0, gunBall, false);
        // startActivity only records an intent on the launching activity; that intent is read back
        // to build the playback screen.
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The playback screen a screen's intent starts, closed after the test. */
    public static VideoPlayBackActivity open(android.content.Intent intent) {
        // setup takes the screen from creation through to resumed and visible.
        ActivityController<VideoPlayBackActivity> controller = Robolectric.buildActivity(VideoPlayBackActivity.class, intent).setup();
        // Recorded before idling, so a test that fails afterwards still leaves the screen for
        // closeAll to close.
        OPENED.add(controller);
        VideoPlayBackActivity activity = controller.get();
        // Lets the work the screen posted while opening finish before the test inspects it.
        idle();
        return activity;
    }

    @Test
    public void cardPlaybackListsTheDaysAlarmRecordings() {
        // Recording times below are offsets in milliseconds from today's local midnight; for
        // example, 3600_000L is 01:00.
        long dayStart = midnight();
        GlnkCamera camera = GlnkCamera.of("lt-card-1");
        // Two recordings today, 01:00 to 01:01 and 02:00 to 02:00:30, with different last
        // arguments; the alarm list is expected to show one entry.
        camera.addRecording(0, dayStart + 3600_000L, dayStart + 3660_000L, 0);
        camera.addRecording(0, dayStart + 7200_000L, dayStart + 7230_000L, 1);

        VideoPlayBackActivity activity = open(ltDevice("lt-card-1"), null);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        assertTrue(shown instanceof LTSDCardPlaybackFragment);
        // lv_alarm_list is read directly as a field of the fragment.
        RecyclerView alarms = ((LTSDCardPlaybackFragment) shown).lv_alarm_list;
        assertEquals(1, alarms.getAdapter().getItemCount());
        // Checks on a 360x640 dp screen that the play area, timeline and list each appear with a
        // size.
        assertLaidOut(shown, R.id.id_realplay_padding_area, R.id.id_timebar, R.id.lv_alarm_list);
    }

    @Test
    public void fromAnAlarmCardPlaybackStartsThreeSecondsBeforeIt() {
        long dayStart = midnight();
        GlnkCamera.of("lt-alarm-1").addRecording(0, dayStart + 3600_000L, dayStart + 3660_000L, 0);
        GlnkCamera.of("lt-alarm-1").addRecording(0, dayStart + 7200_000L, dayStart + 7230_000L, 1);

        // Opened from an alarm 7210 s after midnight, which falls inside the second recording.
        VideoPlayBackActivity activity = open(ltDevice("lt-alarm-1"), null, dayStart + 7210_000L);
        ACTimelineView timeline = shown(activity).getView().findViewById(R.id.id_timebar);
        // The timeline starts 3 s earlier: 7210 - 3 = 7207.
        assertEquals(7207, timeline.getCurrentSec());
    }

    @Test
    public void gunBallCardPlaybackOpensAndStreams() {
        DeviceManager.Device device = ltDevice("lt-gb-1");
        // The device is flagged as gun-ball, and open passes the gun-ball argument as well.
        device.isGunBall = true;

        Fragment shown = shown(open(device, null, 0, true));
        assertTrue(shown instanceof LTSDCardPlaybackGunBallFragment);
        // The camera under the same id reports a stream once the screen is open.
        assertTrue(GlnkCamera.of("lt-gb-1").isStreaming());
        assertLaidOut(shown, R.id.rlBallZoomLayout, R.id.rlGunZoomLayout, R.id.id_portrait_ctrl_btn0, R.id.id_portrait_ctrl_btn1, R.id.id_portrait_ctrl_btn2, R.id.id_portrait_ctrl_btn3, R.id.id_portrait_ctrl_btn4, R.id.id_portrait_ctrl_btn5, R.id.id_timebar, R.id.lv_alarm_list);
    }

    @Test
    public void gunBallCardSnapshotOnAndroid13GoesAheadWithTheMediaPermissions() {
        DeviceManager.Device device = ltDevice("lt-gb-2");
        device.isGunBall = true;
        VideoPlayBackActivity activity = open(device, null, 0, true);
        // Both media permissions are granted beforehand, so the snapshot is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final and is changed by reflection to act as API 33. The finally block
        // restores it so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        try {
            shown(activity).getView().findViewById(R.id.id_portrait_ctrl_btn0).performClick();
            idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // the snapshot is tried rather than blocked; the stand-in camera sends no picture, so it is still connecting
        assertEquals("连接中,请稍后...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aliCardPlaybackOpensOnTheCardTab() {
        DeviceManager.Device device = ltDevice("pk_ali-card-1");
        // Changing devType to 1 leads to the Ali card fragment.
        device.devType = 1;

        Fragment shown = shown(open(device, null));
        assertTrue(shown instanceof com.quarotec.androidp2pclientwithlt.play_back.pb_card.AliSDCardPlaybackFragment);
        // isShown also requires every parent to be visible.
        assertTrue(shown.getView().findViewById(R.id.id_play_win).isShown());
        assertLaidOut(shown, R.id.id_play_win, R.id.id_portrait_ctrl_btn0, R.id.id_portrait_ctrl_btn1, R.id.id_portrait_ctrl_btn2, R.id.id_portrait_ctrl_btn3, R.id.id_portrait_ctrl_btn4, R.id.id_portrait_ctrl_btn5, R.id.id_timebar, R.id.btn_zoom_in, R.id.btn_zoom_out, R.id.lv_alarm_list);
    }

    @Test
    public void twoLensCardPlaybackOpens() {
        DeviceManager.Device device = ltDevice("pk_ali-d40-1");
        device.devType = 1;
        // supportTwolens_stitch selects the two-lens card fragment.
        device.supportTwolens_stitch = true;

        Fragment shown = shown(open(device, null));
        assertTrue(shown instanceof com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40.AliSDCardPlaybackD40Fragment);
        assertLaidOut(shown, R.id.id_play_win, R.id.id_portrait_ctrl_btn0, R.id.id_portrait_ctrl_btn1, R.id.id_portrait_ctrl_btn2, R.id.id_portrait_ctrl_btn3, R.id.id_portrait_ctrl_btn4, R.id.id_portrait_ctrl_btn5, R.id.id_timebar, R.id.lv_alarm_list);
    }

    @Test
    public void activeCloudOpensOnTheCloudTabAndTheCardTabSwitchesBack() {
        // "status":true makes this LT device open on the cloud tab.
        VideoPlayBackActivity activity = open(ltDevice("lt-tabs-1"), "{\"status\":true}");
        assertTrue(shown(activity) instanceof LTCloudPlaybackFragment);

        // The tab layout's first child holds the tab views: index 0 is the card tab and index 1
        // the cloud tab.
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.customVideoTabLayout)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        // Each tab click replaces the fragment in flContainer, and the change shows only after
        // idling.
        idle();
        assertTrue(shown(activity) instanceof LTSDCardPlaybackFragment);
        tabs.getChildAt(1).performClick();
        idle();
        assertTrue(shown(activity) instanceof LTCloudPlaybackFragment);
    }

    @Test
    public void aliCloudPlaybackListsTheDaysCloudRecordings() {
        // The account and device are created through IotCloud; the bound device's iotId is used
        // below.
        IotCloud.get().createAccount("13800000001", "pw");
        IotCloud.Device bound = IotCloud.get().bindDevice("13800000001", "pk", "ali-cloud-1", "cam");
        bound.cloudStorageOn = true;
        long dayStart = midnight();
        IotCloud.get().addCloudRecording(bound.iotId, dayStart + 3600_000L, dayStart + 3660_000L, 0);
        IotCloud.get().addCloudRecording(bound.iotId, dayStart + 7200_000L, dayStart + 7230_000L, 1);
        // The third recording runs from 22:00 to 22:03:20 the day before, outside today, so two
        // entries are expected.
        IotCloud.get().addCloudRecording(bound.iotId, dayStart - 7200_000L, dayStart - 7000_000L, 1);

        // The app-side device takes the cloud iotId as its id, with devType 1.
        DeviceManager.Device device = ltDevice(bound.iotId);
        device.devType = 1;
        VideoPlayBackActivity activity = open(device, "{\"status\":true}");
        Fragment shown = shown(activity);
        assertTrue(shown instanceof AliCloudPlaybackFragment);
        RecyclerView files = shown.getView().findViewById(R.id.lv_cloud_files);
        assertEquals(2, files.getAdapter().getItemCount());
        assertLaidOut(shown, R.id.id_play_win, R.id.id_portrait_ctrl_btn0, R.id.id_portrait_ctrl_btn1, R.id.id_portrait_ctrl_btn2, R.id.id_portrait_ctrl_btn3, R.id.id_portrait_ctrl_btn4, R.id.id_portrait_ctrl_btn5, R.id.id_timebar, R.id.lv_cloud_files);
    }

    @Test
    public void ltCloudPlaybackFindsTheDaysRecordsAndListsItsEvents() {
        long dayStart = midnight();
        // Four cloud recordings: three today, at 01:00, at 02:00 and from 02:30 to 02:40, and one
        // yesterday at 22:00. Two list entries are expected.
        GlnkCamera camera = GlnkCamera.of("lt-cloud-ev-1");
        camera.addCloudRecording(dayStart + 3600_000L, dayStart + 3630_000L, 1);
        camera.addCloudRecording(dayStart + 7200_000L, dayStart + 7230_000L, 2);
        camera.addCloudRecording(dayStart + 9000_000L, dayStart + 9600_000L, 0);
        camera.addCloudRecording(dayStart - 7200_000L, dayStart - 7170_000L, 1);

        Fragment shown = shown(open(ltDevice("lt-cloud-ev-1"), "{\"status\":true}"));
        assertEquals(2, ((LTCloudPlaybackFragment) shown).lv_cloud_files.getAdapter().getItemCount());
        // llRecordStatus stays GONE when the day has records.
        assertEquals(android.view.View.GONE, shown.getView().findViewById(R.id.llRecordStatus).getVisibility()); // no "no cloud record" tip
        assertLaidOut(shown, R.id.ltRlPlay, R.id.id_portrait_ctrl_btn0, R.id.id_portrait_ctrl_btn1, R.id.id_portrait_ctrl_btn2, R.id.id_portrait_ctrl_btn3, R.id.id_portrait_ctrl_btn4, R.id.id_portrait_ctrl_btn5, R.id.id_timebar, R.id.lv_cloud_files);
    }

    @Test
    public void gunBallTapOnTheSmallGunViewInFullScreenSwapsThePlayers() {
        DeviceManager.Device device = ltDevice("lt-gb-swap-1");
        device.isGunBall = true;
        Fragment shown = shown(open(device, null, 0, true));
        // The configuration switches to landscape, and the fragment is told about it by a direct
        // onConfigurationChanged call.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        shown.onConfigurationChanged(shown.getResources().getConfiguration());
        idle();
        android.view.View ball = shown.getView().findViewById(R.id.rlBallZoomLayout);
        android.view.View gun = shown.getView().findViewById(R.id.rlGunZoomLayout);
        // Before the tap, the ball view is the larger one in landscape.
        assertTrue(ball.getLayoutParams().width > gun.getLayoutParams().width);

        long t = android.os.SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms later at (5, 5), inside the small gun view, make a tap.
        gun.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        gun.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // Running one simulated second of the main looper lets the delayed steps of the swap
        // finish.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // After the tap the gun view is the larger one, and the gun camera still streams.
        assertTrue(gun.getLayoutParams().width > ball.getLayoutParams().width);
        assertTrue(GlnkCamera.of("lt-gb-swap-1").isStreaming());
    }

    @Test
    public void aliGunBallCardPlaybackFromItsLiveScreenPlaysBothLensesWithTheRecordingsOnTheTimeline() throws Exception {
        // Resets IotCloud and creates the account that fromHome logs into.
        demoAccount();
        IotCloud.Device pair = IotCloud.get().bindDevice("demo@example.com", "a1X9POVIhIX", "gb-pb-1", "Gun ball");
        // The pair is marked as a gateway; its ChannelList property, set below, lists the two lens
        // devices.
        pair.nodeType = "GATEWAY";
        java.util.List<java.util.Map<String, Object>> lenses = new java.util.ArrayList<>();
        // Each lens is bound to the same account and gets two recordings under its iotId, 01:00 to
        // 01:05 and 02:00 to 02:05; ChannelNumber is 1 and 2.
        for (int ch = 0; ch < 2; ch++) {
            java.util.Map<String, Object> lens = new java.util.HashMap<>();
            lens.put("ProductKey", "pk");
            IotCloud.Device bound = IotCloud.get().bindDevice("demo@example.com", "pk", "gb-pb-lens" + ch, "Lens");
            GlnkCamera.of(bound.iotId).addRecording(0, midnight() + 3600_000L, midnight() + 3900_000L, 0);
            GlnkCamera.of(bound.iotId).addRecording(0, midnight() + 7200_000L, midnight() + 7500_000L, 1);
            lens.put("DeviceName", bound.deviceName);
            lens.put("ChannelState", 1);
            lens.put("ChannelNumber", ch + 1);
            lenses.add(lens);
        }
        IotCloud.get().setProperties(pair.iotId, java.util.Collections.singletonMap("ChannelList", lenses));
        // Logs in, taps the row named "Gun ball" on Home, and opens the live gun-ball screen.
        android.app.Activity live = fromHome("Gun ball", com.quarotec.androidp2pclientwithlt.live_player.gun_ball.P2pRealplayGunBallActivity.class);
        // btn12 on the live screen starts playback, and next(live) picks up that intent.
        live.findViewById(R.id.id_portrait_ctrl_btn12).performClick();
        com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card.AliSDCardPlaybackGunBallFragment shown =
                (com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card.AliSDCardPlaybackGunBallFragment) shown(open(next(live)));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Both players, mPlayChn and mPlayChnGun, must reach STATE_READY.
        assertEquals(com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState.STATE_READY, shown.mPlayChn.player.getPlayerState());
        assertEquals(com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState.STATE_READY, shown.mPlayChnGun.player.getPlayerState());
        // timePaintingArray is a private field, so it is read by reflection.
        java.util.List<ACTimelineView.TimelineItem> entries = org.robolectric.util.ReflectionHelpers.getField(shown.getView().findViewById(R.id.id_timebar), "timePaintingArray");
        // For example, an entry starting at 3540 s gives (3540 + 60) / 3600 = 1 and one at 7140 s
        // gives 2, so entries marked a minute early still count in their recording's hour.
        // distinct merges the repeats from the two lenses.
        assertEquals("[1, 2]", java.util.Arrays.toString(entries.stream().mapToLong(item -> (item.startTime + 60) / 3600).distinct().toArray())); // the hours of the recordings, marked from the minute before
        assertLaidOut(shown, R.id.id_play_win, R.id.id_play_win2, R.id.id_portrait_ctrl_btn0, R.id.id_portrait_ctrl_btn1, R.id.id_portrait_ctrl_btn2,
                R.id.id_portrait_ctrl_btn3, R.id.id_portrait_ctrl_btn4, R.id.id_portrait_ctrl_btn5, R.id.id_timebar, R.id.lv_alarm_list);
    }

    /** A new cloud holding the account demo@example.com (password secret123) and nothing else. */
    public static void demoAccount() {
        // Utils.init receives the application before any screen is built.
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        // reset drops the accounts and devices left by earlier tests.
        IotCloud.reset();
        IotCloud.get().createAccount("demo@example.com", "secret123");
    }

    /** Logs demo@example.com in, taps Home's row showing this name and opens the live screen it starts. */
    public static <T extends android.app.Activity> T fromHome(String row, Class<T> screen) {
        // The login screen is driven through its real fields and button.
        com.quarotec.androidp2pclientwithlt.UserLoginActivity login = Robolectric.buildActivity(com.quarotec.androidp2pclientwithlt.UserLoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_account)).setText("demo@example.com");
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        // Idles until the login screen is finishing, for at most 50 rounds.
        for (int i = 0; i < 50 && !login.isFinishing(); i++) {
            idle();
        }
        // Home is built from the intent the login screen started.
        android.app.Activity home = Robolectric.buildActivity(com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity.class, next(login)).setup().get();
        idle();
        RecyclerView rows = home.findViewById(R.id.rv_device_list);
        // Every row containing the text is clicked, not just the first, and only rows already laid
        // out by setup are searched.
        for (int i = 0; i < rows.getChildCount(); i++) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            rows.getChildAt(i).findViewsWithText(found, row, android.view.View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) rows.getChildAt(i).performClick();
        }
        // The given screen class is built with the intent Home started after the tap.
        T live = Robolectric.buildActivity(screen, next(home)).setup().get();
        idle();
        return live;
    }

    public static android.content.Intent next(android.app.Activity from) {
        // Falls back to the application's started intents when the activity recorded none, which
        // covers starts made through the application context.
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aCloudRowOnScreenPlaysOnTapAndOffersItsDownload() {
        IotCloud.Device bound = aliCloudDevice("ali-cloud-row-1");
        // Two one-minute recordings today, at 01:00 and at 02:00.
        IotCloud.get().addCloudRecording(bound.iotId, midnight() + 3600_000L, midnight() + 3660_000L, 0);
        IotCloud.get().addCloudRecording(bound.iotId, midnight() + 7200_000L, midnight() + 7260_000L, 0);
        Fragment shown = shown(open(ltAliDevice(bound.iotId), "{\"status\":true}"));
        // Laying out first gives the RecyclerView its child rows, which getChildAt needs.
        assertLaidOut(shown, R.id.lv_cloud_files);
        RecyclerView files = shown.getView().findViewById(R.id.lv_cloud_files);
        // Row 1 has no playing indicator before it is tapped.
        assertTrue(!files.getChildAt(1).findViewById(R.id.indicator_playing).isShown());

        files.getChildAt(1).performClick();
        idle();
        // Laid out again so the rebound rows show the new playing state.
        assertLaidOut(shown, R.id.lv_cloud_files);
        assertTrue(files.getChildAt(1).findViewById(R.id.indicator_playing).isShown());
        assertTrue(!files.getChildAt(0).findViewById(R.id.indicator_playing).isShown());
        files.getChildAt(1).findViewById(R.id.btn_download).performClick();
        // The download button opens a confirmation dialog.
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aliCloudMonthSearchMarksTheDaysWithRecordingsInTheCalendar() {
        IotCloud.Device bound = aliCloudDevice("ali-cloud-month-1");
        long dayStart = midnight();
        // One recording today at 00:01 and one 40 days earlier; since 40 days is more than any
        // month, the older one always falls in another month and must not be marked.
        IotCloud.get().addCloudRecording(bound.iotId, dayStart + 60_000L, dayStart + 90_000L, 0);
        IotCloud.get().addCloudRecording(bound.iotId, dayStart - 40 * 86400_000L, dayStart - 40 * 86400_000L + 30_000L, 0);

        // opened on yesterday (from an alarm), so today's cell is not the selected one
        Fragment shown = shown(open(ltAliDevice(bound.iotId), "{\"status\":true}", dayStart - 43_200_000L));
        // btn4 opens the calendar dialog. The alarm time, 12 hours before midnight, is noon
        // yesterday.
        shown.getView().findViewById(R.id.id_portrait_ctrl_btn4).performClick();
        com.applikeysolutions.cosmocalendar.view.CalendarView calendar = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        // The expected list is today's day of month as a single string, for example ["14"] on the
        // 14th.
        assertEquals(java.util.Collections.singletonList(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))),
                markedDays(calendar, shown.getResources().getColor(R.color.rec_date_color)));
    }

    @Test
    public void aliCloudFileDownloadSavesTheFileInTheVideoFolder() throws Exception {
        IotCloud.Device bound = aliCloudDevice("ali-cloud-dl-1");
        IotCloud.get().addCloudRecording(bound.iotId, midnight() + 3600_000L, midnight() + 3660_000L, 0);
        // The file is expected in DCIM_VIDEO; the thumbnail folder is created beforehand.
        java.io.File folder = new java.io.File(com.quarotec.androidp2pclientwithlt.utils.ExtraFunc.DCIM_VIDEO);
        new java.io.File(com.quarotec.androidp2pclientwithlt.utils.ExtraFunc.DCIM_VIDEO_THUMB).mkdirs();

        Fragment shown = shown(open(ltAliDevice(bound.iotId), "{\"status\":true}"));
        RecyclerView files = shown.getView().findViewById(R.id.lv_cloud_files);
        // A row is created and bound directly through the adapter, so this test does not depend on
        // the RecyclerView's own layout.
        RecyclerView.ViewHolder row = files.getAdapter().createViewHolder(files, 0);
        files.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.btn_download).performClick();
        // Confirming the dialog starts the download.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 50 idle rounds, each about 250 ms, for a file ending in .cloud.mp4.
        for (int i = 0; i < 50 && !hasFile(folder, ".cloud.mp4"); i++) {
            idle();
        }
        assertTrue(hasFile(folder, ".cloud.mp4"));
        // Deletes the downloaded files so later runs start without them.
        for (java.io.File f : folder.listFiles()) {
            if (f.getName().endsWith(".cloud.mp4")) f.delete();
        }
    }

    /** Lays the screen out on a 360x640 dp phone: each view shows there, with a size. */
    public static void assertLaidOut(Fragment shown, int... ids) {
        // The decor view spans the whole window, so positions are checked against it.
        android.view.View root = shown.requireActivity().getWindow().getDecorView();
        float dp = root.getResources().getDisplayMetrics().density;
        // 360x640 dp is converted to pixels with the display density, giving 1080x1920 at density
        // 3, with fractions truncated by the int cast.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec((int) (360 * dp), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec((int) (640 * dp), android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        for (int id : ids) {
            android.view.View view = shown.getView().findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // A view passes only if it and all its parents are visible, it has a non-zero width
            // and height, and its top-left corner lies inside the window. The failure message
            // names the view's resource.
            assertTrue(root.getResources().getResourceEntryName(id), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                    && at[0] < root.getWidth() && at[1] < root.getHeight());
        }
    }

    public static boolean hasFile(java.io.File folder, String suffix) {
        // list() returns null for a missing folder, which counts as no file.
        String[] names = folder.list();
        return names != null && java.util.Arrays.stream(names).anyMatch(n -> n.endsWith(suffix));
    }

    /** The day numbers the calendar shows in the colour of days with recordings. */
    public static java.util.List<String> markedDays(android.view.View view, int color) {
        java.util.List<String> days = new java.util.ArrayList<>();
        // A TextView is matched by its current text colour; only ViewGroups are searched further.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getCurrentTextColor() == color) {
            days.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                days.addAll(markedDays(((android.view.ViewGroup) view).getChildAt(i), color));
            }
        }
        return days;
    }

    private static IotCloud.Device aliCloudDevice(String name) {
        // Every device made by this helper belongs to the same account, and each call creates that
        // account again.
        IotCloud.get().createAccount("13800000003", "pw");
        IotCloud.Device bound = IotCloud.get().bindDevice("13800000003", "pk", name, "cam");
        bound.cloudStorageOn = true;
        return bound;
    }

    public static DeviceManager.Device ltAliDevice(String iotId) {
        DeviceManager.Device device = ltDevice(iotId);
        device.devType = 1;
        // Adds the online login state to an ltDevice switched to devType 1.
        device.loginState = DeviceManager.Device.STATE_DEVICE_ONLINE;
        return device;
    }

    public static long midnight() {
        // Today's midnight in the default time zone, in milliseconds.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    public static Fragment shown(VideoPlayBackActivity activity) {
        // The fragment currently in flContainer, or null if there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    @Test
    public void aliCloudDayPickedInTheCalendarMarksOnlyThatDaysRecordingsOnTheTimeline() {
        IotCloud.Device bound = aliCloudDevice("ali-cloud-days-1");
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // On the 1st the next day is used, so both days appear in the current month's calendar:
        // shift is +1 and the other day is the 2nd.
        int shift = today > 1 ? -1 : 1; // the day before (after, on the 1st): in this month's calendar
        Calendar day0 = Calendar.getInstance();
        day0.setTimeInMillis(midnight());
        day0.add(Calendar.DAY_OF_MONTH, shift);
        long other = day0.getTimeInMillis();
        // Four two-minute recordings: today at 00:10 and 00:20, and on the other day at 09:00 and
        // 18:00.
        for (long at : new long[]{midnight() + 600_000L, midnight() + 1200_000L, other + 9 * 3600_000L, other + 18 * 3600_000L}) {
            IotCloud.get().addCloudRecording(bound.iotId, at, at + 120_000L, 0);
        }
        // opened as the live screen opens it with paid cloud storage, which the cloud stand-in never sells
        Fragment shown = shown(open(ltAliDevice(bound.iotId), "{\"status\":true}"));
        // The other day is picked first and then today, each through a freshly opened calendar
        // dialog.
        for (int day : new int[]{today + shift, today}) {
            shown.getView().findViewById(R.id.id_portrait_ctrl_btn4).performClick();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            java.util.ArrayList<android.view.View> cells = new java.util.ArrayList<>();
            dialog.findViewById(R.id.calendar_view).findViewsWithText(cells, String.valueOf(day), android.view.View.FIND_VIEWS_WITH_TEXT);
            // Clicks the cell showing the day number in the recording colour, skipping cells with
            // the same number in other colours.
            cells.stream().filter(v -> ((android.widget.TextView) v).getText().toString().equals(String.valueOf(day))
                    && ((android.widget.TextView) v).getCurrentTextColor() == shown.getResources().getColor(R.color.rec_date_color)).findFirst().get().performClick();
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            java.util.List<ACTimelineView.TimelineItem> marks = org.robolectric.util.ReflectionHelpers.getField(shown.getView().findViewById(R.id.id_timebar), "timePaintingArray");
            // Each mark is formatted as the hour and minute of its start second, so 600 s gives
            // 00:10. The timeline must hold only the picked day's two recordings.
            assertEquals(day == today ? "[00:10, 00:20]" : "[09:00, 18:00]", marks.stream()
                    .map(m -> String.format(java.util.Locale.US, "%02d:%02d", m.startTime / 3600, m.startTime / 60 % 60)).collect(java.util.stream.Collectors.toList()).toString());
        }
    }

    @Test
    public void fourGCameraWithCloudOffAndNoCardStateOpensOnTheCardTab() {
        DeviceManager.Device device = ltDevice("lt-4g-tab-1");
        // A 4G device with a cloud capability in allCaps, a cloud status of false and badSdCloudon
        // 0.
        device.support4G = true;
        device.allCaps = "ctyun_cloud";
        device.badSdCloudon = 0; // neither "has a card" (1) nor "no card" (-1)

        // The card fragment is expected here, not the cloud one.
        assertTrue(shown(open(device, "{\"status\":false}")) instanceof LTSDCardPlaybackFragment);
    }

    @Test
    public void ltCloudCalendarOkWithNoDayPickedKeepsTheDaysEvents() {
        // One 30-second cloud recording today, from 01:00.
        GlnkCamera.of("lt-cloud-noday-1").addCloudRecording(midnight() + 3600_000L, midnight() + 3630_000L, 1);
        Fragment shown = shown(open(ltDevice("lt-cloud-noday-1"), "{\"status\":true}"));
        shown.getView().findViewById(R.id.id_portrait_ctrl_btn4).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        java.util.ArrayList<android.view.View> cells = new java.util.ArrayList<>();
        dialog.findViewById(R.id.calendar_view).findViewsWithText(cells, today, android.view.View.FIND_VIEWS_WITH_TEXT);
        // The white today cell is the preselected one, and clicking it clears the selection before
        // OK.
        cells.stream().filter(v -> ((android.widget.TextView) v).getText().toString().equals(today)
                && ((android.widget.TextView) v).getCurrentTextColor() == android.graphics.Color.WHITE).findFirst().get().performClick(); // unpicks the preselected day
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK with no day picked keeps the single listed event.
        assertEquals(1, ((LTCloudPlaybackFragment) shown).lv_cloud_files.getAdapter().getItemCount());
    }

    @Test
    public void ltCloudEventsAreListedOnceWhenTheAppComesBack() {
        GlnkCamera.of("lt-cloud-back-1").addCloudRecording(midnight() + 3600_000L, midnight() + 3630_000L, 1);
        VideoPlayBackActivity activity = open(ltDevice("lt-cloud-back-1"), "{\"status\":true}");
        // The last entry in OPENED is the controller open just added.
        OPENED.get(OPENED.size() - 1).pause().stop().start().resume(); // to the background and back
        idle();
        // The event stays listed once and is not added again on resume.
        assertEquals(1, ((LTCloudPlaybackFragment) shown(activity)).lv_cloud_files.getAdapter().getItemCount());
    }

    @Test
    public void ltCloudPlaybackComesBackWhenTheScreenIsRecreated() {
        GlnkCamera.of("lt-cloud-again-1").addCloudRecording(midnight() + 3600_000L, midnight() + 3630_000L, 1);
        open(ltDevice("lt-cloud-again-1"), "{\"status\":true}");
        // recreate builds a new activity in the same controller, and the fragment in flContainer
        // must come back with its list.
        VideoPlayBackActivity activity = OPENED.get(OPENED.size() - 1).recreate().get(); // e.g. the phone's language changed
        idle();
        assertEquals(1, ((LTCloudPlaybackFragment) shown(activity)).lv_cloud_files.getAdapter().getItemCount());
    }

    @Test
    public void cardCloudTwoLensAndGunBallPlaybackComeBackWhenTheScreenIsRecreated() {
        DeviceManager.Device twoLens = ltAliDevice("pk_ali-d40-again-1");
        twoLens.supportTwolens_stitch = true;
        DeviceManager.Device aliGunBall = ltAliDevice("pk_ali-gb-again-1");
        aliGunBall.isGunBall = true;
        // The Ali gun-ball device gets two sub devices.
        aliGunBall.subDevicesList = new java.util.LinkedList<>(java.util.Arrays.asList(new DeviceManager.Device("pk_ali-gb-again-2"), new DeviceManager.Device("pk_ali-gb-again-3")));
        DeviceManager.Device ltGunBall = ltDevice("lt-gb-again-1");
        ltGunBall.isGunBall = true;
        // Five screens are opened and each is recreated right away: Ali cloud, Ali card, two-lens
        // card, Ali gun-ball card and LT gun-ball card.
        shownAgainWhenRecreated(open(ltAliDevice(aliCloudDevice("ali-cloud-again-1").iotId), "{\"status\":true}"));
        shownAgainWhenRecreated(open(ltAliDevice(aliCloudDevice("ali-card-again-1").iotId), null));
        shownAgainWhenRecreated(open(twoLens, null));
        shownAgainWhenRecreated(open(aliGunBall, null, 0, true));
        shownAgainWhenRecreated(open(ltGunBall, null, 0, true));
    }

    /** Re-creates the screen just opened (e.g. the phone's language changed); it shows the same kind of playback again. */
    private static void shownAgainWhenRecreated(VideoPlayBackActivity screen) {
        // Relies on open having added this screen's controller last in OPENED.
        Class<?> shownBefore = shown(screen).getClass();
        VideoPlayBackActivity again = OPENED.get(OPENED.size() - 1).recreate().get();
        idle();
        assertEquals(shownBefore, shown(again).getClass());
    }

    @Test
    public void aliCloudDayPickedInTheCalendarPlaysFromItsFirstRecording() {
        IotCloud.Device bound = aliCloudDevice("ali-cloud-first-1");
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(midnight());
        // Yesterday, or tomorrow on the 1st, so the cell is in this month's calendar.
        other.add(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1); // in this month's calendar
        // One two-minute recording at 09:00 on that day.
        IotCloud.get().addCloudRecording(bound.iotId, other.getTimeInMillis() + 9 * 3600_000L, other.getTimeInMillis() + 9 * 3600_000L + 120_000L, 0);
        Fragment shown = shown(open(ltAliDevice(bound.iotId), "{\"status\":true}"));
        shown.getView().findViewById(R.id.id_portrait_ctrl_btn4).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String day = String.valueOf(other.get(Calendar.DAY_OF_MONTH));
        java.util.ArrayList<android.view.View> cells = new java.util.ArrayList<>();
        dialog.findViewById(R.id.calendar_view).findViewsWithText(cells, day, android.view.View.FIND_VIEWS_WITH_TEXT);
        cells.stream().filter(v -> ((android.widget.TextView) v).getText().toString().equals(day)
                && ((android.widget.TextView) v).getCurrentTextColor() == shown.getResources().getColor(R.color.rec_date_color)).findFirst().get().performClick();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // One simulated second lets playback of the picked day begin.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ACTimelineView timeline = shown.getView().findViewById(R.id.id_timebar);
        // Idles up to 20 rounds while the timeline still reads 0.
        for (int i = 0; i < 20 && timeline.getCurrentSec() == 0; i++) {
            idle(); // the player's position reaches the timeline once a second
        }
        // 9 * 3600 = 32400 s, within 2 s.
        assertEquals(9 * 3600, timeline.getCurrentSec(), 2); // 09:00, not the empty midnight before it
    }

    /** The card playback of an Ali gun-ball camera with recordings today, opened from its live screen. */
    private static com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card.AliSDCardPlaybackGunBallFragment aliGunBall(String name) {
        // Builds the same setup as the gun-ball test above, but with a single recording per lens,
        // 01:00 to 01:05.
        demoAccount();
        IotCloud.Device pair = IotCloud.get().bindDevice("demo@example.com", "a1X9POVIhIX", name, "Gun ball");
        pair.nodeType = "GATEWAY";
        java.util.List<java.util.Map<String, Object>> lenses = new java.util.ArrayList<>();
        for (int ch = 0; ch < 2; ch++) {
            IotCloud.Device bound = IotCloud.get().bindDevice("demo@example.com", "pk", name + "-lens" + ch, "Lens");
            GlnkCamera.of(bound.iotId).addRecording(0, midnight() + 3600_000L, midnight() + 3900_000L, 0);
            // Map.of gives each lens an immutable map with the four channel entries.
            lenses.add(java.util.Map.of("ProductKey", "pk", "DeviceName", bound.deviceName, "ChannelState", 1, "ChannelNumber", ch + 1));
        }
        IotCloud.get().setProperties(pair.iotId, java.util.Collections.singletonMap("ChannelList", lenses));
        android.app.Activity live = fromHome("Gun ball", com.quarotec.androidp2pclientwithlt.live_player.gun_ball.P2pRealplayGunBallActivity.class);
        live.findViewById(R.id.id_portrait_ctrl_btn12).performClick();
        Fragment shown = shown(open(next(live)));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return (com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card.AliSDCardPlaybackGunBallFragment) shown;
    }

    @Test
    public void aliGunBallCardPlaybackPlaysOnWhenTheAppComesBack() {
        com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card.AliSDCardPlaybackGunBallFragment shown = aliGunBall("gb-pb-back-1");
        // Uses the controller open just added, the last one in OPENED.
        OPENED.get(OPENED.size() - 1).pause().stop().start().resume(); // to the background and back
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Both players are READY again after coming back.
        assertEquals(com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState.STATE_READY, shown.mPlayChn.player.getPlayerState());
        assertEquals(com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState.STATE_READY, shown.mPlayChnGun.player.getPlayerState());
    }

    @Test
    public void aliGunBallCardPlaybackLeftRightAfterTurningToLandscapeClosesCleanly() {
        com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card.AliSDCardPlaybackGunBallFragment shown = aliGunBall("gb-pb-leave-1");
        // Switches to landscape and notifies the fragment directly.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        shown.onConfigurationChanged(shown.getResources().getConfiguration());
        // Destroys the screen right after the change; closeAll also clears OPENED, so the @After
        // run has nothing left to close.
        closeAll(); // left within the two seconds before the full-screen controls hide
        // Three simulated seconds run the delayed tasks posted before closing; with no assertion
        // here, the test passes as long as none of them throws.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }
}
