/*
 * Talks to the account cloud through one shared instance from getInstance. Each public method
 * packs its arguments with params; call adds the access token read from
 * GlobalData.loginAccessToken at that moment, sends an HTTPS request to "/cw/" plus the API name,
 * and posts the raw code, data and message through a main-thread Handler. The typed call overload
 * turns a 200 reply into a CwResponse subclass with Gson, reporting transport errors as -1 and
 * unparsable replies as -2; other methods parse the raw reply for their own callback. LtLogoutInfo
 * posts to the LT web host instead, queryG4DevIccid reads device properties, and static helpers
 * name alarm types.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.bean.DeviceLastLocation;
import com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.bean.LocationInfoRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.CheckFirmwareRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.GetFirmWareRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.LocationRequestModel;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.LtLogout.LTLogoutRequestModel;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmEventResp;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmEventRespNew;
import com.quarotec.androidp2pclientwithlt.lt_module.delDevice.LTUnBindResponseModel;
import com.quarotec.androidp2pclientwithlt.lt_module.device_push.LTPushRequestModel;
import com.quarotec.androidp2pclientwithlt.lt_module.transferDevice.LTTransferDeviceRequestModel;
import com.quarotec.androidp2pclientwithlt.lt_module.transferDevice.LTTransferDeviceResponseModel;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.EventListResp;
import com.quarotec.androidp2pclientwithlt.share_dev.AddFriendResponse;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The account cloud's client: each method is one API call, path "/cw/" + the method's name,
 * sent through the IoT API client with the login's access token. Replies arrive on the main
 * thread: code 200 gives the parsed response, anything else onFail(code, message).
 */
public class CwUserClient {
    /**
     * Log tag of the warnings written by setNoticeSwitch and AutoAddSharingDevices.
     */
    public static final String TAG = "CwUserClient";
    /**
     * Prefix of every cloud path built in call, so Login is sent to "/cw/Login".
     */
    public static final String API_PREFIX = "/cw/";
    /** Background work of the account and device screens. */
    public static final Executor thread = Executors.newCachedThreadPool();

    /**
     * Created on the first getInstance call and kept for the process; the static
     * AutoAddSharingDevices also goes through it.
     */
    private static CwUserClient instance;
    /**
     * One Gson turns request lists into JSON strings and replies into response classes; the static
     * list helper cannot reach it and makes its own.
     */
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper, so every reply callback of this class, failures included, runs on
     * the main thread and may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one listener is held: setOnItemAddFriendClick replaces the previous one, and while it
     * is null the replies of AutoAddFriend are dropped.
     */
    private OnItemAddFriendClick onItemAddFriendClick;
    /** False while a device-list request is under way. */
    public boolean isGettingFinish = true;

    /**
     * Synchronized on the class, so two threads calling at once cannot each create an instance.
     */
    public static synchronized CwUserClient getInstance() {
        if (instance == null) {
            instance = new CwUserClient();
        }
        return instance;
    }

    // ---------------------------------------------------------------- callbacks

    public interface SubscriberListener {
        /**
         * response is the subclass named in the typed call, so a caller casts it back, as
         * GetDeviceExInfo does with OwnerGetExInfoRsp.
         */
        void onSuccess(CwResponse response);

        /**
         * code is the server's code when it is not 200, -1 when the request failed to go out or
         * come back, and -2 when a 200 reply could not be parsed.
         */
        void onFail(int code, String message);
    }

    public interface CallbackGetDeviceExInfo {
        /**
         * From GetDeviceExInfo: success brings the parsed reply with code 200 and an empty
         * message; failure brings a null rsp with the failing code and message.
         */
        void callDeviceExInfo(boolean success, OwnerGetExInfoRsp rsp, int code, String message);
    }

    public interface CallbackLogout {
        /**
         * success is true only when LTUserClient posted the request and got code 200; message
         * carries the response body in both cases.
         */
        void callBackLtLogout(boolean success, String message);
    }

    public interface CallbackLtDelDev {
        /**
         * rsp is null when the code was not 200 or the reply had no data.
         */
        void ltDelDevRst(LTUnBindResponseModel response);
    }

    public interface CallbackLtShareAddDev {
    }

    public interface CallbackLtShareDelDev {
    }

    public interface CallbackGetDeviceLoc {
        /**
         * rsp is parsed only on code 200 and is null otherwise; message is the transport's message
         * either way.
         */
        void callGetDeviceLoc(boolean result, LocationInfoRsp rsp, String message);
    }

    public interface CallbackGetDeviceLocation {
        /**
         * location is null unless code is 200; code is passed through so a caller can tell a
         * transport failure (-1) from a server answer.
         */
        void callLocationInfo(boolean result, DeviceLastLocation location, int code, String message);
    }

    public interface CallbackSetDeviceLocationSwitch {
        void callLocationSwitch(boolean result, String message);
    }

    public interface CallbackTransferDevice {
        /**
         * rsp is parsed from the reply's data whatever the code, so it can be non-null even when
         * result is false.
         */
        void callbackTransferDeviceRsp(boolean result, LTTransferDeviceResponseModel rsp, String message);
    }

    public interface IGetFirmwareUpdate {
        /**
         * rsp is null unless the call returned 200 with data.
         */
        void onGetFirmwareUpdate(boolean success, GetFirmWareRsp rsp, String message);
    }

    public interface IQueryG4DevIccid {
        /**
         * queryG4DevIccid passes true with the same device object it was given, whose iccid field
         * may have just been filled.
         */
        void onLoginSuccess(boolean success, DeviceManager.Device device, String message);

        /**
         * queryG4DevIccid uses code -1 with the property reply's text, which is "null" when there
         * was none.
         */
        void onLoginFailed(int code, String message);
    }

