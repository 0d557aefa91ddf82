/*
 * Drives the LAN live screen against a LanCamera on this machine that announces full PTZ control.
 * Each test starts the camera, opens the LAN list and waits until the device and its capability
 * answer are known. It then opens the live screen through the list row and waits for the snapshot
 * button to enable. Tests press the screen's buttons and check what reached the camera (PTZ
 * requests, talk audio) or what the app produced (files, started activities, visible layouts).
 * Teardown stops the camera, destroys both screens and clears the LAN manager so the next test's
 * search starts empty.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerControlsTest;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.SimpleVideoPlayer2Activity;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.impl.LanCamera;

/** The LAN live view as the LAN list's row opens it, against the PTZ camera on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LanDeviceRealplayerActivityTest {
    /**
     * Per-test fixtures made in openFromTheLanList and released in close; live stays null if setup
     * fails before it is built, which is why close checks it.
     */
    private LanCamera camera;
    private ActivityController<LanDeviceListActivity> list;
    private ActivityController<LanDeviceRealplayerActivity> live;

    @Before
    public void openFromTheLanList() throws Exception {
        // Runs before any activity exists, so events and activity starts in this test are not lost
        // to state left by earlier tests.
        LanDeviceListActivityTest.shareNoState();
        DeviceManager.getInstance(); // picks the storage folder, as the start does
        // The camera gets a SystemControlString answer for 1020 naming the all-PTZ capability. The
        // await below treats a non-empty capFuncs as the sign that this answer was read.
        camera = new LanCamera("SN002", "lanp2p002", "V1.0", LanDeviceListActivityTest.HOST, "admin", "")
                .configure(1020, "<SystemControlString SystemConfigString=\"" + NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL + "\"/>");
        camera.start();
        // The list is set up first and kept open until close. The await polls the LAN manager
        // until lanp2p002 is found and its capabilities are filled.
        list = Robolectric.buildActivity(LanDeviceListActivity.class).setup();
        await(() -> LanDeviceManager.getInstance().findDevice("lanp2p002") != null
                && !LanDeviceManager.getInstance().findDevice("lanp2p002").capFuncs.isEmpty()); // its capability answer is in
        // openRow both waits for an online row and returns the intent the tap started, so the live
        // screen is built with exactly the extras the list sends.
        live = Robolectric.buildActivity(LanDeviceRealplayerActivity.class, LanDeviceListActivityTest.openRow(list.get())).setup();
        // Snapshot enables only with the first decoded frame, so every test starts with video
        // already flowing.
        await(() -> view(R.id.id_portrait_ctrl_btn0).isEnabled());
    }

    @After
    public void close() {
        camera.stop();
        if (live != null) live.pause().stop().destroy();
        list.pause().stop().destroy();
        LanDeviceManager.getInstance().logoutAndClearAllDevices();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void streamGoesLive() throws Exception {
        // snapshot and record wait for the first decoded frame; the buffering tip goes away with it
        await(() -> view(R.id.layout_bufferingTip).getVisibility() == View.GONE);
        // Record is gated on the same first frame as the tip, so it must be enabled once the tip
        // is gone.
        assertTrue(view(R.id.id_portrait_ctrl_btn1).isEnabled());
        assertEquals(View.GONE, view(R.id.layout_bufferingTip).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenShowsItsVideoAndControls() throws Exception {
        // The xhdpi 360x640 qualifier gives the layout a concrete size, so assertShown can check
        // these views are actually displayed.
        LivePlayerControlsTest.assertShown(live.get().getWindow().getDecorView(), R.id.render_view0, R.id.ptz_tab_bar,
                R.id.id_portrait_ctrl_btn0, R.id.id_portrait_ctrl_btn1, R.id.id_portrait_ctrl_btn11);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void presetTabSetsRefusesAndCallsPresets() {
        ((ViewPager) view(R.id.vp_ptz_tabs)).setCurrentItem(1, false); // the preset tab's page, without the swipe that only drawing moves
        LivePlayerControlsTest.assertShown(live.get().getWindow().getDecorView(), R.id.btn_preset0, R.id.btn_preset2,
                R.id.btn_preset5, R.id.btn_preset_set);
        view(R.id.btn_preset_set).performClick();
        LivePlayerControlsTest.enterPreset("300"); // above 255: the field drops it and nothing is sent
        // String.valueOf turns a null last request, when nothing has been sent yet, into "null"
        // instead of failing on contains.
        assertFalse(String.valueOf(camera.getLastPtz()).contains("setpreset"));
        LivePlayerControlsTest.enterPreset("3");
        // The message argument prints the last PTZ request on failure; the check matches the XML
        // body the camera received.
        assertTrue(camera.getLastPtz(), camera.getLastPtz().contains("<cmd>setpreset</cmd><preset>3</preset>"));
        // As the assertion shows, btn_preset2 calls preset 3, the one just stored.
        view(R.id.btn_preset2).performClick();
        assertTrue(camera.getLastPtz(), camera.getLastPtz().contains("<cmd>callpreset</cmd><preset>3</preset>"));
    }

    @Test
    public void snapshotSavesAPicture() {
        // Pictures are named by millisecond timestamps. A name is kept only if its number is not
        // below this start time, so an older picture left in the shared folder is ignored.
        long before = System.currentTimeMillis();
        new File(ExtraFunc.DCIM_VIDEO_THUMB).mkdirs(); // Home makes the picture folders
        view(R.id.id_portrait_ctrl_btn0).performClick();
        File[] saved = new File(ExtraFunc.DCIM_VIDEO).listFiles((d, n) -> n.matches("\\d+\\.jpg") && Long.parseLong(n.replace(".jpg", "")) >= before); // the live screen's pictures share the folder
        assertEquals(1, saved.length);
    }

    @Test
    public void recordWritesAFileAndPlaysIt() {
        new File(ExtraFunc.DCIM_VIDEO_THUMB).mkdirs();
        // The first press starts recording and the second stops it; stopping opens the player,
        // whose ARG_VIDEO_PATH must name an existing file.
        view(R.id.id_portrait_ctrl_btn1).performClick();
        view(R.id.id_portrait_ctrl_btn1).performClick();
        // started() drains both Applications' started-activity queues and keeps the last intent
        // for the player class.
        String mp4 = LanDeviceListActivityTest.started(SimpleVideoPlayer2Activity.class).getStringExtra("ARG_VIDEO_PATH");
        assertTrue(mp4, new File(mp4).isFile());
    }

    @Test
    public void holdingTalkSendsTheMicrophoneToTheCamera() throws Exception {
        // RECORD_AUDIO is granted before the press, so the talk path has microphone access in the
        // test.
        shadowOf(live.get().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = view(R.id.id_portrait_ctrl_btn11);
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN starts talking while held. The await polls until the camera has counted
        // received audio bytes, and ACTION_UP then releases the button.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        await(() -> camera.getTalkBytes() > 0);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(camera.getTalkBytes() > 0);
    }

    @Test
    public void settingsButtonOpensTheHubOfTheLanDevice() {
        view(R.id.id_portrait_ctrl_btn10).performClick();
        Intent hub = shadowOf(live.get()).getNextStartedActivity();
        assertEquals(DeviceSettingsActivity.class.getName(), hub.getComponent().getClassName());
        // The hub intent builds the settings screen, which must not finish itself on create for
        // this LAN device.
        ActivityController<DeviceSettingsActivity> settings = Robolectric.buildActivity(DeviceSettingsActivity.class, hub).setup();
        assertFalse(settings.get().isFinishing());
        settings.pause().stop().destroy();
    }

    /**
     * Looks the id up in the live activity's window on each call, so it reflects the current view
     * tree.
     */
    private View view(int id) {
        return live.get().findViewById(id);
    }

    @Test
    public void playbackListsTheCardRecordingsOfToday() throws Exception {
        // Day strings use the default time zone. The camera's answer has one recording yesterday
        // at 10:00 and one today at 01:00, so only today's must be listed, as "<today> 01:00:00 -
        // <today> 01:05:00".
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
        String today = day.format(new java.util.Date());
        String yesterday = day.format(new java.util.Date(System.currentTimeMillis() - 86400_000L));
        camera.configure(1021, "<RESPONSE_PARAM SearchMode=\"1\"><RecordFile StartTime=\"" + yesterday + " 10:00:00\" EndTime=\"" + yesterday + " 10:05:00\"/>"
                + "<RecordFile StartTime=\"" + today + " 01:00:00\" EndTime=\"" + today + " 01:05:00\"/></RESPONSE_PARAM>");
        view(R.id.id_portrait_ctrl_btn12).performClick();
        ActivityController<LanPlaybackActivity> playback = Robolectric.buildActivity(LanPlaybackActivity.class,
                LanDeviceListActivityTest.started(LanPlaybackActivity.class)).setup();
        android.widget.ListView records = playback.get().findViewById(R.id.record_list);
        // Waits for the first row, then requires exactly one, which shows that yesterday's entry
        // was left out.
        await(() -> records.getAdapter().getCount() > 0);
        assertEquals(1, records.getAdapter().getCount());
        assertEquals(today + " 01:00:00 - " + today + " 01:05:00", records.getAdapter().getItem(0));
        playback.pause().stop().destroy();
    }

    @Test
    public void aStoppedCameraBringsUpTheRetryLayout() throws Exception {
        // The camera is stopped first, so the replay started by the stream switch never receives a
        // frame.
        camera.stop();
        view(R.id.id_portrait_ctrl_btn3).performClick(); // the stream switch plays again
        // Repeating the await gives the 10 s frame timeout more time than a single await allows.
        for (int i = 0; i < 3; i++) { // the screen waits 10 s for a frame
            await(() -> view(R.id.id_get_timeout_layout).getVisibility() == View.VISIBLE);
        }
        assertEquals(View.VISIBLE, view(R.id.id_get_timeout_layout).getVisibility());
    }

    @Test
    public void holdingACornerOfThePadPansNowhere() throws Exception {
        View pad = view(R.id.ptz_direction_circle);
        long t = SystemClock.uptimeMillis();
        // The press lands at (1,1), a corner of the pad. After a second of holding, enough for
        // resends, no request may contain "left".
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(1000); // a held press resends its command every 400 ms
        assertFalse(camera.getLastPtz(), camera.getLastPtz().contains("left"));
        // The release ends the hold, so no resend runs on into teardown.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
