// Stand-in for the vendor's IoT cloud server (accounts, tokens, bound devices, properties, alarms, shares, groups), kept in memory.
package iotcloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * One cloud per process. Requests come in as (path, params) from the IoTAPIClient stand-in; the
 * account is found from the "accessToken" parameter. Replies carry code 200 and the data as JSON
 * text, or an error code and message. Other stand-ins reach the same state through the public
 * methods (properties of a device, devices of an account, alarms).
 */
public class IotCloud {
    public static final int OK = 200;
    public static final int ERR_PARAM = 400;
    /** Access token missing, expired or logged out. */
    public static final int ERR_TOKEN = 100000005;
    /** Refresh token unknown or already used. */
    public static final int ERR_REFRESH = 100000004;
    public static final int ERR_DENIED = 403;
    public static final int ERR_NOT_FOUND = 404;
    public static final int ERR_EXISTS = 409;
    /** Product key of LT (glnk) devices: the LT web host (LtWebServer) lists them, the binding list does not. */
    public static final String LT = "aiot";

    public static class Reply {
        public final int code;
        public final Object data;
        public final String message;

        public Reply(int code, Object data, String message) {
            this.code = code;
            this.data = data;
            this.message = message;
        }
    }

    public interface Handler {
        Reply handle(Map<String, Object> params);
    }

    /** Told the values each time a device's properties are set, and each thing-model event a device raises. */
    public interface PropertyListener {
        void onPropertiesSet(String iotId, Map<String, Object> values);

        default void onEvent(String iotId, String identifier, Object value) {
        }
    }

    public static class Account {
        public String name;
        public String password;
        public String openId;
        public boolean pushEnable = true;
        public String groups = "[]";
        public String devGroups = "[]";
        /** LT alarm-push subscriptions of this phone: device id -> the subscription JSON. */
        public final Map<String, String> pushSubscriptions = new LinkedHashMap<>();
        /** Set while a WeChat login is bound to the account. */
        public String wechatCode;
        /** The push client id the phone last registered (UpdatePushRegister). */
        public String pushToken;
    }

    public static class Device {
        public String iotId;
        public String productKey;
        public String deviceName;
        public String nickName;
        /** openId of the owner. */
        public String owner;
        public int status = 1;
        /** "DEVICE", or "GATEWAY" for an NVR. */
        public String nodeType = "DEVICE";
        public boolean cloudStorageOn;
        public boolean locationOn;
        public String iccid = "";
        /** The phones the device's SIM card is activated for; without "Android" the card is not active here. */
        public String clientKinds = "Android";
        /** An LT device's login, as its bind gave it. */
        public String devUser = "admin";
        public String devPwd = "";
        public final Map<String, Object> properties = new LinkedHashMap<>();
        /** openId of each user the device is shared with -> privilege JSON. */
        public final Map<String, String> shares = new LinkedHashMap<>();
        /** Cloud-storage recordings: {beginMs, endMs, recordType}, in the order stored. */
        public final List<long[]> cloudRecordings = new ArrayList<>();
        /** The firmware running, the one published for the device (null when none) and its upgrade's step (-1 when none runs). */
        public String firmwareVersion = "V1.0.0";
        public String newFirmware;
        public String firmwareDetails = "";
        public int upgradeStep = -1;
        /** Its binds (type 2, with the account) and factory restores (type 1), each at its time (addTM, epoch s). */
        public final List<JsonObject> locationReports = new ArrayList<>();
    }

    public static class Alarm {
        public String iotId;
        public String eventId;
        public int type;
        public String title;
        public String body;
        public long time;
        public String picUrl = "";
    }

    /**
     * Every account, token, device and alarm lives only in this object's maps in process memory,
     * so `reset()` or a process restart loses all of it, whereas a real cloud server keeps them
     * between runs.
     */
    private static IotCloud instance = new IotCloud();
    /** The app version last published (versionName, versionCode, description, downloadUrl as JSON), or null. */
    private String latestApp;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<PropertyListener> propertyListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<Alarm> alarms = new ArrayList<>();
    /** Shares offered (ShareDeviceTo) and not yet taken into the sharee's list: iotId -> openIds. */
    private final Map<String, List<String>> pendingShares = new HashMap<>();

    public static synchronized IotCloud get() {
        return instance;
    }

    /** A fresh, empty cloud (tests); the stand-ins that answer paths of their own stay behind it. */
    public static synchronized void reset() {
        IotCloud fresh = new IotCloud();
        fresh.handlers.putAll(instance.handlers);
        instance = fresh;
    }