    public interface OnItemAddFriendClick {
        /**
         * When it comes from AutoAddFriend, response is not null: a failed call still produces one
         * with success false.
         */
        void onItemAddFriendClick(AddFriendResponse response);
    }

    public interface ThirdPartyCardListener {
        /**
         * thirdPartyFirstActive passes code 0, the raw reply data and the message "successed"
         * here.
         */
        void onSuccess(boolean success, int code, String json, String message);

        /**
         * Here code is the failing code and json the raw reply data, which may be null.
         */
        void onFail(boolean success, int code, String json, String message);
    }

    public interface ltPushCallBack {
        /**
         * result is true exactly when code is 200.
         */
        void pushCallback(boolean result, int code);
    }

    public interface setAccountConfigsCallBack {
        /**
         * result is true exactly when code is 200; code is passed on failures too.
         */
        void setConfigsCallback(boolean result, int code);
    }

    public interface getAccountConfigsCallBack {
        /**
         * rsp is null when result is false or the reply held no data.
         */
        void getConfigsCallback(boolean result, GetAccountDeviceListConfigsRsp rsp);
    }

    public interface CallbackFirmwareCheck {
        /**
         * From checkFirmwareUpdate and getProgressFirmwareUpdate; rsp is null unless success.
         */
        void onResult(boolean success, CheckFirmwareRsp rsp, String message);
    }

    public interface CallbackFirmwareConfirm {
        /**
         * From confirmFirmwareUpdate; success means code 200.
         */
        void onResult(boolean success, String message);
    }

    // ---------------------------------------------------------------- responses

    public static class CwResponse {
        /**
         * Filled from the transport's code and message by the typed call, unless the reply body
         * carries keys of the same names, which then win.
         */
        public int code;
        public String message;
    }

    public static class CwLoginResponse extends CwResponse {
        /**
         * When the reply has no "data" key of its own, the whole reply object is parsed into this
         * field as well as onto the top level.
         */
        public CwLoginData data;

        public static class CwLoginData {
            public String accessToken;
            public String refreshToken;
            public String accountName;
            public String openId;
            public long expiresIn;
            public List<DeviceUpgrade> deviceUpgrade;
            /** The LT web and push hosts and the area node of the account's LT devices (PreferencesStore.AiotInfo). */
            public String webUrl;
            public String pushUrl;
            public String nodeName;

            /**
             * Read-only: Gson fills the private fields by reflection, and only getters are
             * offered.
             */
            public static class DeviceUpgrade {
                private String model;
                private String minVersion;
                private String maxVersion;

                public String getModel() {
                    return model;
                }

                public String getMinVersion() {
                    return minVersion;
                }

                public String getMaxVersion() {
                    return maxVersion;
                }
            }
        }
    }

    public static class CwGetUserNoticeSettings extends CwResponse {
        /**
         * Read from a top-level isPushEnable key of the reply, which the typed call copies to the
         * top of the response.
         */
        public boolean isPushEnable;
    }

    public static class OwnerQueryCloudStatusResponse extends CwResponse {
        /**
         * The field name is the JSON key, so the reply must carry "switch_On" spelled this way.
         */
        public boolean switch_On;
    }

    /**
     * Carries nothing beyond code and message; a 200 reply is the whole result.
     */
    public static class EquipmentTransferBean extends CwResponse {
    }

    public static class OwnerG4LicenseQueryResponse extends CwResponse {
        /**
         * A string, not a boolean, so it holds whatever text the reply gives.
         */
        public String success;
        /**
         * When the reply is a JSON array, the typed call places that array here.
         */
        public List<License> data;

        public static class License {
            /**
             * Primitive, so an entry without the key reads false.
             */
            private boolean allow;

            public boolean getAllow() {
                return allow;
            }
        }
    }

    public static class FriendPrivilegeSetResponse extends CwResponse {
        public Data data;

        public static class Data {
            public String identityId;
        }
    }

    /**
     * Not a CwResponse: it sits in CwGetDevUsersResponse.data, so a successful parse needs the
     * reply's data to be an object that holds its own data list.
     */
    public static class CwDevUsersResp {
        public ArrayList<UserItem> data;

        public static class UserItem {
            public String mFriendOpenId;
            public String identityId;
            public String mFriendAccountName;
            public ArrayList<CwGetFriendsPrivilegeResponse.Privilege> myPrivilegeList;
        }
    }

    public static class CwGetDevUsersResponse extends CwResponse {
        /**
         * A reply that is a bare array would be put here and fail to parse as this object, ending
         * in onFail with -2.
         */
        public CwDevUsersResp data;
    }

    public static class CwGetFriendsPrivilegeResponse extends CwResponse {
        /**
         * Private with only a getter; null when the reply has no data.
         */
        private List<Friend> data;

        public List<Friend> getData() {
            return data;
        }

        public static class Friend {
            private String friendOpenId;
            private String friendAccountName;
            private String friendNickname;
            /** JSON list of Privilege. */
            private String privilege;
            /**
             * Not filled from the privilege string in this class: it is set by setPrivileges, or
             * by a reply key named privileges.
             */
            private ArrayList<Privilege> privileges;

            public String getFriendOpenId() {
                return friendOpenId;
            }

            public String getFriendAccountName() {
                return friendAccountName;
            }

            public String getFriendNickname() {
                return friendNickname;
            }

            public String getPrivilege() {
                return privilege;
            }

            public ArrayList<Privilege> getPrivileges() {
                return privileges;
            }

            /**
             * Lets a caller attach the list it parsed from the privilege string.
             */
            public void setPrivileges(ArrayList<Privilege> privileges) {
                this.privileges = privileges;
            }
        }

        /** One permission of a share: key video_look, video_look_back, device_control, ptz_control, talk, nickName or share_channels; status "enable"/"false" or the value. */
        public static class Privilege implements java.io.Serializable {
            public String key;
            public String status;

