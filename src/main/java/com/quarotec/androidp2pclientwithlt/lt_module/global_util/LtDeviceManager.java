/*
 * Asks a device for its properties over a short-lived data channel and folds each reply into the
 * shared DeviceManager.Device object, per-device preferences and EventBus messages.
 * addDeviceDataChannel sends one getProperty command per property group, and each reply reaches
 * parseIOCtrlByManu through the callback from createDataChannelResp. XML replies go to
 * parseXmlData unless they match the copy cached for that uid. JSON replies go to
 * LtDevSetProprety, and then to the NVR parsers or to the SIM traffic and cloud lookups. All
 * results are written onto the Device passed in, so the singleton itself holds no per-device data.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.global_util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.lt_module.req_getproperty.ReqGetProperty;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import glnk.client.DataChannel;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.greenrobot.eventbus.EventBus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lazily created singleton; every method works on the Device argument it receives rather than on
 * fields of this object.
 */
public class LtDeviceManager {

    /**
     * Holds the same simple class name as TAG; within this class only TAG is used for logging.
     */
    public static final String LT_TAG = LtDeviceManager.class.getSimpleName();
    public static final String TAG = LtDeviceManager.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile LtDeviceManager ltDeviceManager;
    //data channel
    DataChannel mDataChannel = null;
    /**
     * Preference key, stored per device uid, that holds the last raw XML reply; parseIOCtrlByManu
     * compares against it to skip reparsing.
     */
    private static final String SP_XML_CACHE_KEY = "lt_xml_data_cache";

    /**
     * Integer status codes for property replies, numbered from NORMAL at 0 up to DISCONNECTED at
     * 7.
     */
    public interface StateCode {
        int NORMAL = 0;
        int EMPTY_BODY = 1;
        int EMPTY_RSP = 2;
        int ERROR = 3;
        int ERROR_PARSE = 4;
        int JSON = 5;
        int UNKNOWN_RSP = 6;
        int DISCONNECTED = 7;

    }
    /**
     * The outer null check avoids locking once the instance exists, and the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static LtDeviceManager getInstance(){
        if(ltDeviceManager ==null){
            synchronized (LtDeviceManager.class){
                if(ltDeviceManager ==null){
                    ltDeviceManager = new  LtDeviceManager();
                }
            }
        }
        return ltDeviceManager;

    }
    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private LtDeviceManager() {

    }


    /**
     * Encodes the UTF-8 bytes with Android's DEFAULT flags, which wrap long output and end it with
     * a newline, so "ab" becomes "YWI=\n"; null in gives null out.
     */
    public static String encodeToBase64(String rawString) {
        if (rawString == null) return null;

        return Base64.encodeToString(rawString.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * Each call opens its own DataChannelEx and sends the fastjson form of a ReqGetProperty; the
     * callback built for that same channel stops it once the reply is handled.
     */
    private void sendPropertyCmd(DeviceManager.Device devInfo, String property,
                                 boolean isAddDeviceCmd) {
        DataChannelEx dataChannelEx = new DataChannelEx(devInfo);
        ReqGetProperty dto = new ReqGetProperty();
        dto.setGetProperty(property);
        String cmd = JSON.toJSONString(dto);
        dataChannelEx.sendJsonCmd(cmd, true, createDataChannelResp(devInfo, dataChannelEx, isAddDeviceCmd));
    }

    /**
     * Builds the reply handler for one command. The getting-property flag is cleared for every
     * outcome, only a successful non-empty reply is parsed, and only the add-device reply of an
     * NVR is also cached in Base64.
     */
    private CwPanelDeviceHelper.EasyResponse createDataChannelResp(DeviceManager.Device devInfo,
                                                                   DataChannelEx dataChannelEx, boolean isAddDeviceCmd) {
        return new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean success, String json) {
                 // Cleared before the success check, so a failed or empty reply also ends the
                 // in-progress state.
                 devInfo.isLtGettingProperty = false;
                if (success && !TextUtils.isEmpty(json)) {
                    parseIOCtrlByManu(devInfo, json, dataChannelEx);
                    if(isAddDeviceCmd){
                        if(devInfo.isNVR) {
                            saveNvrEncryptedData(devInfo, json);
                        }
                    }

                }


            }
        };
    }
    /**
     * Stores the Base64 of the raw reply under "encrypted_data_" plus the uid in the "MyPrefs"
     * file, and writes only when it differs from the stored value, so repeated identical replies
     * cause no write.
     */
    private void saveNvrEncryptedData(DeviceManager.Device devInfo, String json){
          String result = encodeToBase64(json);
          SharedPreferences sharedPreferences = P2PApplication.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
          // result cannot be null here because the caller only passes non-empty json; a missing
          // stored entry reads as null and therefore counts as a change.
          if (!result.equals(sharedPreferences.getString("encrypted_data_"+devInfo.uid, null))){
              SharedPreferences.Editor editor = sharedPreferences.edit();
              String key = "encrypted_data_"+devInfo.uid;
              editor.putString(key, result);
              // apply() commits to memory at once and writes to disk in the background, so it
              // never blocks the callback thread.
              editor.apply();
          }
    }