    /** Lets another stand-in answer a path of its own. */
    public synchronized void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public synchronized Reply handle(String path, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        Handler h = handlers.get(path);
        if (h != null) {
            return h.handle(params);
        }
        String name = path.startsWith("/cw/") ? path.substring(4) : path;
        switch (name) {
            case "GetRegisterCaptCha":
                return captcha("register", str(params, "account"), false);
            case "GetModifyCaptCha":
                return captcha("modify", str(params, "account"), true);
            case "GetUnRegisterCaptCha":
                return captcha("unregister", str(params, "account"), true);
            case "RegisterAccount":
                return register(str(params, "account"), str(params, "password"), str(params, "captcha"));
            case "Login":
                return login(str(params, "account"), str(params, "password"));
            case "RefreshTokenOnly":
                return refresh(str(params, "refreshToken"));
            case "wechatBindPhone":
                return wechatBind(params);
            case "modifyPwd": // a forgotten password is found again by the code alone, without a login
                return handleAuthed(name, null, params);
            case "/thing/properties/get":
                return thingProperties(str(params, "iotId"));
            case "/ct_cloud/queryDevices":
                // the telecom storage system keeps no device of this cloud
                return error(ERR_NOT_FOUND, "no cloud storage for these devices");
            case "/app/version/check":
                return latestApp == null ? error(ERR_NOT_FOUND, "no version published") : new Reply(OK, latestApp, "");
            case "/vision/customer/record/query":
                return cloudRecords(params);
            case "/vision/customer/monthrecord/query":
                return cloudMonth(str(params, "iotId"), str(params, "month"));
            case "/vision/customer/vod/cloudfile/get":
                return cloudFile(str(params, "iotId"), str(params, "fileName"));
            case "/thing/service/invoke":
                return error(ERR_NOT_FOUND, "no service handler for " + str(params, "iotId"));
            default:
                break;
        }
        Account me = accountOf(str(params, "accessToken"));
        if (me == null) {
            return error(ERR_TOKEN, "token invalid");
        }
        return handleAuthed(name, me, params);
    }