            public Privilege(String key, String status) {
                this.key = key;
                this.status = status;
            }
        }
    }

    public static class CwGetAlarmListResponse extends CwResponse {
        /**
         * AlarmEventResp parsed from the reply's data, or from the whole reply when it has no data
         * key.
         */
        public AlarmEventResp data;
    }

    public static class CwGetAlarmListResponse1 extends CwResponse {
        /**
         * Same as CwGetAlarmListResponse but with the AlarmEventRespNew shape used by the paged
         * query.
         */
        public AlarmEventRespNew data;
    }

    public static class CwAlarmPictureResp {
        public List<PictureItem> pictureList;

        public static class PictureItem {
            public String eventId;
            public String picUrl;
        }
    }

    public static class CwAlarmPictureResponse extends CwResponse {
        public CwAlarmPictureResp data;
    }

    public static class GetEventListResponse extends CwResponse {
        public EventListResp data;
    }

    public static class OwnerTrafficInfoResponse extends CwResponse {
        /**
         * Kept as a raw JsonObject; a data value that is not a JSON object fails to parse and ends
         * in onFail with -2.
         */
        public JsonObject data;

        public static class OwnerTrafficInfoData {
            private String provider;
            private String mainIccid;
            private String clientKinds;

            public String getProvider() {
                return provider;
            }

            public String getMainIccid() {
                return mainIccid;
            }

            public String getClientKinds() {
                return clientKinds;
            }
        }
    }

    public static class OwnerThirdCardInfoRsp extends CwResponse {
        private BodyDTO body;
        /**
         * Declared as Object, so Gson fills it with maps, lists, strings, doubles or booleans as
         * the JSON dictates.
         */
        private Object data;

        public BodyDTO getBody() {
            return body;
        }

        /**
         * The inherited code: 200 after a successful typed call unless the reply carried its own
         * code.
         */
        public int getCode() {
            return code;
        }

        public Object getData() {
            return data;
        }

        public static class BodyDTO {
            private String iccid;
            /**
             * Boxed, so status, cardStatus, prioritys and trafficUnit read null when the key is
             * absent rather than 0.
             */
            private Integer status;
            private Integer cardStatus;
            private Integer prioritys;
            /**
             * Primitive doubles read 0.0 when the key is absent.
             */
            private double packageTraffic;
            private double useTraffic;
            private Integer trafficUnit;
            private String packageEndTime;

            public String getIccid() {
                return iccid;
            }

            public Integer getStatus() {
                return status;
            }

            public Integer getCardStatus() {
                return cardStatus;
            }

            public Integer getPrioritys() {
                return prioritys;
            }

            public double getPackageTraffic() {
                return packageTraffic;
            }

            public double getUseTraffic() {
                return useTraffic;
            }

            public Integer getTrafficUnit() {
                return trafficUnit;
            }

            public String getPackageEndTime() {
                return packageEndTime;
            }
        }
    }

    public static class OwnerGetExInfoRsp extends CwResponse {
        private DataDTO data;

        /**
         * The inherited code, 200 after success unless the reply overrode it.
         */
        public int getCode() {
            return code;
        }

        public DataDTO getData() {
            return data;
        }

        public static class DataDTO {
            private List<DevicesDTO> devices;

            public List<DevicesDTO> getDevices() {
                return devices;
            }

            public static class DevicesDTO {
                private CsInfoDTO csInfo;
                private List<IccidsDTO> iccids;

                public CsInfoDTO getCsInfo() {
                    return csInfo;
                }

                public List<IccidsDTO> getIccids() {
                    return iccids;
                }

                public static class CsInfoDTO {
                    public String aiotOpenId;
                    private boolean status;
                    private String packageType;
                    private String packageName;
                    private String endTime;

                    /**
                     * status is primitive and reads false when the key is absent.
                     */
                    public boolean getStatus() {
                        return status;
                    }

                    public String getPackageType() {
                        return packageType;
                    }

                    public String getPackageName() {
                        return packageName;
                    }

                    public String getEndTime() {
                        return endTime;
                    }
                }

                public static class IccidsDTO {
                    private String iccid;
                    private String mainIccid;
                    private String provider;
                    private String operator;
                    private String clientKinds;
                    private boolean third;
                    private ThirdDataDTO thirdData;
                    private int onlineMonitoringTime;
                    /**
                     * Boxed like unusedPackage, so an absent key reads null, while the int fields
                     * read 0.
                     */
                    private Integer almostExpired;
                    private Integer unusedPackage;
                    private String expiryDate;
                    private int expiryDateVisible;
                    private String surplusFlow;
                    private int surplusVisible;
                    private String totalFlow;

                    public String getIccid() {
                        return iccid;
                    }

                    public String getMainIccid() {
                        return mainIccid;
                    }

                    public String getProvider() {
                        return provider;
                    }

                    public String getOperator() {
                        return operator;
                    }

                    public String getClientKinds() {
                        return clientKinds;
                    }

                    public boolean getThird() {
                        return third;
                    }

                    public ThirdDataDTO getThirdData() {
                        return thirdData;
                    }

                    public int getOnlineMonitoringTime() {
                        return onlineMonitoringTime;
                    }

                    public Integer getAlmostExpired() {
                        return almostExpired;
                    }

                    public Integer getUnusedPackage() {
                        return unusedPackage;
                    }

                    public String getExpiryDate() {
                        return expiryDate;
                    }

                    public int getExpiryDateVisible() {
                        return expiryDateVisible;
                    }

                    public String getSurplusFlow() {
                        return surplusFlow;
                    }

                    public int getSurplusVisible() {
                        return surplusVisible;
                    }

                    public String getTotalFlow() {
                        return totalFlow;
                    }

