package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanReq;
import com.quarotec.androidp2pclientwithlt.lt_module.req_getproperty.ReqGetProperty;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.result_config_callback.ResultCallBack;
import com.framework.common_lib.base.BaseActivity;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {
    private static final String TAG;
    private PanelDevice panelDevice;

    private String iccid;
    private DataChannel ipcDataChannel;
    private DeviceManager.Device mCurrentDevice;
    private LTOtaBeanReq ltOtaBeanReq;
    private LanSettingCtrl mCtrl;
    private boolean isClickBall;
    private boolean supportPdPolygon;
    private boolean supportPd;
    private boolean supportAlarmArming;
    private boolean supportSeniorSet;
    private ScheduledFuture<?> future;
    private Object prePointList;
    private LanSettingCtrl lanSettingCtrl;
    private String nvrCaps;
    private HashMap<String, CwPanelDeviceHelper> cwPanelDeviceHelperHashMap = new HashMap<>();
    private ScheduledExecutorService executor;
    /**
     * future holds only the latest task. Call stopExecutorTask before starting again, or the
     * earlier task can no longer be cancelled. executor must be set before this is called.
     */
    void startExecutorTask() {
        // Ticks run on the executor thread, but each one is posted to the main looper, so
        // P2PSystemControl runs on the UI thread. The first call comes after 5 s, then every 5 s.
        // mCtrl is checked on each tick.
        future = executor.scheduleAtFixedRate(() -> new Handler(Looper.getMainLooper()).post(() -> {
            if (mCtrl != null) {
                mCtrl.P2PSystemControl(mCurrentDevice, 1014, "");
            }
        }), 5, 5, TimeUnit.SECONDS);
    }

    void stopExecutorTask() {
        if (future != null)
            future.cancel(true);
    }

    private void getIpcProperties() {
        // Only devType 2 uses a DataChannel here. An existing channel is stopped first, so just
        // one listener feeds parseIOCtrlByManu.
        if (mCurrentDevice.devType == 2) {
            if (ipcDataChannel != null) {
                stopConnect();
            }
            ipcDataChannel = new DataChannel();
            ipcDataChannel.setMetaData(mCurrentDevice.uid, mCurrentDevice.duser, mCurrentDevice.dpwd, 0, 3, 2);
            ipcDataChannel.setDataChannelListener(new DataChannelListener() {
                @Override
                protected void onIOCtrlByManu(byte[] data) {
                    // A null or empty payload is ignored without any decompression attempt.
                    if (data == null || data.length == 0) {
                        return;
                    }
                    // Payloads over 1,000,000 bytes are logged and dropped before they reach the
                    // native decompressor.
                    if (data.length > 1000000) {
                        Log.e("LivePlayer", "数据异常: data长度过大=" + data.length);
                        return;
                    }

                    // Catching Throwable covers Errors from the native call too. A bad packet is
                    // logged and dropped, and the channel keeps delivering later ones.
                    try {
                        byte[] newData = PrivateProtocolUtil.Define.jniZLib.zLibUncompress(data);
                        // Only a non-empty decompressed payload is parsed; a null or empty result
                        // is just logged.
                        if (newData != null && newData.length > 0) {
                            parseIOCtrlByManu(mCurrentDevice, newData);
                        } else {
                            Log.w("LivePlayer", "解压结果为空或长度为0");
                        }
                    } catch (Throwable t) {
                        Log.e("LivePlayer", "zLibUncompress 发生崩溃，数据长度: " + data.length, t);
                    }
                }
                @Override
                public void onConnected(int mode, String ip, int port) {
                    Log.d("onConnected", "onConnected ip:" + ip + ",port:" + port + ",mod:" + mode);

                }

                @Override
                public void onDisconnected(int errcode) {
                    Log.d("onDisconnected", "onDisconnected errcode:" + errcode);

                }

                @Override
                public void onAuthorized(int mode) {
                    Log.d("LV onAuthorized","onAuthorized:"+mode);
                    // The firmware version request goes out first. Then an empty get-property
                    // request is sent, compressed in the same way incoming data is decompressed in
                    // onIOCtrlByManu.
                    ipcDataChannel.getFirmwareVersion();

                    ReqGetProperty reqGetProperty = new ReqGetProperty();
                    reqGetProperty.setGetProperty("");

                    String msgStr = JSON.toJSONString(reqGetProperty);
                    byte[] cur_send_data = PrivateProtocolUtil.Define.jniZLib.zLibCompress(msgStr.getBytes(), 1);
                    ipcDataChannel.sendManuData(cur_send_data);
                }
                @Override
                protected void onFirmwareVersionRsp(String response) {
                    super.onFirmwareVersionRsp(response);
                    ltOtaBeanReq = JSON.parseObject(response, LTOtaBeanReq.class);
                    // The reply is asynchronous, so the device is checked again. The update check
                    // only runs when parsing produced an object.
                    if (mCurrentDevice != null && mCurrentDevice.devType == 2 && ltOtaBeanReq != null) {
                        checkFirewareUpdate(mCurrentDevice);
                    }
                }
            });
            ipcDataChannel.start();

        }
    }

    private void stopConnect() {
        if (ipcDataChannel != null) {
            // The field is cleared so repeated calls do nothing, and the next connect builds a new
            // channel.
            ipcDataChannel.stop();
            ipcDataChannel = null;
        }
    }

    private void getAliProperty() {
        if (mCurrentDevice.devType == 1) {
            CwPanelDeviceHelper tempPanelDevice = cwPanelDeviceHelperHashMap.get(mCurrentDevice.uid);
            if (tempPanelDevice == null) {
                tempPanelDevice = new CwPanelDeviceHelper(P2PApplication.getInstance(), mCurrentDevice.uid);
            }
            tempPanelDevice.RegisterEvents();
            tempPanelDevice.getProperties(new IPanelCallback() {

                @Override
                public void onComplete(boolean isSuccess, Object data) {
                    // allCaps is only filled when it is still empty. ExtraCapabilities shorter
                    // than 128 characters is not stored; the caps are fetched through
                    // LanSettingCtrl instead. A 40-character value goes to that fetch, while a
                    // 300-character value is stored as is.
                    if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                        Object extraCapabilities = JSONPath.eval(data, "$.data.ExtraCapabilities");
                        if (extraCapabilities != null) {
                            if (extraCapabilities.toString().length() < 128) {
                                lanSettingCtrl = new LanSettingCtrl(mCurrentDevice.uid, -1, "", "");
                                lanSettingCtrl.getAbilityCaps(-1, new ResultCallBack() {
                                    @Override
                                    public void onComplete(boolean isSuccess, Object result) {
                                        if (result != null) {
                                            // Only a non-empty string result replaces allCaps.
                                            String caps = (String) result;
                                            if (caps != null && !TextUtils.isEmpty(caps)) {
                                                mCurrentDevice.allCaps = caps;
                                            }
                                        }
                                    }
                                });
                            } else {
                                mCurrentDevice.allCaps = extraCapabilities.toString();
                            }
                        }
                    }
                    // Each numeric property must be an integer string. A non-numeric value makes
                    // Integer.parseInt throw, and every field after it in this callback is
                    // skipped.
                    Object timeZoneObj = JSONPath.eval(data, "$.data.TimeZone.value");
                    if (timeZoneObj != null) {
                        int timeZone = Integer.parseInt(timeZoneObj.toString());
                        mCurrentDevice.timeZone = timeZone;
                    }
                    Object netWorkTypeObj = JSONPath.eval(data, "$.data.NetworkType.value");
                    if (netWorkTypeObj != null) {
                        int netWorkType = Integer.parseInt(netWorkTypeObj.toString());
                        mCurrentDevice.netWorkType = netWorkType;
                    }
                    // When an ICCID is present, SIM support is marked true and the ICCID is saved
                    // under the device uid with the key "ICCID". Neither is cleared when the ICCID
                    // is missing.
                    Object iCCIDObj = JSONPath.eval(data, "$.data.SIMInfo2.value.ICCID");
                    if (iCCIDObj != null) {
                        String iCCIDObjStr = iCCIDObj.toString();
                        mCurrentDevice.isQuectelSimCardSupport = true;
                        mCurrentDevice.iccid = iCCIDObjStr;
                        DevicePreferences.saveString(P2PApplication.getInstance(), mCurrentDevice.uid, "ICCID", iCCIDObjStr);
                    }

                    Object pilotPowerLightObj = JSONPath.eval(data, "$.data.pilotPowerLight.value");
                    if (pilotPowerLightObj != null) {
                        int pilotPowerLight = Integer.parseInt(pilotPowerLightObj.toString());
                        mCurrentDevice.pilotPowerLight = pilotPowerLight;
                    }
                    Object cruisesSwitchObj = JSONPath.eval(data, "$.data.AdvancePtzState.value.CruisesSwitch");
                    if (cruisesSwitchObj != null) {
                        int cruisesSwitch = Integer.parseInt(cruisesSwitchObj.toString());
                        mCurrentDevice.cruisesSwitch = cruisesSwitch;
                    }

                    Object pdTrackingObj = JSONPath.eval(data, "$.data.AdvancePtzState.value.PdTracking");
                    if (pdTrackingObj != null) {
                        int pdTracking = Integer.parseInt(pdTrackingObj.toString());
                        mCurrentDevice.pdTracking = pdTracking;
                    }

                    Object areaScanningObj = JSONPath.eval(data, "$.data.AdvancePtzState.value.AreaScanning");
                    if (areaScanningObj != null) {
                        int areaScanning = Integer.parseInt(areaScanningObj.toString());
                        mCurrentDevice.areaScanning = areaScanning;
                    }

                    Object guardPostionObj = JSONPath.eval(data, "$.data.AdvancePtzState.value.GuardPosition");
                    if (guardPostionObj != null) {
                        int guardPostion = Integer.parseInt(guardPostionObj.toString());
                        mCurrentDevice.guardPosition = guardPostion;
                    }

                    Object externalSensorStateObj = JSONPath.eval(data, "$.data.ExternalSensorState.value");
                    if (externalSensorStateObj != null) {
                        String externalSensorState = externalSensorStateObj.toString();
                    }
                    Object tempHumidityObj = JSONPath.eval(data, "$.data.ExternalSensorState.value.TempHumidity");
                    if (tempHumidityObj != null) {
                        String tempHumidity = tempHumidityObj.toString();
                        mCurrentDevice.tempHumidity = Integer.parseInt(tempHumidity);
                    }

                    Object vocObj = JSONPath.eval(data, "$.data.ExternalSensorState.value.voc");
                    if (vocObj != null) {
                        String voc = vocObj.toString();
                        mCurrentDevice.voc = Integer.parseInt(voc);
                    }

                    Object work4gCardObj = JSONPath.eval(data, "$.items.work4gcard.value");
                    if (work4gCardObj != null) {
                        int work4gCard = Integer.parseInt(work4gCardObj.toString());
                        mCurrentDevice.work4gCard = work4gCard;
                    }

                    Object tfStatusObj = JSONPath.eval(data, "$.data.StorageStatus.value");
                    if (tfStatusObj != null) {
                        int tfStatus = Integer.parseInt(tfStatusObj.toString());
                        mCurrentDevice.tfStatus = tfStatus;
                    }

                    // This is a plain substring match on the text of the value. The device flags
                    // are only ever set to true here. The icons are shown only when
                    // supportSeniorSet is on.
                    Object seniorSetObj = JSONPath.eval(data, "$.data.PTZAdvancefunctions.value");
                    if (seniorSetObj != null) {
                        String seniorSet = seniorSetObj.toString();
                        if (seniorSet.contains("Wiper")) {
                            mCurrentDevice.wiper = true;
                            if (supportSeniorSet) {
                                mViewBinding.advanceConfigLayout.ivWiper.setVisibility(View.VISIBLE);
                            }
                        }
                        if (seniorSet.contains("Defog")) {
                            mCurrentDevice.dfog = true;
                            if (supportSeniorSet) {
                                mViewBinding.advanceConfigLayout.ivDfog.setVisibility(View.VISIBLE);
                            }
                        }
                        if (seniorSet.contains("PtzRestore")) {
                            mCurrentDevice.ptzRestore = true;
                        }
                    }

                    // prePointList keeps the last non-null list it was given. When this response
                    // has no PresetList, the check below shows the list from an earlier response.
                    Object pointListObj = JSONPath.eval(data, "$.data.PresetList.value");
                    if (pointListObj != null) {
                        mCurrentDevice.setPrePointList(pointListObj);
                        prePointList = pointListObj;
                    }
                    Object voiceIntercomTypeObj = JSONPath.eval(data, "$.data.VoiceIntercomType.value");
                    if (voiceIntercomTypeObj != null) {
                        int voiceIntercomType = Integer.parseInt(voiceIntercomTypeObj.toString());
                        mCurrentDevice.voiceIntercomType = voiceIntercomType;
                    }

                    Object electricityObj = JSONPath.eval(data, "$.data.DevicePower.value");
                    if (electricityObj != null) {
                        int electricity = Integer.parseInt(electricityObj.toString());
                        mCurrentDevice.electricity = electricity;
                    }

                    Object lensCoverObj = JSONPath.eval(data, "$.data.LensCover.value");
                    if (lensCoverObj != null) {
                        int lensCover = Integer.parseInt(lensCoverObj.toString());
                        mCurrentDevice.lensCover = lensCover;
                        // 1 shows cover_on; any other value shows cover_off.
                        if (lensCover == 1) {
                            mViewBinding.ivLenCover.setBackgroundResource(R.drawable.cover_on);
                        } else {
                            mViewBinding.ivLenCover.setBackgroundResource(R.drawable.cover_off);
                        }
                    }

                    Object weakLightSwitchObj = JSONPath.eval(data, "$.data.WeakLightSwitch.value");
                    if (weakLightSwitchObj != null) {
                        int weakLightSwitch = Integer.parseInt(weakLightSwitchObj.toString());
                        mCurrentDevice.weakLightSwitch = weakLightSwitch;
                        // 1 shows power_on; any other value shows power_off.
                        if (weakLightSwitch == 1) {
                            mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_on);
                        } else {
                            mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_off);
                        }
                    }

                    Object ptzSpeedObj = JSONPath.eval(data, "$.data.PtzStepInterval.value");
                    if (ptzSpeedObj != null) {
                        int ptzSpeed = Integer.parseInt(ptzSpeedObj.toString());
                        mCurrentDevice.ptzSpeed = ptzSpeed;
                    }
                    if (prePointList != null) {
                        showAliPresetListState(prePointList);
                    }
                    // The update check needs allCaps. When allCaps comes from the LanSettingCtrl
                    // fetch, it is set later in that callback, so this check can miss it on the
                    // same call.
                    if (mCurrentDevice != null && !TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                        checkFirewareUpdate(mCurrentDevice);
                    }
                }
            });
        } else {
            // Devices other than devType 1 take their preset state from the device object instead
            // of the panel reply.
            showPresetListState1(mCurrentDevice);
        }
        // This runs at once, before the property callback above returns, so the view shows
        // whatever is already cached on mCurrentDevice; the callback writes fresh values to the
        // device afterwards.
        updateCurrentDevicePropertyToView();
        // The action bar is rebuilt only when isClickBall is false.
        if (!isClickBall) {
            controlOperationActionBar();
        }

    }

    /**
     * The device uid is sent as iotId. On code 200 the data is only logged and nothing is stored;
     * a failure is only logged.
     */
    public void getProperty(Context context, DeviceManager.Device device) {

        Map<String, Object> params = new ArrayMap<>();
        params.put("iotId", device.uid);

        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/thing/properties/get")
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // 接口调用失败
                Log.w(TAG, "onFailure e: " + e.getMessage());

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    com.blankj.utilcode.util.LogUtils.dTag("getProperty", "onResponse:获取设备属性成功：" + ioTResponse.getData());
                }
            }
        });
    }

    private void getNvrCaps() {
        // Both strings are built the same way. aliMessages is sent on the panel path and s1 on the
        // DataChannelEx path.
        String aliMessages = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONTROL_MESSAGE", 1020, "");
        String s1 = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONTROL_MESSAGE", 1020, "");
        if (mCurrentDevice.devType == 1) {
            PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
            panelDevice.init(getApplicationContext(), new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    if (b) {
                        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, aliMessages.getBytes(), 1020, (isSuccess, content) -> {
                            if (isSuccess) {
                                nvrCaps = content.toString();
                                mCurrentDevice.allCaps = content.toString();
                                // An empty reply returns before the post below. The three support
                                // flags keep their earlier values and ptzOperation is not
                                // scheduled.
                                if (TextUtils.isEmpty(nvrCaps)) {
                                    return;
                                }
                                supportPdPolygon = nvrCaps.contains("pd_polygon_area");
                                supportPd = nvrCaps.contains("VideoPD");
                                supportAlarmArming = nvrCaps.contains("alarm_arming");
                            } else {
                                // On failure, content must be non-null. A reply containing
                                // "unsupport" switches the device to the "ONVIF" protocol.
                                if (content.toString().contains("unsupport")) {
                                    mCurrentDevice.nvrProtocol = "ONVIF";
                                }
                            }
                            mViewBinding.ptzTabBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    // nvrCaps can still hold an earlier reply when this exchange
                                    // failed, so ptzOperation can run on old caps. The post puts
                                    // the call on the UI thread.
                                    if (!TextUtils.isEmpty(nvrCaps)) {
                                        ptzOperation();
                                    }
                                }
                            });
                        });
                    }
                }
            });
            // This runs as soon as init is started. It does not wait for the panel init or the
            // capability exchange to finish.
            oprationDeloyRemoval();
        }else {
            DataChannelEx channelEx = new DataChannelEx(mCurrentDevice);
           channelEx.sendJsonCmd(s1, true, new CwPanelDeviceHelper.EasyResponse() {
               @Override
               public void onResp(boolean isSuccess, String caps) {
                   // On this path only success triggers oprationDeloyRemoval. The returned caps
                   // are not written to nvrCaps or to the support flags.
                   if(isSuccess){
                       oprationDeloyRemoval();
                   }
               }
           });
        }
    }
}
