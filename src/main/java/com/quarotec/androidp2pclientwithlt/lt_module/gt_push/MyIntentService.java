/*
 * Receives callbacks from the igexin push SDK and turns two of them into app actions; the rest
 * only log. A new client id is compared with the stored one, saved, and then registered with the
 * backend when an openId is known: a request model is built, encoded, and POSTed asynchronously,
 * and the result comes back through CallbackUpdateCid. When a notification arrives, its payload is
 * cut out of the intentUri, Base64-decoded, parsed as JSON into GTNotifyPayloadBean, and known
 * alarm types are posted on the default EventBus. Pass-through messages are logged and then shown
 * as a local notification.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.gt_push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceHelper.DeviceIdHelper;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.http.OkHttpUtil;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.LtLoginExInfo.LTLoginExInfoRequestModel;
import com.quarotec.androidp2pclientwithlt.lt_module.device_push.LTPushData;
import com.quarotec.androidp2pclientwithlt.lt_module.phone_language.PhoneLanguage;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承 GTIntentService 接收来⾃个推的消息
 * onReceiveMessageData 处理透传消息
 * onReceiveClientId 接收cid
 * onReceiveOnlineState cid 离线上线通知
 * onReceiveCommandResult 各种事件处理回执
 */

public class MyIntentService extends GTIntentService {

    private static final String TAG = "MyIntentService";