    /**
     * Sends the general property command first, and for NVRs two more for the channel list and the
     * alarm frequency. Each command uses its own channel and callback, and only the first is
     * flagged as the add-device command.
     */
    public void addDeviceDataChannel(DeviceManager.Device devInfo) {
        sendPropertyCmd(devInfo, "", true);
        if (devInfo.isNVR) {
            sendPropertyCmd(devInfo, "ChannelList", false);
            sendPropertyCmd(devInfo, "AlarmFreq", false);
        }



    }
    /**
     * Returns null both for a device without a uid and for a device with nothing cached, so the
     * caller treats either as a first fetch.
     */
    private String getCachedXml(DeviceManager.Device devInfo) {
        if (devInfo == null || TextUtils.isEmpty(devInfo.uid)) {
            return null;
        }
        return com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences.getString(P2PApplication.getInstance(), devInfo.uid, SP_XML_CACHE_KEY, null);
    }
    /**
     * Skips devices without a uid, in the same way as getCachedXml, so the cache is keyed only by
     * real uids.
     */
    private void saveCachedXml(DeviceManager.Device devInfo, String xmlData) {
        if (devInfo == null || TextUtils.isEmpty(devInfo.uid)) {
            return;
        }
        com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences.saveString(P2PApplication.getInstance(), devInfo.uid, SP_XML_CACHE_KEY, xmlData);
    }
    /**
     * Routes a reply by its leading text: an XML prolog, a JSON object, or anything else. json
     * must be non-null, since startsWith is called on it directly. The channel is stopped after
     * every branch, so each DataChannelEx serves exactly one request.
     */
    public void parseIOCtrlByManu(DeviceManager.Device devInfo, String json, DataChannelEx dataChannelEx) {
        if (json.startsWith("<?xml")) {
            String cachedXml = getCachedXml(devInfo);
            // An exact string match is required; any difference, even in whitespace, leads to a
            // reparse and an overwrite of the cache.
            if (cachedXml != null && TextUtils.equals(cachedXml, json)) {
                Log.d(TAG, devInfo.titleName + " XML数据未变化，命中SP缓存，跳过解析");
            } else {
                if (cachedXml == null) {
                    Log.d(TAG, devInfo.titleName + " XML数据首次获取，解析并缓存至SP");
                } else {
                    Log.d(TAG, devInfo.titleName + " XML数据发生变化，重新解析并更新SP缓存");
                }
                parseXmlData(json);
                // The cache is written after parsing whatever the parse outcome, since
                // parseXmlData reports failures only by printing them.
                saveCachedXml(devInfo, json);
            }
        }

        else if (json.startsWith("{")) {
            // Marked as fetched as soon as any JSON reply arrives, before any field is applied.
            devInfo.isLtGettedProperty = true;
            LtDevSetProprety(json, devInfo);
            if (devInfo.isNVR) {
                // This is a substring test on the raw text, so the key name also matches when it
                // appears inside a value.
                if (json.contains("ChannelList")) {
                    DeviceManager.parseLtNvrProperty(devInfo, json);
                }
                if(json.contains("AlarmFreq")){
                    LtDevNvrAlarmPushProprety(json,devInfo);
                }
            } else {
                // The traffic lookup reads devInfo.iccid, which LtDevSetProprety may have just set
                // from SIMInfo2.ICCID in this same reply.
                getLtIccidInfo(devInfo);
                if (!devInfo.isGunBall) {
                    getLtCloudInfo(devInfo);
                }
            }
        }

        else {
            // A reply that is neither XML nor JSON is reported as a result event built from code
            // 1024 with an empty response.
            onUnknownRsp();
        }
        // Placed outside the branches so that the channel is released whatever the reply format.
        if(dataChannelEx!=null) {
            dataChannelEx.stopDataChannelSafely();
        }

    }

