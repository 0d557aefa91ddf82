// Stand-in for the Aliyun thing-model SDK's PanelDevice: reads and writes the device's properties in the in-memory cloud
// and hands the events the device raises there to its subscriber.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tools.AError;

import java.util.HashMap;
import java.util.Map;

import iotcloud.IotCloud;

/**
 * Replies come on the main thread as JSON text {"code":200,"data":...}; a device the cloud does
 * not know fails with an AError. Services are answered by the handler registered in the cloud
 * for "/thing/service/invoke" (the camera stand-in), else they fail.
 */
public class PanelDevice {
    private final String iotId;
    private boolean inited;
    private IotCloud.PropertyListener eventListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }

    public boolean isInit() {
        return inited;
    }

    public void init(Context context, IPanelCallback callback) {
        if (IotCloud.get().device(iotId) == null) {
            fail(callback, 404, "device not found");
            return;
        }
        reply(callback, new JSONObject());
        // it reports itself initialised only once its init answer has gone out, as on a phone
        main.post(() -> inited = true);
    }

    public void uninit() {
        inited = false;
        if (eventListener != null) {
            IotCloud.get().removePropertyListener(eventListener);
            eventListener = null;
        }
    }

    public void getStatus(IPanelCallback callback) {
        IotCloud.Device d = IotCloud.get().device(iotId);
        if (d == null) {
            fail(callback, 404, "device not found");
            return;
        }
        JSONObject data = new JSONObject();
        JSONObject status = new JSONObject();
        status.put("value", d.status);
        data.put("status", status);
        data.put("time", System.currentTimeMillis());
        reply(callback, data);
    }

    public void getProperties(IPanelCallback callback) {
        if (IotCloud.get().device(iotId) == null) {
            fail(callback, 404, "device not found");
            return;
        }
        long now = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        for (Map.Entry<String, Object> e : IotCloud.get().getProperties(iotId).entrySet()) {
            JSONObject v = new JSONObject();
            v.put("value", e.getValue());
            v.put("time", now);
            data.put(e.getKey(), v);
        }
        reply(callback, data);
    }

    /** params: {"iotId":..,"items":{name:value,...}}. */
    public void setProperties(String params, IPanelCallback callback) {
        JSONObject p = JSON.parseObject(params);
        JSONObject items = p == null ? null : p.getJSONObject("items");
        if (items == null || IotCloud.get().device(iotId) == null) {
            fail(callback, 400, "bad request");
            return;
        }
        IotCloud.get().setProperties(iotId, new HashMap<>(items));
        reply(callback, new JSONObject());
    }

    /** params: {"iotId":..,"identifier":..,"args":{..}}. */
    public void invokeService(String params, IPanelCallback callback) {
        Map<String, Object> p = new HashMap<>();
        p.put("iotId", iotId);
        // read as the SDK reads it (fastjson: trailing commas and line breaks in values pass)
        p.put("request", JSON.parseObject(params).toJSONString());
        IotCloud.Reply r = IotCloud.get().handle("/thing/service/invoke", p);
        if (r.code != IotCloud.OK) {
            fail(callback, r.code, r.message);
            return;
        }
        JSONObject o = new JSONObject();
        o.put("code", 200);
        o.put("data", r.data == null ? null : JSON.parse(r.data.toString()));
        String text = o.toJSONString();
        main.post(() -> callback.onComplete(true, text));
    }

    /**
     * Property changes of this device reach the callback as {"items":{name:{value,time}}} with
     * methodName "/thing/properties", the events it raises as {"identifier","value","time"} with
     * methodName "/thing/events"; result (may be null) is told that the subscription stands.
     */
    public void subAllEvents(IPanelEventCallback callback, IPanelCallback result) {
        if (eventListener != null) {
            IotCloud.get().removePropertyListener(eventListener);
        }
        eventListener = new IotCloud.PropertyListener() {
            @Override
            public void onPropertiesSet(String id, Map<String, Object> values) {
                if (!iotId.equals(id)) {
                    return;
                }
                JSONObject items = new JSONObject();
                long now = System.currentTimeMillis();
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    JSONObject v = new JSONObject();
                    v.put("value", e.getValue());
                    v.put("time", now);
                    items.put(e.getKey(), v);
                }
                JSONObject o = new JSONObject();
                o.put("iotId", id);
                o.put("items", items);
                String text = o.toJSONString();
                main.post(() -> callback.onNotify(id, "/thing/properties", text));
            }

            /** value: the event's JSON text. */
            @Override
            public void onEvent(String id, String identifier, Object value) {
                if (!iotId.equals(id)) {
                    return;
                }
                JSONObject o = new JSONObject();
                o.put("iotId", id);
                o.put("identifier", identifier);
                o.put("value", JSON.parse(String.valueOf(value)));
                o.put("time", System.currentTimeMillis());
                String text = o.toJSONString();
                main.post(() -> callback.onNotify(id, "/thing/events", text));
            }
        };
        IotCloud.get().addPropertyListener(eventListener);
        if (result != null) {
            reply(result, new JSONObject());
        }
    }

    private void reply(IPanelCallback callback, Object data) {
        JSONObject o = new JSONObject();
        o.put("code", 200);
        o.put("data", data);
        String text = o.toJSONString();
        main.post(() -> callback.onComplete(true, text));
    }

    private void fail(IPanelCallback callback, int code, String msg) {
        main.post(() -> callback.onComplete(false, new AError(code, msg)));
    }
}