    /**
     * 处理透传消息
     *
     * @param context
     * @param msg
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A null message returns before the payload is read, so the byte array access below never
        // sees a null message.
        if (msg == null){
            Log.d(TAG,"onReceiveMessageData:msg is null ");
            return;
        }
        byte[] payload = msg.getPayload();
        // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
        String data = new String(payload);
        Log.d(TAG,"onReceiveMessageDatagetClientId: -->"+msg.getClientId());
        Log.d(TAG,"onReceiveMessageDatagetMessageId: -->"+msg.getMessageId());
        Log.d(TAG,"onReceiveMessageDatagetAppid: -->"+msg.getAppid());
        Log.d(TAG, "receiver payload = " + data);
        Log.d(TAG, "onReceiveMessageData: --》"+ "appid= " + msg.getAppid()
                + ";\ntaskid=" + msg.getTaskId() + ";\nmessageid = "
                + msg.getMessageId() + ";\npkg=" + msg.getPkgName() + "\ncid = "
                +msg.getClientId()+ "\nplayload = "
                + new String(msg.getPayload()));

        //测试通知栏显示
        NotificationHelper.sendNotification(this, "My Notification", "Hello, this is a notification!");
    }

    /**
     * 接收cid
     *
     * @param context
     * @param clientid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // An empty client id is ignored, so neither the stored id nor the backend registration
        // changes.
        if (!TextUtils.isEmpty(clientid)) {
            String mRecoderClientId = PreferencesStoreCw.GetClientId(P2PApplication.getInstance());
            // Returns early when the new id equals the stored one, so repeated callbacks with the
            // same id do not resend the registration request.
            if (!TextUtils.isEmpty(mRecoderClientId) && TextUtils.equals(clientid, mRecoderClientId)) {
                Log.d(TAG, "onReceiveClientId -> clientid 未变化，跳过更新: " + clientid);
                return;
            }

            // The id goes into the static LTPushData.CLIENT_ID and into preferences before the
            // openId check. A later callback with this id therefore returns at the equality check,
            // whether or not a request was sent this time.
            LTPushData.CLIENT_ID = clientid;
            PreferencesStoreCw.SaveClientId(P2PApplication.getInstance(),clientid);
            // GlobalData.openId is filled from the stored login info only when it is empty and the
            // stored value is non-empty. A value that is already set is never overwritten.
            if (TextUtils.isEmpty(GlobalData.openId)){
                String openid = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance()).aiotOpenId;
                if (!TextUtils.isEmpty(openid)){
                    GlobalData.openId = openid;
                }
            }
            // Registration needs an openId. Without one, the new client id is only stored.
            if (!TextUtils.isEmpty(GlobalData.openId)) {
                // The callback only logs the outcome; nothing here retries the request or stores
                // its result.
                LtUpdateCid(ltLoginExInfoRequestModel1(GlobalData.openId, clientid), new CallbackUpdateCid() {
                    @Override
                    public void callBackLtUpdateCid(boolean success, String resultJson) {
                        Log.d(TAG, "callBackLtUpdateCid: -->" + success + ";\nresultJson = " + resultJson);
                    }
                });

                Log.e(TAG, "onReceiveClientId -> clientid = " + clientid);
            }
        }
    }

    /**
     * cid 离线上线通知
     *
     * @param context
     * @param online
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 各种事件处理回执
     *
     * @param context
     * @param cmdMessage
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
    }

    /**
     * 通知到达，从intentUri中取出payload并解析
     *
     * @param context
     * @param message
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        // The SDK message is copied field by field into a GTMessage only so it can be logged
        // through its toString.
        GTMessage messagepayload = new GTMessage();
        messagepayload.setMessageId(message.getMessageId());
        messagepayload.setTaskId(message.getTaskId());
        messagepayload.setContent(message.getContent());
        messagepayload.setPayload(message.getPayload());
        messagepayload.setIntentUri(message.getIntentUri());
        messagepayload.setUrl(message.getUrl());
        messagepayload.setTitle(message.getTitle());
        messagepayload.setAppid(message.getAppid());
        messagepayload.setPkgName(message.getPkgName());
        messagepayload.setClientId(message.getClientId());
        Log.d(TAG, "onNotificationMessageArrived message -> " + messagepayload);
        Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + message.getAppid() + "\ntaskid = " + message.getTaskId()
                + "\nmessageid = " + message.getMessageId() + "\npkg = " + message.getPkgName() + "\ncid = " + message.getClientId()
                + "\ntitle = " + message.getTitle() + "\ncontent = " + message.getContent() + "\nPayload = " + messagepayload.getPayload());
        
        // 从intentUri中提取payload数据
        String payloadData = extractPayloadFromIntentUri(message.getIntentUri());
        // Parsing runs only when the intentUri carried a non-empty payload value.
        if (!TextUtils.isEmpty(payloadData)) {
            parseNotificationPayload(payloadData);
        }
    }

    /**
     * 从intentUri中提取payload数据
     * @param intentUri 个推消息的intentUri
     * @return payload字符串，如果解析失败返回null
     */
    private String extractPayloadFromIntentUri(String intentUri) {
        // A null or empty intentUri yields null, which the caller treats as no payload.
        if (TextUtils.isEmpty(intentUri)) {
            return null;
        }
        
        Log.d(TAG, "extractPayloadFromIntentUri: intentUri = " + intentUri);
        
        String payload = null;
        // 查找S.payload=开头的部分
        int payloadIndex = intentUri.indexOf("S.payload=");
        // When the marker is absent, payload stays null.
        if (payloadIndex != -1) {
            // The marker "S.payload=" is 10 characters long. For example,
            // "#Intent;S.payload=abc;end" finds the marker at index 8, so startIndex is 18 and the
            // next semicolon gives "abc".
            int startIndex = payloadIndex + "S.payload=".length();
            int endIndex = intentUri.indexOf(";", startIndex);
            if (endIndex != -1) {
                // The value ends at the first semicolon after the marker, so a payload that itself
                // contains a semicolon is cut short.
                payload = intentUri.substring(startIndex, endIndex);
            } else {
                // 如果没有找到分号，说明payload在最后
                payload = intentUri.substring(startIndex);
            }
        }
        
        Log.d(TAG, "extractPayloadFromIntentUri: extracted payload = " + payload);
        return payload;
    }