    /**
     * Keeps the string form of the value, so a numeric 5 is stored as "5".
     */
    private void LtDevNvrAlarmPushProprety(String json,DeviceManager.Device devInfo){
        if(json!=null){
            if( json.contains("AlarmFreq")){
                Object ALARM_FREQ = JSONPath.eval(json, "$.AlarmFreq");
                devInfo.alarmFreq = ALARM_FREQ.toString();
            }
        }
    }

    private void onUnknownRsp() {
        EventMsg.LanSettingExchangeResult stGetDevPublicSet = getEventMsgResult("1024");
        EventBus.getDefault().post(EventMsg.NewMsg(12289, stGetDevPublicSet));
    }

    /**
     * Builds a result with user 0 and an empty response. cmd is the decimal code masked to its low
     * 24 bits, so "1024" stays 1024 while 16777217 (0x1000001) becomes 1. A non-numeric code
     * throws NumberFormatException, and flag is not set here.
     */
    private EventMsg.LanSettingExchangeResult getEventMsgResult(String msgCode) {
        EventMsg.LanSettingExchangeResult stGetDevPublicSet = new EventMsg.LanSettingExchangeResult();
        stGetDevPublicSet.lUser = 0;
        stGetDevPublicSet.cmd = Integer.parseInt(msgCode) & 0x00FFFFFF;
        stGetDevPublicSet.response = "";
        return stGetDevPublicSet;
    }

