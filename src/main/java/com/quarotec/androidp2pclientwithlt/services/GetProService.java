/*
 * Runs as a foreground IntentService that, for each start intent, refreshes the 4G SIM activation
 * state of the user's devices and then requests firmware-update information. onCreate promotes the
 * service to the foreground; onHandleIntent then calls getG4State and getFirmWareUpgrade in turn
 * on the worker thread. getG4State chains CwUserClient calls per qualifying device: an ICCID
 * query, a traffic-info request and, for one provider, a third-party card query in
 * getThirdCardInfo. Each resolved state is written to the Device object, to DevicePreferences
 * under the device uid and key "ISACTIVE", and to devActiveMap. The traffic-info path also posts
 * event 8195.
 */
package com.quarotec.androidp2pclientwithlt.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.GetFirmWareRsp;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GetProService extends IntentService {

    public static final String TAG="GetProService";

    /**
     * Activation result per ICCID: 1 means inactive and 2 means active. It is written from the
     * request callbacks in getG4State and getThirdCardInfo.
     */
    private HashMap<String,Integer> devActiveMap=new HashMap<>();

    /**
     * The system instantiates services through the no-argument constructor; "getPro" names the
     * IntentService worker thread.
     */
    public GetProService() {
        super("getPro");
    }

    public GetProService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // From Android 8.0 a foreground notification needs a registered channel, so the channel is
        // created before the notification is built. Registering the same id again on a later
        // onCreate does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 创建通知通道
            NotificationChannel channel = new NotificationChannel(
                    "service_channel_id",
                    "My Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            //将通知通道注册到系统中
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            // 创建通知
            Notification notification = new NotificationCompat.Builder(this, "service_channel_id")
                    .setContentTitle("AC18Pro Service")
                    .setContentText("AC18Pro Service is running")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();

            // 启动前台服务
            startForeground(1, notification);
        } else {
            // Older releases have no channels, so a bare Notification is used with the same id 1.
            startForeground(1, new Notification());
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        getG4State();

        //检查版本更新信息
        getFirmWareUpgrade();

    }

    private void getG4State(){
        //检查4G设备卡的激活状态
        List<DeviceManager.Device> devices = DeviceManager.getInstance().allDevices;
        // A null device list skips the 4G check entirely; the firmware request in onHandleIntent
        // still runs.
        if(devices!=null){
            for(int i=0;i<devices.size();i++){
                DeviceManager.Device device = devices.get(i);
                // Devices flagged for either 4G or the SIM card type are queried, but only
                // SIM-card devices continue past the ICCID step.
                if(device.support4G || device.isQuectelSimCardSupport){
                    CwUserClient.getInstance().queryG4DevIccid(new PanelDevice(device.uid), device, new CwUserClient.IQueryG4DevIccid() {
                        @Override
                        public void onLoginSuccess(boolean bSuccess, DeviceManager.Device g4Device, String error) {

                            if(bSuccess && g4Device!=null){
                                // The query reports success through the literal "success"; any
                                // other text, or a null g4Device, ends the chain for this device.
                                if(error.equals("success")){

                                    if(!g4Device.isQuectelSimCardSupport)
                                        return;

                                    // The login name depends on device type. For DEVICE_TYPE_A_LI
                                    // it is password + "@" + username (for example "p1@u1"); for
                                    // DEVICE_TYPE_LANG_TAO it is the uid; for any other type it
                                    // stays empty.
                                    String loginName="";
                                    if(g4Device.devType==DeviceManager.Device.DEVICE_TYPE_A_LI)
                                        loginName=g4Device.password+"@"+g4Device.username;
                                    else if(g4Device.devType==DeviceManager.Device.DEVICE_TYPE_LANG_TAO)
                                        loginName=g4Device.uid;

                                    CwUserClient.getInstance().requestTrafficInfo(g4Device,g4Device.iccid, loginName, new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                            CwUserClient.OwnerTrafficInfoResponse ownerTrafficInfoResponse =
                                                    (CwUserClient.OwnerTrafficInfoResponse)cwResponse;


                                            //解析数据
                                            JsonObject jsonObject=ownerTrafficInfoResponse.data;
                                            // The response body is re-serialized to text so that
                                            // fastjson's JSONPath can read the isThird flag and
                                            // Gson can map the same text onto
                                            // OwnerTrafficInfoData.
                                            String jsonStr=new Gson().toJson(jsonObject);

                                            Object isThirdObj = JSONPath.eval(jsonStr, "$.isThird");

                                            // Only an explicit isThird of false, in any letter
                                            // case, is processed. A missing flag or true leaves
                                            // the device state unchanged and posts no refresh
                                            // event.
                                            if(isThirdObj!=null && "false".equalsIgnoreCase(isThirdObj.toString())){
                                                //用JsonObject实体
                                                CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData ownerTrafficInfoData=
                                                        new Gson().fromJson(jsonStr,CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData.class);

                                                String provider=ownerTrafficInfoData.getProvider();
                                                String mainCardNo=ownerTrafficInfoData.getMainIccid();

                                                // Cards from provider "aiot99" that have a main
                                                // ICCID get their state from the third-party query;
                                                // all others are judged by clientKinds. Event 8195
                                                // is posted after whichever branch returns.
                                                if (provider.equals("aiot99") && !TextUtils.isEmpty(mainCardNo)) {
                                                    getThirdCardInfo(ownerTrafficInfoData,g4Device);
                                                } else {
                                                    String clientKinds=ownerTrafficInfoData.getClientKinds();
                                                    // Activation depends on whether the clientKinds text
                                                    // contains "Android". A value without it marks the
                                                    // device inactive (map value 1); a value with it
                                                    // marks the device active (map value 2).
                                                    if(!clientKinds.contains("Android")){
                                                        g4Device.isActiveG4=false;
                                                        // The preference key uses device.uid from the loop,
                                                        // not g4Device.uid.
                                                        DevicePreferences.saveBoolean(P2PApplication.getInstance(),device.uid, "ISACTIVE",false);
                                                        devActiveMap.put(g4Device.iccid,1);
                                                    }
                                                    else{
                                                        g4Device.isActiveG4=true;
                                                        DevicePreferences.saveBoolean(P2PApplication.getInstance(),device.uid, "ISACTIVE",true);
                                                        devActiveMap.put(g4Device.iccid,2);
                                                    }


                                                }

                                                //通知界面刷新
                                                EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
                                            }

                                        }

                                        @Override
                                        public void onFail(int errorCode, String errorMessage) {
                                        }
                                    });
                                }

                            }
                        }

                        @Override
                        public void onLoginFailed(int errorCode, String errorMessage) {
                        }
                    });
                }

            }

        }

    }

    private void getFirmWareUpgrade() {

        CwUserClient.getInstance().getFirmWareUpgrade(new CwUserClient.IGetFirmwareUpdate() {
            @Override
            public void onGetFirmwareUpdate(boolean bSuccess, GetFirmWareRsp rsp, String strErrMsg) {
            }
        });
    }

    /**
     * Looks up the third-party card status by main ICCID and stores the activation state for
     * device under its own uid and iccid, using the same 1/2 encoding as devActiveMap.
     */
    private void getThirdCardInfo(CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData
            ownerTrafficInfoData, DeviceManager.Device device) {

        CwUserClient.getInstance().thirdPartyFirstActive(ownerTrafficInfoData.getMainIccid(),
                new CwUserClient.ThirdPartyCardListener() {
            @Override
            public void onSuccess(boolean bSuccess, int code, String stringResult, String error) {
                // Only code 0 with the literal message "successed" is parsed; any other result
                // leaves the stored state unchanged.
                if(bSuccess && code==0){
                    if(error.equals("successed")) {
                        CwUserClient.OwnerThirdCardInfoRsp ownerThirdCardInfoRsp = new Gson().fromJson(stringResult, CwUserClient.OwnerThirdCardInfoRsp.class);

                        CwUserClient.OwnerThirdCardInfoRsp.BodyDTO bodyDTO=ownerThirdCardInfoRsp.getBody();
                        if(bodyDTO!=null) {

                            // Starts at 0, so if getStatus throws (caught below) the flow falls
                            // through to the active branch.
                            Integer status=0;
                            try{
                                status=bodyDTO.getStatus();
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }


                            // Status 11 is the only value treated as inactive. For example, status
                            // 11 gives map value 1 and ISACTIVE false, while 0 or any other value
                            // gives 2 and true.
                            if(status==11){
                                device.isActiveG4=false;
                                DevicePreferences.saveBoolean(P2PApplication.getInstance(),device.uid,"ISACTIVE",false);
                                devActiveMap.put(device.iccid,1);
                            }
                            else{
                                device.isActiveG4=true;
                                DevicePreferences.saveBoolean(P2PApplication.getInstance(),device.uid,"ISACTIVE",true);
                                devActiveMap.put(device.iccid,2);
                            }



                        }
                    }


                }

            }

            @Override
            public void onFail(boolean bSuccess, int code, String stringResult, String error) {

            }
        });
    }
}