    private Reply handleAuthed(String name, Account me, Map<String, Object> p) {
        switch (name) {
            case "logout":
                accessTokens.values().removeIf(me.name::equals);
                refreshTokens.values().removeIf(me.name::equals);
                return ok(new JsonObject());
            case "modifyPwd": {
                if (!checkCaptcha("modify", str(p, "account"), str(p, "captcha"))) {
                    return error(ERR_DENIED, "captcha error");
                }
                Account a = accounts.get(str(p, "account"));
                if (a == null) return error(ERR_NOT_FOUND, "account not found");
                a.password = str(p, "password");
                return ok(new JsonObject());
            }
            case "UnRegisterAccount": {
                if (!me.password.equals(str(p, "password"))) return error(ERR_DENIED, "password error");
                if (!checkCaptcha("unregister", me.name, str(p, "captcha"))) return error(ERR_DENIED, "captcha error");
                for (Device d : new ArrayList<>(devices.values())) {
                    if (me.openId.equals(d.owner)) devices.remove(d.iotId);
                    d.shares.remove(me.openId);
                }
                accounts.remove(me.name);
                accessTokens.values().removeIf(me.name::equals);
                refreshTokens.values().removeIf(me.name::equals);
                return ok(new JsonObject());
            }
            case "sendBindAccountCaptcha":
                return captcha("bind", str(p, "account"), false);
            case "bindAccount": {
                String account = str(p, "account");
                if (!checkCaptcha("bind", account, str(p, "captcha"))) return error(ERR_DENIED, "captcha error");
                Account other = accounts.get(account);
                if (other != null && other != me) {
                    JsonObject o = gson.fromJson((String) loginReply(other).data, JsonObject.class);
                    o.addProperty("isNew", false);
                    return ok(o);
                }
                rename(me, account);
                JsonObject o = new JsonObject();
                o.addProperty("accountName", me.name);
                o.addProperty("isNew", true);
                o.addProperty("needSetPassword", me.password == null || me.password.isEmpty());
                return ok(o);
            }
            case "changeAccount": {
                String account = str(p, "account");
                if (!checkCaptcha("bind", account, str(p, "captcha"))) return error(ERR_DENIED, "captcha error");
                if (accounts.containsKey(account)) return error(ERR_EXISTS, "account exists");
                rename(me, account);
                return ok(new JsonObject());
            }
            case "setPassword":
                if (str(p, "password").isEmpty()) return error(ERR_PARAM, "password empty");
                me.password = str(p, "password");
                return ok(new JsonObject());
            case "getUserInfo": {
                JsonObject o = new JsonObject();
                String method = me.name.contains("@") ? "EMAIL" : me.name.matches("\\d+") ? "MOBILE" : "WECHAT";
                o.addProperty("accountName", me.name);
                o.addProperty("loginMethod", method);
                JsonArray list = new JsonArray();
                if (!"WECHAT".equals(method)) list.add(thirdLogin(method, me.name));
                if (me.wechatCode != null) list.add(thirdLogin("WECHAT", me.wechatCode));
                o.add("list", list);
                return ok(o);
            }
            case "bindThirdLoginInfo":
                if (str(p, "code").isEmpty()) return error(ERR_PARAM, "code empty");
                me.wechatCode = str(p, "code");
                return ok(new JsonObject());
            case "unbindLoginInfo":
                me.wechatCode = null;
                return ok(new JsonObject());
            case "unregister": {
                if (me.wechatCode == null || str(p, "code").isEmpty()) return error(ERR_DENIED, "wechat not bound");
                for (Device d : new ArrayList<>(devices.values())) {
                    if (me.openId.equals(d.owner)) devices.remove(d.iotId);
                    d.shares.remove(me.openId);
                }
                accounts.remove(me.name);
                accessTokens.values().removeIf(me.name::equals);
                refreshTokens.values().removeIf(me.name::equals);
                return ok(new JsonObject());
            }
            case "GetUserNoticeSettings": {
                JsonObject o = new JsonObject();
                o.addProperty("isPushEnable", me.pushEnable);
                return ok(o);
            }
            case "setNoticeSwitch":
                me.pushEnable = bool(p, "enable");
                return ok(new JsonObject());
            case "setAccountConfigs":
                me.groups = str(p, "groupList");
                me.devGroups = str(p, "devGroupList");
                return ok(new JsonObject());
            case "getAccountConfigs": {
                JsonObject o = new JsonObject();
                o.add("groupList", gson.fromJson(me.groups, JsonArray.class));
                o.add("devGroupList", gson.fromJson(me.devGroups, JsonArray.class));
                return ok(o);
            }
            case "/uc/listBindingByAccount":
            case "listBindingByAccount": {
                JsonArray arr = new JsonArray();
                for (Device d : devicesOf(me.name)) {
                    if (LT.equals(d.productKey)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("iotId", d.iotId);
                    o.addProperty("productKey", d.productKey);
                    o.addProperty("deviceName", d.deviceName);
                    o.addProperty("nickName", d.nickName);
                    o.addProperty("status", d.status);
                    o.addProperty("owned", me.openId.equals(d.owner) ? 1 : 0);
                    o.addProperty("nodeType", d.nodeType);
                    arr.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("data", arr);
                o.addProperty("total", arr.size());
                return ok(o);
            }
            case "ChangeDeviceNickNameAddDev": {
                Device d = mine(me, str(p, "iotId"));
                if (d == null) return error(ERR_NOT_FOUND, "device not found");
                d.nickName = str(p, "nickName");
                return ok(new JsonObject());
            }
            case "UnBindDevice1": {
                Device d = devices.get(str(p, "iotId"));
                if (d == null) return error(ERR_NOT_FOUND, "device not found");
                if (me.openId.equals(d.owner)) {
                    devices.remove(d.iotId);
                } else if (d.shares.remove(me.openId) == null) {
                    return error(ERR_DENIED, "not bound to this account");
                }
                return ok(new JsonObject());
            }
            case "checkFirmwareUpdate":
            case "getProgressFirmwareUpdate": {
                Device d = mine(me, str(p, "iotId"));
                if (d == null) return error(ERR_NOT_FOUND, "device not found");
                String target = d.newFirmware != null ? d.newFirmware : d.firmwareVersion;
                // Between two progress queries the device gets half of the firmware; at 100 it runs it.
                if (name.equals("getProgressFirmwareUpdate") && d.upgradeStep >= 0) {
                    d.upgradeStep = Math.min(100, d.upgradeStep + 50);
                    if (d.upgradeStep == 100) {
                        d.firmwareVersion = target;
                        d.newFirmware = null;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("status", d.upgradeStep == 100 ? "SUCCEEDED" : d.upgradeStep >= 0 ? "UPGRADING"
                        : d.newFirmware != null ? "TO_BE_UPGRADED" : "");
                o.addProperty("currentVersion", d.firmwareVersion);
                o.addProperty("firmwareVersion", target);
                o.addProperty("details", d.firmwareDetails);
                o.addProperty("step", Math.max(0, d.upgradeStep));
                if (d.upgradeStep == 100) d.upgradeStep = -1;
                return ok(o);
            }
            case "confirmFirmwareUpdate": {
                Device d = mine(me, str(p, "iotId"));
                if (d == null || d.newFirmware == null) return error(ERR_NOT_FOUND, "no firmware to upgrade");
                d.upgradeStep = 0;
                return ok(new JsonObject());
            }
            case "devEquipmentTransfer":
            case "devEquipmentTransferV2": {
                Device d = mine(me, str(p, "iotId"));
                Account to = accounts.get(str(p, "toAccount"));
                if (d == null || !me.openId.equals(d.owner)) return error(ERR_NOT_FOUND, "device not found");
                if (to == null) return error(ERR_NOT_FOUND, "account not found");
                d.owner = to.openId;
                d.shares.clear();
                // V2 completes when the former owner unbinds the device: until then it stays in that account's list.
                if (name.equals("devEquipmentTransferV2")) d.shares.put(me.openId, "[]");
                JsonObject o = new JsonObject();
                o.addProperty("code", OK);
                o.addProperty("message", "successed");
                return new Reply(OK, o.toString(), "successed");
            }
            case "GetDeviceExInfo": {
                Device d = findDevice(str(p, "devId"), str(p, "uid"));
                JsonObject cs = new JsonObject();
                // No cloud-storage package is ever bought here: the service answers unpaid.
                cs.addProperty("status", false);
                cs.addProperty("aiotOpenId", me.openId);
                cs.addProperty("packageType", "");
                cs.addProperty("packageName", "");
                cs.addProperty("endTime", "");
                JsonObject dev = new JsonObject();
                dev.add("csInfo", cs);
                JsonArray iccids = new JsonArray();
                if (d != null && !d.iccid.isEmpty()) {
                    JsonObject ic = new JsonObject();
                    ic.addProperty("iccid", d.iccid);
                    ic.addProperty("mainIccid", d.iccid);
                    ic.addProperty("provider", "aiot");
                    ic.addProperty("clientKinds", d.clientKinds);
                    ic.addProperty("third", false);
                    // No traffic package is ever bought here: the card answers unpaid (nothing left, no expiry date).
                    ic.addProperty("operator", operatorOf(d.iccid));
                    ic.addProperty("totalFlow", "0");
                    ic.addProperty("surplusFlow", "0");
                    ic.addProperty("expiryDate", "");
                    ic.addProperty("unusedPackage", 0);
                    ic.addProperty("almostExpired", 0);
                    iccids.add(ic);
                }
                dev.add("iccids", iccids);
                JsonArray devs = new JsonArray();
                devs.add(dev);
                JsonObject data = new JsonObject();
                data.add("devices", devs);
                return ok(data);
            }
            case "queryCloudStorageSwitch": {
                Device d = mine(me, str(p, "iotId"));
                if (d == null) return error(ERR_NOT_FOUND, "device not found");
                JsonObject o = new JsonObject();
                o.addProperty("switch_On", d.cloudStorageOn);
                return new Reply(OK, o.toString(), "");
            }
            case "setCloudStorageSwitch": {
                Device d = mine(me, str(p, "iotId"));
                if (d == null) return error(ERR_NOT_FOUND, "device not found");
                d.cloudStorageOn = bool(p, "switchOn");
                return ok(new JsonObject());
            }
            case "AutoAddFriend": {
                Account friend = accounts.get(str(p, "account"));
                if (friend == null) return new Reply(OK, "{\"code\":\"100104003\",\"success\":false}", "account not found");
                JsonObject data = new JsonObject();
                data.addProperty("friendOpenId", friend.openId);
                data.addProperty("friendAccountName", friend.name);
                JsonObject o = new JsonObject();
                o.addProperty("code", "200");
                o.addProperty("success", true);
                o.add("data", data);
                return new Reply(OK, o.toString(), "");
            }
            case "SetFriendPrivilege": {
                Device d = mine(me, str(p, "iotId"));
                Account friend = accountByOpenId(str(p, "friendOpenId"));
                if (d == null || friend == null) return error(ERR_NOT_FOUND, "not found");
                d.shares.put(friend.openId, str(p, "privilege"));
                JsonObject o = new JsonObject();
                o.addProperty("identityId", friend.openId);
                return ok(o);
            }
            case "ShareDeviceTo": {
                Account friend = accountByOpenId(str(p, "identityId"));
                if (friend == null) friend = accounts.get(str(p, "identityId"));
                if (friend == null) return error(ERR_NOT_FOUND, "account not found");
                for (JsonElement e : gson.fromJson(str(p, "iotIds"), JsonArray.class)) {
                    Device d = mine(me, e.getAsString());
                    if (d == null) return error(ERR_NOT_FOUND, "device not found");
                    List<String> list = pendingShares.get(d.iotId);
                    if (list == null) pendingShares.put(d.iotId, list = new ArrayList<>());
                    if (!list.contains(friend.openId)) list.add(friend.openId);
                }
                return ok(new JsonObject());
            }
            case "AutoAddSharingDevices": {
                JsonArray added = new JsonArray();
                for (Map.Entry<String, List<String>> e : pendingShares.entrySet()) {
                    Device d = devices.get(e.getKey());
                    if (d != null && e.getValue().remove(me.openId)) {
                        if (!d.shares.containsKey(me.openId)) d.shares.put(me.openId, "[]");
                        added.add(d.iotId);
                    }
                }
                return ok(added);
            }
            case "UnbindShareDeviceByManager": {
                for (JsonElement e : gson.fromJson(str(p, "iotIds"), JsonArray.class)) {
                    Device d = mine(me, e.getAsString());
                    if (d != null) d.shares.remove(str(p, "identityId"));
                }
                return ok(new JsonObject());
            }
            case "getDeviceUserListAll": {
                Device d = mine(me, str(p, "iotId"));
                if (d == null) return error(ERR_NOT_FOUND, "device not found");
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> e : d.shares.entrySet()) {
                    Account a = accountByOpenId(e.getKey());
                    JsonObject u = new JsonObject();
                    u.addProperty("mFriendOpenId", e.getKey());
                    u.addProperty("identityId", e.getKey());
                    u.addProperty("mFriendAccountName", a == null ? "" : a.name);
                    u.add("myPrivilegeList", gson.fromJson(e.getValue(), JsonArray.class));
                    list.add(u);
                }
                JsonObject users = new JsonObject();
                users.add("data", list);
                JsonObject o = new JsonObject();
                o.add("data", users);
                return ok(o);
            }
            case "requestTrafficInfo": {
                // The card the device reports, as the card's own (not a third party's) platform knows it.
                Device d = findDevice(str(p, "iotId"), str(p, "iotId"));
                if (d == null) return error(ERR_NOT_FOUND, "device not found");
                JsonObject o = new JsonObject();
                o.addProperty("isThird", false);
                o.addProperty("provider", "aiot");
                o.addProperty("mainIccid", str(p, "iccid"));
                o.addProperty("clientKinds", d.clientKinds);
                return ok(o);
            }
            case "G4LicenseQuery": {
                JsonObject allow = new JsonObject();
                // The 4G licence server always refuses.
                allow.addProperty("allow", false);
                JsonArray arr = new JsonArray();
                arr.add(allow);
                JsonObject o = new JsonObject();
                o.addProperty("success", "true");
                o.add("data", arr);
                return new Reply(OK, o.toString(), "");
            }
            case "loadWarningMsg":
                return alarmList(me, p);
            case "QueryDeviceAlarmList":
            case "QueryDeviceAlarmListNew":
            case "QueryGunBallHistoryMsgList":
            case "QueryEventAlarmList":
            case "queryGunBallAlarmList": {
                Reply r = alarmList(me, p);
                JsonObject page = gson.fromJson((String) r.data, JsonObject.class);
                if (name.endsWith("EventAlarmList") || name.equals("queryGunBallAlarmList")) {
                    page.addProperty("code", OK);
                    for (JsonElement e : page.getAsJsonArray("data")) { // its reader takes the event's local time as text
                        e.getAsJsonObject().addProperty("eventTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                                .format(new java.util.Date(e.getAsJsonObject().get("eventTime").getAsLong())));
                    }
                    page.add("eventList", page.get("data"));
                }
                JsonObject o = new JsonObject();
                o.add("data", page);
                return ok(o);
            }
            case "ltPush": {
                // type 3 subscribes the listed device channels, type 2 drops all of them
                if ("2".equals(str(p, "type"))) {
                    me.pushSubscriptions.clear();
                } else {
                    JsonArray list = gson.fromJson(str(p, "devList"), JsonArray.class);
                    if (list != null) {
                        for (JsonElement e : list) {
                            JsonObject d = e.getAsJsonObject();
                            String gid = d.has("gid") ? d.get("gid").getAsString() : "";
                            if (d.has("switchState") && d.get("switchState").getAsInt() == 0) {
                                me.pushSubscriptions.remove(gid);
                            } else {
                                me.pushSubscriptions.put(gid, d.toString());
                            }
                        }
                    }
                }
                return ok(new JsonObject());
            }
            case "LtDelDevice": {
                Device d = devices.get(str(p, "uid"));
                if (d == null) return error(ERR_NOT_FOUND, "device not found");
                if (me.openId.equals(d.owner)) {
                    devices.remove(d.iotId);
                } else {
                    d.shares.remove(me.openId);
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", OK);
                o.addProperty("msg", "ok");
                return ok(o);
            }
            case "ltTransferDev": {
                JsonObject req = gson.fromJson(str(p, "request"), JsonObject.class);
                Device d = devices.get(req.has("gid") ? req.get("gid").getAsString() : "");
                Account to = req.has("to_ua") ? accountByOpenId(req.get("to_ua").getAsString()) : null;
                if (d == null || !me.openId.equals(d.owner)) return error(ERR_NOT_FOUND, "device not found");
                if (to == null) return error(ERR_NOT_FOUND, "account not found");
                d.owner = to.openId;
                d.shares.clear();
                JsonObject o = new JsonObject();
                o.addProperty("code", OK);
                o.addProperty("msg", "success");
                return ok(o);
            }
            case "SetDeviceLocationSwitch": {
                Device d = mine(me, str(p, "iotId"));
                if (d == null) return error(ERR_NOT_FOUND, "device not found");
                d.locationOn = bool(p, "switchOn");
                return ok(new JsonObject());
            }
            case "getDeviceLocation": {
                // the position the device last reported (its "Location" property: lat, lon, radius, address)
                Device d = mine(me, str(p, "iotId"));
                Object loc = d == null ? null : d.properties.get("Location");
                if (d == null || !d.locationOn || loc == null) return error(ERR_NOT_FOUND, "no location");
                JsonObject o = gson.toJsonTree(loc).getAsJsonObject();
                o.addProperty("updateTM", System.currentTimeMillis() / 1000);
                return ok(o);
            }
            case "getDeviceLastLocation": {
                // the device's binds and factory restores, at the address of its "Location" property while the switch is on
                JsonObject req = gson.fromJson(str(p, "request"), JsonObject.class);
                Device d = mine(me, req != null && req.has("DevNo") ? req.get("DevNo").getAsString() : "");
                if (d == null) return error(ERR_NOT_FOUND, "device not found");
                Object loc = d.properties.get("Location");
                JsonElement address = d.locationOn && loc != null ? gson.toJsonTree(loc).getAsJsonObject().get("address") : null;
                JsonArray list = new JsonArray();
                for (JsonObject r : d.locationReports) {
                    JsonObject o = r.deepCopy();
                    o.addProperty("address", address == null ? "" : address.getAsString());
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                if (list.size() > 0) o.add("list", list); // no "list" when the device has none
                return ok(o);
            }
            case "QueryDeviceAlarmPicture": {
                JsonArray pics = new JsonArray();
                List<String> ids = new ArrayList<>();
                for (JsonElement e : gson.fromJson(str(p, "eventIds"), JsonArray.class)) ids.add(e.getAsString());
                for (Alarm a : alarms) {
                    if (a.iotId.equals(str(p, "iotId")) && ids.contains(a.eventId)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("eventId", a.eventId);
                        o.addProperty("picUrl", a.picUrl);
                        pics.add(o);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("pictureList", pics);
                return ok(o);
            }
            default:
                return error(ERR_NOT_FOUND, "no such api: " + name);
        }
    }

    // ---- accounts ----

    private Reply captcha(String purpose, String account, boolean mustExist) {
        if (account == null || account.isEmpty()) return error(ERR_PARAM, "account empty");
        if (mustExist != accounts.containsKey(account)) {
            return error(mustExist ? ERR_NOT_FOUND : ERR_EXISTS, mustExist ? "account not found" : "account exists");
        }
        // The six-digit code is only stored under "purpose:account" and is never sent by SMS or
        // mail as a real account service would send it. A test reads it back with `lastCaptcha`,
        // and `checkCaptcha` removes it once it matches, so each code works once.
        captchas.put(purpose + ":" + account, String.format("%06d", random.nextInt(1000000)));
        return ok(new JsonObject());
    }

    private boolean checkCaptcha(String purpose, String account, String code) {
        String want = captchas.get(purpose + ":" + account);
        if (want != null && want.equals(code)) {
            captchas.remove(purpose + ":" + account);
            return true;
        }
        return false;
    }

    /** The code last sent to the account for the purpose (register, modify, unregister): what the user reads from the SMS or mail. */
    public synchronized String lastCaptcha(String purpose, String account) {
        return captchas.get(purpose + ":" + account);
    }

    private Reply register(String account, String password, String code) {
        if (accounts.containsKey(account)) return error(ERR_EXISTS, "account exists");
        if (password == null || password.isEmpty()) return error(ERR_PARAM, "password empty");
        if (!checkCaptcha("register", account, code)) return error(ERR_DENIED, "captcha error");
        createAccount(account, password);
        return ok(new JsonObject());
    }

    /** Creates an account directly, as the server's own tools would. */
    public synchronized Account createAccount(String account, String password) {
        Account a = new Account();
        a.name = account;
        a.password = password;
        a.openId = UUID.randomUUID().toString().replace("-", "");
        accounts.put(account, a);
        return a;
    }

    /** The account's name changes to a newly bound phone or mail; its tokens follow it. */
    private void rename(Account a, String name) {
        accounts.remove(a.name);
        for (Map.Entry<String, String> e : accessTokens.entrySet()) if (e.getValue().equals(a.name)) e.setValue(name);
        for (Map.Entry<String, String> e : refreshTokens.entrySet()) if (e.getValue().equals(a.name)) e.setValue(name);
        a.name = name;
        accounts.put(name, a);
    }

    private static JsonObject thirdLogin(String platform, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("thirdPlatform", platform);
        o.addProperty("thirdCode", code);
        return o;
    }

    private Reply login(String account, String password) {
        Account a = accounts.get(account);
        if (a == null) return error(ERR_NOT_FOUND, "account not found");
        if (!a.password.equals(password)) return error(ERR_DENIED, "password error");
        return loginReply(a);
    }

    private Reply refresh(String refreshToken) {
        String name = refreshTokens.remove(refreshToken);
        Account a = name == null ? null : accounts.get(name);
        if (a == null) return error(ERR_REFRESH, "refresh token invalid");
        return loginReply(a);
    }

    private Reply wechatBind(Map<String, Object> p) {
        String phone = str(p, "phone");
        if (!checkCaptcha("register", phone, str(p, "captcha"))) return error(ERR_DENIED, "captcha error");
        Account a = accounts.get(phone);
        if (a == null) a = createAccount(phone, str(p, "password"));
        return loginReply(a);
    }

    private Reply loginReply(Account a) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, a.name);
        refreshTokens.put(refresh, a.name);
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", access);
        o.addProperty("refreshToken", refresh);
        o.addProperty("accountName", a.name);
        o.addProperty("openId", a.openId);
        // The reply promises 7200 seconds, but nothing here ever expires a token. `accountOf`
        // accepts an access token until logout or account removal, and `refresh` drops only the
        // refresh token it used, leaving the old access token valid as well.
        o.addProperty("expiresIn", 7200);
        // the models of the account's devices that have firmware published, every version of them to be upgraded
        com.google.gson.JsonArray upgrades = new com.google.gson.JsonArray();
        for (Device d : devicesOf(a.name)) {
            if (d.newFirmware != null && d.properties.get("Model") != null) {
                JsonObject u = new JsonObject();
                u.addProperty("model", String.valueOf(d.properties.get("Model")));
                upgrades.add(u);
            }
        }
        o.add("deviceUpgrade", upgrades);
        // the LT web and push host: the LtWebServer on this machine
        o.addProperty("webUrl", ltWebHost());
        o.addProperty("pushUrl", ltWebHost());
        o.addProperty("nodeName", "local");
        return ok(o);
    }

    public synchronized Account accountOf(String accessToken) {
        String name = accessToken == null ? null : accessTokens.get(accessToken);
        return name == null ? null : accounts.get(name);
    }

    public synchronized Account accountByOpenId(String openId) {
        for (Account a : accounts.values()) {
            if (a.openId.equals(openId)) return a;
        }
        return null;
    }

    // ---- devices ----

    /** Binds a (new) device to the account; the owner may bind it again, nobody else. */
    public synchronized Device bindDevice(String account, String productKey, String deviceName, String nickName) {
        Account a = accounts.get(account);
        if (a == null) throw new IllegalArgumentException("no account " + account);
        String iotId = productKey + "_" + deviceName;
        Device d = devices.get(iotId);
        if (d != null && !a.openId.equals(d.owner)) throw new IllegalStateException("bound to another account");
        if (d == null) {
            d = new Device();
            d.iotId = iotId;
            d.productKey = productKey;
            d.deviceName = deviceName;
            devices.put(iotId, d);
        }
        d.owner = a.openId;
        d.nickName = nickName;
        d.locationReports.add(locationReport(2, a.name));
        return d;
    }

    /** The device (iotId, "productKey@deviceName" or uid) reports its factory restore. */
    public synchronized void factoryRestored(String devId) {
        Device d = findDevice(devId, devId);
        if (d != null) d.locationReports.add(locationReport(1, ""));
    }

    private static JsonObject locationReport(int type, String username) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("addTM", System.currentTimeMillis() / 1000);
        o.addProperty("username", username);
        return o;
    }

    /** Devices the account owns, then those shared with it. */
    /** Publishes a firmware for the device, as the vendor's console does. */
    public synchronized void publishFirmware(String iotId, String version, String details) {
        devices.get(iotId).newFirmware = version;
        devices.get(iotId).firmwareDetails = details;
    }

    public synchronized List<Device> devicesOf(String account) {
        Account a = accounts.get(account);
        List<Device> list = new ArrayList<>();
        if (a == null) return list;
        for (Device d : devices.values()) {
            if (a.openId.equals(d.owner)) list.add(d);
        }
        for (Device d : devices.values()) {
            if (d.shares.containsKey(a.openId)) list.add(d);
        }
        return list;
    }

    public synchronized Device device(String iotId) {
        return devices.get(iotId);
    }

    private Device mine(Account me, String iotId) {
        Device d = devices.containsKey(iotId) ? devices.get(iotId) : findDevice(iotId, iotId);
        if (d == null) return null;
        return me.openId.equals(d.owner) || d.shares.containsKey(me.openId) ? d : null;
    }

    /** By iotId, "productKey@deviceName", "uid@aiot_" or uid. */
    public synchronized Device findDevice(String devId, String uid) {
        for (Device d : devices.values()) {
            if (d.iotId.equals(devId) || d.iotId.equals(uid)
                    || (d.productKey + "@" + d.deviceName).equals(devId)
                    || (d.deviceName + "@aiot_").equals(devId) || d.deviceName.equals(uid)) {
                return d;
            }
        }
        return null;
    }

    /** A copy of the device's properties (empty when unknown). */
    public synchronized Map<String, Object> getProperties(String iotId) {
        Device d = devices.get(iotId);
        return d == null ? new LinkedHashMap<>() : new LinkedHashMap<>(d.properties);
    }

    public void setProperties(String iotId, Map<String, Object> values) {
        synchronized (this) {
            Device d = devices.get(iotId);
            if (d == null) return;
            d.properties.putAll(values);
        }
        for (PropertyListener l : propertyListeners) {
            l.onPropertiesSet(iotId, values);
        }
    }

    /** A thing-model event the device raised (e.g. WifiList, its Wi-Fi scan), told to the listeners. */
    public void raiseEvent(String iotId, String identifier, Object value) {
        for (PropertyListener l : propertyListeners) {
            l.onEvent(iotId, identifier, value);
        }
    }

    public void addPropertyListener(PropertyListener listener) {
        propertyListeners.add(listener);
    }

    public void removePropertyListener(PropertyListener listener) {
        propertyListeners.remove(listener);
    }

    private Reply thingProperties(String iotId) {
        Device d = devices.get(iotId);
        if (d == null) return error(ERR_NOT_FOUND, "device not found");
        JsonObject o = new JsonObject();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Object> e : d.properties.entrySet()) {
            JsonObject v = new JsonObject();
            v.add("value", gson.toJsonTree(e.getValue()));
            v.addProperty("time", now);
            o.add(e.getKey(), v);
        }
        return ok(o);
    }

    // ---- cloud storage ----

    /** Stores a recording in the device's cloud storage, as the device uploads it. */
    public synchronized void addCloudRecording(String iotId, long beginMs, long endMs, int recordType) {
        devices.get(iotId).cloudRecordings.add(new long[]{beginMs, endMs, recordType});
    }

    private static String fileName(Device d, long[] r) {
        return d.deviceName + "_" + r[0] + ".mp4";
    }

    /** The device's recordings that overlap beginTime..endTime (epoch s), in begin order, paged by pageStart/pageSize. */
    private Reply cloudRecords(Map<String, Object> p) {
        Device d = devices.get(str(p, "iotId"));
        if (d == null || !d.cloudStorageOn) return error(ERR_NOT_FOUND, "no cloud storage");
        long begin = num(p, "beginTime", 0) * 1000, end = num(p, "endTime", 0) * 1000 + 999;
        List<long[]> hits = new ArrayList<>();
        for (long[] r : d.cloudRecordings) {
            if (r[1] > begin && r[0] <= end) hits.add(r);
        }
        hits.sort((x, y) -> Long.compare(x[0], y[0]));
        int start = (int) num(p, "pageStart", 0), size = (int) num(p, "pageSize", 500);
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        JsonArray list = new JsonArray();
        for (int i = start; i < hits.size() && i < (long) start + size; i++) {
            long[] r = hits.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("fileName", fileName(d, r));
            o.addProperty("beginTime", f.format(new java.util.Date(r[0])));
            o.addProperty("endTime", f.format(new java.util.Date(r[1])));
            o.addProperty("fileSize", (r[1] - r[0]) / 1000 * 32 * 1024);
            o.addProperty("recordType", r[2]);
            o.addProperty("snapshotUrl", vodUrl(d.iotId, fileName(d, r).replace(".mp4", ".jpg")));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("recordFileList", list);
        o.addProperty("nextValid", start + list.size() < hits.size());
        return ok(o);
    }

    /** recordFlags of a month ("yyyyMM"): character i is '1' when day i + 1 holds a recording. */
    private Reply cloudMonth(String iotId, String month) {
        Device d = devices.get(iotId);
        if (d == null || !d.cloudStorageOn || !month.matches("\\d{6}")) return error(ERR_NOT_FOUND, "no cloud storage");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4)) - 1, 1);
        char[] flags = new char[c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)];
        java.util.Arrays.fill(flags, '0');
        for (long[] r : d.cloudRecordings) {
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.setTimeInMillis(r[0]);
            if (day.get(java.util.Calendar.YEAR) == c.get(java.util.Calendar.YEAR) && day.get(java.util.Calendar.MONTH) == c.get(java.util.Calendar.MONTH)) {
                flags[day.get(java.util.Calendar.DAY_OF_MONTH) - 1] = '1';
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("recordFlags", new String(flags));
        return ok(o);
    }

    /** Where the cloud's file host (LtWebServer's /vod/) serves a recording or its thumbnail. */
    private static String vodUrl(String iotId, String name) {
        return "http://" + ltWebHost() + "/vod/" + iotId + "/" + name;
    }

    /** "host:port" of the LtWebServer, started on first use. */
    public static String ltWebHost() {
        try {
            return LtWebServer.start();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** A recording made ready for download: the transform is done at once. */
    private Reply cloudFile(String iotId, String fileName) {
        Device d = devices.get(iotId);
        if (d != null && d.cloudStorageOn) {
            for (long[] r : d.cloudRecordings) {
                if (fileName(d, r).equals(fileName)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("progress", 100);
                    o.addProperty("url", vodUrl(iotId, fileName));
                    return ok(o);
                }
            }
        }
        return error(ERR_NOT_FOUND, "no such file");
    }

    // ---- alarms ----

    public synchronized Alarm addAlarm(String iotId, int type, String title, long time) {
        Alarm a = new Alarm();
        a.iotId = iotId;
        a.eventId = UUID.randomUUID().toString();
        a.type = type;
        a.title = title;
        a.body = title;
        a.time = time;
        alarms.add(a);
        return a;
    }

    /** Alarms of the devices in "iotIds" (all of the account's when absent) between begin and end (ms), newest first, paged by offset/limit. */
    private Reply alarmList(Account me, Map<String, Object> p) {
        List<String> ids = new ArrayList<>();
        String iotIds = str(p, "iotIds");
        if (iotIds.isEmpty()) {
            for (Device d : devicesOf(me.name)) ids.add(d.iotId);
        } else {
            for (JsonElement e : gson.fromJson(iotIds, JsonArray.class)) ids.add(e.getAsString());
        }
        long begin = num(p, "beginTime", 0);
        long end = num(p, "endTime", Long.MAX_VALUE);
        List<Alarm> hits = new ArrayList<>();
        for (Alarm a : alarms) {
            if (ids.contains(a.iotId) && a.time >= begin && a.time <= end && mine(me, a.iotId) != null) hits.add(a);
        }
        hits.sort((x, y) -> Long.compare(y.time, x.time));
        int offset = (int) num(p, "offset", 0);
        int limit = (int) num(p, "limit", Integer.MAX_VALUE);
        JsonArray arr = new JsonArray();
        for (int i = offset; i < hits.size() && i < (long) offset + limit; i++) {
            Alarm a = hits.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("iotId", a.iotId);
            o.addProperty("eventId", a.eventId);
            o.addProperty("eventType", a.type);
            o.addProperty("eventTime", a.time);
            o.addProperty("gmtCreate", a.time);
            o.addProperty("title", a.title);
            o.addProperty("body", a.body);
            o.addProperty("picUrl", a.picUrl);
            JsonObject ext = new JsonObject();
            JsonObject param = new JsonObject();
            param.addProperty("alarmType", a.type);
            param.addProperty("eventId", a.eventId);
            ext.addProperty("extParam", param.toString());
            o.add("extData", ext);
            o.addProperty("eventDesc", a.title);
            arr.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", arr);
        o.addProperty("total", hits.size());
        o.addProperty("nextToken", offset + arr.size() < hits.size() ? offset + arr.size() : 0);
        return ok(o);
    }

    // ---- helpers ----

    /** The carrier named by an ICCID's issuer digits (after 8986); "unknown" for any other card. */
    private static String operatorOf(String iccid) {
        switch (iccid.startsWith("8986") && iccid.length() >= 6 ? iccid.substring(4, 6) : "") {
            case "00": case "02": case "04": case "07":
                return "cmcc";
            case "01": case "06": case "09":
                return "cucc";
            case "03": case "11":
                return "ctcc";
            default:
                return "unknown";
        }
    }

    private Reply ok(JsonElement data) {
        return new Reply(OK, data.toString(), "success");
    }

    private Reply error(int code, String message) {
        return new Reply(code, null, message);
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static boolean bool(Map<String, Object> p, String key) {
        return Boolean.parseBoolean(str(p, key));
    }

    private static long num(Map<String, Object> p, String key, long def) {
        Object v = p.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? def : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

}
