/*
 * Maps a FlameAndFlumesAlarm reply to public fields and back. fromXML parses the text with
 * BeanXml.parseRoot and copies the root's attributes, the first AudioPlayAction child, and each
 * Workday with its TimeSpan children. toXMLString writes the same structure in the same order and
 * passes the text through the inherited withHead. Values stay strings, so nothing is checked or
 * converted on the way.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

import ipc.android.sdk.com.AbstractDataSerialBase;

/**
 * Fire and smoke alarm settings (get 816, set 838), a "FlameAndFlumesAlarm" element: flame and
 * smoke sensitivity, arming, push and light actions, the alarm voice and the weekly arming times.
 * channelNum is the channel the reply was asked for; it is not part of the XML.
 */
public class NetSDK_FlameAndFlumesAlarm extends AbstractDataSerialBase {
    /**
     * The caller sets this after fromXML; neither fromXML nor toXMLString reads or writes it.
     */
    public String channelNum;
    public String Sensitivity;
    public String Sensitivity_smog;
    public String arming_flag;
    public String alarm_push;
    public String alarm_led_enable;
    /**
     * Starts non-null, so toXMLString always writes an AudioPlayAction element, even one with no
     * attributes when none was read.
     */
    public AudioPlayAction audioPlayAction = new AudioPlayAction();
    public List<Workday> mWorkdays = new ArrayList<>();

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
        Element root = BeanXml.parseRoot(strxml);
        if (root == null)
            return null;
        NetSDK_FlameAndFlumesAlarm a = new NetSDK_FlameAndFlumesAlarm();
        a.Sensitivity = BeanXml.attr(root, "Sensitivity");
        a.Sensitivity_smog = BeanXml.attr(root, "Sensitivity_smog");
        a.arming_flag = BeanXml.attr(root, "arming_flag");
        a.alarm_push = BeanXml.attr(root, "alarm_push");
        a.alarm_led_enable = BeanXml.attr(root, "alarm_led_enable");
        Element action = BeanXml.child(root, "AudioPlayAction");
        // When there is no AudioPlayAction child, the default empty action is kept instead of
        // null.
        if (action != null)
            a.audioPlayAction = AudioPlayAction.read(action);
        for (Element wdElem : BeanXml.children(root, "Workday")) {
            Workday wd = new Workday();
            wd.Day = BeanXml.attr(wdElem, "Day");
            // Each span is a [StartTime, EndTime] pair; either value may be null when its
            // attribute is absent.
            for (String[] s : BeanXml.readSpans(wdElem)) {
                Workday.TimeSpan ts = new Workday.TimeSpan();
                ts.StartTime = s[0];
                ts.EndTime = s[1];
                wd.mTimespans.add(ts);
            }
            a.mWorkdays.add(wd);
        }
        return a;
    }

    @Override
    public String toXMLString() {
        Document doc = BeanXml.newDocument();
        Element root = BeanXml.add(doc, doc, "FlameAndFlumesAlarm");
        BeanXml.set(root, "Sensitivity", Sensitivity);
        BeanXml.set(root, "Sensitivity_smog", Sensitivity_smog);
        BeanXml.set(root, "arming_flag", arming_flag);
        BeanXml.set(root, "alarm_push", alarm_push);
        BeanXml.set(root, "alarm_led_enable", alarm_led_enable);
        audioPlayAction.write(doc, root);
        for (Workday wd : mWorkdays) {
            // The nested TimeSpan objects are flattened into pairs because BeanXml.writeWorkday
            // takes String arrays.
            List<String[]> spans = new ArrayList<>();
            for (Workday.TimeSpan ts : wd.mTimespans)
                spans.add(new String[]{ts.StartTime, ts.EndTime});
            BeanXml.writeWorkday(doc, root, wd.Day, spans);
        }
        return withHead(BeanXml.toText(doc));
    }
}
