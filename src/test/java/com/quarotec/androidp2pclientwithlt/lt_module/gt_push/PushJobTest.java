package com.quarotec.androidp2pclientwithlt.lt_module.gt_push;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.igexin.sdk.message.GTNotificationMessage;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push notification whose payload carries an alarm type becomes the app's alarm event (66576); other types do not. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMsg msg) {
        events.add(msg._msg_type);
    }

    private static GTNotificationMessage notification(int alarmType) {
        String json = "{\"alarm_type\":" + alarmType + ",\"gid\":\"LT0001\",\"dev_name\":\"Door\",\"time\":\"1700000000\"}";
        GTNotificationMessage message = new GTNotificationMessage();
        message.setIntentUri("intent:#Intent;S.payload=" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP) + ";end");
        return message;
    }

    @Test
    public void alarmPushBecomesAlarmEvent() {
        MyIntentService service = Robolectric.setupService(MyIntentService.class);
        EventBus.getDefault().register(this);
        try {
            service.onNotificationMessageArrived(RuntimeEnvironment.getApplication(), notification(1));
            assertEquals(0, events.size());
            service.onNotificationMessageArrived(RuntimeEnvironment.getApplication(), notification(502));
            assertEquals(List.of(66576), events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
