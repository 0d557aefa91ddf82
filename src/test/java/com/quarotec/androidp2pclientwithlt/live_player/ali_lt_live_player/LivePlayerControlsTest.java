/*
 * Drives LivePlayerActivity under Robolectric. Each test binds cameras in IotCloud and
 * DeviceManager, logs in and opens the screen as Home's list would, then works a control and
 * checks one of four things: the player object, the Device record, the started intent or what
 * GlnkCamera keeps. Work that leaves the main thread is awaited by loops that idle the main looper
 * and sleep in turn. The devices list and the screen controller are shared by the helpers and the
 * @After teardown, which destroys the last opened screen, clears the access token and removes
 * every bound device.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.CommonLoginProcess;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.OtaActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.main_fragments.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import glnk.client.GlnkCamera;
import iotcloud.IotCloud;

/** The live screen's controls, each reaching the camera stand-in (or the screen) through the program's own handlers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the device thumbnails the screen lists are real JPEG files
public class LivePlayerControlsTest {
    /**
     * The same five capability names repeated six times and joined with commas, 30 entries in all.
     * bind adds it to each device unless the test's own properties already set ExtraCapabilities.
     */
    private static final String CAPS = String.join(",", Collections.nCopies(6,
            "ptz_control,ptz_all_ctrl,scare_off,VideoPD,alarm_arming"));
    /**
     * Devices in the order they were bound, which is also the pager's page order. show passes a
     * copy of the list to the screen, and close removes each device from DeviceManager.
     */
    private final List<DeviceManager.Device> devices = new ArrayList<>();
    /**
     * The last opened screen. show replaces it, so a test that opens twice must destroy the first
     * screen itself.
     */
    private ActivityController<LivePlayerActivity> screen;

    /** Binds one camera per node type ("GATEWAY" is an NVR) with these properties, and opens the first as Home's list does. */
    private LivePlayerActivity open(String name, Map<String, Object> props, String... nodeTypes) {
        bind(name, props, nodeTypes);
        return show();
    }

    /**
     * Creates the account name@test, then binds device name+i with nickname Cam+i for each node
     * type, so "DEVICE","GATEWAY" give name0 and name1. Properties are copied per device, so the
     * caller's map is left unchanged.
     */
    private void bind(String name, Map<String, Object> props, String... nodeTypes) {
        String account = name + "@test";
        IotCloud.get().createAccount(account, "pw123456");
        GlobalData.isEnterApp = "isEnterApp";
        Utils.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < nodeTypes.length; i++) {
            IotCloud.Device bound = IotCloud.get().bindDevice(account, "pk", name + i, "Cam" + i);
            Map<String, Object> p = new HashMap<>(props);
            p.putIfAbsent("ExtraCapabilities", CAPS);
            IotCloud.get().setProperties(bound.iotId, p);
            AliDeviceInfo info = new AliDeviceInfo();
            info.setIotId(bound.iotId);
            info.setProductKey("pk");
            info.setDeviceName(name + i);
            info.setNickName("Cam" + i);
            info.setStatus(1);
            info.setOwned(1);
            info.setNodeType(nodeTypes[i]);
            // The Device that DeviceManager returns is kept, so player() and the asserts read the
            // same objects that show hands to the screen.
            devices.add(DeviceManager.getInstance().addDevice(bound.iotId, "Cam" + i, "pk", name + i, nodeTypes[i], info, true));
        }
        // On success the access token is stored in GlobalData, where close clears it again; a
        // failed login is ignored here.
        CwUserClient.getInstance().Login(account, "pw123456", new CwUserClient.SubscriberListener() {
            public void onSuccess(CwUserClient.CwResponse response) {
                GlobalData.loginAccessToken = ((CwUserClient.CwLoginResponse) response).data.accessToken;
            }

            public void onFail(int code, String message) {
            }
        });
    }

    /**
     * Starts the screen from a plain Activity through LivePlayerActivity.startActivity with page
     * index 0, then builds the activity from the intent that call recorded, so the extras are the
     * ones the app itself sends. Three seconds of looper time let posted start-up work run.
     */
    private LivePlayerActivity show() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LivePlayerActivity.startActivity(home, new ArrayList<>(devices), 0);
        screen = Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        idle(3);
        return screen.get();
    }

    @After
    public void close() {
        // Null if the test failed before any screen was opened.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        GlobalData.loginAccessToken = "";
        for (DeviceManager.Device device : devices) {
            DeviceManager.getInstance().removeDevice(device.uid);
        }
    }

    /**
     * Advances the main looper's clock by this many seconds, running the delayed messages that
     * fall due.
     */
    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /**
     * The cast holds only when the device's player view wraps a LivePlayerView.
     */
    private static LVLivePlayer player(DeviceManager.Device device) {
        return ((LivePlayerView) device.playerView.getPlayer()).getPlayer();
    }

    /**
     * Idling a second after the click lets handlers that post or delay their work finish before
     * the test reads state.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(1);
    }

    /** Presses OK on the question the screen asks. */
    private static void confirm() {
        // Finds the latest platform AlertDialog; the preset dialog is an androidx one and is read
        // through ShadowDialog instead.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** What the camera keeps under a command code, waited for up to 5 s (the command travels off the main thread). */
    private static String camera(String iotId, int code, String expected) throws InterruptedException {
        // Starts empty, so the loop always asks at least once.
        String got = "";
        // Makes up to 50 tries 100 ms of real time apart, about 5 s, each first idling the looper
        // a second. The last answer is returned even if expected never appeared, and the caller's
        // assert then fails.
        for (int i = 0; i < 50 && !got.contains(expected); i++, Thread.sleep(100)) {
            idle(1);
            // A SYSTEM_CONFIG_GET request for code, so the reply is what the camera now keeps
            // under that code, e.g. 1112 for scare-off in the test below.
            got = GlnkCamera.of(iotId).answerXml("<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONFIG_GET_MESSAGE\" Msg_code=\""
                    + code + "\" Msg_flag=\"0\"/><MESSAGE_BODY/></XML_TOPSEE>");
        }
        return got;
    }

    /**
     * Same polling as camera, for any condition. It asserts on one last check, so a condition
     * still false after about 5 s fails the test.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++, Thread.sleep(100)) {
            idle(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The colour drawn at the view's centre. */
    private static int colour(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. Under the class's native graphics mode the draw yields real pixels to compare.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static void touch(View view, int action) {
        // Down time and event time are both 0. The point sits 100 px right of the view's centre,
        // which the direction pad reads as a push to the right.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f + 100, view.getHeight() / 2f, 0));
    }

    /** Drags the pager on to the next page, as a finger does. */
    private static void swipe(LivePlayerActivity activity) {
        ViewPager2 pager = activity.findViewById(R.id.vpLivePlayer);
        pager.beginFakeDrag();
        // A negative drag of 80% of the width pulls the content left past halfway, so endFakeDrag
        // settles on the next page; on a 720 px pager that is -576 px.
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        // Three seconds of looper time let the page change's work run; the swipe test checks that
        // it starts the new page's camera and stops the last one.
        idle(3);
    }

    /** Types a number into the preset dialog and presses its OK. */
    public static void enterPreset(String number) {
        // The cast fails if some other kind of dialog was shown last.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_preset)).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Lays the window out again at its size and checks that each view shows with a size within the 720x1280 px screen. */
    public static void assertShown(View root, int... ids) {
        // Measured exactly at its current size and laid out again, so each view's position is
        // current before it is read.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        for (int id : ids) {
            View view = root.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The bounds are the 360x640 dp test screen at xhdpi, 2 px per dp, so 720x1280 px. The
            // message is the view's resource entry name, so a failure says which view. An id
            // missing from the window makes findViewById return null and the check throw.
            assertTrue(root.getResources().getResourceEntryName(id), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                    && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= 720 && at[1] + view.getHeight() <= 1280);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenShowsTheControlsOfItsJobs() throws Exception {
        Map<String, Object> props = new HashMap<>();
        // Zoom and focus are added to the default capabilities so their buttons are expected too.
        props.put("ExtraCapabilities", CAPS + ",ptz_zoom,ptz_focus");
        LivePlayerActivity activity = open("shown", props, "DEVICE");
        View window = activity.getWindow().getDecorView();
        assertShown(window, R.id.toolbar_title, R.id.vpLivePlayer, R.id.btn_snap, R.id.btn_record, R.id.btn_audio,
                R.id.btn_stream_switch, R.id.btn_full_screen, R.id.btn_flip, R.id.btnTalkVertical, R.id.pan_control_view,
                R.id.iv_zoom_in, R.id.iv_zoom_out, R.id.iv_focus_in, R.id.iv_focus_out, R.id.btn_drive_away, R.id.btn_msg,
                R.id.btn_playback, R.id.btn_settings);
        ((TabLayout) activity.findViewById(R.id.ptzTabBar)).getTabAt(1).select();
        // The preset buttons live on the second PTZ tab, index 1, selected just before.
        assertShown(window, R.id.btn_preset0, R.id.btn_preset5, R.id.btn_preset_set, R.id.btn_preset_del);
    }

    @Test
    public void muteButtonTogglesThePlayersSound() {
        LivePlayerActivity activity = open("mute", new HashMap<>(), "DEVICE");
        DeviceManager.Device device = devices.get(0);
        // The starting state is read rather than assumed, so the test holds either way.
        boolean muted = player(device).isMute();
        click(activity, R.id.btn_audio);
        assertEquals(!muted, player(device).isMute());
        // The Device records 2 when muted and 0 when not: starting unmuted, one press mutes the
        // player and leaves 2.
        assertEquals(muted ? 0 : 2, device.getIsMute());
        click(activity, R.id.btn_audio);
        assertEquals(muted, player(device).isMute());
    }

    @Test
    public void fullScreenTurnsLandscapeAndBackReturnsPortrait() {
        LivePlayerActivity activity = open("rotate", new HashMap<>(), "DEVICE");
        // The requested orientation alone does not change Robolectric's configuration, so the test
        // switches qualifiers and delivers the change itself.
        click(activity, R.id.llFullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        idle(1);
        assertSame(activity, screen.get()); // kept, with the landscape layout: the video fills the height
        // In landscape the video container's height is set to the full screen height.
        assertEquals(com.framework.common_lib.util.ScreenUtils.getScreenHeight(activity),
                activity.findViewById(R.id.vpLivePlayerContainer).getLayoutParams().height);

        // Back in landscape only requests portrait; the activity stays open, as asserted below.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        idle(1);
        assertSame(activity, screen.get());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void streamButtonSwitchesBetweenMainAndSubStream() {
        LivePlayerActivity activity = open("stream", new HashMap<>(), "DEVICE");
        DeviceManager.Device device = devices.get(0);
        // The quality is read for the device's own channel; each press flips it between 2 and 1.
        int quality = device.getStreamVideoQuality(device.channelNumber);
        click(activity, R.id.btn_stream_switch);
        assertEquals(quality == 2 ? 1 : 2, device.getStreamVideoQuality(device.channelNumber));
        // The snapshot width follows the stream: quality 1 gives 640 px and quality 2 gives 1280
        // px. Starting from 2, the press yields 1 and a 640 px snapshot.
        assertEquals(quality == 2 ? 640 : 1280, player(device).snapShot().getWidth());
        click(activity, R.id.btn_stream_switch);
        assertEquals(quality == 2 ? 1280 : 640, player(device).snapShot().getWidth());
    }

    @Test
    public void scaleButtonSwitchesFitAndFill() {
        LivePlayerActivity activity = open("scale", new HashMap<>(), "DEVICE");
        click(activity, R.id.btn_full_screen);
        // The first press gives FIT and the second FILL, so the player is expected to start in
        // FILL.
        assertEquals(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT, player(devices.get(0)).getVideoScalingMode());
        click(activity, R.id.btn_full_screen);
        assertEquals(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL, player(devices.get(0)).getVideoScalingMode());
    }

    @Test
    public void flipShowsFourTilesPlayingAndBackToOne() {
        // Two cameras: the second sits on page 1 and does not play while page 0 is shown.
        LivePlayerActivity activity = open("split", new HashMap<>(), "DEVICE", "DEVICE");
        assertFalse(devices.get(1).isStartPlaying);
        // The flip button's first child is its icon; its centre pixel is sampled before the press
        // to compare with afterwards.
        View icon = ((ViewGroup) activity.findViewById(R.id.btn_flip)).getChildAt(0);
        int single = colour(icon);
        click(activity, R.id.btn_flip);
        // The first and the fourth of the four tile views must be laid out on screen after the
        // press.
        assertShown(activity.getWindow().getDecorView(), R.id.viewPlayer1, R.id.viewPlayer4);
        assertNotEquals(single, colour(icon)); // the button tells the four-way view from the single one
        // Both cameras play in the four-way view, and the second one's player reaches STATE_READY.
        assertTrue(devices.get(0).isStartPlaying && devices.get(1).isStartPlaying);
        assertEquals(LVPlayerState.STATE_READY, player(devices.get(1)).getPlayerState());
        // Going back to one view stops the second camera but keeps the first playing.
        click(activity, R.id.btn_flip);
        assertFalse(devices.get(1).isStartPlaying);
        assertTrue(devices.get(0).isStartPlaying);
        assertEquals(single, colour(icon));
    }

    @Test
    public void swipingToTheNextPageStartsItsCameraAndStopsTheLast() {
        LivePlayerActivity activity = open("page", new HashMap<>(), "DEVICE", "DEVICE");
        swipe(activity);
        // After one swipe the pager is on page 1, and only the shown page's camera keeps playing.
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.vpLivePlayer)).getCurrentItem());
        assertTrue(devices.get(1).isStartPlaying);
        assertEquals(LVPlayerState.STATE_READY, player(devices.get(1)).getPlayerState());
        assertFalse(devices.get(0).isStartPlaying);
    }

    @Test
    public void scareOffIsSentToTheCameraAfterConfirming() throws Exception {
        LivePlayerActivity activity = open("scare", new HashMap<>(), "DEVICE");
        click(activity, R.id.btn_drive_away);
        // The command goes out only once the question is answered with OK.
        confirm();
        // The camera's configuration under code 1112 must then show scare-off enabled.
        assertTrue(camera(devices.get(0).uid, 1112, "ScareOff").contains("<ScareOff Enable=\"1\""));
    }

    @Test
    public void unformattedCardIsOfferedForFormatOnTheNextVisit() throws Exception {
        Map<String, Object> props = new HashMap<>();
        props.put("StorageStatus", 2);
        open("card", props, "DEVICE");
        // The first visit is closed by hand. The prompt is checked on the second show, which
        // rebuilds the screen for the same bound devices.
        screen.pause().stop().destroy();
        LivePlayerActivity activity = show();
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView content = prompt.findViewById(R.id.tvFormatContent);
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.sd_card_exception), content.getText().toString());
        assertShown(prompt.getWindow().getDecorView(), R.id.tvFormatCancel, R.id.tvFormatConfirm);
        // Confirming sends the format; the answer under code 1014 then reports Used="0".
        prompt.findViewById(R.id.tvFormatConfirm).performClick();
        assertTrue(camera(devices.get(0).uid, 1014, "Used=\"0\"").contains("Used=\"0\"")); // the card is formatted
    }

    @Test
    public void connectionInfoIsWrittenToTheLogPanelAndCopies() {
        LivePlayerActivity activity = open("conn", new HashMap<>(), "DEVICE");
        // The log panel is filled while the screen opens, so it already holds the device id and
        // the connected-state text.
        String log = ((TextView) activity.findViewById(R.id.tvPrintLog)).getText().toString();
        assertTrue(log, log.contains("gid: " + devices.get(0).uid));
        assertTrue(log, log.contains(activity.getString(R.string.svrconnstate_connected)));
        // Copy puts the panel's whole text, unchanged, into the clipboard as the first clip item.
        click(activity, R.id.btnCopyContent);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(log, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void directionPadTurnsTheHeadAndReleaseStopsIt() throws Exception {
        LivePlayerActivity activity = open("pan", new HashMap<>(), "DEVICE");
        // The camera records the last PTZ pair it received, read back through lastPtz.
        GlnkCamera camera = GlnkCamera.of(devices.get(0).uid);
        View pad = activity.findViewById(R.id.pan_control_view);
        touch(pad, MotionEvent.ACTION_DOWN);
        // Pressing right of the pad's centre sends {1, 5}; until waits because the command leaves
        // the main thread.
        until(() -> Arrays.equals(new int[]{1, 5}, camera.lastPtz()));
        touch(pad, MotionEvent.ACTION_UP);
        // Release sends {100, 0}, the same pair the lens buttons below send on release.
        until(() -> Arrays.equals(new int[]{100, 0}, camera.lastPtz()));
    }

    @Test
    public void zoomAndFocusButtonsDriveTheLensWhileHeld() throws Exception {
        LivePlayerActivity activity = open("lens", new HashMap<>(), "DEVICE");
        GlnkCamera camera = GlnkCamera.of(devices.get(0).uid);
        // Each row pairs a button with the first value it must send while held; the second value
        // is 1 for all four buttons.
        int[][] buttons = {{R.id.iv_zoom_in, 8}, {R.id.iv_zoom_out, 9}, {R.id.iv_focus_in, 105}, {R.id.iv_focus_out, 106}};
        for (int[] button : buttons) {
            View view = activity.findViewById(button[0]);
            touch(view, MotionEvent.ACTION_DOWN);
            // The lambda may read button because the enhanced-for variable is effectively final on
            // each pass.
            until(() -> Arrays.equals(new int[]{button[1], 1}, camera.lastPtz()));
            touch(view, MotionEvent.ACTION_UP);
            until(() -> Arrays.equals(new int[]{100, 0}, camera.lastPtz()));
        }
    }

    @Test
    public void resetReturnsTheHeadHome() throws Exception {
        LivePlayerActivity activity = open("home", new HashMap<>(), "DEVICE");
        // Reset sends {10000, 0} to the camera.
        click(activity, R.id.tv_reset_ptz);
        until(() -> Arrays.equals(new int[]{10000, 0}, GlnkCamera.of(devices.get(0).uid).lastPtz()));
    }

    @Test
    public void presetIsSavedCalledAndDeleted() throws Exception {
        LivePlayerActivity activity = open("preset", new HashMap<>(), "DEVICE");
        GlnkCamera camera = GlnkCamera.of(devices.get(0).uid);
        // Saving asks for the number in a dialog, and 3 is typed in.
        click(activity, R.id.btn_preset_set);
        enterPreset("3");
        until(() -> camera.hasPreset(3));
        // Preset buttons count from 0 while the camera's presets count from 1, so btn_preset2
        // calls preset 3, sent as {102, 3}.
        click(activity, R.id.btn_preset2);
        until(() -> Arrays.equals(new int[]{102, 3}, camera.lastPtz()));
        // Deleting asks for the number again; afterwards the camera must no longer hold preset 3.
        click(activity, R.id.btn_preset_del);
        enterPreset("3");
        until(() -> !camera.hasPreset(3));
    }

    @Test
    public void talkButtonOpensTheIntercomAndClosesIt() throws Exception {
        LivePlayerActivity activity = open("talk", new HashMap<>(), "DEVICE");
        // The record permission is granted after the screen opened but before the talk button is
        // pressed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TextView state = activity.findViewById(R.id.tv_content_switch);
        View ptz = activity.findViewById(R.id.ptzAllFunction);
        click(activity, R.id.btnTalkVertical);
        // Two more seconds on top of click's one let the intercom finish opening.
        idle(2);
        assertEquals("按住对讲", state.getText().toString());
        // While talking the PTZ panel is INVISIBLE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, ptz.getVisibility());
        assertShown(activity.getWindow().getDecorView(), R.id.btn_live_talk);
        View hold = activity.findViewById(R.id.btn_live_talk);
        touch(hold, MotionEvent.ACTION_DOWN);
        // Holding to talk mutes the live sound.
        assertTrue(player(devices.get(0)).isMute());
        touch(hold, MotionEvent.ACTION_UP);
        // Pressing the talk button again closes the intercom, and the PTZ panel is VISIBLE again.
        click(activity, R.id.btnTalkVertical);
        assertEquals(View.VISIBLE, ptz.getVisibility());
    }

    @Test
    public void firmwarePublishedForTheModelIsOfferedAndLeadsToTheUpdateScreen() throws Exception {
        Map<String, Object> props = new HashMap<>();
        // Model and version are set so that firmware published for the device is newer: V2.0.0
        // over V1.0.0.
        props.put("Model", "IPC-F1");
        props.put("IpcVersion", "V1.0.0");
        bind("fw", props, "DEVICE");
        IotCloud.get().publishFirmware(devices.get(0).uid, "V2.0.0", "fixes");
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // A second login, this time through CommonLoginProcess with an Activity, runs the app's
        // own post-login steps; bind's login only stored the token.
        CwUserClient.getInstance().Login("fw@test", "pw123456", new CwUserClient.SubscriberListener() {
            public void onSuccess(CwUserClient.CwResponse response) {
                new CommonLoginProcess(login).handleLoginSuccess(response, "pw123456", new CommonLoginProcess.CommonLoginProcessCallback() {
                    public void onSuccess() {
                    }

                    public void onFail(String message) {
                    }
                });
            }

            public void onFail(int code, String message) {
            }
        });
        devices.get(0).UpdateParams(); // as the device list does for each device
        idle(3);
        LivePlayerActivity activity = show();
        // Waits up to about 5 s for the update offer, an androidx AlertDialog; pressing its OK
        // must start OtaActivity.
        until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(OtaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nvrChannelPickerListsTheChannelsAndSwitches() {
        // A plain camera on page 0 and an NVR, node type GATEWAY, on page 1.
        LivePlayerActivity activity = open("nvrpick", new HashMap<>(), "DEVICE", "GATEWAY");
        swipe(activity);
        // The picker button belongs to the NVR page, hence the swipe first.
        click(activity, R.id.nvrAllDev);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup rows = picker.findViewById(R.id.root_container);
        // The picker must hold exactly two rows.
        assertEquals(2, rows.getChildCount());
        assertShown(picker.getWindow().getDecorView(), R.id.tv_nvr_title);
        // Choosing the first row closes the picker, moves the pager to page 0 and starts that
        // camera.
        rows.getChildAt(0).performClick();
        idle(3);
        assertFalse(picker.isShowing());
        assertEquals(0, ((ViewPager2) activity.findViewById(R.id.vpLivePlayer)).getCurrentItem());
        assertTrue(devices.get(0).isStartPlaying);
    }

    @Test
    public void alarmIsArmedAndDisarmedAfterConfirming() throws Exception {
        LivePlayerActivity activity = open("arm", new HashMap<>(), "DEVICE", "GATEWAY");
        // The arm button is on the NVR page.
        swipe(activity);
        String nvr = devices.get(1).uid;
        assertShown(activity.getWindow().getDecorView(), R.id.btnDeloyAlarm);
        // Each press asks first. The flag the NVR keeps under code 808 goes to 1, then back to 0
        // on the second press.
        click(activity, R.id.btnDeloyAlarm);
        confirm();
        assertTrue(camera(nvr, 808, "arming_flag=\"1\"").contains("arming_flag=\"1\""));
        // One idle second lets the first change finish before the second press.
        idle(1);
        click(activity, R.id.btnDeloyAlarm);
        confirm();
        assertTrue(camera(nvr, 808, "arming_flag=\"0\"").contains("arming_flag=\"0\""));
    }

    @Test
    public void unpaidCloudStorageShowsTheOpenBannerLeadingToTheMall() {
        LivePlayerActivity activity = open("cloud", new HashMap<>(), "DEVICE");
        // With no cloud storage set up for the device, the cloud banner area is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flCloud).getVisibility());
        ViewPager2 banner = activity.findViewById(R.id.viewPagerCloud);
        // The banner has five pages.
        assertEquals(5, banner.getAdapter().getItemCount());
        // ViewPager2's first child is its internal RecyclerView, whose first child is the page
        // shown.
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        pages.getChildAt(0).performClick();
        // The click must start CloudStorageActivity with an ARG_URL holding the cloud storage
        // product path.
        Intent mall = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertTrue(mall.getComponent().getClassName().endsWith("CloudStorageActivity"));
        assertTrue(mall.getStringExtra("ARG_URL").contains("/h5mall/cloudStorage/product"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void simCardWithoutPackageShowsExpiredTrafficBannerLeadingToTopUp() {
        Map<String, Object> props = new HashMap<>();
        // The mobile_net capability is added; with it and an ICCID the traffic banner shows.
        props.put("ExtraCapabilities", CAPS + ",mobile_net");
        bind("sim", props, "DEVICE");
        // The ICCID is set in IotCloud after binding but before show, so the screen reads it when
        // it opens.
        IotCloud.get().device(devices.get(0).uid).iccid = "89860012345678901234";
        LivePlayerActivity activity = show();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flFlow).getVisibility());
        // With no traffic package the remaining amount reads 0M, and the due text reads as
        // expired.
        assertEquals("0M", ((TextView) activity.findViewById(R.id.tv_flow_remaining)).getText().toString());
        assertEquals("已过期", ((TextView) activity.findViewById(R.id.tv_due_to)).getText().toString());
        TextView word = activity.findViewById(R.id.tvTopUp);
        Rect seen = new Rect();
        assertTrue(word.getGlobalVisibleRect(seen) && seen.height() >= word.getLineHeight()); // the top-up word shows whole
        assertEquals("续费升级", word.getText().toString());
        // Pressing the banner's first page must open FlowManageMentActivity with a URL carrying an
        // openId and the card's ICCID as query parameters.
        ViewPager2 banner = activity.findViewById(R.id.viewPagerFlow);
        ((RecyclerView) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent topUp = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertTrue(topUp.getComponent().getClassName().endsWith("FlowManageMentActivity"));
        assertTrue(topUp.getStringExtra("ARG_URL").contains("/h5mall/traffic4g/info?openId="));
        assertTrue(topUp.getStringExtra("ARG_URL").contains("&iccid=89860012345678901234&"));
    }
}
