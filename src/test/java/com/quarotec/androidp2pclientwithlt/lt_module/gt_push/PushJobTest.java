/*
 * Drives the push receiver service and the push-click activity under Robolectric. Alarm
 * notifications are built with a Base64 JSON payload inside an intent URI and fed to
 * onNotificationMessageArrived, while this test object, registered on the default EventBus,
 * records each posted event type. A client id fed to onReceiveClientId is checked both on the
 * cloud account and in local preferences. A click intent must lead to the splash screen, and the
 * LT web server is stopped after each test.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.gt_push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.Base64;

import com.igexin.sdk.message.GTNotificationMessage;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.oppo_push.DemoActivity;
import com.quarotec.androidp2pclientwithlt.user_login.splash.SplashAutoActivity;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import java.util.ArrayList;
import java.util.List;

import iotcloud.IotCloud;
import iotcloud.LtWebServer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the client id is registered with the LT web API; an alarm push becomes the app's alarm event (66576); a push click opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    /**
     * Holds the _msg_type of every EventMsg posted while this object is registered on the default
     * bus; only alarmPushBecomesAlarmEvent registers it.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMsg msg) {
        events.add(msg._msg_type);
    }

    /**
     * Builds a notification whose intent URI carries the alarm JSON as a Base64 string extra named
     * payload; NO_WRAP keeps line breaks out of the URI text.
     */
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
            // Alarm type 1 posts no event, and the list comparison after the second call requires
            // exactly one event of type 66576 for alarm type 502.
            assertEquals(0, events.size());
            service.onNotificationMessageArrived(RuntimeEnvironment.getApplication(), notification(502));
            assertEquals(List.of(66576), events);
        } finally {
            // Unregistering in finally takes this object off the shared default bus even when an
            // assertion fails, so posts from later tests are not recorded here.
            EventBus.getDefault().unregister(this);
        }
    }

    @After
    public void tearDown() {
        LtWebServer.stop();
    }

    @Test
    public void clientIdIsKeptAndRegisteredForTheAccount() throws Exception {
        // The in-memory cloud is reset and the app is pointed at the local host before the account
        // that the login needs is created.
        IotCloud.reset();
        StartRunner.setUpHost();
        IotCloud.Account me = IotCloud.get().createAccount("owner@example.com", "Owner1234");
        AccountJobsTest.login("owner@example.com", "Owner1234");
        MyIntentService service = Robolectric.setupService(MyIntentService.class);
        service.onReceiveClientId(RuntimeEnvironment.getApplication(), "cid-1");
        // The client id reaches the account off the calling thread, so the test polls until
        // pushToken matches before asserting on it.
        AccountJobsTest.await(() -> "cid-1".equals(me.pushToken)); // a new client id is registered again
        assertEquals("cid-1", me.pushToken);
        assertEquals("cid-1", PreferencesStoreCw.GetClientId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void pushClickOpensTheSplash() {
        // The click intent carries the task and action extras that a push click delivers;
        // DemoActivity must pass control on to the splash screen.
        Intent click = new Intent().putExtra("gttask", "task-1").putExtra("gtaction", "90001");
        DemoActivity demo = AccountJobsTest.open(DemoActivity.class, click);
        assertEquals(SplashAutoActivity.class.getName(), AccountJobsTest.next(demo).getComponent().getClassName());
    }
}
