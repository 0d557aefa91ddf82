/*
 * Robolectric tests for the four-channel live screen. open() binds two cameras in the IotCloud
 * fake, registers them in the DeviceManager singleton and launches the activity through its own
 * static startActivity at index 0. Each test then clicks a control and checks where the result
 * lands: IotCloud properties, GlnkCamera answers, video files, CwUserClientData, or the next
 * started intent. Every test calls open() first, which sets controller. close() uses controller to
 * end the activity and drops the devices, because DeviceManager and IotCloud outlive a single
 * test.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivityTest;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerControlsTest;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import glnk.client.GlnkCamera;
import iotcloud.IotCloud;

/** The four-channel screen: opens on a device of the list, starts its streams, and each button's job reaches the files, the camera or the next screen. */
@RunWith(RobolectricTestRunner.class)
public class P2pIPCRealplayDfourZeroActivityTest {
    /**
     * bindDevice gets uid.substring(3) as the device name, so "pk_d40" binds as "d40" under
     * product key "pk".
     */
    private static final String[] UIDS = {"pk_d40", "pk_d41"};
    private ActivityController<P2pIPCRealplayDfourZeroActivity> controller;

    @After
    public void close() {
        // Walks the activity back through its lifecycle before its devices leave DeviceManager.
        controller.pause().stop().destroy();
        // Without this, the next test's addDeviceToGlobalLists would find both uids still listed.
        for (String uid : UIDS) DeviceManager.getInstance().removeDevice(uid);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // nothing left queued (EventBus main-thread delivery) for the next test
    }