    /**
     * 解析通知栏推送的payload数据
     * @param payloadData 推送的透传消息内容
     */
    private void parseNotificationPayload(String payloadData) {
        // Repeats the caller's emptiness check so the method also holds when called directly.
        if (TextUtils.isEmpty(payloadData)) {
            Log.d(TAG, "parseNotificationPayload: payload is null or empty");
            return;
        }
        
        // 1. 将payload字符串base64解析成字符串
        String decodedJson = null;
        try {
            // Android Base64.decode throws IllegalArgumentException on bad Base64. The catch then
            // keeps the raw string, so plain JSON payloads still reach the JSON check.
            byte[] bytes = Base64.decode(payloadData, Base64.DEFAULT);
            decodedJson = new String(bytes);
        } catch (Exception e) {
            Log.e(TAG, "parseNotificationPayload: Base64 decode failed", e);
            // 如果不是base64编码的，那就尝试直接当字符串
            decodedJson = payloadData;
        }
        
        Log.d(TAG, "parseNotificationPayload: decodedJson = " + decodedJson);
        
        // 2. 判断解析出来的是json还是字符串
        if (TextUtils.isEmpty(decodedJson)) {
            Log.d(TAG, "parseNotificationPayload: decodedJson is null or empty");
            return;
        }
        
        // 检查是否是JSON格式
        String trimmedJson = decodedJson.trim();
        // Only text whose first non-blank character is a brace or a bracket is handed to fastjson;
        // anything else is logged and dropped.
        if (trimmedJson.startsWith("{") || trimmedJson.startsWith("[")) {
            // 3. 将json字符串转换成自己编写的实体类
            try {
                // Keys map to fields by their @JSONField names, and absent keys leave fields null.
                // Any parse exception is caught below and logged, so a bad payload never escapes
                // the SDK callback.
                GTNotifyPayloadBean payloadBean = JSON.parseObject(trimmedJson, GTNotifyPayloadBean.class);
                if (payloadBean != null) {
                    // 4. 根据alarm_type进行相应处理
                    handleNotifyPayload(payloadBean);
                } else {
                    Log.d(TAG, "parseNotificationPayload: payloadBean is null");
                }
            } catch (Exception e) {
                Log.e(TAG, "parseNotificationPayload: JSON parse failed", e);
            }
        } else {
            // 如果不是JSON格式，直接当字符串处理
            Log.d(TAG, "parseNotificationPayload: not a valid JSON format");
        }
    }

    /**
     * 根据alarm_type处理通知
     * @param payloadBean 通知payload实体
     */
    private void handleNotifyPayload(GTNotifyPayloadBean payloadBean) {
        Integer alarmType = payloadBean.getAlarmType();
        Log.d(TAG, "handleNotifyPayload: alarmType = " + alarmType);
        
        // A missing alarm_type ends handling after the log line, with no event posted.
        if (alarmType == null) {
            return;
        }
        
        // The switch unboxes the Integer, which would throw on null; the null return above
        // prevents that.
        switch (alarmType) {
            // Types 502, 503, 504, 507 and 508 all post the same event, code 66576 with an empty
            // string. Any other value is only logged.
            case 502:
                EventBus.getDefault().post(EventMsg.NewMsg(66576, ""));
                break;
                
            case 503:
                EventBus.getDefault().post(EventMsg.NewMsg(66576, ""));
                break;
                
            case 504:
                EventBus.getDefault().post(EventMsg.NewMsg(66576, ""));
                break;
                
            case 507:
                EventBus.getDefault().post(EventMsg.NewMsg(66576, ""));
                break;
            case 508:
                EventBus.getDefault().post(EventMsg.NewMsg(66576, ""));
                break;
                
            default:
                Log.d(TAG, "handleNotifyPayload: unknown alarm_type=" + alarmType);
                break;
        }
    }

    /**
     * 个推输出扩展信息
     *
     * @param context
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * 通知点击
     *
     * @param context
     * @param message
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
        Log.d(TAG, "onNotificationMessageClicked: ");
    }


    /**
     * Builds the push-registration request. The openId goes into ua, the client id into token, the
     * phone language into plang, and "A_" plus the device id into stoken. The stored owner phone
     * number goes into name, and ptype, push_mode and push_platform are fixed values.
     */
    public LTLoginExInfoRequestModel ltLoginExInfoRequestModel1(String openId, String cid){

        Integer languageFroType = PhoneLanguage.getPhoneLang();
        LTLoginExInfoRequestModel ltLoginExInfoRequestModel = new LTLoginExInfoRequestModel();
        ltLoginExInfoRequestModel.setUa(openId);
        ltLoginExInfoRequestModel.setToken(cid);
        ltLoginExInfoRequestModel.setPlang(languageFroType);
        ltLoginExInfoRequestModel.setPtype(2);
        ltLoginExInfoRequestModel.setStoken("A_"+ DeviceIdHelper.getDeviceId(P2PApplication.getInstance()));
        ltLoginExInfoRequestModel.setName(PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance()));

