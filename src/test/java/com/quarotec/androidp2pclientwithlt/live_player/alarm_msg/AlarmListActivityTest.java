package com.quarotec.androidp2pclientwithlt.live_player.alarm_msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import iotcloud.IotCloud;

/** The alarm list the live screens' message button opens: the day's alarms of the device from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {

    @Test
    public void listsTheDevicesAlarmsOfTheDay() {
        IotCloud cloud = IotCloud.get();
        cloud.createAccount("alarms@test", "pw123456");
        String iotId = cloud.bindDevice("alarms@test", "pk", "cam2", "Cam").iotId;
        long now = System.currentTimeMillis();
        cloud.addAlarm(iotId, 1, "motion", now - 60_000);
        cloud.addAlarm(iotId, 2, "human", now - 120_000);
        cloud.addAlarm(iotId, 1, "last week", now - 8 * 24 * 3600_000L);
        CwUserClient.getInstance().Login("alarms@test", "pw123456", new CwUserClient.SubscriberListener() {
            public void onSuccess(CwUserClient.CwResponse response) {
                GlobalData.loginAccessToken = ((CwUserClient.CwLoginResponse) response).data.accessToken;
            }

            public void onFail(int code, String message) {
            }
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DeviceManager.Device device = new DeviceManager.Device(iotId);
        device.devType = DeviceManager.Device.DEVICE_TYPE_A_LI;

        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        AlarmListActivity.startActivity(live, device, null);
        Intent open = shadowOf(live).getNextStartedActivity();
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        RecyclerView list = activity.findViewById(R.id.id_alarmListView);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
