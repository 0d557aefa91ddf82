/*
 * Drives the smart-alarm screens (fire and smoke, region intrusion, trip wire and custom alarm
 * voice) under Robolectric, reaching each one the way the program does and reopening it to check
 * that the saved values come back. openHub registers a P2P device with a given capability list and
 * starts DeviceSettingsActivity from a bare activity, while openCloudHub logs a cloud account in
 * and goes through Home and the live screen. build turns the started intent for a class into a
 * set-up activity and records its controller in OPENED, so closeScreens can tear the screens down
 * newest first after each test. settle alternates real sleeps with main-looper idling so that both
 * background replies and delayed posts get to run.
 */
package com.quarotec.androidp2pclientwithlt.new_module;

import static com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivityTest.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_pyrotechnic.CustomAlarmPyrotechnicActivity;
import com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_voice.CustomAlarmVoiceActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.activity.OverStepDrawActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_defender_set.OverStepTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_push_set.OverStepPushTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import iotcloud.IotCloud;

/** The smart-alarm screens the settings hub opens, reached and saved as the program does. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {

    /**
     * Static so the static helpers can record into it; it holds every controller built during one
     * test, in the order the screens were built.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    /**
     * Devices that openHub put into DeviceManager's shared list; they are removed after each test
     * so later tests start clean.
     */
    private static final List<DeviceManager.Device> ADDED = new ArrayList<>();
    /**
     * Captured when each test instance is created and restored afterwards, because several tests
     * switch the default locale to Simplified Chinese.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void closeScreens() {
        // Runs newest first, so screens started from another screen are destroyed before the one
        // that started them.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
        DeviceManager.getInstance().allDevices.removeAll(ADDED);
        ADDED.clear();
        DeviceManager.getInstance().clear(); // the devices the cloud login listed
        // Restores the locale captured for this test instance.
        Locale.setDefault(locale);
    }

    /** Opens the hub for a P2P camera (devType 2) the way a live screen does. */
    private static DeviceSettingsActivity openHub(String uid, String caps) throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // A P2P camera as the live screen would hand it over; devType 2 and the fixed credentials
        // are what the hub receives.
        DeviceManager.Device device = new DeviceManager.Device(uid);
        device.uid = uid;
        device.devType = 2;
        device.username = "admin";
        device.password = "pw";
        device.titleName = "Cam";
        DeviceManager.getInstance().allDevices.add(device);
        ADDED.add(device);
        glnk.client.GlnkCamera.of(uid).setCapabilities(caps); // reported once the camera is online
        // Registers the uid with DeviceManager; the idle that follows lets the main-thread work it
        // queues run before any screen opens.
        DeviceManager.getInstance().addGidWithSvrPort(uid, 0, "", 0, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A plain set-up activity serves as the caller that the hub is started from; its start
        // request is then picked up by build.
        ActivityController<Activity> live = Robolectric.buildActivity(Activity.class).setup();
        OPENED.add(live);
        DeviceSettingsActivity.startActivity(live.get(), device, 0);
        return build(DeviceSettingsActivity.class);
    }

    /** Lets the camera's replies and the screens' delays run. */
    private static void settle() throws InterruptedException {
        // Each of the 30 rounds sleeps 50 ms of real time for background threads and advances the
        // main looper by 100 ms, which adds up to about 1.5 s real and 3 s of looper time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Builds the last started screen of the given class. */
    public static <T extends Activity> T build(Class<T> screen) throws Exception {
        // Settles first so the start request being waited for has been made.
        settle();
        Intent next;
        // Takes started intents one at a time and drops those for other classes until one names
        // the requested screen; if the queue runs out, next is null and the assertion fails with
        // the class's simple name.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(screen.getSimpleName(), next);
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        // setup takes the activity through create, start and resume with the matched intent.
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        OPENED.add(c);
        // Settles again so the new screen's own startup requests and the replies to them finish
        // before the caller reads its views.
        settle();
        return c.get();
    }

    private static <T extends Activity> T open(DeviceSettingsActivity hub, int title, Class<T> screen) throws Exception {
        // Finds the hub row by its localized title and clicks that row's ll_root; if the hub shows
        // no such row, item returns null and this throws.
        item(hub.getWindow().getDecorView(), hub.getString(title)).findViewById(R.id.ll_root).performClick();
        return build(screen);
    }

    /**
     * Searches the tree depth first and returns the first SettingsItem whose tv_text_content
     * equals the title exactly; items that do not match are still searched, and the result is null
     * when none matches.
     */
    private static SettingsItem item(View root, String title) {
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

    /** Taps a row and picks an entry of the bottom menu it shows. */
    private static void pick(Activity screen, int row, int index) {
        screen.findViewById(row).performClick();
        // Entries count from 0 in the menu that the row click shows, so index 2 is the third
        // entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** Switches flip when their animation ends. */
    private static void toggle(Activity screen, int id) throws InterruptedException {
        ((SwitchButton) screen.findViewById(id)).toggle();
        // The switch changes state only when its animation ends, so settle has to run before the
        // new state can be read.
        settle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity screen, int id) {
        return ((SwitchButton) screen.findViewById(id)).isChecked();
    }

    private static void save(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.btn_ok).performClick();
        settle();
        // Passes only if the screen finished itself after the save click and settling.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fireSmokePushLightAndVoiceSavedAreShownWhenReopened() throws Exception {
        // The capability list is reported for the camera before the hub opens, so it decides which
        // rows the hub and the fire screen offer.
        DeviceSettingsActivity hub = openHub("GLNK-NM-FIRE", "Fire,alarm_led");
        PyrotechnicSetActivity2 fire = open(hub, R.string.firework_dete, PyrotechnicSetActivity2.class);
        assertShown(fire, R.id.id_toolbar_normal, R.id.ll_draw_rect_set, R.id.md_sense_seek_bar, R.id.md_sense_seek_bar_smoke, R.id.ll_defence_time,
                R.id.tv_push_time_choice, R.id.sb_enable_red_blue_light, R.id.sb_enable_audio_set, R.id.ll_audio_file_set, R.id.btn_ok);
        // The reopened screen below shows what each pick meant: push index 2 is day, light period
        // index 2 is night, audio times index 2 is 3 times and interval index 3 is 15 seconds.
        pick(fire, R.id.ll_warning_push_set, 2);
        toggle(fire, R.id.sb_enable_red_blue_light);
        pick(fire, R.id.ll_red_blue_time_set, 2);
        pick(fire, R.id.ll_audio_times, 2);
        pick(fire, R.id.ll_audio_interval, 3);
        save(fire);

        // A new instance is built, so the values shown are loaded again rather than kept from the
        // finished screen.
        fire = open(hub, R.string.firework_dete, PyrotechnicSetActivity2.class);
        assertEquals(fire.getString(R.string.area_mix_line_armed_during_the_day), text(fire, R.id.tv_push_time_choice));
        assertTrue(checked(fire, R.id.sb_enable_red_blue_light));
        assertEquals(fire.getString(R.string.area_mix_line_armed_during_the_night), text(fire, R.id.tv_red_blue_time_choice));
        assertEquals("3" + fire.getString(R.string.area_mix_line_frequency), text(fire, R.id.tv_audio_times_choice));
        assertEquals("15" + fire.getString(R.string.second), text(fire, R.id.tv_audio_interval_choice));
    }

    @Test
    public void regionIntrusionArmingLightAndVoiceSavedAreShownWhenReopenedAndSaveAgain() throws Exception {
        DeviceSettingsActivity hub = openHub("GLNK-NM-REGION", "alarm_arming,AlarmVG,VideoPD,alarm_led");
        RegionInvadeSetActivity2 region = open(hub, R.string.area_mix_line_area_invasion, RegionInvadeSetActivity2.class);
        assertShown(region, R.id.sb_enable_region_invade, R.id.ll_draw_rect_set, R.id.md_sense_seek_bar, R.id.sb_human, R.id.tv_defence_time_choice,
                R.id.tv_push_time_choice, R.id.sb_enable_audio_set, R.id.ll_audio_file_set, R.id.tv_audio_times_choice, R.id.btn_ok);
        // All three switches start off, as the reopened screen shows each of them on after a
        // single toggle.
        toggle(region, R.id.sb_enable_region_invade);
        toggle(region, R.id.sb_enable_red_blue_light);
        toggle(region, R.id.sb_enable_audio_set);
        // Index 1 of the times menu is 2 times, as the reopened screen shows.
        pick(region, R.id.ll_audio_times, 1);
        save(region);

        region = open(hub, R.string.area_mix_line_area_invasion, RegionInvadeSetActivity2.class);
        assertTrue(checked(region, R.id.sb_enable_region_invade));
        // Arming was never picked, so all-day is the period shown once intrusion is enabled.
        assertEquals(region.getString(R.string.area_mix_line_armed_all_day), text(region, R.id.tv_defence_time_choice));
        assertTrue(checked(region, R.id.sb_enable_red_blue_light));
        assertTrue(checked(region, R.id.sb_enable_audio_set));
        assertEquals("2" + region.getString(R.string.area_mix_line_frequency), text(region, R.id.tv_audio_times_choice));
        save(region); // saved again, over the camera's whole list of sensitivities
    }

    /** Opens region intrusion for a camera without the time pages (no "alarm_arming"). */
    private static RegionInvadeSetActivity2 openRegion(DeviceSettingsActivity hub, String uid) throws Exception {
        // Builds the camera object that RegionInvadeSetActivity2 is started with directly,
        // bypassing the hub row; only VideoPD is listed, so the time pages are not offered.
        com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice cam = new com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice();
        cam.setIotId(uid);
        cam.setStatus(1);
        cam.setChannelNumber(0);
        cam.setExtraCapabilities("VideoPD");
        RegionInvadeSetActivity2.startActivity(hub, cam);
        return build(RegionInvadeSetActivity2.class);
    }

    @Test
    public void regionArmingDayOnlyOrOffSavedWithoutTheTimePagesIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub("GLNK-NM-REGION-DAY", "VideoPD");
        RegionInvadeSetActivity2 region = openRegion(hub, "GLNK-NM-REGION-DAY");
        // Without the time pages the arming row opens a menu; index 0 is day, and picking it turns
        // intrusion on without a toggle, as the reopened screen shows.
        pick(region, R.id.ll_defence_time, 0);
        save(region);

        region = openRegion(hub, "GLNK-NM-REGION-DAY");
        assertTrue(checked(region, R.id.sb_enable_region_invade));
        assertEquals(region.getString(R.string.area_mix_line_armed_during_the_day), text(region, R.id.tv_defence_time_choice));
        // Turning the switch off and saving must persist off, which the third opening checks.
        toggle(region, R.id.sb_enable_region_invade);
        save(region);

        region = openRegion(hub, "GLNK-NM-REGION-DAY");
        assertFalse(checked(region, R.id.sb_enable_region_invade));
    }

    @Test
    public void tripWireLineLightAndVoiceSavedAreShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub("GLNK-NM-LINE", "alarm_arming,AlarmVG,VideoPD,alarm_led");
        OverStepSetActivity2 wire = open(hub, R.string.area_mix_line_alarm, OverStepSetActivity2.class);
        wire.findViewById(R.id.ll_draw_rect_set).performClick();
        // The draw page is built from the start request that the draw row made.
        OverStepDrawActivity draw = build(OverStepDrawActivity.class);
        // Deletes the current line and adds a new one; the reopened screen later shows the added
        // line with direction 2.
        button(draw.getWindow().getDecorView(), draw.getString(R.string.delete)).performClick();
        button(draw.getWindow().getDecorView(), draw.getString(R.string.add)).performClick();
        // Read before finishing the draw page; the expected fromx is 60 pixels as a rounded
        // percentage of this width, for example round(60 / 320 × 100) = round(18.75) = 19 on a
        // 320-pixel display.
        int width = draw.getResources().getDisplayMetrics().widthPixels;
        // The draw page is finished without another step, and the added line is still saved
        // together with the wire settings below.
        draw.finish();
        toggle(wire, R.id.sb_enable_red_blue_light);
        toggle(wire, R.id.sb_enable_audio_set);
        pick(wire, R.id.ll_audio_times, 1);
        pick(wire, R.id.ll_audio_interval, 2);
        save(wire);

        wire = open(hub, R.string.area_mix_line_alarm, OverStepSetActivity2.class);
        // videoGate is static on the activity class, so it holds what the newest opened instance
        // loaded.
        assertEquals(2, OverStepSetActivity2.videoGate.lines[0].direction);
        assertEquals(Math.round(60f / width * 100), OverStepSetActivity2.videoGate.lines[0].fromx);
        assertTrue(checked(wire, R.id.sb_enable_red_blue_light));
        // The light period was never picked, so the default all-day period is shown.
        assertEquals(wire.getString(R.string.area_mix_line_armed_all_day), text(wire, R.id.tv_red_blue_time_choice));
        assertTrue(checked(wire, R.id.sb_enable_audio_set));
        assertEquals("2" + wire.getString(R.string.area_mix_line_frequency), text(wire, R.id.tv_audio_times_choice));
        // Interval index 2 is 10 seconds, as this check shows.
        assertEquals("10" + wire.getString(R.string.second), text(wire, R.id.tv_audio_interval_choice));
    }

    /** Opens a period page from its row and taps one of its periods (0 off, 1 all day, 2 day, 3 night). */
    private static void period(Activity screen, int row, Class<? extends Activity> page, int code) throws Exception {
        screen.findViewById(row).performClick();
        Activity opened = build(page);
        // The page's list is the first child of its content view; the code is passed as both
        // position and id, so code 3 taps the fourth period, night.
        ListView list = (ListView) ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, code, code);
        // The period page must close itself once a period is tapped.
        assertTrue(opened.isFinishing());
    }

    @Test
    public void tripWireArmingAndPushPeriodsSavedAreShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub("GLNK-NM-TIMES", "alarm_arming,AlarmVG,VideoPD");
        OverStepSetActivity2 wire = open(hub, R.string.area_mix_line_alarm, OverStepSetActivity2.class);
        assertShown(wire, R.id.sb_enable_region_invade, R.id.ll_draw_rect_set, R.id.tv_defence_time_choice, R.id.tv_push_time_choice,
                R.id.sb_enable_audio_set, R.id.ll_audio_file_set, R.id.btn_ok);
        period(wire, R.id.ll_defence_time, OverStepTimeSetActivity.class, 3);
        period(wire, R.id.ll_warning_push_set, OverStepPushTimeSetActivity.class, 2);
        save(wire);

        wire = open(hub, R.string.area_mix_line_alarm, OverStepSetActivity2.class);
        // The switch was never toggled; picking an arming period is what turns it on.
        assertTrue(checked(wire, R.id.sb_enable_region_invade));
        assertEquals(wire.getString(R.string.area_mix_line_armed_during_the_night), text(wire, R.id.tv_defence_time_choice));
        assertEquals(wire.getString(R.string.area_mix_line_armed_during_the_day), text(wire, R.id.tv_push_time_choice));
    }

    /** Waits for a screen's background work (speech, upload frames) and the replies it brings. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 settles, about 30 s of real time, but stops as soon as the condition
        // holds.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    /**
     * Opens the settings hub of the account's new cloud camera (device name, cloud properties) as the program does:
     * login, Home's row, the live screen's settings.
     */
    public static DeviceSettingsActivity openCloudHub(String account, String deviceName, Map<String, Object> properties) throws Exception {
        StartRunner.setUpHost();
        Utils.init(RuntimeEnvironment.getApplication());
        // The fixed password is reused by the login form below; the device is bound to the account
        // and the given properties are set on its iotId.
        IotCloud.get().createAccount(account, "secret123");
        IotCloud.get().setProperties(IotCloud.get().bindDevice(account, "pk", deviceName, "Cam").iotId, properties);
        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class).setup();
        OPENED.add(login);
        ((EditText) login.get().findViewById(R.id.et_account)).setText(account);
        ((EditText) login.get().findViewById(R.id.et_password)).setText("secret123");
        login.get().findViewById(R.id.btn_login).performClick();
        // The login screen finishing itself is the sign that the login went through.
        waitFor(login.get()::isFinishing);
        HomeActivity home = build(HomeActivity.class);
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            // Clicks position 0 in the device list, the one camera bound to this new account.
            if (tab instanceof DeviceListFragment2) ((DeviceListFragment2) tab).onItemClick(null, 0, -1);
        }
        // The live screen for that camera is built first, and its settings button starts the hub.
        build(LivePlayerActivity.class).findViewById(R.id.btn_settings).performClick();
        return build(DeviceSettingsActivity.class);
    }

    private static CustomAlarmVoiceActivity regionVoiceScreen(DeviceSettingsActivity hub) throws Exception {
        // Opens region intrusion from the hub, then opens its audio file row.
        open(hub, R.string.area_mix_line_area_invasion, RegionInvadeSetActivity2.class).findViewById(R.id.ll_audio_file_set).performClick();
        return build(CustomAlarmVoiceActivity.class);
    }

    private static String regionVoice(DeviceSettingsActivity hub) throws Exception {
        // Opening the region screen reloads its static smartAnalyseResponse from the camera, and
        // finishing it right away leaves that loaded value to be read.
        open(hub, R.string.area_mix_line_area_invasion, RegionInvadeSetActivity2.class).finish();
        return RegionInvadeSetActivity2.smartAnalyseResponse.audioPlayAction.FileName;
    }

    private static String row(ViewGroup files, int i) {
        return ((TextView) files.getChildAt(i).findViewById(R.id.tv_text_content)).getText().toString();
    }

    @Test
    public void customAlarmVoiceSpokenUploadedPickedAndPlayed() throws Exception {
        // Switched to Simplified Chinese for the voice screens; closeScreens restores the captured
        // locale.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        DeviceSettingsActivity hub = openCloudHub("voice@alarm.test", "camVoice", Collections.emptyMap());

        // A new camera lists its own voices, each with its description.
        CustomAlarmVoiceActivity voice = regionVoiceScreen(hub);
        assertShown(voice, R.id.cl_text2_voice, R.id.cl_record_voice, R.id.spinner_voice_list, R.id.rb_boy_voice, R.id.btn_listen, R.id.btn_upload, R.id.ll_reset);
        ViewGroup files = voice.findViewById(R.id.id_rooms_list_container);
        // A new camera lists two voices of its own, each with a different description.
        assertEquals(2, files.getChildCount());
        assertNotEquals(row(files, 0), row(files, 1));

        // Listening plays the spoken text, then offers to upload it; the upload becomes the region's voice.
        ((Spinner) voice.findViewById(R.id.spinner_voice_list)).setSelection(1);
        settle();
        voice.findViewById(R.id.btn_listen).performClick();
        // Listening is expected to end in the prompt that offers to upload the audio.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(voice.getString(R.string.tip_set_record_audio),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Counts toasts before the upload so the wait ends only on a toast shown after it.
        int toasts = ShadowToast.shownToastCount();
        voice.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        voice.finish();
        // The uploaded file must become the region intrusion voice.
        assertEquals("/tmp/oem/mp3/upload.mp3", regionVoice(hub));

        // The camera lists the upload under its text, which the screen shows chosen; then one of its own voices is picked.
        voice = regionVoiceScreen(hub);
        // On return the screen shows the uploaded text's spinner entry as chosen.
        assertEquals(1, ((Spinner) voice.findViewById(R.id.spinner_voice_list)).getSelectedItemPosition());
        ((ViewGroup) voice.findViewById(R.id.id_rooms_list_container)).getChildAt(1).findViewById(R.id.ll_root).performClick();
        settle();
        voice.finish();
        assertEquals("/opt/ch/warning.mp3", regionVoice(hub));
    }

    @Test
    public void fireVoiceResetLandsInTheFireConfiguration() throws Exception {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // Only Fire is listed, so this camera reports no alarm_led.
        DeviceSettingsActivity hub = openHub("GLNK-NM-FIREVOICE", "Fire");
        PyrotechnicSetActivity2 fire = open(hub, R.string.firework_dete, PyrotechnicSetActivity2.class);
        fire.findViewById(R.id.ll_audio_file_set).performClick();
        CustomAlarmPyrotechnicActivity voice = build(CustomAlarmPyrotechnicActivity.class);
        // Reset must finish the voice screen, and the reopened fire screen must show the reset
        // file in its fire configuration.
        voice.findViewById(R.id.ll_reset).performClick();
        settle();
        assertTrue(voice.isFinishing());
        fire.finish();

        open(hub, R.string.firework_dete, PyrotechnicSetActivity2.class);
        assertEquals("/opt/ch/attention.mp3", PyrotechnicSetActivity2.smartAnalyseResponse.audioPlayAction.FileName);
    }

    private static Button button(View root, String label) {
        // Searches depth first and returns the first Button whose text equals the label exactly,
        // or null when none does.
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void recordedVoicePlaysAndUploads() throws Exception {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO); // the user allows the microphone
        DeviceSettingsActivity hub = openCloudHub("rec@alarm.test", "camRec", Collections.emptyMap());
        CustomAlarmVoiceActivity voice = regionVoiceScreen(hub);
        // Switches to the recording panel; the talk button is held for two seconds of looper time
        // between the down and up events to make a recording.
        voice.findViewById(R.id.cl_record_voice).performClick();
        View talk = voice.findViewById(R.id.iv_talk);
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));

        // Listen plays the recording, then offers to upload it; the upload becomes the region's voice.
        voice.findViewById(R.id.btn_listen1).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(voice.getString(R.string.tip_set_record_audio), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        voice.findViewById(R.id.btn_upload1).performClick();
        // A successful upload finishes the voice screen.
        waitFor(voice::isFinishing);
        assertEquals("/tmp/oem/mp3/upload.mp3", regionVoice(hub));
    }

    @Test
    public void fireAudioPeriodSavedIsShownWhenReopened() throws Exception {
        DeviceSettingsActivity hub = openHub("GLNK-NM-FIREAUDIO", "Fire,alarm_led");
        PyrotechnicSetActivity2 fire = open(hub, R.string.firework_dete, PyrotechnicSetActivity2.class);
        toggle(fire, R.id.sb_enable_audio_set);
        // Index 1 of the audio period menu is night, as the reopened screen shows.
        pick(fire, R.id.ll_audio_time_set, 1);
        save(fire);

        fire = open(hub, R.string.firework_dete, PyrotechnicSetActivity2.class);
        assertTrue(checked(fire, R.id.sb_enable_audio_set));
        assertEquals(fire.getString(R.string.area_mix_line_armed_during_the_night), text(fire, R.id.tv_audio_time_choice));
    }

    @Test
    public void tripWireArmingPeriodPickedWhileOffStaysWhenTheScreenComesBack() throws Exception {
        DeviceSettingsActivity hub = openHub("GLNK-NM-BACK", "alarm_arming,AlarmVG,VideoPD");
        OverStepSetActivity2 wire = open(hub, R.string.area_mix_line_alarm, OverStepSetActivity2.class);
        // The controller of the most recently built screen, here the trip-wire screen.
        ActivityController<?> screen = OPENED.get(OPENED.size() - 1);
        period(wire, R.id.ll_defence_time, OverStepTimeSetActivity.class, 3);
        // Replays the lifecycle the trip-wire screen goes through when the covering period page
        // closes; the night period picked while arming was off must survive it.
        screen.pause().stop().restart().resume(); // the period page covered it and is closed
        settle();
        assertEquals(wire.getString(R.string.area_mix_line_armed_during_the_night), text(wire, R.id.tv_defence_time_choice));
    }
}