        // Appkey and sys_id are always set together as a pair by whichever branch runs.
        if (!TextUtils.isEmpty("YOUR_APP_KEY_CHY")){
            ltLoginExInfoRequestModel.setAppkey("YOUR_APP_KEY_CHY");
            ltLoginExInfoRequestModel.setSys_id("chy");
        }else if (!TextUtils.isEmpty(P2PApplication.getInstance().getPackageName()) && P2PApplication.getInstance().getPackageName().equals("com.quarotec.ac18pro")){
            ltLoginExInfoRequestModel.setAppkey("YOUR_APP_KEY_ANJIA");
            ltLoginExInfoRequestModel.setSys_id("anjia");
        }else if (!TextUtils.isEmpty(P2PApplication.getInstance().getPackageName()) && P2PApplication.getInstance().getPackageName().equals("com.quarotec.caihongyun")){
            ltLoginExInfoRequestModel.setAppkey("YOUR_APP_KEY_CHY");
            ltLoginExInfoRequestModel.setSys_id("chy");
        }else if (!TextUtils.isEmpty(P2PApplication.getInstance().getPackageName()) && P2PApplication.getInstance().getPackageName().equals("com.pinning.home")){
            ltLoginExInfoRequestModel.setAppkey("YOUR_APP_KEY_PNZJ");
            ltLoginExInfoRequestModel.setSys_id("pnzj");
        }

        //推送类型
        ltLoginExInfoRequestModel.setPush_mode(1);
        //推送平台
        ltLoginExInfoRequestModel.setPush_platform(11);
        return ltLoginExInfoRequestModel;
    }

    /**
     * Serialises the model with fastjson and encodes the JSON with
     * RC4_Base64_encode_decode.encode, then POSTs it as the JSON body. The enqueue call returns at
     * once, and the callback runs later on an OkHttp background thread, not on the main thread.
     */
    public void LtUpdateCid(LTLoginExInfoRequestModel loginExInfoRequestModel, final CallbackUpdateCid callbackUpdateCid) {
        //1.对json进行加密；
        String requestJson = RC4_Base64_encode_decode.encode(JSON.toJSONString(loginExInfoRequestModel));
        //2.发送请求；
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttp();
        RequestBody requestBody = RequestBody.create(LTUserClient.MediaType_json, requestJson);
        // The host comes from the stored AIOT info. When it is empty, a fixed host is used
        // instead, so a request is always sent.
        String url = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
        if (TextUtils.isEmpty(url)){
            url = "cloud.example";
        }
        // The full URL is LTUserClient.HTTP_URL, then the host, then the fixed UpdatePushRegister
        // path.
        String request_url = LTUserClient.HTTP_URL + url +"/anjia/apiv2/UpdatePushRegister";
        Request request = new Request.Builder()
                .header("User-Agent", "ANDcom.quarotec.caihongyun/5.5.2")
                .url(request_url)
                .post(requestBody)
                .build();
        //3.回调方法；
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 获取返回错误
                if (callbackUpdateCid != null){
                    // Network failures report false with the IOException's localized message,
                    // which may be null.
                    callbackUpdateCid.callBackLtUpdateCid(false, e.getLocalizedMessage());
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as a reply. Any other code closes the response and
                // reports the HTTP reason phrase, which stays readable after close because close
                // releases only the body.
                if (response.code() == 200) {
                    //获取返回数据，进行解密；成功返回数据
                    String getData = response.body().string();
                    // An empty body reports false with a fixed message, and no decode is
                    // attempted.
                    if (!TextUtils.isEmpty(getData)) {
                        // The body is decoded with the same helper used to encode the request.
                        // true is reported only when the decoded text is non-empty.
                        String resultJson = RC4_Base64_encode_decode.decode(getData);
                        if (!TextUtils.isEmpty(resultJson)){
                            callbackUpdateCid.callBackLtUpdateCid(true, resultJson);
                        }else {
                            // 解密结果为空
                            callbackUpdateCid.callBackLtUpdateCid(false, "resultJson is null");
                        }
                    } else {
                        // 返回数据结果为空
                        callbackUpdateCid.callBackLtUpdateCid(false, "resultJsonEncrypt is null");
                    }
                } else {
                    // 得到错误信息
                    response.close();
                    if (callbackUpdateCid != null){
                        callbackUpdateCid.callBackLtUpdateCid(false, response.message());
                    }
                }
            }
        });
    }
    /**
     * returnCode is true only for a 200 reply whose decoded body is non-empty. returnMessage then
     * holds the decoded JSON; otherwise it holds an error text.
     */
    public interface CallbackUpdateCid {
        void callBackLtUpdateCid(boolean returnCode, String returnMessage);
    }

}
