/*
 * Wraps one Aliyun link SDK PanelDevice, picked by iotId, to read and write device properties,
 * call device services and react to messages the device pushes. RegisterEvents parses each pushed
 * payload with fastjson JSONPath, copies the values it recognises onto the matching
 * DeviceManager.Device, saves a few through DevicePreferences and announces changes as EventBus
 * messages, batching list refreshes through one delayed main-thread post. Outgoing calls
 * initialise the PanelDevice on first use. Service calls also retry some failures, and the plain
 * and playback paths share one retry counter. The setters build their JSON bodies with the inner
 * SetPropertyParams builder, and the nested beans supply Gson-serialised values for compound
 * properties.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.wifi_set.bean.CwWifiListEvent;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.WindowManager.FloatWindowManagerNew;
import com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.wifi_set.bean.CwWifiListEvent;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.framework.common_lib.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance serves one device: every outgoing call goes to the PanelDevice built from the
 * constructor's iotId, while RegisterEvents finds its target through the devId the SDK passes in,
 * not through this iotId.
 */
public class CwPanelDeviceHelper implements Serializable {

    /**
     * Two separate numbering schemes follow, and they reuse numbers under different names: 9 is
     * PTZ_MV_UP here but PTZ_ACTION_ZOOM_OUT below, and 8 is PTZ_FOCUS_DEC here but
     * PTZ_ACTION_ZOOM_IN below. A value must be paired with the scheme its receiver expects.
     */
    public static final int PTZ_MV_STOP = 0;
    public static final int PTZ_MV_LEFT = 11;
    public static final int PTZ_MV_RIGHT = 12;
    public static final int PTZ_MV_UP = 9;
    public static final int PTZ_MV_DOWN = 10;

    public static final int PTZ_ZOOM_INC = 6;
    public static final int PTZ_ZOOM_DEC = 5;
    public static final int PTZ_FOCUS_INC = 7;
    public static final int PTZ_FOCUS_DEC = 8;

    /**
     * The action codes fall into groups: directions and 3D at 0 to 4, zoom at 8 and 9, stop at
     * 100, preset set, call and delete at 101, 102 and 107, iris at 103 and 104, and focus at 105
     * and 106. The sample payloads above ptzControl send ActionType 101 and 102 with Step 6.
     */
    public static final int PTZ_ACTION_LEFT = 0;
    public static final int PTZ_ACTION_RIGHT = 1;
    public static final int PTZ_ACTION_UP = 2;
    public static final int PTZ_ACTION_DOWN = 3;
    public static final int PTZ_ACTION_3D = 4;
    public static final int PTZ_ACTION_ZOOM_IN = 8;    //s zoom+
    public static final int PTZ_ACTION_ZOOM_OUT = 9;
    public static final int PTZ_ACTION_IRIS_IN = 103;    //i iris+
    public static final int PTZ_ACTION_IRIS_OUT = 104;
    public static final int PTZ_ACTION_FOCUS_IN = 105;    //o focus+
    public static final int PTZ_ACTION_FOCUS_OUT = 106;
    public static final int PTZ_ACTION_PRESET_SET = 101;
    public static final int PTZ_ACTION_PRESET_CALL = 102;
    public static final int PTZ_ACTION_PRESET_DEL = 107;
    public static final int PTZ_ACTION_STOP = 100;

    /**
     * The switch actions come in on/off pairs: each ON is an even number and its OFF is the next
     * odd one, from 110/111 through 124/125. Codes 126 to 129 stand alone.
     */
    public static final int PTZ_ACTION_HUMANTRACEON = 110;
    public static final int PTZ_ACTION_HUMANTRACEOFF = 111;
    public static final int PTZ_ACTION_AUTOSCANON = 112;
    public static final int PTZ_ACTION_AUTOSCANOFF = 113;
    public static final int PTZ_ACTION_AREASCANON = 114;
    public static final int PTZ_ACTION_AREASCANOFF = 115;
    public static final int PTZ_ACTION_CURISEON = 116;
    public static final int PTZ_ACTION_CURISEOFF = 117;
    public static final int PTZ_ACTION_GUARDPRESETONEON = 118;
    public static final int PTZ_ACTION_GUARDPRESETONEOFF = 119;
    public static final int PTZ_ACTION_GUARDTRACEON = 120;
    public static final int PTZ_ACTION_GUARDTRACEOFF = 121;
    public static final int PTZ_ACTION_GUARDCURISEON = 122;
    public static final int PTZ_ACTION_GUARDCURISEOFF = 123;
    public static final int PTZ_ACTION_GUARDAREASCANON = 124;
    public static final int PTZ_ACTION_GUARDAREASCANOFF = 125;
    public static final int PTZ_ACTION_LEFTMARGIN = 126;
    public static final int PTZ_ACTION_RIGHTMARGIN = 127;
    public static final int PTZ_ACTION_CLEARALLPRESET = 128;
    public static final int PTZ_ACTION_STOP_GUARDS = 129;

    private static final String TAG = "PanelDeviceHelper";

    /**
     * Created once in the constructor but not initialised there; each wrapper below checks
     * isInit() and runs init() on demand before making its real call.
     */
    private final PanelDevice panelDevice;
    private final Context context;
    private final String iotId;

    private StringBuilder stringBuilder = new StringBuilder();