                    public static class ThirdDataDTO {
                        private String path;
                        private String redirectPath;
                        private String type;
                        private String userName;

                        public String getPath() {
                            return path;
                        }

                        public String getRedirectPath() {
                            return redirectPath;
                        }

                        public String getType() {
                            return type;
                        }

                        public String getUserName() {
                            return userName;
                        }
                    }
                }
            }
        }
    }

    /** Mini-program jump data of a third-party SIM card. */
    public static class ThirdPartyCardBean {
        /**
         * Unlike the reply classes, these have setters, so the app can fill them itself rather
         * than only by parsing.
         */
        public static class DataDTO {
            public static class ThirdDataDTO {
                private String path;
                private String redirectPath;
                private String type;
                private String userName;

                public void setPath(String path) {
                    this.path = path;
                }

                public void setRedirectPath(String redirectPath) {
                    this.redirectPath = redirectPath;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getPath() {
                    return path;
                }

                public String getRedirectPath() {
                    return redirectPath;
                }

                public String getUserName() {
                    return userName;
                }
            }
        }
    }

    /** Mall-page jump data of a third-party SIM card. */
    public static class ThirdPartyCardH5MallBean {
        public static class DataDTO {
            /**
             * Inherits every field and accessor unchanged; only the type name differs.
             */
            public static class ThirdDataDTO extends ThirdPartyCardBean.DataDTO.ThirdDataDTO {
            }
        }
    }

    // ---------------------------------------------------------------- transport

    private interface Reply {
        /**
         * code is -1 and data null when the request failed; otherwise data is the reply's data
         * turned into text with toString.
         */
        void onReply(int code, String data, String message);
    }

    /**
     * Pairs alternate key then value: params("iotId", id, "page", 2) gives {iotId=id, page=2}. A
     * lone trailing key is dropped, a repeated key keeps its last value, and a non-String key
     * throws ClassCastException. The map is new and mutable, which call relies on when it adds the
     * token.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Sends API "/cw/" + api with the login's access token (unless given); the reply comes on the main thread. */
    private void call(String api, Map<String, Object> params, final Reply reply) {
        // containsKey is also true for a null value, so logout with a null token sends null
        // instead of the global one.
        if (!params.containsKey("accessToken")) {
            params.put("accessToken", GlobalData.loginAccessToken);
        }
        // Every request uses the same scheme, API version 1.0.0 and the iotAuth auth type; only
        // the path and parameters change.
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath(API_PREFIX + api)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        // A client is obtained from a new factory on each call; the send is asynchronous and its
        // callbacks are moved to the main thread below.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // String.valueOf turns a missing exception message into the text "null" rather
                // than a null message.
                mainHandler.post(() -> reply.onReply(-1, null, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                final int code = ioTResponse.getCode();
                // The data object is turned into text below so the reply handlers can parse it
                // with Gson.
                final Object data = ioTResponse.getData();
                final String message = ioTResponse.getMessage();
                // data stays null when the response had none; code and message are captured first
                // so the posted lambda sees fixed values.
                mainHandler.post(() -> reply.onReply(code, data == null ? null : data.toString(), message));
            }
        });
    }

    /** Calls api; on 200 the reply is parsed into a clazz response. */
    private <T extends CwResponse> void call(String api, Map<String, Object> params, final Class<T> clazz, final SubscriberListener listener) {
        call(api, params, (code, data, message) -> {
            // With no listener the reply is dropped, though the request has still been sent.
            if (listener == null) {
                return;
            }
            // Any non-200 code, including -1, skips parsing and goes straight to onFail.
            if (code != 200) {
                listener.onFail(code, message);
                return;
            }
            T response;
            try {
                // The reply's fields stand at the top of the response; a reply without its own
                // "data" also becomes the response's data.
                JsonObject wrapper = new JsonObject();
                wrapper.addProperty("code", code);
                wrapper.addProperty("message", message);
                // Any JSON text is accepted: an object, array or plain value; malformed text
                // throws and is reported as -2.
                com.google.gson.JsonElement body = data == null ? null : gson.fromJson(data, com.google.gson.JsonElement.class);
                if (body != null && body.isJsonObject()) {
                    // Copied after code and message, so a "code" or "message" key in the reply
                    // replaces the transport's values.
                    for (Map.Entry<String, com.google.gson.JsonElement> e : body.getAsJsonObject().entrySet()) {
                        wrapper.add(e.getKey(), e.getValue());
                    }
                }
                // Arrays and plain values always land under data; an object lands there too unless
                // it already has a data key of its own.
                if (body != null && !(body.isJsonObject() && body.getAsJsonObject().has("data"))) {
                    wrapper.add("data", body);
                }
                // Gson ignores wrapper keys the response class does not declare.
                response = gson.fromJson(wrapper, clazz);
            } catch (RuntimeException e) {
                listener.onFail(-2, "bad response: " + e.getMessage());
                return;
            }
            // Called outside the try, so an exception thrown by the listener itself is not turned
            // into a -2 failure.
            listener.onSuccess(response);
        });
    }

    /**
     * null data gives null; a parse error is not caught here and leaves the posted reply handler.
     */
    private <T> T parse(String data, Class<T> clazz) {
        return data == null ? null : gson.fromJson(data, clazz);
    }

    // ---------------------------------------------------------------- account

    /** Logs in with account and password; success gives a CwLoginResponse. */
    public void Login(String account, String password, SubscriberListener listener) {
        // The access token is still added by call, with whatever GlobalData.loginAccessToken holds
        // at that moment.
        call("Login", params("account", account, "password", password), CwLoginResponse.class, listener);
    }

