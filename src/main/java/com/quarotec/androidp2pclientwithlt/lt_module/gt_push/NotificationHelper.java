/*
 * Posts a message as a status-bar notification. sendNotification makes sure the channel exists on
 * Android 8 and later, then builds and posts a notification that clears itself when tapped.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.gt_push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * 个推通知栏显示
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "gt_push_channel";
    /**
     * Every call posts under this same id, so a new message replaces the one already showing
     * instead of stacking.
     */
    private static final int NOTIFY_ID = 65795;

    public static void sendNotification(Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not fail. Android only updates its name,
            // which here is each message's title, and keeps any importance the user has set.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