    /** The list's first camera (PTZ, online) opened as the device list does; a second camera follows it in the list. */
    private P2pIPCRealplayDfourZeroActivity open() {
        // IotCloud.get() keeps its state across tests, so the account and bindings are made only
        // while the first uid has no device yet.
        if (IotCloud.get().device(UIDS[0]) == null) {
            IotCloud.get().createAccount("d40@test", "pw123456");
            for (String uid : UIDS) IotCloud.get().bindDevice("d40@test", "pk", uid.substring(3), uid);
        }
        GlobalData.isEnterApp = "isEnterApp";
        ArrayList<DeviceManager.Device> list = new ArrayList<>();
        for (String uid : UIDS) {
            DeviceManager.Device device = new DeviceManager.Device(uid);
            device.devType = DeviceManager.Device.DEVICE_TYPE_A_LI;
            device.titleName = uid;
            device.loginState = DeviceManager.Device.STATE_DEVICE_ONLINE;
            DeviceManager.getInstance().addDeviceToGlobalLists(device);
            // Set before UpdateParams so the capabilities it fetches include the PTZ ones, which
            // the zoom-button test needs.
            IotCloud.get().setProperties(uid, java.util.Collections.singletonMap("ExtraCapabilities", "ptz_control,ptz_all_ctrl,ptz_zoom"));
            device.UpdateParams(); // its properties and capabilities, as the device list fetches them
            list.add(device);
        }
        StartRunner.setUpHost();
        // Granted up front so the intercom path in the talk test is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the activity's own launcher so the intent extras (list and index) are exactly what
        // it builds; the test only takes the intent from the host's shadow.
        P2pIPCRealplayDfourZeroActivity.startActivity(home, list, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(P2pIPCRealplayDfourZeroActivity.class, open).setup();
        // Lets main-looper work posted during setup run before any test asserts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return controller.get();
    }

    @Test
    public void opensOnTheListsDeviceAndItsButtonsOpenTheOtherScreens() {
        P2pIPCRealplayDfourZeroActivity activity = open();
        // next() takes started intents in order, so each click is checked before the next click.
        activity.findViewById(R.id.btn_msg).performClick();
        assertEquals("AlarmListActivity", next(activity));
        activity.findViewById(R.id.btn_settings).performClick();
        assertEquals("DeviceSettingsActivity", next(activity));
        activity.findViewById(R.id.btn_playback).performClick();
        assertEquals("VideoPlayBackActivity", next(activity));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenShowsItsVideoAndButtons() throws Exception {
        P2pIPCRealplayDfourZeroActivity activity = open();
        LivePlayerControlsTest.assertShown(activity.getWindow().getDecorView(), R.id.toolbar_title, R.id.render_view0,
                R.id.btn_snap, R.id.btn_record, R.id.btn_audio, R.id.btn_stream_switch, R.id.btn_full_screen, R.id.btn_flip,
                R.id.btn_drive_away, R.id.btn_msg, R.id.portrait_ctrl_talk, R.id.btn_playback, R.id.btn_settings);
    }

    @Test
    public void snapshotIsSavedToTheAppsPictures() throws Exception {
        P2pIPCRealplayDfourZeroActivity activity = open();
        activity.findViewById(R.id.btn_snap).performClick();
        assertEquals(1, LivePlayerActivityTest.pictures(activity));
    }

    @Test
    public void recordWritesAVideoFile() {
        P2pIPCRealplayDfourZeroActivity activity = open();
        // Counts files before and after, so videos left by earlier tests do not change the result.
        int videos = count(".mp4");
        activity.findViewById(R.id.btn_record).performClick();
        // The second click stops the recording at once; a file is still expected, along with the
        // too-short toast.
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals(videos + 1, count(".mp4"));
        assertEquals(activity.getString(R.string.record_duration_too_short), // stopped at once
                ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void stitchedViewSwitchSetsTheCameraWorkMode() {
        P2pIPCRealplayDfourZeroActivity activity = open();
        activity.findViewById(R.id.btn_flip).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The flip button toggles: the first click leaves StreamWorkMode at 3, the second returns
        // it to 0. The idle lets the posted property write land first.
        assertEquals(3, ((Number) IotCloud.get().getProperties(UIDS[0]).get("StreamWorkMode")).intValue());
        activity.findViewById(R.id.btn_flip).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ((Number) IotCloud.get().getProperties(UIDS[0]).get("StreamWorkMode")).intValue());
    }

    @Test
    public void swipeGoesToTheNextCameraOfTheList() {
        P2pIPCRealplayDfourZeroActivity activity = open();
        View strip = activity.findViewById(R.id.id_play_win);
        // A 200 px rightward drag, from x 0 to x 200 within 100 ms, should move the screen from
        // index 0 to index 1 of the list.
        long t = SystemClock.uptimeMillis();
        // on the strip's frame around the window: the video view stand-in keeps every touch that lands on it
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 0, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The settings click hands the current device through IntentDataTool's map under "device",
        // which shows which camera the screen moved to.
        activity.findViewById(R.id.btn_settings).performClick();
        DeviceManager.Device shown = (DeviceManager.Device) IntentDataTool.getStringObjectHashMap().get("device");
        assertEquals(UIDS[1], shown.uid);
    }

    @Test
    public void rotatingToLandscapeFillsTheScreen() {
        P2pIPCRealplayDfourZeroActivity activity = open();
        // The toolbar's right icon only requests landscape. The test then changes qualifiers and
        // calls configurationChange, because Robolectric does not rotate on its own.
        activity.findViewById(R.id.main_toolbar_iv_right).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // In landscape the play window must be reparented directly under root_view.
        assertEquals(R.id.root_view, ((View) activity.findViewById(R.id.id_play_win).getParent()).getId());
    }

    @Test
    public void streamSwitchKeepsTheChoiceAndRestartsTheStream() {
        P2pIPCRealplayDfourZeroActivity activity = open();
        activity.findViewById(R.id.btn_stream_switch).performClick();
        // playerStream is keyed by uid and flips between TRUE and FALSE on each click.
        assertEquals(Boolean.TRUE, CwUserClientData.playerStream.get(UIDS[0]));
        activity.findViewById(R.id.btn_stream_switch).performClick();
        assertEquals(Boolean.FALSE, CwUserClientData.playerStream.get(UIDS[0]));
    }

    @Test
    public void scareOffSendsTheCommandToTheCamera() {
        P2pIPCRealplayDfourZeroActivity activity = open();
        activity.findViewById(R.id.btn_drive_away).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String reply = GlnkCamera.of(UIDS[0]).answerXml("<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONTROL_MESSAGE\""
                + " Msg_code=\"1112\" Msg_flag=\"0\"/><MESSAGE_BODY/></XML_TOPSEE>");
        // The reply is also the assertion message, so a failure prints what the camera answered.
        assertTrue(reply, reply.contains("ScareOff"));
    }

    @Test
    public void talkOpensTheIntercomAndAsksToSpeak() {
        P2pIPCRealplayDfourZeroActivity activity = open();
        activity.findViewById(R.id.portrait_ctrl_talk).performClick();
        // The first tap only shows the speech panel; the switch button inside it starts talking.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlSpeech).getVisibility());
        activity.findViewById(R.id.ivTalkSwitchButton).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("请讲话", ((TextView) activity.findViewById(R.id.tv_content_switch)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ptzPadsZoomButtonsShowAndReachTheCamera() throws Exception {
        P2pIPCRealplayDfourZeroActivity activity = open();
        LivePlayerControlsTest.assertShown(activity.getWindow().getDecorView(), R.id.ptz_direction_circle,
                R.id.scene1_btn_zoom_in, R.id.scene1_btn_zoom_out); // the portrait pad's, first in the window
        // Pairs of button id and expected ActionType, walked two at a time: i=0 expects 8 for zoom
        // in, i=2 expects 9 for zoom out.
        int[] zooms = {R.id.scene1_btn_zoom_in, 8, R.id.scene1_btn_zoom_out, 9};
        for (int i = 0; i < zooms.length; i += 2) {
            // Searching inside ptz_ctrl_view picks that pad's button even if another pad reuses
            // the same id.
            View zoom = activity.findViewById(R.id.ptz_ctrl_view).findViewById(zooms[i]);
            // A bare ACTION_DOWN is a press; the camera fake records it as its LastService.
            zoom.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            JSONObject last = new JSONObject(GlnkCamera.of(UIDS[0]).answerJson("{\"getProperty\":\"LastService\"}"));
            assertEquals(zooms[i + 1], last.getJSONObject("LastService").getJSONObject("PTZActionControl").getInt("ActionType"));
        }
    }

    private static int count(String ending) {
        // list() gives null when the folder does not exist yet, which counts as zero.
        String[] names = new File(ExtraFunc.DCIM_VIDEO).list();
        return names == null ? 0 : (int) Arrays.stream(names).filter(n -> n.endsWith(ending)).count();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Strips everything up to the last dot, so ".play_back.VideoPlayBackActivity" becomes
        // "VideoPlayBackActivity"; gives null when nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