    /** New tokens for a stored refresh token; success gives a CwLoginResponse. */
    public void RefreshTokenOnly(String refreshToken, SubscriberListener listener) {
        // Only the refresh token is sent, with no account or password.
        call("RefreshTokenOnly", params("refreshToken", refreshToken), CwLoginResponse.class, listener);
    }

    public void logout(String accessToken, SubscriberListener listener) {
        // Sends the given token under accessToken, which call then leaves as it is.
        call("logout", params("accessToken", accessToken), CwResponse.class, listener);
    }

    public void GetRegisterCaptCha(String account, String language, SubscriberListener listener) {
        call("GetRegisterCaptCha", params("account", account, "language", language), CwResponse.class, listener);
    }

    public void RegisterAccount(String account, String password, String captcha, SubscriberListener listener) {
        call("RegisterAccount", params("account", account, "password", password, "captcha", captcha), CwResponse.class, listener);
    }

    public void GetModifyCaptCha(String account, String language, SubscriberListener listener) {
        call("GetModifyCaptCha", params("account", account, "language", language), CwResponse.class, listener);
    }

    public void modifyPwd(String account, String captcha, String newPassword, SubscriberListener listener) {
        // The new password goes out under the key "password".
        call("modifyPwd", params("account", account, "captcha", captcha, "password", newPassword), CwResponse.class, listener);
    }

    public void GetUnRegisterCaptCha(String account, String language, SubscriberListener listener) {
        call("GetUnRegisterCaptCha", params("account", account, "language", language), CwResponse.class, listener);
    }

    public void UnRegisterAccount(String password, String captcha, SubscriberListener listener) {
        // Sends no account; the request carries only the password, the captcha and the access
        // token that call adds.
        call("UnRegisterAccount", params("password", password, "captcha", captcha), CwResponse.class, listener);
    }

    /** Binds a WeChat login to a phone account (created with the password when new); success gives a CwLoginResponse. */
    public void wechatBindPhone(String wechatCode, String wechatOpenId, String phone, String captcha, String password, SubscriberListener listener) {
        // The typed reply is a CwLoginResponse, so success brings tokens as Login does.
        call("wechatBindPhone", params("wechatCode", wechatCode, "wechatOpenId", wechatOpenId, "phone", phone,
                "captcha", captcha, "password", password), CwLoginResponse.class, listener);
    }

    public void GetUserNoticeSettings(SubscriberListener listener) {
        // Sends only the access token.
        call("GetUserNoticeSettings", params(), CwGetUserNoticeSettings.class, listener);
    }

    /** Turns the account's alarm push on or off; with report, failures are logged. */
    public void setNoticeSwitch(boolean enable, boolean report) {
        // No callback is taken: the reply is either ignored or, with report, logged when not 200.
        call("setNoticeSwitch", params("enable", enable), (code, data, message) -> {
            if (report && code != 200) {
                android.util.Log.w(TAG, "setNoticeSwitch failed: " + code + " " + message);
            }
        });
    }

    /** Saves the account's groups and the device-to-group assignment. */
    public void setAccountConfigs(List<GetAccountDeviceListConfigsRsp.devGroup> devGroupList, List<String> groupList, setAccountConfigsCallBack callBack) {
        // Both lists go out as JSON strings, not nested objects, and the callback receives the
        // code for failures as well.
        call("setAccountConfigs", params("devGroupList", gson.toJson(devGroupList), "groupList", gson.toJson(groupList)),
                (code, data, message) -> callBack.setConfigsCallback(code == 200, code));
    }

    /** Reads back the account's groups and the device-to-group assignment that setAccountConfigs saved. */
    public void getAccountConfigs(getAccountConfigsCallBack callBack) {
        // The config is parsed only on 200; a 200 reply without data still gives null.
        call("getAccountConfigs", params(), (code, data, message) ->
                callBack.getConfigsCallback(code == 200, code == 200 ? parse(data, GetAccountDeviceListConfigsRsp.class) : null));
    }

    /** Logs the LT push channel of this phone out: Quit on the LT web host. */
    public void LtLogoutInfo(LTLogoutRequestModel request, CallbackLogout callback) {
        // The web host is read from PreferencesStore on each call, so it follows the last stored
        // AiotInfo.
        String webUrl = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
        // The request JSON is encoded with RC4_Base64_encode_decode.encode before posting, and the
        // URL is HTTP_URL, the host and the Quit path joined with no separator added.
        LTUserClient.doPostAction("Quit", LTUserClient.HTTP_URL + webUrl + "/anjia/apiv2/Quit",
                RC4_Base64_encode_decode.encode(gson.toJson(request)),
                (posted, code, logCode, url, body) -> callback.callBackLtLogout(posted && code == 200, body));
    }

    /** Subscribes (type 3) or unsubscribes (type 2, all when list is null) LT device alarm pushes. */
    public void ltPush(int type, List<LTPushRequestModel.DevListDTO> list, ltPushCallBack callBack) {
        // With a null list gson.toJson gives the text "null", which is what type 2 sends to cover
        // every device.
        call("ltPush", params("type", type, "devList", gson.toJson(list)),
                (code, data, message) -> callBack.pushCallback(code == 200, code));
    }

    // ---------------------------------------------------------------- sharing

    /** Takes the devices that other accounts shared with this one into its list. */
    public static void AutoAddSharingDevices() {
        // Static so it can be called without an instance; it still goes through the shared one,
        // and only a failure is logged.
        getInstance().call("AutoAddSharingDevices", params(), (code, data, message) -> {
            if (code != 200) {
                android.util.Log.w(TAG, "AutoAddSharingDevices: " + code + " " + message);
            }
        });
    }

    public void setOnItemAddFriendClick(OnItemAddFriendClick listener) {
        onItemAddFriendClick = listener;
    }

