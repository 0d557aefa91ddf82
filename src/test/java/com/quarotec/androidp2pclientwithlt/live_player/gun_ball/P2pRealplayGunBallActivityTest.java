/*
 * Opens P2pRealplayGunBallActivity for a gun-ball camera, an NVR with two sub-channels, and checks
 * where each button's job lands. Depending on the button, that is a file in ExtraFunc.DCIM_VIDEO,
 * a property or service call in IotCloud and GlnkCamera, or the next started activity. open builds
 * the Device in DeviceManager, binds the matching cloud devices if absent and starts the screen
 * from an intent with its extras; close tears the controller down and removes the device. The last
 * test goes through login and the Home list instead, and resets IotCloud, so the next open binds
 * again.
 */
package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerControlsTest;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.lt_module.LtDeviceJobTest;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import glnk.client.GlnkCamera;
import iotcloud.IotCloud;

/** The gun-ball screen: both channels' streams start, and each button's job reaches the files, the camera or the next screen. */
@RunWith(RobolectricTestRunner.class)
public class P2pRealplayGunBallActivityTest {
    /**
     * IotCloud ids join product key and device name with an underscore, so "pk" and "gb" give
     * "pk_gb"; the channels MAIN+0 and MAIN+1 match the bound gb0 and gb1.
     */
    private static final String MAIN = "pk_gb";
    /**
     * Set by open or by the Home-list test; close uses it without a null check, so each test must
     * open a screen.
     */
    private ActivityController<P2pRealplayGunBallActivity> controller;
    /**
     * The Device open registers; tests read its mute and tracking state.
     */
    private DeviceManager.Device gunBall;

    @After
    public void close() {
        controller.pause().stop().destroy();
        DeviceManager.getInstance().removeDevice(MAIN);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // nothing left queued (EventBus main-thread delivery) for the next test
    }

    /**
     * A gun-ball camera of the account with its two channels, opened with the extras the screen reads (Aliyun
     * platform, channels in sync).
     */
    private P2pRealplayGunBallActivity open() {
        // Binds only when the cloud lacks the gun-ball, so repeated opens don't bind twice, yet
        // they bind again after IotCloud.reset.
        if (IotCloud.get().device(MAIN) == null) {
            IotCloud.get().createAccount("gb@test", "pw123456");
            for (String name : new String[]{"gb", "gb0", "gb1"}) IotCloud.get().bindDevice("gb@test", "pk", name, name);
        }
        GlobalData.isEnterApp = "isEnterApp";
        // A fresh Device on each open: online, of type DEVICE_TYPE_A_LI, flagged as NVR and
        // gun-ball, with one isNVRSub device per channel.
        gunBall = new DeviceManager.Device(MAIN);
        gunBall.devType = DeviceManager.Device.DEVICE_TYPE_A_LI;
        gunBall.loginState = DeviceManager.Device.STATE_DEVICE_ONLINE;
        gunBall.isNVR = true;
        gunBall.isGunBall = true;
        gunBall.subDevicesList = new LinkedList<>();
        for (int ch = 0; ch < 2; ch++) {
            DeviceManager.Device sub = new DeviceManager.Device(MAIN + ch);
            sub.devType = DeviceManager.Device.DEVICE_TYPE_A_LI;
            sub.isNVRSub = true;
            gunBall.subDevicesList.add(sub);
        }
        // Registered in DeviceManager before the screen starts; the intent carries only the id
        // MAIN.
        DeviceManager.getInstance().addDeviceToGlobalLists(gunBall);
        StartRunner.setUpHost();
        // RECORD_AUDIO is granted up front, so the talk tests meet no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2pRealplayGunBallActivity.class)
                .putExtra("ARG_SERIAL_ID", MAIN).putExtra("ARG_PLATFROM", 1).putExtra("ARG_SYNC", true).putExtra("ARG_DEVICE_ISONLINE", true);
        controller = Robolectric.buildActivity(P2pRealplayGunBallActivity.class, intent).setup();
        // Three seconds of looper time let the screen's start-up work run before any button is
        // pressed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return controller.get();
    }

