/*
 * Checks that two alarm payloads of the same type, sent one after the other through
 * NotificationUtils, leave a single notification under CALL_NOTIFY_ID that shows and opens the
 * later one. Robolectric's shadow notification manager counts the posted notifications and hands
 * back the intent saved behind the content PendingIntent.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.quarotec.androidp2pclientwithlt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {

    @Test
    public void humanDetectionAlarmPostsOneNotificationOnTheCallChannel() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationUtils utils = new NotificationUtils(context, "com.example.Target");
        // Both payloads carry alarm_type 36 and the manager ends up holding one notification, so
        // the second post replaced the first instead of adding a second one.
        utils.sendNotification("{\"alarm_type\":36,\"dev_name\":\"Gate\",\"time\":\" 12:00\"}");
        utils.sendNotification("{\"alarm_type\":36,\"dev_name\":\"Yard\",\"time\":\" 12:05\"}");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(NotificationUtils.CALL_NOTIFY_ID);
        assertEquals(NotificationUtils.call_channel_id, notification.getChannelId());
        // The title comes from the string resource R.string.human_set_human_detetion and not from
        // the payload, so it is the same for both payloads.
        assertEquals(context.getString(R.string.human_set_human_detetion),
                notification.extras.getString(Notification.EXTRA_TITLE));
        // The expected text is dev_name followed directly by the time value; the leading space
        // inside " 12:05" provides the gap in "Yard 12:05".
        assertEquals("Yard 12:05", notification.extras.getString(Notification.EXTRA_TEXT));
        // The call channel is created with the same resource string as its name that the
        // notification uses as its title.
        assertEquals(context.getString(R.string.human_set_human_detetion),
                manager.getNotificationChannel(NotificationUtils.call_channel_id).getName());
    }

    @Test
    public void tappingTheNotificationOpensTheLatestAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationUtils utils = new NotificationUtils(context, "com.example.Target");
        utils.sendNotification("{\"alarm_type\":36,\"dev_name\":\"Gate\",\"time\":\" 12:00\"}");
        String later = "{\"alarm_type\":36,\"dev_name\":\"Yard\",\"time\":\" 12:05\"}";
        utils.sendNotification(later);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NotificationUtils.CALL_NOTIFY_ID);
        // The content intent carries the later payload's raw JSON under "Notification_Data", so
        // whatever the tap opens receives Yard and not Gate.
        assertEquals(later, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("Notification_Data"));
    }
}
