// Stand-in for the LT web API host (/anjia/apiv2/*): a local HTTP server answering from the in-memory cloud; bodies are RC4+Base64 as the app sends them.
package iotcloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves Login (the account's LT devices, those of product {@link IotCloud#LT}: its own and those
 * shared with it; gidtype 2 a gun-ball, 1 an NVR, 0 a camera), Quit (the phone's push registration ends), ShareList, Share (POST adds, DELETE
 * removes), Device (POST binds), GetGidLog (a device's
 * alarms, newest first, one page) and UpdatePushRegister; under /vod/{iotId}/{file} it is the
 * cloud's file host: a stored cloud recording (.mp4) or its thumbnail (.jpg), empty as no frames are kept.
 * POST /api/users/device/sharedInfo (plain JSON {"iotId"}, the login's access token in the AnjToken header)
 * answers the friends a device of the account is shared with and each one's privilege list.
 * {@link #start()} gives the "host:port" that the app's web-host setting must hold (with the
 * "http://" scheme in front).
 */
public class LtWebServer {
    private static HttpServer server;

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/anjia/apiv2/", LtWebServer::handle);
            server.createContext("/vod/", LtWebServer::vod);
            server.createContext("/api/users/device/sharedInfo", LtWebServer::sharedInfo);
            server.start();
        }
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String api = ex.getRequestURI().getPath().substring("/anjia/apiv2/".length());
        JSONObject req = JSON.parseObject(RC4_Base64_encode_decode.decode(read(ex.getRequestBody())));
        JSONObject reply;
        IotCloud cloud = IotCloud.get();
        synchronized (cloud) {
            reply = answer(cloud, api, ex.getRequestMethod(), req == null ? new JSONObject() : req);
        }
        send(ex, RC4_Base64_encode_decode.encode(reply.toJSONString()));
    }

    private static void send(HttpExchange ex, String reply) throws IOException {
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sharedInfo(HttpExchange ex) throws IOException {
        JSONObject req = JSON.parseObject(read(ex.getRequestBody()));
        IotCloud cloud = IotCloud.get();
        JSONObject reply;
        synchronized (cloud) {
            IotCloud.Account owner = cloud.accountOf(ex.getRequestHeaders().getFirst("AnjToken"));
            IotCloud.Device d = owner == null ? null : ownDevice(cloud, owner.openId, req.getString("iotId"));
            if (d == null) {
                reply = reply(404, "device not found");
            } else {
                JSONArray data = new JSONArray();
                for (java.util.Map.Entry<String, String> e : d.shares.entrySet()) {
                    IotCloud.Account friend = cloud.accountByOpenId(e.getKey());
                    data.add(new JSONObject().fluentPut("friendOpenId", e.getKey())
                            .fluentPut("friendAccountName", friend == null ? "" : friend.name).fluentPut("privilege", e.getValue()));
                }
                reply = reply(200, "ok").fluentPut("data", data);
            }
        }
        send(ex, reply.toJSONString());
    }

    private static void vod(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        java.util.Map<String, Object> p = new java.util.HashMap<>();
        p.put("iotId", path.length > 3 ? path[2] : "");
        p.put("fileName", path.length > 3 ? path[3].replaceAll("\\.jpg$", ".mp4") : "");
        boolean stored = IotCloud.get().handle("/vision/customer/vod/cloudfile/get", p).code == IotCloud.OK;
        ex.sendResponseHeaders(stored ? 200 : 404, -1);
        ex.close();
    }

    private static JSONObject answer(IotCloud cloud, String api, String method, JSONObject req) {
        switch (api) {
            case "Login": {
                IotCloud.Account a = cloud.accountByOpenId(req.getString("ua"));
                if (a == null) return reply(404, "account not found");
                a.pushToken = req.getString("token"); // the phone's push client id, as UpdatePushRegister keeps it
                JSONArray dlist = new JSONArray();
                for (IotCloud.Device d : cloud.devicesOf(a.name)) {
                    if (!IotCloud.LT.equals(d.productKey)) continue;
                    int gidtype = d.properties.containsKey("gunball_track_mode") ? 2 : "GATEWAY".equals(d.nodeType) ? 1 : 0; // a gun-ball keeps its track mode
                    JSONObject gm = new JSONObject().fluentPut("SIP", "").fluentPut("SPort", 0)
                            .fluentPut("online", d.status).fluentPut("gid_type", gidtype).fluentPut("is_forward", 0);
                    dlist.add(new JSONObject().fluentPut("devno", d.deviceName).fluentPut("devname", d.nickName)
                            .fluentPut("devuser", d.devUser).fluentPut("devpwd", d.devPwd).fluentPut("did", dlist.size() + 1)
                            .fluentPut("ownerflag", a.openId.equals(d.owner) ? 1 : 0).fluentPut("gidtype", gidtype)
                            .fluentPut("chanums", 1).fluentPut("storagerid", 0).fluentPut("pushflag", d.locationOn ? 1 : 0)
                            .fluentPut("GMlist", gm));
                }
                // no "dlist" when the account has no LT device
                return reply(200, "ok").fluentPut("token", java.util.UUID.randomUUID().toString())
                        .fluentPut("PushOn", a.pushEnable).fluentPut("dlist", dlist.isEmpty() ? null : dlist)
                        .fluentPut("stodevlist", new JSONArray());
            }
            case "Quit": {
                IotCloud.Account a = cloud.accountByOpenId(req.getString("ua"));
                if (a == null) return reply(404, "account not found");
                a.pushToken = null;
                a.pushSubscriptions.clear();
                return reply(200, "ok");
            }
            case "ShareList": {
                IotCloud.Device d = ownDevice(cloud, req.getString("ua"), req.getString("gid"));
                if (d == null) return reply(404, "device not found");
                JSONArray list = new JSONArray();
                for (String openId : d.shares.keySet()) {
                    JSONObject u = new JSONObject();
                    u.put("userid", openId);
                    list.add(u);
                }
                return reply(200, "ok").fluentPut("sharelist", list);
            }
            case "Share": {
                IotCloud.Device d = ownDevice(cloud, req.getString("OwnerUA"), req.getString("gid"));
                IotCloud.Account friend = cloud.accountByOpenId(req.getString("ua"));
                if (d == null || friend == null) return reply(404, "not found");
                if ("DELETE".equals(method)) {
                    d.shares.remove(friend.openId);
                } else if (!d.shares.containsKey(friend.openId)) {
                    d.shares.put(friend.openId, "[]");
                }
                return reply(200, "ok");
            }
            case "Device": {
                IotCloud.Account owner = cloud.accountByOpenId(req.getString("ua"));
                String gid = req.getString("devno");
                if (owner == null || gid == null || gid.isEmpty()) return reply(400, "bad request");
                try {
                    IotCloud.Device d = cloud.bindDevice(owner.name, IotCloud.LT, gid, req.getString("devname"));
                    if (req.getString("devuser") != null) d.devUser = req.getString("devuser");
                    if (req.getString("devpwd") != null) d.devPwd = req.getString("devpwd");
                } catch (IllegalStateException e) {
                    return reply(403, e.getMessage());
                }
                return reply(200, "ok");
            }
            case "GetGidLog": {
                String gid = req.getString("gid");
                long begin = req.getLongValue("beginTime") * 1000L;
                long end = req.getLongValue("endTime") * 1000L;
                java.util.List<IotCloud.Alarm> hits = new java.util.ArrayList<>();
                for (IotCloud.Alarm a : cloud.alarms) {
                    IotCloud.Device d = cloud.devices.get(a.iotId);
                    boolean same = a.iotId.equals(gid) || (d != null && (gid.equals(d.deviceName) || gid.equals(d.deviceName + "@aiot_")));
                    if (same && a.time >= begin && (end <= 0 || a.time <= end)) hits.add(a);
                }
                hits.sort((x, y) -> Long.compare(y.time, x.time));
                int offset = Math.max(0, req.getIntValue("offset"));
                int limit = req.getIntValue("limit") > 0 ? req.getIntValue("limit") : hits.size();
                JSONArray list = new JSONArray();
                for (int i = offset; i < hits.size() && i < offset + limit; i++) {
                    JSONObject o = new JSONObject();
                    o.put("eventType", hits.get(i).type);
                    o.put("gidTimestamp", String.valueOf(hits.get(i).time / 1000));
                    o.put("img", hits.get(i).picUrl);
                    list.add(o);
                }
                return reply(200, "ok").fluentPut("total", hits.size()).fluentPut("list", list);
            }
            case "UpdatePushRegister": {
                IotCloud.Account a = cloud.accountByOpenId(req.getString("ua"));
                if (a == null) return reply(404, "account not found");
                a.pushToken = req.getString("token");
                return reply(200, "ok");
            }
            default:
                return reply(404, "unknown api " + api);
        }
    }

    /** The device gid (its device name, or "gid@aiot_") among those the account owns. */
    private static IotCloud.Device ownDevice(IotCloud cloud, String ownerOpenId, String gid) {
        IotCloud.Account owner = cloud.accountByOpenId(ownerOpenId);
        if (owner == null || gid == null) return null;
        for (IotCloud.Device d : cloud.devicesOf(owner.name)) {
            if (owner.openId.equals(d.owner) && (gid.equals(d.deviceName) || gid.equals(d.iotId)
                    || gid.equals(d.deviceName + "@aiot_"))) {
                return d;
            }
        }
        return null;
    }

    private static JSONObject reply(int code, String msg) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