    /**
     * Applies each recognised key to the device. Every key is guarded by a raw substring test,
     * read with fastjson JSONPath, and applied only when the value has the expected type, so an
     * absent or wrongly typed value leaves the old field as it was. Some fields are also saved per
     * uid, and an update event is posted at the end and for an empty reply.
     */
    public void LtDevSetProprety(String json, DeviceManager.Device devInfo) {
        if (json == null || TextUtils.isEmpty(json)) {
            //发送更新事件
            EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
            return;
        }

        if (json.contains("NetworkType")) {
            Object netWorkType = JSONPath.eval(json, "$.NetworkType");
            // fastjson turns whole numbers that fit in an int into Integer; larger ones become
            // Long and decimals become BigDecimal, and those fail this check and are ignored.
            if (netWorkType instanceof Integer) {
                devInfo.netWorkType = (int) netWorkType;
                // The path is evaluated a second time here; it yields the same value already held
                // in netWorkType.
                DevicePreferences.saveInt(P2PApplication.getInstance(), devInfo.uid,
                        "netWorkType", (int) JSONPath.eval(json, "$.NetworkType"));
            }
        }
        if (json.contains("WifiQuality")) {
            Object wifiQuality = JSONPath.eval(json, "$.WifiQuality");
            if (wifiQuality instanceof Integer) {
                devInfo.wifiQuality = (int) wifiQuality;
                DevicePreferences.saveInt(P2PApplication.getInstance(),
                        devInfo.uid, "WifiQuality", (int) JSONPath.eval(json, "$.WifiQuality"));
            }
        }


        if (json.contains("DevicePower")) {
            Object devicePower = JSONPath.eval(json, "$.DevicePower");
            if (devicePower instanceof Integer) {
                devInfo.electricity = (int) devicePower;
            }
        }

        if (json.contains("LocationInfo")) {
            Object locationInfo = JSONPath.eval(json, "$.LocationInfo");
            // Any non-null value is kept as its toString, so an object or array is stored as JSON
            // text.
            if (locationInfo != null) {
                devInfo.locationInfo = locationInfo.toString();
            }
        }

        if (json.contains("UploadLocation")) {
            Object uploadLocation = JSONPath.eval(json, "$.UploadLocation");
            if (uploadLocation instanceof Integer) {
                devInfo.setUploadLocation((Integer) uploadLocation);
            }
        }

        if (json.contains("MonitoringMode")) {
            Object monitoringMode = JSONPath.eval(json, "$.MonitoringMode");
            if (monitoringMode instanceof Integer) {
                devInfo.monitoringMode = (int) monitoringMode;
            }
        }

        if (json.contains("PresetList")) {
            Object presetList = JSONPath.eval(json, "$.PresetList");
            if (presetList instanceof List) {
                devInfo.setPrePointList(presetList);
                // The whole reply is saved, not just the list, so a reader of "lt_prepoint" gets
                // the full property JSON.
                DevicePreferences.saveString(P2PApplication.getInstance(), devInfo.uid, "lt_prepoint", json);
            }
        }

        if (json.contains("SIMInfo2")) {
            Object iccid = JSONPath.eval(json, "$.SIMInfo2.ICCID");
            if (iccid != null) {
                String g4 = iccid.toString();
                // Only a non-empty ICCID sets the 4G flags, and nothing here clears them, so a
                // later reply without SIM data leaves them true.
                if (!TextUtils.isEmpty(g4)) {
                    devInfo.isQuectelSimCardSupport = true;
                    devInfo.support4G = true;
                    devInfo.iccid = g4;
                    DevicePreferences.saveBoolean(P2PApplication.getInstance(), devInfo.uid, "support4G", true);
                    DevicePreferences.saveString(P2PApplication.getInstance(), devInfo.uid, "iccid_g4", g4);
                }
            }
        }

        if (json.contains("LensCover")) {
            Object lensCover = JSONPath.eval(json, "$.LensCover");
            if (lensCover instanceof Integer) {
                devInfo.lensCover = (int) lensCover;
            }
        }

        //ptz speed
        if (json.contains("PtzStepInterval")) {
            Object ptzSpeed = JSONPath.eval(json, "$.PtzStepInterval");
            if (ptzSpeed instanceof Integer) {
                devInfo.ptzSpeed = (int) ptzSpeed;
            }
        }

        // The outer tests look at the whole reply, while the inner tests look only at the string
        // form of the PTZAdvancefunctions value. A flag is therefore set only when its name
        // appears inside that value, and these flags are only ever set to true.
        if (json.contains("PTZAdvancefunctions")){
            if (json.contains("Wiper") || json.contains("Defog") || json.contains("PtzRestore")) {
                Object AdvancefunctionsObj = JSONPath.eval(json, "$.PTZAdvancefunctions");
                if (AdvancefunctionsObj != null) {
                    String Advancefunctions = AdvancefunctionsObj.toString();
                    if( Advancefunctions.contains("Wiper")) {
                        devInfo.wiper = true;
                    }
                    if( Advancefunctions.contains("Defog")) {
                        devInfo.dfog = true;
                    }
                    if( Advancefunctions.contains("PtzRestore")) {
                        devInfo.ptzRestore = true;
                    }
                }
            }
        }

        if (json.contains("Model")) {
            Object devModel = JSONPath.eval(json, "$.Model");
            if (devModel instanceof String) {
                String model = (String) devModel;
                devInfo.devModel = model;
                DevicePreferences.saveString(P2PApplication.getInstance(), devInfo.uid, "Model", model);
            }
        }
        if (json.contains("StorageStatus")) {
            Object StorageStatus = JSONPath.eval(json, "$.StorageStatus");
            if (StorageStatus instanceof Integer) {
                devInfo.tfStatus = (int) StorageStatus;
            }
        }
        if (json.contains("TimeZone")) {
            Object StorageStatus = JSONPath.eval(json, "$.TimeZone");
            if (StorageStatus instanceof Integer) {
                devInfo.timeZone = (int) StorageStatus;
            }
        }
        if (json.contains("TrackHumanSwitch")) {
            Object TrackHumanSwitch = JSONPath.eval(json, "$.TrackHumanSwitch");
            if (TrackHumanSwitch instanceof Integer) {
                devInfo.trackHumanSwitch = (int) TrackHumanSwitch;
            }
        }
        if (json.contains("VoiceIntercomType")) {
            Object VoiceIntercomType = JSONPath.eval(json, "$.VoiceIntercomType");
            if (VoiceIntercomType instanceof Integer) {
                devInfo.voiceIntercomType = (int) VoiceIntercomType;
            }
        }
        if (json.contains("WeakLightSwitch")) {
            Object WeakLightSwitch = JSONPath.eval(json, "$.WeakLightSwitch");
            if (WeakLightSwitch instanceof Integer) {
                int realValue = (int) WeakLightSwitch;
                // -2 is the default used to mean that no value has been stored yet for this uid.
                int spValue = DevicePreferences.getInt(P2PApplication.getInstance(), devInfo.uid, "WeakLightSwitch", -2);
                // Writes only when nothing has been stored yet or when the in-memory field differs
                // from the stored value; the new reported value is not part of the comparison.
                if(spValue == -2 || devInfo.weakLightSwitch != spValue) {
                    devInfo.weakLightSwitch = realValue;
                    DevicePreferences.saveInt(P2PApplication.getInstance(), devInfo.uid, "WeakLightSwitch", realValue);
                }
            }
        }

        if (json.contains("gunball_track_mode")) {
            Object gunball_track_mode = JSONPath.eval(json, "$.gunball_track_mode");
            if (gunball_track_mode instanceof Integer) {
                devInfo.gunballTrackMode = (int) gunball_track_mode;
            }
        }
        if (json.contains("mcuversion")) {
            Object mcuversion = JSONPath.eval(json, "$.mcuversion");
            if (mcuversion instanceof String) {
                devInfo.mcuversion = (String) mcuversion;
            }
        }
        if (json.contains("pilotPowerLight")) {
            Object pilotPowerLight = JSONPath.eval(json, "$.pilotPowerLight");
            if (pilotPowerLight instanceof Integer) {
                devInfo.pilotPowerLight = (int) pilotPowerLight;
            }
        }

        if (json.contains("work4gcard")) {
            Object work4gcard = JSONPath.eval(json, "$.work4gcard");
            if (work4gcard instanceof Integer) {
                devInfo.work4gCard = (int) work4gcard;
            }
        }

        if (json.contains("WifiList")) {
            Object wifiList = JSONPath.eval(json, "$.WifiList");
            if (wifiList instanceof String) {
                devInfo.wifiList = (String) wifiList;
            }
        }

        if (json.contains("bad_sd_cloudon")) {
            Object bad_sd_cloudon = JSONPath.eval(json, "$.bad_sd_cloudon");
            if (bad_sd_cloudon instanceof Integer) {
                devInfo.badSdCloudon = (int) bad_sd_cloudon;
            }
        }

        if (json.contains("IpcVersion")) {
            // The "$.." recursive path runs on the parsed tree, so IpcVersion is found at any
            // depth; the result is a list of matches and only the first one is used, and only if
            // it is a string.
            Object version = JSONPath.eval(JSON.parse(json), "$..IpcVersion");
            if (version != null && version instanceof List) {
                if (((List<?>) version).isEmpty()) {
                } else {
                    Object obj = ((List<?>) version).get(0);
                    if (obj instanceof String) {
                        devInfo.setIpcVersion((String) obj);
                        DevicePreferences.saveString(P2PApplication.getInstance(), devInfo.uid, "IpcVersion", (String) obj);
                    }

                }
            }
        }

        //发送更新事件
        EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
    }