    /** Adds account as a friend; the answer goes to the OnItemAddFriendClick listener. */
    public void AutoAddFriend(String account) {
        // The reply goes to the field listener, not to an argument, so setOnItemAddFriendClick
        // must be called for the answer to arrive.
        call("AutoAddFriend", params("account", account), (code, data, message) -> {
            AddFriendResponse response = code == 200 ? parse(data, AddFriendResponse.class) : null;
            if (response == null) {
                // Example: a failed call with code 500 gives the response parsed from
                // {"code":"500","success":false}; a 200 reply without data gives code "200" with
                // success false.
                response = parse("{\"code\":\"" + code + "\",\"success\":false}", AddFriendResponse.class);
            }
            // Read when the reply arrives, so a listener set after the call but before the reply
            // still gets it.
            if (onItemAddFriendClick != null) {
                onItemAddFriendClick.onItemAddFriendClick(response);
            }
        });
    }

    /** Sets the friend's permissions on the device; success gives a FriendPrivilegeSetResponse. */
    public void SetFriendPrivilege(String friendOpenId, String iotId, boolean play, boolean playBack, boolean devSet,
                                   boolean ptz, boolean talk, String channels, String nickName, String shareAccount,
                                   SubscriberListener listener) {
        // Builds the seven privileges in a fixed order; each boolean becomes "enable" when true
        // and "false" when false, e.g. play true and ptz false give video_look enable and
        // ptz_control false.
        ArrayList<CwGetFriendsPrivilegeResponse.Privilege> list = new ArrayList<>();
        list.add(new CwGetFriendsPrivilegeResponse.Privilege("video_look", play ? "enable" : "false"));
        list.add(new CwGetFriendsPrivilegeResponse.Privilege("video_look_back", playBack ? "enable" : "false"));
        list.add(new CwGetFriendsPrivilegeResponse.Privilege("device_control", devSet ? "enable" : "false"));
        list.add(new CwGetFriendsPrivilegeResponse.Privilege("ptz_control", ptz ? "enable" : "false"));
        list.add(new CwGetFriendsPrivilegeResponse.Privilege("talk", talk ? "enable" : "false"));
        // nickName and channels are sent as given, not as enable or false.
        list.add(new CwGetFriendsPrivilegeResponse.Privilege("nickName", nickName));
        list.add(new CwGetFriendsPrivilegeResponse.Privilege("share_channels", channels));
        // The list goes out as one JSON string under privilege.
        call("SetFriendPrivilege", params("friendOpenId", friendOpenId, "iotId", iotId, "privilege", gson.toJson(list),
                "shareAccount", shareAccount), FriendPrivilegeSetResponse.class, listener);
    }

    public void ShareDeviceTo(ArrayList<String> iotIds, String identityId, SubscriberListener listener) {
        // iotIds goes out as a JSON array string, e.g. ["a","b"].
        call("ShareDeviceTo", params("iotIds", gson.toJson(iotIds), "identityId", identityId), CwResponse.class, listener);
    }

    public void UnbindShareDeviceByManager(String identityId, ArrayList<String> iotIds, SubscriberListener listener) {
        // Same keys as ShareDeviceTo in the other argument order; the map has no order, so only
        // the keys matter.
        call("UnbindShareDeviceByManager", params("identityId", identityId, "iotIds", gson.toJson(iotIds)), CwResponse.class, listener);
    }

    /** Users the device is shared with; success gives a CwGetDevUsersResponse. */
    public void getDeviceUserListAll(String iotId, int page, SubscriberListener listener) {
        // page is sent as a number.
        call("getDeviceUserListAll", params("iotId", iotId, "page", page), CwGetDevUsersResponse.class, listener);
    }

    // ---------------------------------------------------------------- devices

    public void GetDeviceExInfo(String devId, String uid, String cloudType, String reserve1, String reserve2,
                                String nickName, String iccid, CallbackGetDeviceExInfo callback) {
        // Adapts the typed call to CallbackGetDeviceExInfo; cloudType, nickName and iccid are
        // passed through as given.
        call("GetDeviceExInfo", params("devId", devId, "uid", uid, "cloudType", cloudType, "nickName", nickName, "iccid", iccid),
                OwnerGetExInfoRsp.class, new SubscriberListener() {
                    @Override
                    public void onSuccess(CwResponse response) {
                        // The cast holds because the typed call parsed the reply into
                        // OwnerGetExInfoRsp.class.
                        callback.callDeviceExInfo(true, (OwnerGetExInfoRsp) response, 200, "");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        callback.callDeviceExInfo(false, null, code, message);
                    }
                });
    }

    public void ChangeDeviceNickNameAddDev(String iotId, String nickName, SubscriberListener listener) {
        call("ChangeDeviceNickNameAddDev", params("iotId", iotId, "nickName", nickName), CwResponse.class, listener);
    }

    /** Whether the 4G device may use mobile data; success gives an OwnerG4LicenseQueryResponse. */
    public void G4LicenseQuery(String iotId, String iccid, SubscriberListener listener) {
        // The answer is in OwnerG4LicenseQueryResponse.data, a list whose entries carry allow.
        call("G4LicenseQuery", params("iotId", iotId, "iccid", iccid), OwnerG4LicenseQueryResponse.class, listener);
    }

    public void queryCloudStorageSwitch(String iotId, SubscriberListener listener) {
        // The answer is in switch_On of OwnerQueryCloudStatusResponse.
        call("queryCloudStorageSwitch", params("iotId", iotId), OwnerQueryCloudStatusResponse.class, listener);
    }

    public void setCloudStorageSwitch(String iotId, boolean on, ArrayList<String> channels, SubscriberListener listener) {
        // switchOn is sent as a boolean and channels as a JSON array string.
        call("setCloudStorageSwitch", params("iotId", iotId, "switchOn", on, "channels", gson.toJson(channels)), CwResponse.class, listener);
    }