    @Test
    public void playsBothChannelsSnapsAndOpensTheOtherScreens() throws InterruptedException {
        P2pRealplayGunBallActivity activity = open();
        // The folder may not exist yet; count treats a missing folder as 0 files.
        new File(ExtraFunc.DCIM_VIDEO).mkdirs();
        // Counts before and after rather than expecting an empty folder, since files from earlier
        // tests remain.
        int pictures = count(".jpg");
        activity.findViewById(R.id.id_portrait_ctrl_btn0).performClick();
        for (int i = 0; i < 50 && count(".jpg") == pictures; i++) Thread.sleep(100); // saved in the background
        // One snapshot press yields exactly one new .jpg.
        assertEquals(pictures + 1, count(".jpg"));

        // Settings, playback and alarm buttons each start their screen; next takes the recorded
        // intents one at a time in order.
        activity.findViewById(R.id.id_portrait_ctrl_btn10).performClick();
        assertEquals("DeviceSettingsActivity", next(activity));
        activity.findViewById(R.id.id_portrait_ctrl_btn12).performClick();
        assertEquals("VideoPlayBackActivity", next(activity));
        activity.findViewById(R.id.id_portrait_ctrl_btn15).performClick();
        assertEquals("AlarmListActivity", next(activity));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenShowsBothLensesAndItsButtons() throws Exception {
        P2pRealplayGunBallActivity activity = open();
        LivePlayerControlsTest.assertShown(activity.getWindow().getDecorView(), R.id.render_view0,
                R.id.render_view1, R.id.id_portrait_ctrl_btn0, R.id.id_portrait_ctrl_btn1, R.id.id_portrait_ctrl_btn2,
                R.id.id_portrait_ctrl_btn3, R.id.id_portrait_ctrl_btn4, R.id.id_portrait_ctrl_btn6, R.id.id_portrait_ctrl_btn14,
                R.id.id_portrait_ctrl_btn15, R.id.id_portrait_ctrl_btn11, R.id.id_portrait_ctrl_btn12, R.id.id_portrait_ctrl_btn10);
    }

    @Test
    public void recordsBothChannelsIntoTwoFiles() {
        P2pRealplayGunBallActivity activity = open();
        // Two presses start and stop recording at once; a file is still written for each channel,
        // two .mp4 files in all, and the too-short toast shows.
        int before = count(".mp4");
        activity.findViewById(R.id.id_portrait_ctrl_btn1).performClick();
        activity.findViewById(R.id.id_portrait_ctrl_btn1).performClick();
        assertEquals(before + 2, count(".mp4"));
        assertEquals(activity.getString(R.string.record_duration_too_short), // stopped at once
                ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void onAndroid13SnapshotAndRecordingNeedOnlyTheMediaPermissions() throws InterruptedException {
        P2pRealplayGunBallActivity activity = open(); // the media permissions are granted, the legacy storage pair is not
        new File(ExtraFunc.DCIM_VIDEO).mkdirs();
        int pictures = count(".jpg"), videos = count(".mp4"), sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 33 only for the presses and restored in finally, so a failure
        // cannot leave it set for later tests; the asserts run after it is restored.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        try {
            activity.findViewById(R.id.id_portrait_ctrl_btn0).performClick();
            for (int i = 0; i < 50 && count(".jpg") == pictures; i++) Thread.sleep(100); // saved in the background
            activity.findViewById(R.id.id_portrait_ctrl_btn1).performClick();
            activity.findViewById(R.id.id_portrait_ctrl_btn1).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(pictures + 1, count(".jpg"));
        assertEquals(videos + 2, count(".mp4"));
    }

    @Test
    public void soundButtonMutesAndUnmutes() {
        P2pRealplayGunBallActivity activity = open();
        // getIsMute is 2 when muted and 0 otherwise; each press flips it, e.g. from 0 to 2 and
        // back to 0.
        int muted = gunBall.getIsMute();
        activity.findViewById(R.id.id_portrait_ctrl_btn2).performClick();
        assertEquals(muted == 2 ? 0 : 2, gunBall.getIsMute());
        activity.findViewById(R.id.id_portrait_ctrl_btn2).performClick();
        assertEquals(muted == 2 ? 2 : 0, gunBall.getIsMute());
    }

    @Test
    public void streamSwitchStoresTheChoiceAndSetsTheCameraQuality() {
        P2pRealplayGunBallActivity activity = open();
        // The choice is stored under the first channel's id, MAIN+"0", while StreamVideoQuality 2
        // is written to the gun-ball's own properties.
        activity.findViewById(R.id.id_portrait_ctrl_btn3).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(PreferencesStore.getVideoStream(activity, MAIN + "0"));
        assertEquals(2, ((Number) IotCloud.get().getProperties(MAIN).get("StreamVideoQuality")).intValue());
    }

    @Test
    public void ptzButtonOpensAndClosesThePanelAndItsZoomReachesTheCamera() throws Exception {
        P2pRealplayGunBallActivity activity = open();
        View panel = activity.findViewById(R.id.ptzAllFunction);
        // btn4 toggles the PTZ panel: VISIBLE after one press, GONE after the next.
        activity.findViewById(R.id.id_portrait_ctrl_btn4).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        View zoomIn = activity.findViewById(R.id.ptzCtrlLayout).findViewById(R.id.ivZoomIn);
        // Only ACTION_DOWN is sent; the camera's last service call must then be a PTZ action of
        // type 8.
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(8, lastService(MAIN).getJSONObject("PTZActionControl").getInt("ActionType"));

        activity.findViewById(R.id.id_portrait_ctrl_btn4).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void talkOpensTheIntercomAndAsksToSpeak() {
        P2pRealplayGunBallActivity activity = open();
        // The talk button shows the speech area; its switch then sets the state text.
        activity.findViewById(R.id.id_portrait_ctrl_btn11).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlSpeech).getVisibility());
        activity.findViewById(R.id.ivTalkSwitchButton).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("请讲话", ((TextView) activity.findViewById(R.id.tv_content_switch)).getText().toString());
    }

    @Test
    public void talkWorksAgainAfterTheAppComesBackFromTheBackground() {
        P2pRealplayGunBallActivity activity = open();
        activity.findViewById(R.id.id_portrait_ctrl_btn11).performClick();
        // Sends the screen through the background and back before the switch is pressed.
        controller.pause().stop().restart().start().resume();
        activity.findViewById(R.id.ivTalkSwitchButton).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("请讲话", ((TextView) activity.findViewById(R.id.tv_content_switch)).getText().toString());
    }

    @Test
    public void humanTrackingIsSwitchedOnInTheCamera() {
        P2pRealplayGunBallActivity activity = open();
        // The human-tracking switch sets trackHumanSwitch to 1 both on the Device and as
        // TrackHumanSwitch in the cloud properties.
        activity.findViewById(R.id.ptzCtrlLayout).findViewById(R.id.scene2_btn_human_background).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, gunBall.trackHumanSwitch);
        assertEquals(1, ((Number) IotCloud.get().getProperties(MAIN).get("TrackHumanSwitch")).intValue());
    }

    @Test
    public void addedPresetIsSetInTheCamera() throws Exception {
        P2pRealplayGunBallActivity activity = open();
        // Adding a preset sends PTZ action type 101 with Step 1.
        activity.findViewById(R.id.tvAddPrePoint).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        JSONObject ptz = lastService(MAIN).getJSONObject("PTZActionControl");
        assertEquals(101, ptz.getInt("ActionType"));
        assertEquals(1, ptz.getInt("Step"));
    }

    @Test
    public void fullScreenTapSwapsTheViewsAndTheSmallOneDrags() {
        P2pRealplayGunBallActivity activity = open();
        // The right toolbar icon requests landscape; the qualifier change and configurationChange
        // then apply it.
        activity.findViewById(R.id.main_toolbar_iv_right).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View r0 = activity.findViewById(R.id.render_view0), r1 = activity.findViewById(R.id.render_view1);
        // The smaller render view is the inset one; a quick tap on it, down then up 50 ms later,
        // swaps the two so it becomes the larger.
        View small = r0.getWidth() < r1.getWidth() ? r0 : r1, big = small == r0 ? r1 : r0;
        long t = SystemClock.uptimeMillis();
        small.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(small.getWidth() > big.getWidth());

        // The drag works on the play windows, taking whichever is smaller after the swap.
        View win0 = activity.findViewById(R.id.id_play_win), win1 = activity.findViewById(R.id.id_play_win2);
        View drag = win0.getWidth() < win1.getWidth() ? win0 : win1;
        int[] at = new int[2];
        drag.getLocationInWindow(at);
        float x = at[0] + drag.getWidth() / 2f, y = at[1] + drag.getHeight() / 2f;
        // Events go through the activity at the window's centre; moving 30 px right and 20 px down
        // must add 30 to its left margin, e.g. from 0 to 30.
        int left = ((ConstraintLayout.LayoutParams) drag.getLayoutParams()).leftMargin;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, x + 30, y + 20, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + 30, y + 20, 0));
        assertEquals(left + 30, ((ConstraintLayout.LayoutParams) drag.getLayoutParams()).leftMargin);
    }

    private static JSONObject lastService(String iotId) throws Exception {
        // Asks the camera for its LastService property, the last service call it received, and
        // returns that object; callers read PTZActionControl from it.
        return new JSONObject(GlnkCamera.of(iotId).answerJson("{\"getProperty\":\"LastService\"}")).getJSONObject("LastService");
    }

    private static int count(String ending) {
        // list returns null when the folder is missing, which counts as 0.
        String[] names = new File(ExtraFunc.DCIM_VIDEO).list();
        return names == null ? 0 : (int) Arrays.stream(names).filter(n -> n.endsWith(ending)).count();
    }

    private static String next(P2pRealplayGunBallActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Takes the next recorded intent and strips everything up to the last dot, so "a.b.C"
        // becomes "C"; null when nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void advancedTabCruiseSegmentFromHomeStartsCruiseInTheCamera() throws Exception {
        StartRunner.setUpHost();
        // Resets the cloud so only this account exists; the next open then binds the gun-ball
        // again.
        IotCloud.reset();
        IotCloud.get().createAccount("demo@example.com", "secret123");
        // The gun-ball is a GATEWAY node, and its two lens devices are listed in ChannelList as
        // channels 1 and 2.
        IotCloud.get().bindDevice("demo@example.com", "a1X9POVIhIX", "gb1", "Gun ball").nodeType = "GATEWAY";
        java.util.List<Object> channels = new java.util.ArrayList<>();
        for (int ch = 1; ch <= 2; ch++) { // its two lenses
            IotCloud.get().bindDevice("demo@example.com", "a1X9POVIhIX", "gb1c" + ch, "Lens " + ch);
            channels.add(java.util.Map.of("ProductKey", "a1X9POVIhIX", "DeviceName", "gb1c" + ch, "ChannelState", 1, "ChannelNumber", ch));
        }
        IotCloud.get().setProperties("a1X9POVIhIX_gb1", java.util.Map.of("ChannelList", channels, "ExtraCapabilities", "ptz_all_ctrl,ptz_control,af_protocol_4"));
        // Logs in and opens Home as a user would. Tapping the Gun ball row starts the screen,
        // which is built from the recorded intent and kept in controller so close tears it down.
        HomeActivity home = AccountJobsTest.home(AccountJobsTest.login("demo@example.com", "secret123"));
        LtDeviceJobTest.homeRow(home, 3, "Gun ball").findViewById(R.id.item_root).performClick();
        controller = Robolectric.buildActivity(P2pRealplayGunBallActivity.class, AccountJobsTest.next(home)).setup();
        P2pRealplayGunBallActivity activity = controller.get();
        AccountJobsTest.idle(3);
        // The PTZ panel, its third tab and the second senior control open the cruise panel, whose
        // open button must send PTZ action type 116.
        activity.findViewById(R.id.id_portrait_ctrl_btn4).performClick();
        ((TabLayout) activity.findViewById(R.id.ptzTabBar)).getTabAt(2).select();
        ((ViewGroup) activity.findViewById(R.id.ptz_senior_control)).getChildAt(1).performClick(); // Cruise
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cruise).getVisibility());
        activity.findViewById(R.id.cruise_btn_open).performClick();
        AccountJobsTest.idle(1);
        assertEquals(116, lastService("a1X9POVIhIX_gb1").getJSONObject("PTZActionControl").getInt("ActionType"));
        // Closes the Home screens this test opened.
        AccountJobsTest.closeHomes();
    }
}
