/*
 * Receives callbacks from the Alibaba push SDK and turns device-sharing notifications into
 * EventBus messages. onNotification picks its match strings by phone language: English titles are
 * matched on short English phrases, and every other language on Chinese phrases. Both branches map
 * to the same three event types (66308, 66309 and 66310), each with an empty payload. In the
 * Chinese branch, two of the events are deferred through a shared static Handler, so a burst of
 * notifications yields only the last pending one. The other callbacks only write their arguments
 * to the log.
 */
package com.quarotec.androidp2pclientwithlt.receiver;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 自定义推送消息receiver
 */
public class AliPushMessageReceiver extends MessageReceiver {
    /**
     * Shared by every receiver instance. Before each delayed share event is posted, all callbacks
     * queued on this handler are cleared, so at most one deferred post is pending at a time.
     */
    private static Handler deylayHandler = new Handler();
    private static final String TAG = "AliPushMessageReceiver";

    public static boolean isAlarmEnable=false;
    public static int alarmDuration=30;
    public static boolean isAlarmSound=false;
    public static boolean isAlarmVibrator=false;
    public static boolean isAuxChnEnable=false;
    public static boolean isAlarmPopup=false;

    /**
     * 推送回调消息接收
     * @param context 上下文
     * @param title 消息标题
     * @param summary 消息内容
     * @param extraMap 消息属性
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Only a language string equal to "en" selects the English phrases; every other value goes
        // to the Chinese matching below.
        if(ExtraFunc.getPhoneLanguage().equals("en")) {
            // A null title throws on contains and is caught below, so no event is posted.
            try {
                if (title.contains("canceled")) {
                    EventBus.getDefault().post(EventMsg.NewMsg(66309, ""));
                } else if (title.contains("wants to")) {
                    EventBus.getDefault().post(EventMsg.NewMsg(66308, ""));
                } else if (title.contains("has accepted")) {
                    EventBus.getDefault().post(EventMsg.NewMsg(66310, ""));
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else{

            try {
                // The cancel phrase contains the plain share phrase as a substring, so it must be
                // tested first; if the order were swapped, a cancel notification would post 66308
                // instead of 66309.
                if (title.contains("取消了向您共享设备")) {

                    // Clearing queued work here discards a share-request event still waiting out
                    // its 3 s delay, in favour of this cancel event, which fires after 2 s.
                    deylayHandler.removeCallbacksAndMessages(null);
                    // The delayed runnable only starts a new thread, so the EventBus post happens
                    // off the handler's thread; EventBus still delivers to ThreadMode.MAIN
                    // subscribers on the main thread.
                    deylayHandler.postDelayed(()->new Thread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(EventMsg.NewMsg(66309, ""));
                        }
                    }).start(),2000);
                } else if (title.contains("向您共享设备")) {
                    //收到分享申请
                    deylayHandler.removeCallbacksAndMessages(null);
                    deylayHandler.postDelayed(()->  new Thread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(EventMsg.NewMsg(66308, ""));
                        }
                    }).start(),3000);
                } else if (title.contains("接受了您的共享设备")) {
                    // The accept event is posted at once and does not clear a delayed event that
                    // is already queued.
                    EventBus.getDefault().post(EventMsg.NewMsg(66310, ""));
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * 推送回调消息接收
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {

        Log.e(TAG, "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle()
                + ", content:" + cPushMessage.getContent()+
            ";getTraceInfo："+cPushMessage.getTraceInfo()+";getAppId:"+cPushMessage.getAppId());
    }

    /**
     * 从通知栏打开通知的扩展处理
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {

        Log.e(TAG, "onNotificationOpened, title before: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    /**
     * 无动作通知点击回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e(TAG, "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    /**
     * 应用处于前台时通知到达回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String,String> extraMap, int openType, String openActivity, String openUrl) {

        Log.e(TAG, "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap +
                ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    /**
     * 通知删除回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.e(TAG, "onNotificationRemoved:" +messageId);

    }
}