    /** Unbinds the device from this account (the owner deletes it, a sharee drops the share). */
    public void UnBindDevice1(String iotId, SubscriberListener listener) {
        call("UnBindDevice1", params("iotId", iotId), CwResponse.class, listener);
    }

    /** Gives the device (iotId or productKey@deviceName) to another account; success gives an EquipmentTransferBean. */
    public void devEquipmentTransfer(String toAccount, String device, SubscriberListener listener) {
        // The device string goes through toIotId before sending, so both accepted forms reach the
        // cloud the same way.
        call("devEquipmentTransfer", params("toAccount", toAccount, "iotId", toIotId(device)), EquipmentTransferBean.class, listener);
    }

    public void devEquipmentTransferV2(String toAccount, String device, SubscriberListener listener) {
        // Same parameters and response type as devEquipmentTransfer, sent to the V2 path.
        call("devEquipmentTransferV2", params("toAccount", toAccount, "iotId", toIotId(device)), EquipmentTransferBean.class, listener);
    }

    /** "productKey@deviceName" as the cloud's iotId. */
    private static String toIotId(String device) {
        // Every '@' becomes '_', e.g. "pk@dn" gives "pk_dn"; a string without '@' comes back
        // unchanged, and a null device throws NullPointerException.
        return device.contains("@") ? device.replace('@', '_') : device;
    }

    public void ltTransferDev(LTTransferDeviceRequestModel request, CallbackTransferDevice callback) {
        // The whole request object goes out as one JSON string under request.
        call("ltTransferDev", params("request", gson.toJson(request)), (code, data, message) ->
                callback.callbackTransferDeviceRsp(code == 200, parse(data, LTTransferDeviceResponseModel.class), message));
    }

    public void LtDelDevice(String openId, String uid, CallbackLtDelDev callback) {
        call("LtDelDevice", params("openId", openId, "uid", uid), (code, data, message) -> {
            LTUnBindResponseModel rsp = code == 200 ? parse(data, LTUnBindResponseModel.class) : null;
            callback.ltDelDevRst(rsp);
        });
    }

    public void getDeviceLocation(DeviceManager.Device device, CallbackGetDeviceLoc callback) {
        // The device's uid is sent as the iotId.
        call("getDeviceLocation", params("iotId", device.uid), (code, data, message) ->
                callback.callGetDeviceLoc(code == 200, code == 200 ? parse(data, LocationInfoRsp.class) : null, message));
    }

    public void SetDeviceLocationSwitch(DeviceManager.Device device, boolean on, CallbackSetDeviceLocationSwitch callback) {
        call("SetDeviceLocationSwitch", params("iotId", device.uid, "switchOn", on), (code, data, message) ->
                callback.callLocationSwitch(code == 200, message));
    }

    public void getDeviceLastLocation(LocationRequestModel request, CallbackGetDeviceLocation callback) {
        // The request object is sent as one JSON string under request.
        call("getDeviceLastLocation", params("request", gson.toJson(request)), (code, data, message) ->
                callback.callLocationInfo(code == 200, code == 200 ? parse(data, DeviceLastLocation.class) : null, code, message));
    }

    public void checkFirmwareUpdate(CommonDevice device, CallbackFirmwareCheck callback) {
        // The device's iotId comes from CommonDevice.getIotId.
        call("checkFirmwareUpdate", params("iotId", device.getIotId()), (code, data, message) ->
                callback.onResult(code == 200, code == 200 ? parse(data, CheckFirmwareRsp.class) : null, message));
    }

    public void confirmFirmwareUpdate(CommonDevice device, CallbackFirmwareConfirm callback) {
        // Only success and message reach the callback; any reply data is not read.
        call("confirmFirmwareUpdate", params("iotId", device.getIotId()), (code, data, message) ->
                callback.onResult(code == 200, message));
    }

    public void getProgressFirmwareUpdate(CommonDevice device, CallbackFirmwareCheck callback) {
        // Uses the same CheckFirmwareRsp shape and callback as checkFirmwareUpdate, on its own
        // path.
        call("getProgressFirmwareUpdate", params("iotId", device.getIotId()), (code, data, message) ->
                callback.onResult(code == 200, code == 200 ? parse(data, CheckFirmwareRsp.class) : null, message));
    }

    /** The app's firmware catalogue. */
    public void getFirmWareUpgrade(IGetFirmwareUpdate callback) {
        // Sends only the access token.
        call("getFirmWareUpgrade", params(), (code, data, message) ->
                callback.onGetFirmwareUpdate(code == 200, code == 200 ? parse(data, GetFirmWareRsp.class) : null, message));
    }

    /** Reads the 4G device's ICCID from its properties and stores it in device.iccid. */
    public void queryG4DevIccid(PanelDevice panelDevice, DeviceManager.Device device, IQueryG4DevIccid callback) {
        // Does not go through the cloud: the property reply from the PanelDevice is moved to the
        // main thread before the callback runs.
        panelDevice.getProperties((success, data) -> mainHandler.post(() -> {
            if (!success || data == null) {
                callback.onLoginFailed(-1, String.valueOf(data));
                return;
            }
            // A missing path yields null, so device.iccid keeps its old value and the call still
            // reports success.
            Object iccid = com.alibaba.fastjson.JSONPath.eval(data.toString(), "$.data.SIMInfo2.value.ICCID");
            if (iccid != null) {
                device.iccid = iccid.toString();
            }
            callback.onLoginSuccess(true, device, "success");
        }));
    }

    /** The SIM card's traffic data; success gives an OwnerTrafficInfoResponse. */
    public void requestTrafficInfo(DeviceManager.Device device, String iccid, String loginName, SubscriberListener listener) {
        // device.uid goes out as iotId; iccid and loginName are sent as given.
        call("requestTrafficInfo", params("iotId", device.uid, "iccid", iccid, "loginName", loginName), OwnerTrafficInfoResponse.class, listener);
    }

