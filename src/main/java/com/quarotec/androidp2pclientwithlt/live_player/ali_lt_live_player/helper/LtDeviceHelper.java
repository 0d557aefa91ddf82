/*
 * Wraps one camera device (a DeviceManager.Device) and turns UI actions into JSON command strings
 * for it. PTZ and debug actions are written as text, wrapped with the device channel by
 * invokeService, and sent through the shared DataChannelEx held in panelDevice. Single-value
 * settings are built as RspSetProperty objects and sent straight through panelDevice as settings
 * requests. A third group builds an {"items":{...},"iotId":...} document with the inner
 * SetPropertyParams builder and passes it to setProperties. Results reach callers through the
 * EasyResponse callbacks they pass in.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.lt_module.rsp_setproperty.RspSetProperty;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.LinkedList;

public class LtDeviceHelper implements Serializable {
    private static final String TAG = "PanelDeviceHelper";
    private boolean isAuth = false;

    private final String iotId;

    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created once in the constructor and reused by invokeService and the RspSetProperty setters;
     * setLedSwitch builds its own channel instead.
     */
    private DataChannelEx panelDevice;
    private final Context context;
    /**
     * Action codes are written verbatim as the ActionType number of a PTZActionControl command.
     * They are not contiguous: directions use 0–4, zoom uses 8–9 and the other actions use
     * 100–129.
     */
    public static final int PTZ_ACTION_LEFT = 0;
    public static final int PTZ_ACTION_RIGHT = 1;
    public static final int PTZ_ACTION_UP = 2;
    public static final int PTZ_ACTION_DOWN = 3;
    public static final int PTZ_ACTION_3D = 4;

    public static final int PTZ_ACTION_ZOOM_IN = 8;
    public static final int PTZ_ACTION_ZOOM_OUT = 9;

    public static final int PTZ_ACTION_IRIS_IN = 103;
    public static final int PTZ_ACTION_IRIS_OUT = 104;
    public static final int PTZ_ACTION_FOCUS_IN = 105;
    public static final int PTZ_ACTION_FOCUS_OUT = 106;

    public static final int PTZ_ACTION_STOP = 100;
    public static final int PTZ_ACTION_PRESET_SET = 101;
    public static final int PTZ_ACTION_PRESET_CALL = 102;
    public static final int PTZ_ACTION_PRESET_DEL = 107;

    public static final int PTZ_ACTION_HUMANTRACEON = 110;
    public static final int PTZ_ACTION_HUMANTRACEOFF = 111;
    public static final int PTZ_ACTION_AUTOSCANON = 112;           //自动扫描
    public static final int PTZ_ACTION_AUTOSCANOFF = 113;           //取消自动扫描
    public static final int PTZ_ACTION_AREASCANON = 114;           //区域扫描
    public static final int PTZ_ACTION_AREASCANOFF = 115;           //取消区域扫描
    public static final int PTZ_ACTION_CURISEON = 116;    //巡航扫描
    public static final int PTZ_ACTION_CURISEOFF = 117;    //取消巡航扫描

    public static final int PTZ_ACTION_GUARDPRESETONEON = 118;    //守望预设位一
    public static final int PTZ_ACTION_GUARDPRESETONEOFF = 119;    //守望预设位一
    public static final int PTZ_ACTION_GUARDTRACEON = 120;        //守望跟踪盒
    public static final int PTZ_ACTION_GUARDTRACEOFF = 121;         //守望跟踪盒
    public static final int PTZ_ACTION_GUARDCURISEON = 122;         //守望巡航扫描
    public static final int PTZ_ACTION_GUARDCURISEOFF = 123;         //守望巡航扫描
    public static final int PTZ_ACTION_GUARDAREASCANON = 124;    //守望区域扫描
    public static final int PTZ_ACTION_GUARDAREASCANOFF = 125;    //守望区域扫描
    public static final int PTZ_ACTION_LEFTMARGIN=126;                      //左边界
    public static final int PTZ_ACTION_RIGHTMARGIN=127;                      //右边界
    public static final int PTZ_ACTION_CLEARALLPRESET=128;        //清空所有预置位
    public static final int PTZ_ACTION_STOP_GUARDS=129;        //停止所有守望任务

    /**
     * Set by parseIOCtrlByManu: it holds the trimmed last payload, or "" when that payload was
     * null.
     */
    String dataXml;
    private DeviceManager.Device mDevice;

    /**
     * device must be non-null. Its uid becomes the iotId stamped on every SetPropertyParams
     * document. Because the device reference is kept, channelNumber is read at each send, so later
     * changes to it are picked up.
     */
    public LtDeviceHelper(Context context, DeviceManager.Device device) {
        iotId = device.uid;
        mDevice = device;
        panelDevice = new DataChannelEx(device);
        this.context = context;
    }

    /**
     * Serialized by Gson in seIpcPushSetting, where it becomes {"frequency":n}; frequency defaults
     * to 0.
     */
    public static class IpcAlarmFreqBean {
        private int frequency = 0;

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }

    /**
     * Gson keeps these field names unchanged as JSON keys, so an unset bean goes out as
     * {"CruisesSwitch":0,"PdTracking":0,"AreaScanning":0,"GuardPosition":0}; renaming a field
     * renames the key.
     */
    public static class PtzBean {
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
     * Non-static inner class, so it can only be created from an LtDeviceHelper instance. The items
     * object is attached to the root in the constructor, so addItem writes straight into the tree
     * that toJsonString prints.
     */
    public class SetPropertyParams {
        private static final String ITEMS = "items";
        private JsonObject rootObject;
        private JsonObject itemsObject;

        public SetPropertyParams() {
            rootObject = new JsonObject();
            itemsObject = new JsonObject();
            rootObject.add(ITEMS, this.itemsObject);
        }

        /**
         * 设备iotId
         *
         * @param iotId 设备iotId
         */
        public void setIotId(String iotId) {
            // addProperty replaces any earlier iotId. JsonObject keeps insertion order, so iotId
            // is printed after items.
            rootObject.addProperty("iotId", iotId);
        }

        /**
         * 获取属性的长度
         *
         * @return 属性的长度
         */
        public int getParamsSize() {
            // Counts the members of itemsObject. After setItems has run, it still counts the
            // detached object and not what toJsonString prints.
            int result = 0;
            if (itemsObject == null) {
                return result;
            }
            return itemsObject.size();
        }


        /**
         * 设置items的值
         *
         * @param obj      属性值
         * @param classOfT 属性对应的类型
         * @param <T>      属性对应的类型
         */
        public <T> void setItems(T obj, Class<?> classOfT) {
            // Replaces the whole items value with the serialized obj. After this, itemsObject is
            // no longer part of rootObject, so later addItem calls do not appear in toJsonString.
            if (rootObject.has(ITEMS)) {
                rootObject.remove(ITEMS);
            }

            if (obj != null) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(obj, classOfT);
                rootObject.add(ITEMS, jsonElement);
            } else {
                // Gson stores a null value as JsonNull, so the output holds "items":null.
                rootObject.add(ITEMS, null);
            }
        }

        /**
         * 添加JSONObject对象
         *
         * @param name    属性名称
         * @param jsonObj 需要添加的JSONObject对象
         */
        public void addItem(String name, JsonObject jsonObj) {
            // JsonObject.add replaces an existing member with the same name, so the last value
            // added for a name wins.
            itemsObject.add(name, jsonObj);
        }


        /**
         * 添加属性
         *
         * @param name     属性名称
         * @param obj      属性值
         * @param classOfT 属性值对应的类型
         * @param <T>      属性值对应的类型
         */
        public <T> void addItem(String name, T obj, Class<?> classOfT) {
            // A null obj is still stored, as JSON null, so the key appears in the output and is
            // counted by getParamsSize.
            if (obj != null) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(obj, classOfT);
                itemsObject.add(name, jsonElement);
            } else {
                itemsObject.add(name, null);
            }
        }

        /**
         * 将最终生成的SetPropertyParams对象生成json String
         *
         * @return SetPropertyParams 对应的json String
         */
        public String toJsonString() {
            return rootObject.toString();
        }

        public void addItem(String key, JsonElement item) {
            itemsObject.add(key, item);
        }

        /**
         * Primitive overloads wrap the value in a JsonPrimitive. Java picks the overload by static
         * type, so an int argument lands in the int version and a char is written as a
         * one-character JSON string.
         */
        public void addItem(String key, short item) {
            itemsObject.addProperty(key, item);
        }

        public void addItem(String key, int item) {
            itemsObject.addProperty(key, item);
        }

        public void addItem(String key, long item) {
            itemsObject.addProperty(key, item);
        }

        public void addItem(String key, float item) {
            itemsObject.addProperty(key, item);
        }

        public void addItem(String key, double item) {
            itemsObject.addProperty(key, item);
        }

        public void addItem(String key, boolean item) {
            itemsObject.addProperty(key, item);
        }

        public void addItem(String key, String item) {
            itemsObject.addProperty(key, item);
        }

        public void addItem(String key, char item) {
            itemsObject.addProperty(key, item);
        }

    }

    /**
     * serviceName must be JSON object text, because fastjson parses it into the request's services
     * before the whole request is re-serialized with the device channel. isSetting is passed to
     * sendJsonCmd unchanged; every PTZ and debug helper here passes false.
     */
    public void invokeService(String serviceName, boolean isSetting, CwPanelDeviceHelper.EasyResponse cb) {
        LtServiceReq req = new LtServiceReq();
        req.setChannel(mDevice.channelNumber);
        req.setServices(JSON.parseObject(serviceName));
        String service = JSON.toJSONString(req);
        panelDevice.sendJsonCmd(service, isSetting, cb);
    }

    /**
     * Decodes the reply bytes with the platform default charset. A null or empty reply returns
     * early without touching preferences.
     */
    private void parseIOCtrlByManu(DeviceManager.Device device, byte[] cmdData, CwPanelDeviceHelper.EasyResponse cb) {
        dataXml = "";
        if (cmdData != null)
            dataXml = new String(cmdData);

        if (TextUtils.isEmpty(dataXml))
            return;
        // Saved under the device uid and key "lt_prepoint" before the trim and the "{" check, so
        // replies that are not JSON are stored as well.
        DevicePreferences.saveString(P2PApplication.getInstance(), device.uid, "lt_prepoint", dataXml);

        dataXml = dataXml.trim();
        // The callback fires only for trimmed text that starts with "{" and only when cb is
        // non-null; otherwise the reply is stored and nothing is reported.
        if (dataXml.startsWith("{") && cb != null){
            cb.onResp(true, dataXml);
        }
    }

    /**
     * Convenience form for callers that ignore the result: it supplies an empty callback.
     */
    public void ptzControl(int action, int step) {
        ptzControl(action, step, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean success, String arg) {
            }
        });
    }

    public void ptzControl(int action, int step, CwPanelDeviceHelper.EasyResponse cb) {
        // Example: action PTZ_ACTION_LEFT (0) with step 5 gives
        // {"PTZActionControl":{"ActionType":0,"Name":"","Step":5,"duration":0}}.
        String para = "{\"ActionType\":" + action + "," + "\"Name\":\"\",\"Step\":" + step + ",\"duration\":0}";
        invokeService("{\"PTZActionControl\":" + para + "}", false, cb);
    }

    public void ptzAdvancedControl(int action, int step, String name, CwPanelDeviceHelper.EasyResponse cb) {
        // name is pasted between quotes without escaping, so it must not contain a quote or
        // backslash, or the text stops being valid JSON.
        String para = "{\"ActionType\":" + action + "," + "\"Name\":\"" + name + "\",\"Step\":" + step + ",\"duration\":0,}";
        invokeService("{\"PTZActionControl\":" + para + "}", false, cb);
    }

    public void ptzAdvancedControlSetPrepoint(int action, PrePointBean prePointBean, CwPanelDeviceHelper.EasyResponse cb) {
        // The preset slot number from the bean goes in Step and the bean's name goes in Name; no
        // duration field is sent.
        String para = "{\"ActionType\":" + action + "," + "\"Name\":\"" + prePointBean.getName() + "\",\"Step\":" + prePointBean.getPrePointValue() + ",}";
        invokeService("{\"PTZActionControl\":" + para + "}", false, cb);
    }

    public void ptzAdvancedControlCallPrepoint(int action, int prePointValue, CwPanelDeviceHelper.EasyResponse cb) {
        // Calling a preset sends only ActionType and the slot number in Step.
        String para = "{\"ActionType\":" + action + ",\"Step\":" + prePointValue + ",}";
        invokeService("{\"PTZActionControl\":" + para + "}", false, cb);
    }

    public void ptzAdvancedControlDelPrepoint(int action, PrePointBean prePointBean, CwPanelDeviceHelper.EasyResponse cb) {
        // Deleting needs only the slot number; the bean's name is not sent.
        String para = "{\"ActionType\":" + action + ",\"Step\":" + prePointBean.getPrePointValue() + ",}";
        invokeService("{\"PTZActionControl\":" + para + "}", false, cb);
    }

    public void ptzAdvancedControlSetHomePrepoint(int action, String dotTingTime, PrePointBean prePointBean, CwPanelDeviceHelper.EasyResponse cb) {
        // dotTingTime is inserted without quotes, so it must be numeric text: "10" becomes
        // "duration":10.
        String para = "{\"ActionType\":" + action + ",\"duration\":" + dotTingTime + ",\"Step\":" + prePointBean.getPrePointValue() + ",}";
        invokeService("{\"PTZActionControl\":" + para + "}", false, cb);
    }

    public void ptzAdvancedControlDelHomePrepoint(int action, CwPanelDeviceHelper.EasyResponse cb) {
        // Step is fixed at 0 because no preset slot is given.
        String para = "{\"ActionType\":" + action + ",\"Step\":" + 0 + ",}";
        invokeService("{\"PTZActionControl\":" + para + "}", false, cb);
    }

    public void killLtP2p(CwPanelDeviceHelper.EasyResponse cb) {
        // Fixed debug command with no channel field, unlike cmdDebug.
        String cmd = "{\"debugcmd\":{\"cmd\":\"killall p2p_server\",}}";
        invokeService(cmd, false, cb);
    }

    public void cmdDebug(String cmd, CwPanelDeviceHelper.EasyResponse cb) {
        // The channel number is written as a quoted string here, for example "channel":"1", and
        // cmd is inserted without escaping.
        String para = "{\"channel\":\"" + mDevice.channelNumber + "\",\"cmd\":\"" + cmd + "\",}";
        invokeService("{\"debugcmd\":" + para + "}", false, cb);
    }

    public void getProperties(CwPanelDeviceHelper.EasyResponse cb) {
    }

    public void setProperties(String p, CwPanelDeviceHelper.EasyResponse cb) {
    }

    public void setPtz(LtDeviceHelper.PtzBean p, CwPanelDeviceHelper.EasyResponse cb) {
        // Wraps the Gson form of the PtzBean under AdvancePtzState, for example
        // {"items":{"AdvancePtzState":{"CruisesSwitch":1,...}},"iotId":"<uid>"}, and passes the
        // string to setProperties.
        SetPropertyParams setPropertyParams = new SetPropertyParams();
        setPropertyParams.setIotId(iotId);
        Gson gson = new GsonBuilder().create();
        setPropertyParams.addItem("AdvancePtzState", gson.toJsonTree(p));
        setProperties(setPropertyParams.toJsonString(), cb);
    }

    //设置人体跟踪参数
    public void setHumanTrack(int tractOnOff, CwPanelDeviceHelper.EasyResponse cb) {
        // Each of these setters fills exactly one field of a new SetPropertyDTO, tags it with the
        // device channel, serializes it with fastjson and sends it with isSetting true.
        RspSetProperty rspSetProperty = new RspSetProperty();
        rspSetProperty.setChannel(mDevice.channelNumber);
        RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
        setPropertyDTO.setTrackHumanSwitch(tractOnOff);
        rspSetProperty.setSetProperty(setPropertyDTO);

        String setperStr = JSON.toJSONString(rspSetProperty);
        panelDevice.sendJsonCmd(setperStr, true, cb);
    }

    //设置球机跟踪参数
    public void setGunballTrack(int tractMode, CwPanelDeviceHelper.EasyResponse cb) {
        // Same pattern as setHumanTrack, with GunballTrackMode set to the given value.
        RspSetProperty rspSetProperty = new RspSetProperty();
        rspSetProperty.setChannel(mDevice.channelNumber);
        RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
        setPropertyDTO.setGunballTrackMode(tractMode);
        rspSetProperty.setSetProperty(setPropertyDTO);

        String setperStr = JSON.toJSONString(rspSetProperty);
        panelDevice.sendJsonCmd(setperStr, true, cb);
    }

    public void setPtzSpeed(int ptzSpeed, CwPanelDeviceHelper.EasyResponse cb) {
        // The value is written to the PtzStepInterval property.
        RspSetProperty rspSetProperty = new RspSetProperty();
        rspSetProperty.setChannel(mDevice.channelNumber);
        RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
        setPropertyDTO.setPtzStepInterval(ptzSpeed);
        rspSetProperty.setSetProperty(setPropertyDTO);

        String setperStr = JSON.toJSONString(rspSetProperty);
        panelDevice.sendJsonCmd(setperStr, true, cb);
    }

    public void setLensCover(int coverType, CwPanelDeviceHelper.EasyResponse cb) {
        // Same pattern, with coverType written to the LensCover property.
        RspSetProperty rspSetProperty = new RspSetProperty();
        rspSetProperty.setChannel(mDevice.channelNumber);
        RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
        setPropertyDTO.setLensCover(coverType);
        rspSetProperty.setSetProperty(setPropertyDTO);

        String setperStr = JSON.toJSONString(rspSetProperty);
        panelDevice.sendJsonCmd(setperStr, true, cb);
    }

    public void setWeakLightSwitch(int onOff, CwPanelDeviceHelper.EasyResponse cb) {
        // Same pattern, with onOff written to the WeakLightSwitch property.
        RspSetProperty rspSetProperty = new RspSetProperty();
        rspSetProperty.setChannel(mDevice.channelNumber);
        RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
        setPropertyDTO.setWeakLightSwitch(onOff);
        rspSetProperty.setSetProperty(setPropertyDTO);

        String setperStr = JSON.toJSONString(rspSetProperty);
        panelDevice.sendJsonCmd(setperStr, true, cb);
    }

    //设置定时推送频率
    public void setAlarmPushProperty(LinkedList<AlarmFreqBean> alarmFreqBeans, CwPanelDeviceHelper.EasyResponse cb) {
        // Uses channel -1 instead of the device channel. It also serializes with Gson, not
        // fastjson, so keys follow the field names rather than fastjson's getter-based names.
        RspSetProperty rspSetProperty = new RspSetProperty();
        rspSetProperty.setChannel(-1);
        RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
        setPropertyDTO.setAlarmFreq(alarmFreqBeans);
        rspSetProperty.setSetProperty(setPropertyDTO);

        String setperStr = new Gson().toJson(rspSetProperty);
        panelDevice.sendJsonCmd(setperStr, true, cb);
    }

    public void setMonitoringMode(int monitoringMode, CwPanelDeviceHelper.EasyResponse cb) {
        // Same single-field pattern, with monitoringMode written to the MonitoringMode property on
        // the device channel.
        RspSetProperty rspSetProperty = new RspSetProperty();
        rspSetProperty.setChannel(mDevice.channelNumber);
        RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
        setPropertyDTO.setMonitoringMode(monitoringMode);
        rspSetProperty.setSetProperty(setPropertyDTO);

        String setperStr = JSON.toJSONString(rspSetProperty);
        panelDevice.sendJsonCmd(setperStr, true, cb);
    }

    public void setLedSwitch(int onOff, CwPanelDeviceHelper.EasyResponse cb) {
        RspSetProperty rspSetProperty = new RspSetProperty();
        // Also uses channel -1, but it takes the DTO from getSetProperty instead of creating one,
        // writes onOff to WeakLightSwitch, and sends it with sendXmlCmd over a fresh
        // DataChannelEx. The cb argument is not used; the reply goes to an empty callback.
        rspSetProperty.setChannel(-1);
        RspSetProperty.SetPropertyDTO setPropertyDTO = rspSetProperty.getSetProperty();
        setPropertyDTO.setWeakLightSwitch(onOff);
        rspSetProperty.setSetProperty(setPropertyDTO);

        String setperStr = JSON.toJSONString(rspSetProperty);
        DataChannelEx dataChannelEx = new DataChannelEx(mDevice);
        dataChannelEx.sendXmlCmd(setperStr, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean success, String arg) {

            }
        });
    }

    public void getStatus1(CwPanelDeviceHelper.EasyResponse cb) {
    }

    public void setStreamVideoQuality(int quality, CwPanelDeviceHelper.EasyResponse cb) {
        // Example: quality 2 gives {"items":{"StreamVideoQuality":2},"iotId":"<uid>"}. items still
        // comes first, even though setIotId runs after addItem, because the constructor added it
        // first.
        SetPropertyParams params2 = new SetPropertyParams();
        String name = "StreamVideoQuality";
        params2.addItem(name, quality);
        params2.setIotId(iotId);
        setProperties(params2.toJsonString(), cb);
    }

    public void setPushTime(int interval, CwPanelDeviceHelper.EasyResponse cb) {
        SetPropertyParams params = new SetPropertyParams();
        // Sends AlarmFreq as a plain number; setAlarmPushSettings and seIpcPushSetting use the
        // same key with a list and an object instead.
        String name = "AlarmFreq";
        params.addItem(name, interval);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), cb);
    }

    public void setStreamWorkMode(int mode, CwPanelDeviceHelper.EasyResponse cb) {
        SetPropertyParams params = new SetPropertyParams();
        // Mode number stored under StreamWorkMode, then passed to setProperties.
        String name = "StreamWorkMode";
        params.addItem(name, mode);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), cb);
    }

    public void setWork4gCard(int work4gCard, CwPanelDeviceHelper.EasyResponse cb) {
        SetPropertyParams params = new SetPropertyParams();
        // The key is written in lowercase exactly as shown.
        String name = "work4gcard";
        params.addItem(name, work4gCard);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), cb);
    }

    /**
     * Gson turns each bean into {"channel":c,"frequency":f}. It is used both in
     * setAlarmPushSettings and inside the DTO sent by setAlarmPushProperty.
     */
    public static class AlarmFreqBean {
        private int channel = 0;
        private int frequency = 0;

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


    public void setAlarmPushSettings(LinkedList<LtDeviceHelper.AlarmFreqBean> alarmFreq, CwPanelDeviceHelper.EasyResponse cb) {
        // Example: one bean with channel 1 and frequency 60 gives
        // {"items":{"AlarmFreq":[{"channel":1,"frequency":60}]},"iotId":"<uid>"}; an empty list
        // gives "AlarmFreq":[].
        SetPropertyParams params = new SetPropertyParams();
        String propName = "AlarmFreq";
        params.setIotId(iotId);
        Gson gson = new GsonBuilder().create();
        params.addItem(propName, gson.toJsonTree(alarmFreq));
        setProperties(params.toJsonString(), cb);
    }

    public void seIpcPushSetting(LtDeviceHelper.IpcAlarmFreqBean ipcAlarmFreqBean, CwPanelDeviceHelper.EasyResponse cb) {
        // Same AlarmFreq key, but the value is a single object such as {"frequency":30} rather
        // than a list.
        SetPropertyParams params = new SetPropertyParams();
        String propName = "AlarmFreq";
        params.setIotId(iotId);
        Gson gson = new GsonBuilder().create();
        params.addItem(propName, gson.toJsonTree(ipcAlarmFreqBean));
        setProperties(params.toJsonString(), cb);
    }


    public void setPtzPresetPreviewProperty(String[] prepoints, CwPanelDeviceHelper.EasyResponse cb) {
        // Gson turns the array into a JSON array of strings, for example ["p1","p2"] under
        // PtzPresetPreview.
        SetPropertyParams setPropertyParams = new SetPropertyParams();
        setPropertyParams.setIotId(iotId);
        Gson gson = new GsonBuilder().create();
        setPropertyParams.addItem("PtzPresetPreview", gson.toJsonTree(prepoints));
        setProperties(setPropertyParams.toJsonString(), cb);
    }

}
