/*
 * Shows a push alarm as a system notification. sendNotification parses the JSON payload into a
 * message bean and keeps it in a field that the channel and builder methods read, so it must run
 * before any of them. On Android 8.0 and later it removes the previous alarm, creates the call
 * channel and posts a channel notification. On older versions it posts a plain notification
 * instead. Both paths use one fixed id, so each new alarm replaces the last one, and tapping it
 * opens className with the raw payload attached.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.R;

/**
 * 通知栏 工具类
 */

public class NotificationUtils extends ContextWrapper {
    private static final String TAG = "NotificationUtils";
    /**
     * Assigned only in sendNotification; createCallChannel, getChannelNotification and
     * getNotification dereference it, so calling them first would throw a NullPointerException.
     */
    private FcmNotifyMsgBean fcmNotifyMsgBean;
    private FcmNotifyMsgBean channelMsgBean;
    private FcmNotifyMsgBean notificationMsgBean;
    /**
     * Activity opened when the notification is tapped; it stays null with the single-argument
     * constructor, which takes the empty-name branch below.
     */
    private String className;
    /**
     * 对话的通知ID
     */
    public static final int CALL_NOTIFY_ID = 65794;

    /**
     * Shared by createCallChannel and the builder in getChannelNotification; the two must match,
     * or the posted notification has no channel to land in.
     */
    public static final String call_channel_id = "15692184";


    public NotificationUtils(Context context, String className) {
        super(context);
        this.className = className;
    }

    public NotificationUtils(Context base) {
        super(base);
    }

    /**
     * 创建通道
     */
    public void createCallChannel() {
        // Notification channels only exist from API 26, so below that this method does nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            String id = call_channel_id;

            String channelName ;
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Alarm type 36 names the channel for human detection; every other type gets the
            // motion detection name.
            if (fcmNotifyMsgBean.getAlarmType() == 36) {
                //“人形侦测”
                channelName = getString(R.string.human_set_human_detetion);
            } else {
                channelName = getString(R.string.motion_detect);
            }

            NotificationChannel notificationChannel = new NotificationChannel(id, channelName, importance);

            // 优先级
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            // 通知描述
            notificationChannel.setDescription(fcmNotifyMsgBean.getDevName() + fcmNotifyMsgBean.getTime());

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Pattern alternates off and on times: wait 0 ms, vibrate 500 ms, then pause 1000 ms.
            notificationChannel.setVibrationPattern(new long[]{0, 500, 1000});

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setBypassDnd(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Re-creating an existing channel id updates its name and description but keeps the
            // importance the user or system already holds.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * 8.0 以上版本 使用，普通style
     */
    public Notification getChannelNotification(String title, String notificationMsg) {
        // 推送通知 消息对象
        channelMsgBean = JSON.parseObject(notificationMsg, FcmNotifyMsgBean.class);
        if (fcmNotifyMsgBean.getAlarmType() == 36) {
            //“人形侦测”
            getString(R.string.human_set_human_detetion);
        } else {
            getString(R.string.motion_detect);
        }
        Intent intent = new Intent();
        // The raw JSON rides along unparsed, so the opened activity can rebuild the full message
        // from the extra.
        intent.putExtra("Notification_Data", notificationMsg);

        // 设置点击跳 activity
        if (TextUtils.isEmpty(className)) {
            intent.setClassName(this, "com.null");
        } else {
            intent.setClassName(this, className);
        }
        // NEW_TASK lets the activity start from outside an activity context; SINGLE_TOP hands the
        // intent to an instance already on top instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Android 12 and later require a mutability flag. FLAG_UPDATE_CURRENT puts this alarm's
        // extras into the pending intent left by an earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // 返回 创建通知栏消息
        return new NotificationCompat.Builder(this, call_channel_id)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(channelMsgBean.getDevName() + channelMsgBean.getTime()).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL).setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                // 点击后自动销毁
                .setAutoCancel(true)
                .setContentIntent(pendingIntent).build();
    }

    /**
     * 普通通知栏消息类型
     */
    public NotificationCompat.Builder getNotification(String title, String notificationMsg) {
        // 推送通知 消息对象
        notificationMsgBean = JSON.parseObject(notificationMsg, FcmNotifyMsgBean.class);
        if (fcmNotifyMsgBean.getAlarmType().equals("36")) {
            //“人形侦测”
            getString(R.string.human_set_human_detetion);
        } else {
            getString(R.string.motion_detect);
        }

        Intent intent = new Intent();
        intent.putExtra("Notification_Data", notificationMsg);

        // 设置点击跳 activity
        if (TextUtils.isEmpty(className)) {
            intent.setClassName(this, "com.null");
        } else {
            intent.setClassName(this, className);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);


        // Request code 0 keeps this pending intent separate from the code 1 one in
        // getChannelNotification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // 返回 创建通知栏消息
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(notificationMsgBean.getDevName() + notificationMsgBean.getTime())
                .setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    /**
     * 通知栏 弹窗
     */
    public void sendNotification(String remoteMessage) {
        // 推送通知 消息对象
        fcmNotifyMsgBean = JSON.parseObject(remoteMessage, FcmNotifyMsgBean.class);
        // Stays empty for every alarm type except 36, so other alarms show only the device name
        // and time as text.
        String title = "";
        if (fcmNotifyMsgBean.getAlarmType() == 36) {
            //“人形侦测”
             title  = getResources().getString(R.string.human_set_human_detetion);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the previous alarm's notification first, so at most one alarm notification
            // is visible at a time.
            notificationManager.cancel(CALL_NOTIFY_ID);
            // The channel must exist before posting on 8.0 and later; a notification aimed at a
            // missing channel is not shown.
            createCallChannel();
            Notification notification = getChannelNotification(title, remoteMessage);
            NotificationManagerCompat.from(this).notify(CALL_NOTIFY_ID, notification);
        } else {
            NotificationCompat.Builder builder = getNotification(title, remoteMessage);
            // Uses the same fixed id as the newer path, so a later alarm overwrites this one in
            // place.
            notificationManager.notify(CALL_NOTIFY_ID, builder.build());
        }
    }
}