    /** First activation of a third-party SIM card; success passes the OwnerThirdCardInfoRsp JSON and "successed". */
    public void thirdPartyFirstActive(String iccid, ThirdPartyCardListener listener) {
        // The raw reply is passed on unparsed in both branches, so the listener decides how to
        // read it.
        call("thirdPartyFirstActive", params("iccid", iccid), (code, data, message) -> {
            if (code == 200) {
                // Passes code 0 rather than 200, and the reply data as unparsed JSON text.
                listener.onSuccess(true, 0, data, "successed");
            } else {
                listener.onFail(false, code, data, message);
            }
        });
    }

    // ---------------------------------------------------------------- alarms

    private static String list(String... iotIds) {
        // Example: list("g", "b") gives ["g","b"]. A new Gson is made because this static helper
        // cannot reach the instance one.
        return new Gson().toJson(iotIds);
    }

    /** Alarms of the device between the times (ms); success gives a CwGetAlarmListResponse. */
    public void QueryDeviceAlarmList(String iotId, long beginTime, long endTime, SubscriberListener listener) {
        // The single iotId is still sent as a JSON array string; the times are sent as numbers.
        call("QueryDeviceAlarmList", params("iotIds", list(iotId), "beginTime", beginTime, "endTime", endTime), CwGetAlarmListResponse.class, listener);
    }

    /** A page of the device's alarms; success gives a CwGetAlarmListResponse1 with the next page token. */
    public void QueryDeviceAlarmListNew(String iotId, int offset, int limit, long beginTime, long endTime, SubscriberListener listener) {
        // offset and limit are sent as numbers alongside the one-element iotIds array and the time
        // range.
        call("QueryDeviceAlarmListNew", params("iotIds", list(iotId), "offset", offset, "limit", limit, "beginTime", beginTime,
                "endTime", endTime), CwGetAlarmListResponse1.class, listener);
    }

    /** Pictures of the device's alarm events; success gives a CwAlarmPictureResponse. */
    public void QueryDeviceAlarmPicture(String iotId, ArrayList<String> eventIds, SubscriberListener listener) {
        // eventIds goes out as a JSON array string.
        call("QueryDeviceAlarmPicture", params("iotId", iotId, "eventIds", gson.toJson(eventIds)), CwAlarmPictureResponse.class, listener);
    }

    /** Alarms of the listed devices between the times (ms); success gives a CwGetAlarmListResponse. */
    public void QueryGunBallHistoryMsgList(long beginTime, long endTime, SubscriberListener listener, ArrayList<String> deviceIdList) {
        // Unlike the other alarm queries, the device list comes last in the arguments and is sent
        // as deviceIdList.
        call("QueryGunBallHistoryMsgList", params("beginTime", beginTime, "endTime", endTime, "deviceIdList", gson.toJson(deviceIdList)), CwGetAlarmListResponse.class, listener);
    }

    /** Alarm events of one day for the playback timeline; success gives a GetEventListResponse. */
    public void QueryEventAlarmList(String iotId, long beginTime, long endTime, SubscriberListener listener) {
        call("QueryEventAlarmList", params("iotIds", list(iotId), "beginTime", beginTime, "endTime", endTime), GetEventListResponse.class, listener);
    }

    public void queryGunBallAlarmList(String gunIotId, String ballIotId, long beginTime, long endTime, SubscriberListener listener) {
        // Both devices' ids go out together in one array, gun first.
        call("queryGunBallAlarmList", params("iotIds", list(gunIotId, ballIotId), "beginTime", beginTime, "endTime", endTime),
                GetEventListResponse.class, listener);
    }

    /** The cloud's alarm type (1 motion, 2 human, 3 sound, ...) as the app's type. */
    public static int AliAlarmTypeToApp(int aliAlarmType) {
        // The value comes back unchanged, e.g. 2 stays 2, so both numberings are the same here.
        return aliAlarmType;
    }

    /** The name of an Aliyun alarm type, "" when unknown. */
    public static String AliAlarmTypeToName(Context context, int aliAlarmType) {
        // Example: 2 gives the human string; 7 falls to the default and gives "".
        switch (aliAlarmType) {
            case 1:
                return context.getString(R.string.alarm_type_motion);
            case 2:
                return context.getString(R.string.alarm_type_human);
            case 3:
                return context.getString(R.string.alarm_type_sound);
            default:
                return "";
        }
    }

    /** The playback list's label of an event type. */
    public static String aliPlaybackListAlarmType(Context context, int eventType) {
        // An empty name becomes the "other" label, e.g. for type 7.
        String name = AliAlarmTypeToName(context, eventType);
        return name.isEmpty() ? context.getString(R.string.alarm_type_other) : name;
    }

    /** The name of an NVR alarm code (md, pd, mr, lpr, io, car, vo, fd, th, fl, gt). */
    public static String getNvrAlarmMsgTypeByEventType(String type) {
        // Uses the application context, so it can run without an activity.
        Context context = P2PApplication.getInstance();
        // Codes without a case, such as mr, lpr, io, th and gt, fall to the "other" label; a null
        // type throws NullPointerException, as a switch on a String does.
        switch (type) {
            case "md":
                return context.getString(R.string.alarm_type_motion);
            case "pd":
                return context.getString(R.string.alarm_type_human);
            case "vo":
                return context.getString(R.string.alarm_type_sound);
            case "car":
                return context.getString(R.string.alarm_type_car);
            case "fd":
                return context.getString(R.string.alarm_type_face);
            case "fl":
                return context.getString(R.string.alarm_type_fire);
            default:
                return context.getString(R.string.alarm_type_other);
        }
    }
}
