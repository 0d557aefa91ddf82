package com.quarotec.androidp2pclientwithlt.play_back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import glnk.client.GlnkCamera;
import iotcloud.IotCloud;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = {"glnk.media.GlnkAViewRender", "glnk.media.GlnkCloudPlayer", "glnk.cloud.GlnkCloud"}) // native halves not on the JVM
public class VideoPlayBackActivityTest {

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DeviceManager.Device ltDevice(String gid) {
        DeviceManager.Device device = new DeviceManager.Device(gid);
        device.devType = 2;
        device.titleName = "cam";
        device.channelNumber = -1;
        device.duser = "admin";
        device.dpwd = "pw";
        // minutes east of UTC, plus 12 h: the camera keeps the phone's zone
        device.timeZone = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000 + 720;
        DeviceManager.getInstance().allDevices.add(device);
        return device;
    }

    private VideoPlayBackActivity open(DeviceManager.Device device, String cloudInfoJson) {
        return open(device, cloudInfoJson, 0);
    }

    private VideoPlayBackActivity open(DeviceManager.Device device, String cloudInfoJson, long alarmTime) {
        return open(device, cloudInfoJson, alarmTime, false);
    }

    private VideoPlayBackActivity open(DeviceManager.Device device, String cloudInfoJson, long alarmTime, boolean gunBall) {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VideoPlayBackActivity.startActivity(from, device, cloudInfoJson == null ? null : new com.google.gson.Gson()
                .fromJson(cloudInfoJson, CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO.class), alarmTime, alarmTime > 0, gunBall, false);
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        VideoPlayBackActivity activity = Robolectric.buildActivity(VideoPlayBackActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void cardPlaybackListsTheDaysAlarmRecordings() {
        long dayStart = midnight();
        GlnkCamera camera = GlnkCamera.of("lt-card-1");
        camera.addRecording(0, dayStart + 3600_000L, dayStart + 3660_000L, 0);
        camera.addRecording(0, dayStart + 7200_000L, dayStart + 7230_000L, 1);

        VideoPlayBackActivity activity = open(ltDevice("lt-card-1"), null);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        assertTrue(shown instanceof LTSDCardPlaybackFragment);
        RecyclerView alarms = ((LTSDCardPlaybackFragment) shown).lv_alarm_list;
        assertEquals(1, alarms.getAdapter().getItemCount());
    }

    @Test
    public void fromAnAlarmCardPlaybackStartsThreeSecondsBeforeIt() {
        long dayStart = midnight();
        GlnkCamera.of("lt-alarm-1").addRecording(0, dayStart + 3600_000L, dayStart + 3660_000L, 0);
        GlnkCamera.of("lt-alarm-1").addRecording(0, dayStart + 7200_000L, dayStart + 7230_000L, 1);

        VideoPlayBackActivity activity = open(ltDevice("lt-alarm-1"), null, dayStart + 7210_000L);
        ACTimelineView timeline = shown(activity).getView().findViewById(R.id.id_timebar);
        assertEquals(7207, timeline.getCurrentSec());
    }

    @Test
    public void gunBallCardPlaybackOpensAndStreams() {
        DeviceManager.Device device = ltDevice("lt-gb-1");
        device.isGunBall = true;

        Fragment shown = shown(open(device, null, 0, true));
        assertTrue(shown instanceof LTSDCardPlaybackGunBallFragment);
        assertTrue(GlnkCamera.of("lt-gb-1").isStreaming());
    }

    @Test
    public void aliCardPlaybackOpensOnTheCardTab() {
        DeviceManager.Device device = ltDevice("pk_ali-card-1");
        device.devType = 1;

        Fragment shown = shown(open(device, null));
        assertTrue(shown instanceof com.quarotec.androidp2pclientwithlt.play_back.pb_card.AliSDCardPlaybackFragment);
        assertTrue(shown.getView().findViewById(R.id.id_play_win).isShown());
    }

    @Test
    public void twoLensCardPlaybackOpens() {
        DeviceManager.Device device = ltDevice("pk_ali-d40-1");
        device.devType = 1;
        device.supportTwolens_stitch = true;

        Fragment shown = shown(open(device, null));
        assertTrue(shown instanceof com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40.AliSDCardPlaybackD40Fragment);
    }

    @Test
    public void activeCloudOpensOnTheCloudTabAndTheCardTabSwitchesBack() {
        VideoPlayBackActivity activity = open(ltDevice("lt-tabs-1"), "{\"status\":true}");
        assertTrue(shown(activity) instanceof LTCloudPlaybackFragment);

        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.customVideoTabLayout)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        idle();
        assertTrue(shown(activity) instanceof LTSDCardPlaybackFragment);
        tabs.getChildAt(1).performClick();
        idle();
        assertTrue(shown(activity) instanceof LTCloudPlaybackFragment);
    }

    @Test
    public void aliCloudPlaybackListsTheDaysCloudRecordings() {
        IotCloud.get().createAccount("13800000001", "pw");
        IotCloud.Device bound = IotCloud.get().bindDevice("13800000001", "pk", "ali-cloud-1", "cam");
        bound.cloudStorageOn = true;
        long dayStart = midnight();
        IotCloud.get().addCloudRecording(bound.iotId, dayStart + 3600_000L, dayStart + 3660_000L, 0);
        IotCloud.get().addCloudRecording(bound.iotId, dayStart + 7200_000L, dayStart + 7230_000L, 1);
        IotCloud.get().addCloudRecording(bound.iotId, dayStart - 7200_000L, dayStart - 7000_000L, 1);

        DeviceManager.Device device = ltDevice(bound.iotId);
        device.devType = 1;
        VideoPlayBackActivity activity = open(device, "{\"status\":true}");
        Fragment shown = shown(activity);
        assertTrue(shown instanceof AliCloudPlaybackFragment);
        RecyclerView files = shown.getView().findViewById(R.id.lv_cloud_files);
        assertEquals(2, files.getAdapter().getItemCount());
    }

    private static long midnight() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    private static Fragment shown(VideoPlayBackActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }
}
