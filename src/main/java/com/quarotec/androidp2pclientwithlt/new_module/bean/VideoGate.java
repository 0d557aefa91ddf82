/*
 * Converts a VideoGate element to typed fields and back, and turns a weekly list of arming times
 * into the per-day hour masks that the element carries. fromXml parses integers with
 * BeanXml.intAttr, so a bad or missing number becomes 0, and it rebuilds the lines array from the
 * Line children. toXMLString always writes every integer and the whole nested AlarmAction and
 * AudioPlayAction structure. Because toXMLString writes timeSpanCfg as it stands, setWorkdays must
 * run before it when the schedule has changed.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Trip-wire (line crossing) settings (get 807, set 828), a "VideoGate" element: the lines in
 * percent of the picture, the alarm actions and the weekly arming times, one 24-bit hour mask per
 * day from Sunday (timeSpanCfg). Line type is a bitmask (car 1, moto 2, scooter 4, bicycle 8,
 * human 16). The view size is kept for converting line points; it is not part of the XML.
 */
public class VideoGate {
    public int arming_flag;
    /**
     * Holds seven entries, with index 0 for Sunday; bit h of an entry stands for hour h, so
     * 16777215 (bits 0 to 23) arms the whole day.
     */
    public int[] timeSpanCfg = new int[7];
    /**
     * Empty, not null, until fromXml or a caller sets it, so toXMLString can always loop over it.
     */
    public Line[] lines = new Line[0];
    public AlarmAction alarmAction = new AlarmAction();
    private int videoViewWidth;
    private int videoViewHeight;

    public static class Line {
        public int fromx, fromy, tox, toy;
        public int enable, enableDay, enableNight, sensitivity, type, direction;
    }

    public static class AlarmAction {
        public int alarm_push;
        public int alarm_led;
        public int track_human;
        public AudioPlay audioPlayAction = new AudioPlay();
    }

    public static class AudioPlay {
        public int enable;
        public int enableNight;
        public int enable_flag;
        public String fileName;
        public int times;
        public int intervel;
    }

    public static class Workday {
        public String Day;
        public List<TimeSpan> mTimespans = new ArrayList<>();

        public static class TimeSpan {
            public String StartTime;
            public String EndTime;
        }
    }

    /**
     * Lists the attribute names in the same order toXMLString packs a Line's values; if the two
     * orders drift apart, values are written under the wrong name.
     */
    private static final String[] LINE_ATTRS = {"fromx", "fromy", "tox", "toy", "enable", "enableDay",
            "enableNight", "sensitivity", "type", "direction"};

    /** Null when the text is no readable XML. */
    public VideoGate fromXml(String xml) {
        // This is an instance method, but it returns a new object and leaves the receiver's own
        // fields unchanged.
        Element root = BeanXml.parseRoot(xml);
        if (root == null)
            return null;
        VideoGate g = new VideoGate();
        g.arming_flag = BeanXml.intAttr(root, "arming_flag");
        // String.valueOf turns an absent attribute into "null", which fails to parse, so every
        // mask stays 0. With "0,255", day 0 gets 0, day 1 gets 255 (hours 0 to 7) and days 2 to 6
        // stay 0; masks past the seventh are ignored.
        String[] masks = String.valueOf(BeanXml.attr(root, "timeSpanCfg")).split(",");
        for (int i = 0; i < 7 && i < masks.length; i++) {
            try {
                g.timeSpanCfg[i] = Integer.parseInt(masks[i].trim());
            } catch (NumberFormatException e) {
                g.timeSpanCfg[i] = 0;
            }
        }
        List<Element> lineElems = BeanXml.children(root, "Line");
        // The array is sized to the number of Line children found, so a reply with no lines gives
        // an empty array.
        g.lines = new Line[lineElems.size()];
        for (int i = 0; i < g.lines.length; i++) {
            Element e = lineElems.get(i);
            Line l = new Line();
            l.fromx = BeanXml.intAttr(e, "fromx");
            l.fromy = BeanXml.intAttr(e, "fromy");
            l.tox = BeanXml.intAttr(e, "tox");
            l.toy = BeanXml.intAttr(e, "toy");
            l.enable = BeanXml.intAttr(e, "enable");
            l.enableDay = BeanXml.intAttr(e, "enableDay");
            l.enableNight = BeanXml.intAttr(e, "enableNight");
            l.sensitivity = BeanXml.intAttr(e, "sensitivity");
            l.type = BeanXml.intAttr(e, "type");
            l.direction = BeanXml.intAttr(e, "direction");
            g.lines[i] = l;
        }
        Element action = BeanXml.child(root, "AlarmAction");
        // Without an AlarmAction child, the new object's default action is kept: all zeros and a
        // null fileName.
        if (action != null) {
            g.alarmAction.alarm_push = BeanXml.intAttr(action, "alarm_push");
            g.alarmAction.alarm_led = BeanXml.intAttr(action, "alarm_led");
            g.alarmAction.track_human = BeanXml.intAttr(action, "track_human");
            Element audio = BeanXml.child(action, "AudioPlayAction");
            if (audio != null) {
                AudioPlay a = g.alarmAction.audioPlayAction;
                a.enable = BeanXml.intAttr(audio, "enable");
                a.enableNight = BeanXml.intAttr(audio, "enableNight");
                a.enable_flag = BeanXml.intAttr(audio, "enable_flag");
                a.fileName = BeanXml.attr(audio, "fileName");
                a.times = BeanXml.intAttr(audio, "times");
                a.intervel = BeanXml.intAttr(audio, "intervel");
            }
        }
        return g;
    }

