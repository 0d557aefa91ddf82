package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/** The gun-ball screen: both channels' streams start, the snapshot merges them into a picture, the buttons open the other screens. */
@RunWith(RobolectricTestRunner.class)
public class P2pRealplayGunBallActivityTest {

    @Test
    public void playsBothChannelsSnapsAndOpensTheOtherScreens() {
        GlobalData.isEnterApp = "isEnterApp";
        DeviceManager.Device gunBall = new DeviceManager.Device("pk_gunball");
        gunBall.devType = DeviceManager.Device.DEVICE_TYPE_A_LI;
        gunBall.isNVR = true;
        gunBall.isGunBall = true;
        gunBall.subDevicesList = new LinkedList<>();
        for (int ch = 0; ch < 2; ch++) {
            DeviceManager.Device sub = new DeviceManager.Device("pk_gunball_ch" + ch);
            sub.devType = DeviceManager.Device.DEVICE_TYPE_A_LI;
            sub.isNVRSub = true;
            gunBall.subDevicesList.add(sub);
        }
        DeviceManager.getInstance().addDeviceToGlobalLists(gunBall);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2pRealplayGunBallActivity.class)
                .putExtra("ARG_SERIAL_ID", gunBall.uid).putExtra("ARG_PLATFROM", 1).putExtra("ARG_DEVICE_ISONLINE", true);
        P2pRealplayGunBallActivity activity = Robolectric.buildActivity(P2pRealplayGunBallActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        new File(ExtraFunc.DCIM_VIDEO).mkdirs();
        activity.findViewById(R.id.id_portrait_ctrl_btn0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String[] saved = new File(ExtraFunc.DCIM_VIDEO).list();
        assertTrue(Arrays.toString(saved), saved != null && Arrays.stream(saved).anyMatch(n -> n.endsWith(".jpg")));

        activity.findViewById(R.id.id_portrait_ctrl_btn10).performClick();
        assertEquals("DeviceSettingsActivity", next(activity));
        activity.findViewById(R.id.id_portrait_ctrl_btn12).performClick();
        assertEquals("VideoPlayBackActivity", next(activity));
        activity.findViewById(R.id.id_portrait_ctrl_btn15).performClick();
        assertEquals("AlarmListActivity", next(activity));
    }

    private static String next(P2pRealplayGunBallActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
