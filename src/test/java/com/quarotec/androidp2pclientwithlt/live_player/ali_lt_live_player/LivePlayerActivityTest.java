/*
 * Binds a device in IotCloud with PTZ and scare-off capabilities, registers it in DeviceManager
 * and opens LivePlayerActivity with a one-device list. It checks that a player view was attached.
 * It then presses snapshot and an immediate start-stop record and expects the short-recording
 * toast, an .mp4 in the DCIM video folder and one picture in the media store. Finally it presses
 * the message, playback and settings buttons and reads which activity each one started. pictures()
 * is public static so other live-screen tests can reuse the media-store poll.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import iotcloud.IotCloud;

/** The live screen as the device list opens it: stream, snapshot, record and the buttons to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {

    @Test
    public void opensFromDeviceListAndRunsItsButtons() throws Exception {
        IotCloud.get().createAccount("live@test", "pw123456");
        IotCloud.Device bound = IotCloud.get().bindDevice("live@test", "pk", "cam1", "Cam");
        StringBuilder caps = new StringBuilder();
        // 20 repeats of the 22-character pair give a 440-character ExtraCapabilities value.
        for (int i = 0; i < 20; i++) caps.append("PTZ_CONTROL,SCARE_OFF,");
        IotCloud.get().setProperties(bound.iotId, Collections.singletonMap("ExtraCapabilities", caps.toString()));
        GlobalData.isEnterApp = "isEnterApp";
        AliDeviceInfo info = new AliDeviceInfo();
        info.setIotId(bound.iotId);
        info.setProductKey("pk");
        info.setDeviceName("cam1");
        info.setNickName("Cam");
        info.setStatus(1);
        info.setOwned(1);
        info.setNodeType("DEVICE");
        DeviceManager.Device device = DeviceManager.getInstance().addDevice(bound.iotId, "Cam", "pk", "cam1", "DEVICE", info, true);
        ArrayList<DeviceManager.Device> list = new ArrayList<>();
        list.add(device);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 0 selects the only device in the list.
        LivePlayerActivity.startActivity(home, list, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        LivePlayerActivity activity = Robolectric.buildActivity(LivePlayerActivity.class, open).setup().get();
        // Idling 3 s lets the stream start, which is what sets device.playerView.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(device.playerView);

        StartRunner.setUpHost();
        activity.findViewById(R.id.btn_snap).performClick();
        activity.findViewById(R.id.btn_record).performClick();
        // The second press comes right after the first, so the recording stops at once and the
        // too-short toast follows.
        activity.findViewById(R.id.btn_record).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.record_duration_too_short), // a recording stopped at once
                ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        String[] saved = new File(ExtraFunc.DCIM_VIDEO).list();
        // The message lists the folder on failure; list() returns null when the folder is missing,
        // which the check handles first.
        assertTrue(Arrays.toString(saved), saved != null && Arrays.stream(saved).anyMatch(n -> n.endsWith(".mp4")));
        assertEquals(1, pictures(activity));

        activity.findViewById(R.id.btn_msg).performClick();
        assertEquals("AlarmListActivity", next(activity));
        activity.findViewById(R.id.btn_playback).performClick();
        assertEquals("VideoPlayBackActivity", next(activity));
        activity.findViewById(R.id.btn_settings).performClick();
        assertEquals("DeviceSettingsActivity", next(activity));
    }

    /** The app's pictures in the media store, once the background save is done (up to 5 s). */
    public static int pictures(Activity activity) throws InterruptedException {
        // Polls up to 50 times, 100 ms apart, and stops once a row appears. Only rows under a
        // DCIM/FnCaiHong relative path with IS_PENDING 0 count, so a picture still being written
        // is not counted.
        int count = 0;
        for (int i = 0; i < 50 && count == 0; i++, Thread.sleep(100)) {
            try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ? AND " + MediaStore.MediaColumns.IS_PENDING + " = 0",
                    new String[]{"DCIM/FnCaiHong%"}, null)) {
                count = c.getCount();
            }
        }
        return count;
    }

    private static String next(LivePlayerActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Strips everything up to the last dot, so ".alarm_msg.AlarmListActivity" becomes
        // "AlarmListActivity"; it returns null when nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