    /** The VideoGate element, without XML declaration (a message body). */
    public String toXMLString() {
        Document doc = BeanXml.newDocument();
        Element root = BeanXml.add(doc, doc, "VideoGate");
        // Ints are boxed, so set never skips them; of these values, only a null fileName is left
        // out.
        BeanXml.set(root, "arming_flag", arming_flag);
        StringBuilder masks = new StringBuilder();
        for (int i = 0; i < timeSpanCfg.length; i++)
            masks.append(i == 0 ? "" : ",").append(timeSpanCfg[i]);
        BeanXml.set(root, "timeSpanCfg", masks);
        for (Line l : lines) {
            Element e = BeanXml.add(doc, root, "Line");
            int[] v = {l.fromx, l.fromy, l.tox, l.toy, l.enable, l.enableDay, l.enableNight, l.sensitivity, l.type, l.direction};
            for (int i = 0; i < LINE_ATTRS.length; i++)
                BeanXml.set(e, LINE_ATTRS[i], v[i]);
        }
        // AlarmAction and its AudioPlayAction are always written, even when every value is 0.
        Element action = BeanXml.add(doc, root, "AlarmAction");
        BeanXml.set(action, "alarm_push", alarmAction.alarm_push);
        BeanXml.set(action, "alarm_led", alarmAction.alarm_led);
        BeanXml.set(action, "track_human", alarmAction.track_human);
        Element audio = BeanXml.add(doc, action, "AudioPlayAction");
        AudioPlay a = alarmAction.audioPlayAction;
        BeanXml.set(audio, "enable", a.enable);
        BeanXml.set(audio, "enableNight", a.enableNight);
        BeanXml.set(audio, "enable_flag", a.enable_flag);
        BeanXml.set(audio, "fileName", a.fileName);
        BeanXml.set(audio, "times", a.times);
        BeanXml.set(audio, "intervel", a.intervel);
        return BeanXml.toText(doc);
    }

    /**
     * Sets the hour masks from the arming times: each span sets the hours from its start hour to
     * its end hour; Day "7" sets every day.
     */
    public void setWorkdays(List<Workday> workdays) {
        // Starts from all zeros, so any day not in workdays ends up unarmed and an empty list
        // clears the whole schedule.
        timeSpanCfg = new int[7];
        for (Workday wd : workdays) {
            int mask = 0;
            for (Workday.TimeSpan ts : wd.mTimespans) {
                int from = hour(ts.StartTime);
                // Only the hour counts: 08:00:00 to 10:30:00 sets bits 8, 9 and 10, giving mask
                // 1792, and an end time of 10:00 still arms all of hour 10.
                int to = hour(ts.EndTime);
                // An unreadable start gives -1, which is clamped to 0. An unreadable end gives -1,
                // so the span sets no bits. Hours past 23 are dropped.
                for (int h = Math.max(from, 0); h <= to && h < 24; h++)
                    mask |= 1 << h;
            }
            if ("7".equals(wd.Day)) {
                for (int d = 0; d < 7; d++)
                    timeSpanCfg[d] |= mask;
            } else {
                try {
                    // Any other Day value is used directly as the array index; a non-number, or a
                    // number outside 0 to 6, is caught and that Workday is ignored.
                    timeSpanCfg[Integer.parseInt(wd.Day)] |= mask;
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static int hour(String hms) {
        try {
            return Integer.parseInt(hms.split(":")[0].trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public int getVideoViewWidth() {
        return videoViewWidth;
    }

    public void setVideoViewWidth(int videoViewWidth) {
        this.videoViewWidth = videoViewWidth;
    }

    public int getVideoViewHeight() {
        return videoViewHeight;
    }

    public void setVideoViewHeight(int videoViewHeight) {
        this.videoViewHeight = videoViewHeight;
    }
}
