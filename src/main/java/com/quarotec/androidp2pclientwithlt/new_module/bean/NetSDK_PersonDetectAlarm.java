/*
 * Maps a PersonDetectAlarm reply to public fields and back through BeanXml. fromXML copies the
 * root's attributes, turns two tracking flags into booleans, and collects the AudioPlayAction
 * child, each SensitivityCfg child and each Workday child. toXMLString writes the attributes
 * first, then the action, the SensitivityCfg list and the Workday list, and passes the text
 * through the inherited withHead. The other values stay strings, so they are written back exactly
 * as read.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

import ipc.android.sdk.com.AbstractDataSerialBase;

/**
 * Person / vehicle (region intrusion) alarm settings (get 808, set 829), a "PersonDetectAlarm"
 * element. Type is a bitmask (car 1, moto 2, scooter 4, bicycle 8, human 16, gas tank 256);
 * mSensitivitys holds one d_2 per target type t with its sensitivity v. channelNum is the channel
 * the reply was asked for; it is not part of the XML.
 */
public class NetSDK_PersonDetectAlarm extends AbstractDataSerialBase {
    /**
     * The XML methods neither read nor write this field; the caller fills it in.
     */
    public String channelNum;
    public String Enable;
    public String EnableDay;
    public String EnableNight;
    public String Sensitivity;
    public String Type;
    public String arming_flag;
    public String alarm_push;
    public String alarm_led_enable;
    public String nonMotionFilter;
    /**
     * These two flags are held as booleans, unlike the other flags, which stay as the device's
     * strings.
     */
    public boolean track_human_enable;
    public boolean change_time_track_enable;
    public AudioPlayAction audioPlayAction = new AudioPlayAction();
    public List<d_2> mSensitivitys = new ArrayList<>();
    public List<Workday> mWorkdays = new ArrayList<>();

    /**
     * Stands for one SensitivityCfg element; t and v are copied to and from the attributes of the
     * same name without conversion.
     */
    public static class d_2 {
        public String t;
        public String v;
    }

    public static class Workday {
        public String Day;
        public List<TimeSpan> mTimespans = new ArrayList<>();

        public static class TimeSpan {
            public String StartTime;
            public String EndTime;
        }
    }

    /** Null when the text is no readable XML. */
    public static Object fromXML(String strxml) {
        // Unreadable text gives null here; otherwise callers cast the Object result to this class.
        Element root = BeanXml.parseRoot(strxml);
        if (root == null)
            return null;
        NetSDK_PersonDetectAlarm a = new NetSDK_PersonDetectAlarm();
        a.Enable = BeanXml.attr(root, "Enable");
        a.EnableDay = BeanXml.attr(root, "EnableDay");
        a.EnableNight = BeanXml.attr(root, "EnableNight");
        a.Sensitivity = BeanXml.attr(root, "Sensitivity");
        a.Type = BeanXml.attr(root, "Type");
        a.arming_flag = BeanXml.attr(root, "arming_flag");
        a.alarm_push = BeanXml.attr(root, "alarm_push");
        a.alarm_led_enable = BeanXml.attr(root, "alarm_led_enable");
        a.nonMotionFilter = BeanXml.attr(root, "nonMotionFilter");
        // Only the exact text "1" gives true; "0", "true", an absent attribute or anything else
        // gives false.
        a.track_human_enable = "1".equals(BeanXml.attr(root, "track_human_enable"));
        a.change_time_track_enable = "1".equals(BeanXml.attr(root, "change_time_track_enable"));
        Element action = BeanXml.child(root, "AudioPlayAction");
        if (action != null)
            a.audioPlayAction = AudioPlayAction.read(action);
        // mSensitivitys keeps the SensitivityCfg elements in document order, and it keeps every
        // element even when several share the same t.
        for (Element s : BeanXml.children(root, "SensitivityCfg")) {
            d_2 d = new d_2();
            d.t = BeanXml.attr(s, "t");
            d.v = BeanXml.attr(s, "v");
            a.mSensitivitys.add(d);
        }
        for (Element wdElem : BeanXml.children(root, "Workday")) {
            Workday wd = new Workday();
            wd.Day = BeanXml.attr(wdElem, "Day");
            for (String[] sp : BeanXml.readSpans(wdElem)) {
                Workday.TimeSpan ts = new Workday.TimeSpan();
                ts.StartTime = sp[0];
                ts.EndTime = sp[1];
                wd.mTimespans.add(ts);
            }
            a.mWorkdays.add(wd);
        }
        return a;
    }

    @Override
    public String toXMLString() {
        Document doc = BeanXml.newDocument();
        Element root = BeanXml.add(doc, doc, "PersonDetectAlarm");
        BeanXml.set(root, "Enable", Enable);
        BeanXml.set(root, "EnableDay", EnableDay);
        BeanXml.set(root, "EnableNight", EnableNight);
        BeanXml.set(root, "Sensitivity", Sensitivity);
        BeanXml.set(root, "Type", Type);
        BeanXml.set(root, "arming_flag", arming_flag);
        BeanXml.set(root, "alarm_push", alarm_push);
        BeanXml.set(root, "alarm_led_enable", alarm_led_enable);
        BeanXml.set(root, "nonMotionFilter", nonMotionFilter);
        // These two are always written, as "1" or "0", so a reply that lacked them is sent back
        // with "0".
        BeanXml.set(root, "track_human_enable", track_human_enable ? "1" : "0");
        BeanXml.set(root, "change_time_track_enable", change_time_track_enable ? "1" : "0");
        audioPlayAction.write(doc, root);
        // An empty mSensitivitys writes no SensitivityCfg elements at all.
        for (d_2 d : mSensitivitys) {
            Element s = BeanXml.add(doc, root, "SensitivityCfg");
            BeanXml.set(s, "t", d.t);
            BeanXml.set(s, "v", d.v);
        }
        for (Workday wd : mWorkdays) {
            List<String[]> spans = new ArrayList<>();
            for (Workday.TimeSpan ts : wd.mTimespans)
                spans.add(new String[]{ts.StartTime, ts.EndTime});
            // A Workday with no spans is still written: as an element with only its Day attribute,
            // or with no attributes if Day is null.
            BeanXml.writeWorkday(doc, root, wd.Day, spans);
        }
        return withHead(BeanXml.toText(doc));
    }
}