    /**
     * Queries the SIM traffic service. On success, only data whose isThird reads "false" (ignoring
     * case) is handled: one provider with a main ICCID goes to the third-party activation check,
     * and otherwise the card counts as active when the client kinds include "Android". The update
     * event is posted only on that path; the third-party check later sets its flags without
     * posting another event.
     */
    private void getLtIccidInfo(DeviceManager.Device devInfo) {
        CwUserClient.getInstance().requestTrafficInfo(devInfo,devInfo.iccid,devInfo.uid, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response){
                // The cast assumes this listener always receives an OwnerTrafficInfoResponse.
                CwUserClient.OwnerTrafficInfoResponse  cwResp = (CwUserClient.OwnerTrafficInfoResponse) response;
                JsonObject data = cwResp.data;
                // The Gson JsonObject is turned back into text so that fastjson JSONPath can read
                // isThird, and Gson then maps the same text onto the typed data.
                String json = new Gson().toJson(data);
                Object isThird = JSONPath.eval(json, "$.isThird");
                if(isThird!=null) {
                    String str = "false";
                    if (str.equalsIgnoreCase(isThird.toString())) {
                        CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData owner = new Gson().fromJson(json, CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData.class);
                        String provider = owner.getProvider();
                        String mainIccid = owner.getMainIccid();
                        if (provider.equals("aiot99") && !TextUtils.isEmpty(mainIccid)) {
                            getThirdCardInfo(owner, devInfo);
                        } else {
                            String type = "Android";
                            if (!owner.getClientKinds().contains(type)) {
                                devInfo.isActiveG4 = false;
                                DevicePreferences.saveBoolean(P2PApplication.getInstance(), devInfo.uid, "ISACTIVE", false);
                            } else {
                                devInfo.isActiveG4 = true;
                                DevicePreferences.saveBoolean(P2PApplication.getInstance(), devInfo.uid, "ISACTIVE", true);
                            }
                        }
                        //发送更新
                        EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
                    }
                }

            }
            @Override
            public void onFail(int code,String msg){
                // One specific failure code marks the card as active; any other failure leaves
                // isActiveG4 unchanged.
                if(code == 100105001){
                    devInfo.isActiveG4 = true;
                    DevicePreferences.saveBoolean(P2PApplication.getInstance(),devInfo.uid,"ISACTIVE",true);
                }

            }
        });

    }
    /**
     * Requests extended information for an id made from the uid plus a fixed suffix, with empty
     * strings for the other arguments, and copies the cloud status of the first device in a
     * successful reply.
     */
    private void getLtCloudInfo(DeviceManager.Device devInfo) {
        CwUserClient.getInstance().GetDeviceExInfo( devInfo.uid + "@aiot_", devInfo.uid, "", "", "", "","",
                new CwUserClient.CallbackGetDeviceExInfo() {

                    @Override
                    public void callDeviceExInfo(boolean b, CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp, int code, String msg) {
                        if (b && ownerGetExInfoRsp != null) {
                            CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO CsInfo = ownerGetExInfoRsp.getData().getDevices().get(0).getCsInfo();
                            devInfo.cloudStatus = CsInfo.getStatus();
                        }
                    }
                });
    }

    /**
     * Builds a ChannelList-shaped JSON for two channels, 0 and 1, both of which take their state
     * from devInfo.loginState.
     */
    private String createGunballJson(DeviceManager.Device devInfo) {
        return "{\n" +
                "\t\"ChannelList\": [{\n" +
                "\t\t\"ChannelNumber\": 0,\n" +
                "\t\t\"ChannelState\": "+devInfo.loginState+",\n" +
                "\t\t\"Protocol\": \"ACP\"\n" +
                "\t}, {\n" +
                "\t\t\"ChannelNumber\": 1,\n" +
                "\t\t\"ChannelState\": "+devInfo.loginState+",\n" +
                "\t\t\"Protocol\": \"ACP\"\n" +
                "\t}]\n" +
                "}";
    }

    /**
     * Delegates directly to addDeviceDataChannel, so it sends the same commands.
     */
    public void setLtDeviceChannelListener(DeviceManager.Device mCurrentDeviceInfo) {
        addDeviceDataChannel(mCurrentDeviceInfo);
    }

    /**
     * Runs the activation query on CwUserClient.thread. A reply is accepted only when isResult is
     * true, the code is 0 and the message is "successed". A status of 11 marks the card inactive
     * and any other status active, and if getStatus throws, status stays 0 and the card counts as
     * active.
     */
    private void getThirdCardInfo(CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData ownerTrafficInfoData,DeviceManager.Device deviceInfo){
        CwUserClient.thread.execute(new Runnable() {
            @Override
            public void run() {
                CwUserClient.getInstance().thirdPartyFirstActive(ownerTrafficInfoData.getMainIccid(), new CwUserClient.ThirdPartyCardListener() {
                    @Override
                    public void onSuccess(boolean isResult,int resultCode,String data,String msg) {
                        if (isResult && resultCode == 0 && msg.equals("successed")) {
                            Gson gson = new Gson();
                            CwUserClient.OwnerThirdCardInfoRsp ownerThirdCardInfoRsp = gson.fromJson(data, CwUserClient.OwnerThirdCardInfoRsp.class);
                            CwUserClient.OwnerThirdCardInfoRsp.BodyDTO body = ownerThirdCardInfoRsp.getBody();
                            if(body!=null){
                              Integer status = 0;
                              try {
                                  status = body.getStatus();
                              }catch (Exception e){
                                 e.printStackTrace();
                              }
                                int typename = 11;
                                if(status == typename){
                                    deviceInfo.isActiveG4 = false;
                                    DevicePreferences.saveBoolean(P2PApplication.getInstance(), deviceInfo.uid, "ISACTIVE", false);
                                }else{
                                    deviceInfo.isActiveG4 = true;
                                    DevicePreferences.saveBoolean(P2PApplication.getInstance(), deviceInfo.uid, "ISACTIVE", true);
                                }

                            }

                        }

                    }

                    @Override
                    public void onFail(boolean b, int i, String s, String s1) {

                    }
                });


            }
        });
    }

    /**
     * Parses a device XML reply, reads Msg_code and Msg_flag from the first MESSAGE_HEADER, and
     * posts an event that carries the serialized first element child of the first MESSAGE_BODY. A
     * body with no element children yields an empty-response result, and a missing body is only
     * logged. Every exception is printed and swallowed, so callers never see a failure.
     */
    public void parseXmlData(String xmlData) {
        try {
            DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
            // refuse DOCTYPE declarations and entity expansion in device data
            try {
                // The feature is specific to the Xerces parser; a parser that does not support it
                // throws, the error is ignored, and parsing continues with entity expansion turned
                // off only.
                dFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            dFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dFactory.newDocumentBuilder();
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            Document document = dBuilder.parse(new ByteArrayInputStream(xmlData.getBytes()));


            // msg header
            NodeList nodeList = document.getElementsByTagName("MESSAGE_HEADER");
            Node msgHeadernode = nodeList.item(0);
            if (msgHeadernode == null) {
                Log.i(TAG, "not find msg header in xml!!");
            }

            Element msgHeaderElement = (Element) msgHeadernode;
            String msgType = msgHeaderElement.getAttribute("Msg_type");
            // Both attributes must hold decimal numbers. getAttribute returns "" when one is
            // missing, and parseInt("") then throws, which the inner catch reports.
            String msgCode = msgHeaderElement.getAttribute("Msg_code");
            String msgFlag = msgHeaderElement.getAttribute("Msg_flag");

            try {
                NodeList msgBodyList = document.getElementsByTagName("MESSAGE_BODY");
                if (msgBodyList.getLength() > 0) {
                    Element msgBodyElement = (Element) msgBodyList.item(0);
                    NodeList childNodes = msgBodyElement.getChildNodes();
                    // Text and whitespace nodes are skipped; only the first element child is
                    // forwarded, because the method returns right after posting it.
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Node subNode = childNodes.item(i);
                        if (subNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element subElement = (Element) subNode;
                            StringWriter stringWriter = new StringWriter();
                            Transformer transformer = TransformerFactory.newInstance().newTransformer();
                            // The declaration is omitted, so the response holds only the element
                            // fragment, for example <Item a="1"/>.
                            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                            PrintWriter printWriter = new PrintWriter(stringWriter);
                            transformer.transform(new DOMSource(subElement), new StreamResult(printWriter));

                            // get dev response
                            // pack response
                            EventMsg.LanSettingExchangeResult stGetDevPublicSet = new EventMsg.LanSettingExchangeResult();
                            stGetDevPublicSet.lUser = 0;
                            stGetDevPublicSet.cmd = Integer.parseInt(msgCode) & 0x00FFFFFF;
                            // Unlike getEventMsgResult, this result also carries the header flag.
                            stGetDevPublicSet.flag = Integer.parseInt(msgFlag);
                            stGetDevPublicSet.response = stringWriter.toString();

                            EventBus.getDefault().post(EventMsg.NewMsg(12289, stGetDevPublicSet));

                            return;

                        }
                    }

                    // Reached only when MESSAGE_BODY has no element child; it posts the same
                    // empty-response shape as onUnknownRsp but uses the header's code.
                    EventMsg.LanSettingExchangeResult stGetDevPublicSet = getEventMsgResult(msgCode);
                    EventBus.getDefault().post(EventMsg.NewMsg(12289, stGetDevPublicSet));

                } else {
                    Log.d(TAG, "解析后的数据------msg body not found!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseDatachannel(DeviceManager.Device devInfo, DataChannelEx dataChannelEx) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataChannelEx != null && devInfo != null) {
                    if (devInfo.isNVR) {

                    } else {

                    }
                }
            }
        }, 0);
    }


}