    /**
     * Retry counter for failed service calls. invokeService and invokeServicePlayBack both read,
     * increment and reset this single field, so calls running at the same time on the two paths
     * count against the same budget.
     */
    private int mPanelDevInitCount = 0;// 设备重试次数增加
    /**
     * A request fails for good only once the counter is greater than this value. With 5, a request
     * is tried at most seven times: the first attempt plus six retries.
     */
    private int INIT_COUNT_MAX = 5;// 设备重试次数的最大值
    /**
     * Bound to the main looper, so the delayed refresh in RegisterEvents is delivered on the UI
     * thread whichever thread runs the SDK callback. Calling removeCallbacksAndMessages(null) on
     * it cancels every pending post of this instance.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only stores the arguments and builds the PanelDevice; nothing is sent to the device until a
     * wrapper method or RegisterEvents runs.
     */
    public CwPanelDeviceHelper(Context context, String iotId) {
        this.iotId = iotId;
        panelDevice = new PanelDevice(iotId);
        this.context = context;
    }

    /**
     * Subscribes to all messages of the PanelDevice. The SDK calls the lambda with the reporting
     * device id, a method name whose suffix (events, properties, status or notify) picks the
     * branch, and the JSON payload. The subscription result passed to the second callback is
     * ignored.
     */
    public void RegisterEvents() {
        panelDevice.subAllEvents((devId, methodName, objString) -> {
            // Messages for ids that DeviceManager does not know are dropped; only status messages
            // leave a log line when this happens.
            DeviceManager.Device currentDevice = DeviceManager.getInstance().findDeviceFromUid(devId);
            if (currentDevice == null) {
                if (methodName.endsWith("status")) {
                    Log.d(TAG, "RegisterEvents: ====device == null");
                }
                return;
            }
            // Set by any branch below that changes a field shown in the device list. It is checked
            // once, after parsing, to schedule a single delayed refresh.
            boolean playListNeedRefresh = false;
            int len = stringBuilder.length();
            stringBuilder.delete(0, len);
            Object tempObj;
            try {
                if (methodName.endsWith("events")) {
                    //设备事件回调
                    tempObj = JSONPath.eval(objString, "$.identifier");
                    // The identifier is compared through toString(). A payload without one skips
                    // the whole events branch, and identifiers other than AlarmEvent and WifiList
                    // are ignored.
                    if (tempObj != null) {
                        if (tempObj.toString().equals("AlarmEvent")) { //报警事件
                            tempObj = JSONPath.eval(objString, "$.value.AlarmType");
                            Object tempObj1 = JSONPath.eval(objString, "$.value.Data");
                            // Only AlarmType 61001 together with Data equal to "call" opens the
                            // floating window; other alarm types do nothing here. Both values are
                            // compared as strings, so numeric and quoted forms both match.
                            if (tempObj != null && (tempObj1 != null)
                                    && (tempObj.toString().equals("61001"))
                                    && (tempObj1.toString().equals("call"))) {
                                //呼叫事件
                                new Handler(context.getMainLooper()).post(() -> {
                                    // The whole raw payload goes to the window. The call is posted
                                    // through the context's main looper so the window is created
                                    // on the UI thread rather than on the thread delivering the
                                    // callback.
                                    FloatWindowManagerNew.createWindow(P2PApplication.getInstance(), (String) objString, 1);
                                });
                            }

                        } else if (tempObj.toString().equals("WifiList")) {
                            tempObj = JSONPath.eval(objString, "$.value");
                            if (tempObj != null) {
                                // The value object is turned back into a string and mapped onto
                                // CwWifiListEvent by fastjson, then posted on EventBus under code
                                // 66305.
                                CwWifiListEvent event = JSON.parseObject(tempObj.toString(),  CwWifiListEvent.class);
                                EventBus.getDefault().post(EventMsg.NewMsg(66305, event));

                            }
                        }
                    }
                } else if (methodName.endsWith("properties")) {
                    //设备属性状态回调
                    // 4G的SNInfo
                    tempObj = JSONPath.eval(objString, "$.items.SIMInfo2.value.Manufacturer");
                    if (tempObj != null) {
                        String sTest = tempObj.toString();
                    }

                    tempObj = JSONPath.eval(objString, "$.items.SIMInfo2.value.Model");
                    if (tempObj != null) {
                        String sTest = tempObj.toString();
                    }
                    // An ICCID also marks the device as supporting the SIM card feature. This code
                    // only ever sets that flag to true.
                    tempObj = JSONPath.eval(objString, "$.items.SIMInfo2.value.ICCID");
                    if (tempObj != null) {
                        String iccid = tempObj.toString();
                        currentDevice.isQuectelSimCardSupport = true;
                        currentDevice.iccid = iccid;
                    }

                    // TF卡状态
                    tempObj = JSONPath.eval(objString, "$.items.StorageStatus.value");
                    // Each property from here on is handled on its own: a missing path gives null
                    // and is skipped, so one payload can update any subset of fields. Numbers are
                    // read through toString() and Integer.parseInt, and each path is read from
                    // $.items or $.data exactly as written.
                    if (tempObj != null) {
                        currentDevice.tfStatus = Integer.parseInt(tempObj.toString());
                    }
                    // TF卡状态

                    // IPCversion
                    tempObj = JSONPath.eval(objString, "$.items.IpcVersion.value");
                    if (tempObj instanceof String) {
                        String sTest = (String) tempObj;
                        // Compared with the stored version so that an unchanged report does not
                        // trigger a list refresh. The instanceof test ignores any value that is
                        // not a string.
                        if (!sTest.equals(currentDevice.getIpcVersion())) {
                            currentDevice.setIpcVersion(sTest);
                            playListNeedRefresh = true;
                        }
                    }
                    // IPCversion

                    // 离线时间更新
                    tempObj = JSONPath.eval(objString, "$.items.time");
                    if (tempObj != null) {
                        // The timestamp is formatted by DateUtils. The result is stored on the
                        // device and saved per devId under devOfflineTime, and code 8195 is posted
                        // at once, outside the delayed refresh below.
                        long time = Long.valueOf(tempObj.toString());
                        currentDevice.devOfflineTime = DateUtils.timeStamp2Date2(time, null);
                        DevicePreferences.saveString(P2PApplication.getInstance(), devId, "devOfflineTime", DateUtils.timeStamp2Date2(time, null));
                        EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
                    }
                    // 离线时间更新
                    tempObj = JSONPath.eval(objString, "$.items.NetworkType.value");
                    if (tempObj != null) {
                        // The network type is saved under netWorkType on every report, whether or
                        // not it changed, and each report also posts an immediate 8195.
                        currentDevice.netWorkType = Integer.parseInt(tempObj.toString());
                        DevicePreferences.saveInt(P2PApplication.getInstance(), devId, "netWorkType", currentDevice.netWorkType);
                        //发送网络
                        EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
                    }
                    // 物体追踪
                    tempObj = JSONPath.eval(objString, "$.data.TrackHumanSwitch.value");
                    if (tempObj != null) {
                        currentDevice.trackHumanSwitch = Integer.parseInt(tempObj.toString());
                    }
                    // 预置点更新
                    tempObj = JSONPath.eval(objString, "$.items.PresetList.value");
                    // The preset list is stored as the raw JSONPath result and compared by its
                    // string form, so a report is applied only when that text differs from the
                    // current list. A preset change does not set playListNeedRefresh.
                    if (tempObj != null && !tempObj.toString().equals(currentDevice.getPrePointList().toString())) {
                        if (!TextUtils.isEmpty(devId)) {
                            Object tempObj1 = currentDevice.getPrePointList();
                            if (tempObj == null && tempObj1 == null) {
                                return;
                            }
                            boolean isChanged = false;
                            // 判断两个预置点是否不相等
                            if (tempObj != null && tempObj1 != null) {
                                if (!TextUtils.equals(tempObj.toString(), tempObj1.toString())) {
                                    isChanged = true;
                                }
                            } else if (tempObj == null && tempObj1 != null) {
                                isChanged = true;
                            } else if (tempObj != null && tempObj1 == null) {
                                isChanged = true;
                            }
                            if (isChanged) {
                                // 更新预置点项
                                currentDevice.setPrePointList(tempObj);
                            }
                        }

                    }
                    tempObj = JSONPath.eval(objString, "$.data.gunball_track_mode.value");
                    if (tempObj != null) {
                        // gunball_track_mode is read from $.data, the same key that
                        // setGunballTrack writes, and is stored on every report.
                        currentDevice.gunballTrackMode = Integer.parseInt(tempObj.toString());
                    }
                    // 网络方案（有卡、无卡）
                    tempObj = JSONPath.eval(objString, "$.items.work4gcard.value");
                    if (tempObj != null) {
                        currentDevice.work4gCard = Integer.parseInt(tempObj.toString());
                        int work4gcard = Integer.parseInt(tempObj.toString());
                        if (work4gcard != currentDevice.work4gCard) {
                            currentDevice.work4gCard = work4gcard;
                        }
                    }
                    //restorePTZSettings
                    //PTZAdvancefunctions
                    tempObj = JSONPath.eval(objString, "$.data.PtzRestore.value");
                    if (tempObj != null) {
                        String sTest = tempObj.toString();
                        sTest.contains("PtzRestore");
                    }

                    tempObj = JSONPath.eval(objString, "$.data.PTZAdvancefunctions.value");
                    // PTZAdvancefunctions is plain text tested by substring. For example, a value
                    // containing Wiper and PtzRestore sets wiper and ptzRestore to true and leaves
                    // dfog as it was. These flags are only ever set true here; a later report does
                    // not clear them.
                    if (tempObj != null) {
                        String sTest = tempObj.toString();
                        if (sTest.contains("Wiper")) {
                            currentDevice.wiper = true;
                        }
                        if (sTest.contains("Defog")) {
                            currentDevice.dfog = true;
                        }
                        if (sTest.contains("PtzRestore")) {
                            currentDevice.ptzRestore = true;
                        }
                    }
                    //补光灯
                    tempObj = JSONPath.eval(objString, "$.items.pilotPowerLight.value");
                    if (tempObj != null) {
                        // pilotPowerLight is the same key that setLedSwitch writes, and it is
                        // stored on every report.
                        currentDevice.pilotPowerLight = Integer.parseInt(tempObj.toString());
                    }

                    // 高级云台控制
                    tempObj = JSONPath.eval(objString, "$.items.AdvancePtzState.value.CruisesSwitch");
                    if (tempObj != null) { //巡航开关
                        currentDevice.cruisesSwitch = Integer.parseInt(tempObj.toString());
                    }
                    tempObj = JSONPath.eval(objString, "$.items.AdvancePtzState.value.PdTracking");
                    if (tempObj != null) { //物体追踪
                        currentDevice.pdTracking = Integer.parseInt(tempObj.toString());
                    }
                    tempObj = JSONPath.eval(objString, "$.items.AdvancePtzState.value.AreaScanning");
                    if (tempObj != null) { //区域扫描
                        currentDevice.areaScanning = Integer.parseInt(tempObj.toString());
                    }

                    tempObj = JSONPath.eval(objString, "$.items.AdvancePtzState.value.GuardPosition");
                    if (tempObj != null) { //重点看守
                        currentDevice.guardPosition = Integer.parseInt(tempObj.toString());
                    }

                    // 附加传感器相关
                    tempObj = JSONPath.eval(objString, "$.items.ExternalSensorState.value");
                    // TempHumidity is read from $.items while voc is read from $.data, and each is
                    // parsed as an int.
                    tempObj = JSONPath.eval(objString, "$.items.ExternalSensorState.value.TempHumidity");
                    if (tempObj != null) { //温湿度
                        currentDevice.tempHumidity = Integer.parseInt(tempObj.toString());
                    }

                    tempObj = JSONPath.eval(objString, "$.data.ExternalSensorState.value.voc");
                    if (tempObj != null) { //voc
                        currentDevice.voc = Integer.parseInt(tempObj.toString());
                    }

                    // 附加传感器相关

                    // 设备当前WiFi质量
                    tempObj = JSONPath.eval(objString, "$.items.WifiQuality.value");
                    // WiFi quality, intercom type, lens cover, weak light, PTZ speed and model all
                    // follow one pattern: playListNeedRefresh is set only when the new value
                    // differs from the stored one, so repeated identical reports cause no refresh.
                    if (tempObj != null) {
                        int workNetWork = Integer.parseInt(tempObj.toString());
                        if (currentDevice.wifiQuality != workNetWork) {
                            currentDevice.wifiQuality = workNetWork;
                            playListNeedRefresh = true;
                        }
                    }

                    // 语音对讲类型
                    tempObj = JSONPath.eval(objString, "$.items.VoiceIntercomType.value");
                    if (tempObj != null) {
                        int voiceIntercomType = Integer.parseInt(tempObj.toString());
                        if (currentDevice.voiceIntercomType != voiceIntercomType) {
                            currentDevice.voiceIntercomType = voiceIntercomType;
                            playListNeedRefresh = true;
                        }
                    }

                    // 设备电量
                    tempObj = JSONPath.eval(objString, "$.items.DevicePower.value");
                    if (tempObj != null) {
                        // The battery level posts code 66326 on every report, even when it has not
                        // changed, and bypasses the delayed refresh.
                        currentDevice.electricity = Integer.parseInt(tempObj.toString());
                        EventBus.getDefault().post(EventMsg.NewMsg(66326, ""));
                    }


                    // 云台校正
                    tempObj = JSONPath.eval(objString, "$.items.PtzCalibrationStatus.value");
                    if (tempObj != null) {
                        // PTZ calibration likewise posts code 66340 on every report, changed or
                        // not.
                        currentDevice.ptzCalibration = Integer.parseInt(tempObj.toString());
                        EventBus.getDefault().post(EventMsg.NewMsg(66340, ""));
                    }

                    // 镜头盖
                    tempObj = JSONPath.eval(objString, "$.items.LensCover.value");
                    if (tempObj != null) {
                        // The lens cover value compared here is the same LensCover key that
                        // setLensCover writes.
                        int lensCover = Integer.parseInt(tempObj.toString());
                        if (currentDevice.lensCover != lensCover) {
                            currentDevice.lensCover = lensCover;
                            playListNeedRefresh = true;
                        }
                    }

                    // 弱光灯开关
                    tempObj = JSONPath.eval(objString, "$.items.WeakLightSwitch.value");
                    if (tempObj != null) {
                        int weakLightSwitch = Integer.parseInt(tempObj.toString());
                        if (currentDevice.weakLightSwitch != weakLightSwitch) {
                            currentDevice.weakLightSwitch = weakLightSwitch;
                            playListNeedRefresh = true;
                        }

                    }

                    // 云台速度更新
                    tempObj = JSONPath.eval(objString, "$.items.PtzStepInterval.value");
                    if (tempObj != null) {
                        int ptzSpeed = Integer.parseInt(tempObj.toString());
                        Log.d(TAG, "RegisterEvents: ===" + ptzSpeed);
                        if (currentDevice.ptzSpeed != ptzSpeed) {
                            currentDevice.ptzSpeed = ptzSpeed;
                            playListNeedRefresh = true;
                        }

                    }
                    //当前设备的版本（产品型号）
                    tempObj = JSONPath.eval(objString, "$.items.Model.value");
                    if (tempObj != null) {
                        String deviceModel = tempObj.toString();
                        if (!TextUtils.equals(currentDevice.devModel, deviceModel)) {
                            currentDevice.devModel = deviceModel;
                            // The model is saved under currentDevice.uid with the key Model, and
                            // only when it changed.
                            DevicePreferences.saveString(P2PApplication.getInstance(), currentDevice.uid, "Model", deviceModel);
                            playListNeedRefresh = true;
                        }
                    }

                    //枪球联控设备兼容
                    tempObj = JSONPath.eval(objString, "$.data.ExtraCapabilities");
                    // ExtraCapabilities is kept as its string form without parsing. Its path has
                    // no .value suffix, unlike the other properties read here.
                    if (tempObj != null) {
                        currentDevice.gunBallCaps = tempObj.toString();
                    }

                } else if (methodName.endsWith("status")) {
                    //设备上下线回调
                    tempObj = JSONPath.eval(objString, "$.status.value"); //0  1
                    // A status value of 1 means online; any other number, 0 included, marks the
                    // device offline. The state is saved under ONLINESTATUS, and a refresh is
                    // requested only on a real change, so online followed by online does nothing.
                    if (tempObj != null) {
                        String statusStr = tempObj.toString();
                        Log.d(TAG, currentDevice.titleName + "  RegisterEvents: StatusObj =" + statusStr);
                        int tmpLoginState = Integer.parseInt(statusStr);
                        if (tmpLoginState == 1) { //在线
                            if (currentDevice.loginState != DeviceManager.Device.STATE_DEVICE_ONLINE) {
                                playListNeedRefresh = true;
                                currentDevice.loginState = DeviceManager.Device.STATE_DEVICE_ONLINE;
                                DevicePreferences.saveInt(P2PApplication.getInstance(), devId, "ONLINESTATUS", currentDevice.loginState);

                            }
                        } else {
                            if (currentDevice.loginState != DeviceManager.Device.STATE_DEVICE_OFFLINE) {
                                playListNeedRefresh = true;
                                currentDevice.loginState = DeviceManager.Device.STATE_DEVICE_OFFLINE;
                                DevicePreferences.saveInt(P2PApplication.getInstance(), devId, "ONLINESTATUS", currentDevice.loginState);
                            }
                        }
                    }
                } else if (methodName.endsWith("notify")){
                    // An operation equal to Unbind posts code 66576; any other operation is only
                    // logged.
                    tempObj = JSONPath.eval(objString, "$.value.operation");
                    Log.d(TAG, "parseAllEventsData:UnbindObj= " + tempObj);
                    if (tempObj != null && "Unbind".equals(tempObj.toString())){
                        //用户解绑设备
                        LogUtils.dTag(TAG, "收到设备解绑通知");
                        //发送解绑成功的消息
                        EventBus.getDefault().post(EventMsg.NewMsg(66576, ""));
                    }
                }
            } catch (Exception e) {
                // Any exception, such as Integer.parseInt on a non-numeric value, abandons the
                // rest of the payload after the stack trace is printed. Refresh flags already set
                // still take effect, because the check comes after the catch.
                e.printStackTrace();
            }
            // Delayed refresh: each qualifying message cancels the pending post and schedules a
            // new one 3 s later. Messages arriving at 0 s, 1 s and 2 s therefore produce a single
            // 8195 post at about 5 s.
            if (playListNeedRefresh) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> {
                    // 通知界面刷新
                    EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));

                }, 3 * 1000);

            }
        }, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

            }
        });
    }

    /**
     * Calls getStatus directly when the device is initialised. Otherwise it initialises first,
     * then either continues with getStatus or hands the init failure status and data straight to
     * the listener. This path has no retry.
     */
    public void getStatus1(IPanelCallback listener) {

        if (panelDevice.isInit()) {
            panelDevice.getStatus(listener);
        } else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean status, Object data) {
                    if (status) {
                        panelDevice.getStatus(listener);
                    } else {
                        listener.onComplete(status, data);
                    }
                }
            });
        }

    }

    /**
     * 获取属性
     */
    public void getProperties(IPanelCallback listener) {
        // Same init-then-call pattern as getStatus1: the listener gets either the SDK's
        // getProperties result or the init failure, with no retry.
        if (panelDevice.isInit()) {
            panelDevice.getProperties(listener);
        } else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean status, Object data) {
                    if (status) {
                        panelDevice.getProperties(listener);
                    } else {
                        listener.onComplete(status, data);
                    }
                }
            });
        }
    }

    /**
     * 设置属性
     */
    public void setProperties(String params, IPanelCallback listener) {
        // params is the complete JSON body, which the setters below build with
        // SetPropertyParams.toJsonString(). It is passed on unchanged, and an init failure reaches
        // the listener without any retry.
        if (panelDevice.isInit()) {
            panelDevice.setProperties(params, listener);
        } else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean status, Object data) {
                    if (status) {
                        panelDevice.setProperties(params, listener);
                    } else {
                        listener.onComplete(status, data);
                    }
                }
            });
        }
    }

    /**
     * 执行服务
     *
     * @param params   请求参数
     * @param listener 回调监听
     */
    public void invokeService(final String params, final IPanelCallback listener) {
        // Wraps the caller's listener with retry handling. Success resets the counter and forwards
        // true. On failure, an AError whose code is not 6205 is reported at once, while a 6205
        // error, or failure data that is not an AError, is retried.
        realInvokeService(params, new IPanelCallback() {
            @Override
            public void onComplete(boolean status, Object data) {
                if (!status) {
                    if (data instanceof AError) {
                        AError error = (AError) data;
                        LogUtils.iTag(TAG, "callService(), request complete," + status +
                                " resp:" + data + ",deviceName:" + "" +
                                ",error:" + error.getMsg() + "," + error.getCode() + "," + error.getOriginResponseObject());
                        if (error.getCode() != 6205) {
                            // Resetting the counter before reporting lets the next request start
                            // with a full retry budget.
                            mPanelDevInitCount = 0;
                            listener.onComplete(false, data);
                            return;
                        }
                    }
                    // Trace: failures that see the counter at 0 through 5 each increment it and
                    // retry. The seventh failure in a row sees 6 > 5, resets the counter to 0 and
                    // reports the last data to the listener.
                    if (mPanelDevInitCount > INIT_COUNT_MAX) {
                        mPanelDevInitCount = 0;
                        listener.onComplete(false, data);
                    } else {
                        mPanelDevInitCount++;
                        Log.d(TAG, "重试次数增加" + mPanelDevInitCount);
                        // The retry is issued at once from inside the SDK callback, with no delay,
                        // and passes through realInvokeService again, so init is redone first if
                        // the device is no longer initialised.
                        invokeService(params, listener);
                    }
                } else {
                    mPanelDevInitCount = 0;
                    listener.onComplete(true, data);
                }
            }
        });
    }

    /**
     * 封装一层（方便统一处理）
     */
    private void realInvokeService(String params, IPanelCallback listener) {
        // Hands this instance's context and device to the static helper, so the plain service path
        // and invokeWhenInit follow one init rule.
        invokeWhenInit(context, panelDevice, params, listener);
    }

    /**
     * Static, so callers holding their own PanelDevice can use the same init-on-demand rule. It
     * makes one attempt with no retry and reports an init failure as false together with the SDK's
     * data.
     */
    public static void invokeWhenInit(Context context, PanelDevice panelDevice, String params, IPanelCallback listener) {
        if (panelDevice.isInit()) {
            // A device that is already initialised is called straight away, and init is not
            // repeated.
            panelDevice.invokeService(params, listener);
        } else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    if (b) {
                        panelDevice.invokeService(params, listener);
                    } else {
                        listener.onComplete(false, o);
                    }
                }
            });
        }
    }


    /**
     * 执行服务
     *
     * @param params   请求参数
     * @param listener 回调监听
     */
    public void invokeServicePlayBack(final String params, final IPanelCallback listener) {
        // Playback version of invokeService. AError codes 20056 and 6205 are retried and other
        // AError codes fail at once. Each retry is posted 1.5 s later instead of being sent
        // immediately.
        realInvokeServicePlayBack(params, new IPanelCallback() {
            @Override
            public void onComplete(boolean status, Object data) {
                Log.d("invokeServicePlayBack", "invokeServicePlayBack:---------" + status);

                if (!status) {
                    if (data instanceof AError) {
                        AError error = (AError) data;
                        Log.d("invokeServicePlayBack", "callService(), request complete," + status +
                                " resp:" + data + ",deviceName:" + "" +
                                ",error:" + error.getMsg() + "," + error.getCode() + "," + error.getOriginResponseObject());
                        if (error.getCode() != 20056 && error.getCode() != 6205) {
                            mPanelDevInitCount = 0;
                            listener.onComplete(false, data);
                            return;
                        }
                    }
                    // Same limit as invokeService: up to six delayed retries, about 9 s of waiting
                    // in total, before the failure is passed on.
                    if (mPanelDevInitCount > INIT_COUNT_MAX) {
                        mPanelDevInitCount = 0;
                        listener.onComplete(false, data);
                    } else {
                        mPanelDevInitCount++;
                        Log.d("invokeServicePlayBack", "重试次数增加" + mPanelDevInitCount);
                        // The Handler built with no arguments uses the looper of the thread
                        // running this callback, so that thread must have one. The retry re-enters
                        // invokeServicePlayBack and therefore checks init again.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                invokeServicePlayBack(params, listener);
                            }
                        }, 1500);
                    }
                } else {
                    mPanelDevInitCount = 0;
                    listener.onComplete(true, data);
                }
            }
        });
    }

    /**
     * 封装一层（方便统一处理）
     */
    private void realInvokeServicePlayBack(String params, IPanelCallback listener) {
        // Identical to realInvokeService.
        if (panelDevice.isInit()) {
            panelDevice.invokeService(params, listener);
        } else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    if (b) {
                        panelDevice.invokeService(params, listener);
                    } else {
                        listener.onComplete(false, o);
                    }
                }
            });
        }
    }
    //////////////////////////////抽象server//////////////////////////////////


    /*

    {"PTZActionControl":{"method":"invokeService","params":{"ActionType":102,"Step":6}}}
    {"PTZActionControl":{"method":"invokeService","params":{"ActionType":101,"Step":6}}}
    * */
    public void ptzControl(int ActionType, int Step) {
        // Form without a response listener: the outcome is only logged.
        ptzControl(ActionType, Step, null);
    }///////////////////////////////////////////////////////////////////


    /**
     * Builds a PTZActionControl service call with ActionType and Step and sends it through
     * invokeService, so it gets the same init and retry handling. respListener may be null. When
     * it is set, it receives only the success flag, always with an empty string, and AError
     * details are just logged.
     */
    public void ptzControl(int ActionType, int Step, final EasyResponse respListener) {
        CwInvokeServiceParams params = new CwInvokeServiceParams();

        params.setIdentifier("PTZActionControl");
        params.setIotId(iotId);
        params.addArg("ActionType", ActionType);
        params.addArg("Step", Step);

        Log.d(TAG, "ptzControl: ========高级配置=======" + params.toJsonString());
        this.invokeService(params.toJsonString(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                Log.d(TAG, "onComple===1===" + b);
                if (!b && o instanceof AError) {
                    AError error = (AError) o;
                    Log.d(TAG, "onComple======" + error.getCode() + "," + error.getMsg() + "," + error.getOriginResponseObject());
                }
                if (respListener != null) {
                    respListener.onResp(b, "");
                }
            }
        });
    }


    /**
     * 高级云台操作
     */
    public void ptzAdvancedControl(int ActionType, int Step, String Name, IPanelCallback listener){
        // Like ptzControl, but adds a Name argument and passes the raw SDK result to the listener
        // unchanged.
        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("PTZActionControl");
        params.setIotId(iotId);
        params.addArg("ActionType", ActionType);
        params.addArg("Step", Step);
        params.addArg("Name", Name);
        invokeService(params.toJsonString(), listener);
    }


    /**
     * 修改属性
     */
    public void setPtz(PtzBean bean, IPanelCallback ls) {
        // Gson serialises PtzBean by its field names, so the item becomes AdvancePtzState =
        // {CruisesSwitch, PdTracking, AreaScanning, GuardPosition}. All four are always sent
        // together, and any field left unset goes as 0.
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        final Gson gson = new GsonBuilder().create();
        JsonElement jsonElement = gson.toJsonTree(bean);
        params.addItem("AdvancePtzState", jsonElement);
        setProperties(params.toJsonString(), ls);
    }
    /**
     * 设置镜头盖开关
     */
    public void setLensCover(int lensCover, IPanelCallback ls) {
        // Produces a body such as {"items":{"LensCover":1},"iotId":...}. items comes first because
        // SetPropertyParams adds it in its constructor, before setIotId runs.
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("LensCover", lensCover);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), ls);
    }


    /**
     * 设置人体追踪
     */
    public void setHumanTrack(int trackHumanSwitch, IPanelCallback ls) {
        // Writes TrackHumanSwitch, the key that RegisterEvents reads from
        // $.data.TrackHumanSwitch.value.
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.addItem("TrackHumanSwitch", trackHumanSwitch);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), ls);
    }
    /**
     * Writes gunball_track_mode, the key RegisterEvents reads into gunballTrackMode.
     */
    public void setGunballTrack(int gunballTrack, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.addItem("gunball_track_mode", gunballTrack);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), ls);
    }
    /**
     * 设置弱光灯开关
     */
    public void setWeakLightSwitch(int weakLightSwitch, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.addItem("WeakLightSwitch", weakLightSwitch);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), ls);
    }

    /**
     * 设置视频质量
     */
    public void setStreamVideoQuality(int streamVideoQuality, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.addItem("StreamVideoQuality", streamVideoQuality);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), ls);
    }

    /**
     * 画面镜像
     */
    public void setMonitoringMode(int monitoringMode, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.addItem("MonitoringMode", monitoringMode);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), ls);
    }

    /**
     * 设置云台速度
     */
    public void setPtzSpeed(int PtzStepInterval, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        // The value is sent as PtzStepInterval, which RegisterEvents reads back into ptzSpeed and
        // compares before requesting a refresh.
        params.addItem("PtzStepInterval", PtzStepInterval);
        params.setIotId(iotId);
        Log.d(TAG, "setPtzSpeed: 设置云台速度=" + params.toJsonString());
        setProperties(params.toJsonString(), ls);
    }

    /**
     * 设置tf卡状态
     */
    public void setTfStatus(int tfStatus, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        // Writes StorageStatus, the key RegisterEvents reads into tfStatus.
        params.addItem("StorageStatus", tfStatus);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), ls);
    }

    /**
     * 设置报警推送时间
     */
    public void setPushTime(int time, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        // AlarmFreq is sent here as a bare int. setAlarmPushSettings and seIpcPushSetting send the
        // same key as a list and as an object, so each call must use the shape the device expects.
        params.addItem("AlarmFreq", time);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), ls);
    }


    /**
     * 设置补光灯开关
     */
    public void setLedSwitch(int ledSwitch, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        // Writes pilotPowerLight, which RegisterEvents reads back into the device field of the
        // same name.
        params.addItem("pilotPowerLight", ledSwitch);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), ls);
    }
    /**
     * 设置服务器
     */
    public void setStreamWorkMode(int streamWorkMode, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.addItem("StreamWorkMode", streamWorkMode);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), ls);
    }
    /**
     * 设置4G卡
     */
    public void setWork4gCard(int work4gCard, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        // Writes work4gcard, which RegisterEvents reads back into work4gCard.
        params.addItem("work4gcard", work4gCard);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), ls);
    }

    /**
     * 设置通道的推送时间
     */
    public void setAlarmPushSettings(LinkedList<CwPanelDeviceHelper.AlarmFreqBean> bean_list, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.setIotId(iotId);
        final Gson gson = new GsonBuilder().create();
        // The list becomes a JSON array of {channel, frequency} objects in list order. For
        // example, two beans give [{"channel":0,"frequency":0},{"channel":1,"frequency":30}], and
        // an empty list gives [].
        JsonElement jsonElement = gson.toJsonTree(bean_list);
        params.addItem("AlarmFreq", jsonElement);
        setProperties(params.toJsonString(), ls);
    }
    /**
     * 设置系统推送时间
     */
    public void seIpcPushSetting(CwPanelDeviceHelper.IpcAlarmFreqBean bean_list, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.setIotId(iotId);
        final Gson gson = new GsonBuilder().create();
        // A single IpcAlarmFreqBean becomes {"frequency":n} under AlarmFreq, and a null argument
        // is written as JSON null.
        JsonElement jsonElement = gson.toJsonTree(bean_list);
        params.addItem("AlarmFreq", jsonElement);
        setProperties(params.toJsonString(), ls);
    }

    /**
     * 设置预置点封面
     */
    public void setPtzPresetPreviewProperty(String[] bean_list, IPanelCallback ls) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.setIotId(iotId);
        final Gson gson = new GsonBuilder().create();
        // The string array becomes a JSON array of strings under PtzPresetPreview, in array order.
        JsonElement jsonElement = gson.toJsonTree(bean_list);
        params.addItem("PtzPresetPreview", jsonElement);
        setProperties(params.toJsonString(), ls);

    }


    //////////////////////////////bean//////////////////////////////////
    public static class PtzBean {
        /**
         * The field names are capitalised because Gson writes them as the JSON keys; renaming one
         * changes the key that setPtz sends.
         */
        private int CruisesSwitch;
        private int PdTracking;
        private int AreaScanning;
        private int GuardPosition;

        public int getCruisesSwitch() {
            return CruisesSwitch;
        }

        public void setCruisesSwitch(int cruisesSwitch) {
            CruisesSwitch = cruisesSwitch;
        }

        public int getPdTracking() {
            return PdTracking;
        }

        public void setPdTracking(int pdTracking) {
            PdTracking = pdTracking;
        }

        public int getAreaScanning() {
            return AreaScanning;
        }

        public void setAreaScanning(int areaScanning) {
            AreaScanning = areaScanning;
        }

        public int getGuardPosition() {
            return GuardPosition;
        }

        public void setGuardPosition(int guardPosition) {
            GuardPosition = guardPosition;
        }
    }

    /**
     * Serialised by Gson into one element of the AlarmFreq array. Both fields start at 0 until
     * they are set.
     */
    public static class AlarmFreqBean {
        private int channel;
        private int frequency;

        public AlarmFreqBean() {
            channel = 0;
            frequency = 0;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }

    /**
     * Single-frequency form of the AlarmFreq value, used by seIpcPushSetting.
     */
    public static class IpcAlarmFreqBean {
        private int frequency;

        public IpcAlarmFreqBean() {
            frequency = 0;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }

    //////////////////////////////接口//////////////////////////////////
    public interface EasyResponse {
        /**
         * ptzControl always passes an empty string as respObj, so there only isSuccess carries
         * information.
         */
        void onResp(boolean isSuccess, String respObj);//接口定义

    }
    /**
     * Builds the property-set body as {"items":{...},"iotId":"..."}. Because it is a non-static
     * inner class, it can only be created together with an enclosing CwPanelDeviceHelper instance.
     */
    public class SetPropertyParams {
        /**
         * iotId : ...
         * items : {"ColorLevel":{"value":255},"ColorSaturation":{"value":255},...}
         */
        private JsonObject rootObject;

        /**
         * A separate handle on the object stored under items, so addItem can write into it without
         * looking it up each time.
         */
        private JsonObject itemsObject;
        private final static String ITEMS = "items";

        /**
         * Attaches the empty items object first, which makes items the first key in the output.
         */
        public SetPropertyParams() {
            this.rootObject = new JsonObject();
            this.itemsObject = new JsonObject();
            this.rootObject.add(ITEMS, itemsObject);
        }

        /**
         * 获取参数的个数
         *
         * @return 返回参数个数
         */
        public int getParamsSize() {
            // Counts the entries in the items object held by this builder; a builder with nothing
            // added returns 0.
            if (itemsObject == null) {
                return 0;
            }
            return itemsObject.size();
        }

        /**
         * 设置参数（该函数会清除之前保存的键值对）
         *
         * @param obj 参数为对象
         */
        public <T> void setItems(T obj, Class<?> clazz) {
            // Replaces the whole items value with obj serialised as clazz, discarding earlier
            // entries. A null obj stores JSON null under items.
            if (rootObject.has(ITEMS)) {
                rootObject.remove(ITEMS);
            }
            if (obj != null) {
                Gson gson = new Gson();
                JsonElement element = gson.toJsonTree(obj, clazz);
                rootObject.add(ITEMS, element);
            } else {
                rootObject.add(ITEMS, null);
            }
        }

        /**
         * 增加单个参数
         *
         * @param obj 参数为JsonObject
         */
        public void addItem(String key, JsonObject obj) {
            // Adding a key that already exists replaces its value, so the last addItem for a key
            // wins.
            itemsObject.add(key, obj);
        }

        /**
         * 增加单个参数
         *
         * @param obj 参数为对象
         */
        public <T> void addItem(String key, T obj, Class<?> clazz) {
            // A null obj is stored as JSON null rather than skipped, so the key still appears in
            // the output.
            if (obj != null) {
                Gson gson = new Gson();
                JsonElement element = gson.toJsonTree(obj, clazz);
                itemsObject.add(key, element);
            } else {
                itemsObject.add(key, null);
            }
        }

        public String toJsonString() {
            // Serialises as compact JSON in insertion order and reflects every item added up to
            // the moment of the call.
            return rootObject.toString();
        }

        /**
         * 增加单个参数
         *
         * @param obj 参数为JsonElement
         */
        public void addItem(String key, JsonElement obj) {
            itemsObject.add(key, obj);
        }

        /**
         * 增加单个参数
         *
         * @param value 参数为short
         */
        public void addItem(String key, short value) {
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加单个参数
         *
         * @param value 参数为int
         */
        public void addItem(String key, int value) {
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加单个参数
         *
         * @param value 参数为long
         */
        public void addItem(String key, long value) {
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加单个参数
         *
         * @param value 参数为float
         */
        public void addItem(String key, float value) {
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加单个参数
         *
         * @param value 参数为double
         */
        public void addItem(String key, double value) {
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加单个参数
         *
         * @param value 参数为boolean
         */
        public void addItem(String key, boolean value) {
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加单个参数
         *
         * @param value 参数为String
         */
        public void addItem(String key, String value) {
            // A null String is written as JSON null under the key.
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加单个参数
         *
         * @param value 参数为char
         */
        public void addItem(String key, char value) {
            // A char is stored as a one-character JSON string, not as its numeric code.
            itemsObject.addProperty(key, value);
        }

        /**
         * 设置iotId
         */
        public void setIotId(String iotId) {
            // Adds or replaces iotId at the root, next to items; calling it twice keeps only the
            // last id.
            rootObject.addProperty("iotId", iotId);
        }
    }
}
