/*
 * Converts the recording configuration to and from a RecordConfig XML element through XStream,
 * using a hand-written converter instead of XStream's field reflection. fromXML and toXMLString
 * each register the converter and the root alias on the XStream instance before use. marshal
 * writes Common and the two record items in that fixed order, while unmarshal builds a new object
 * by matching child element names, so the order does not matter when reading. Values stay strings
 * throughout: the attr helper leaves out null ones, and a missing attribute reads back as null.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording settings (get 700, set 720), a "RecordConfig" element:
 * Common, MotionDetectRecord and ScheduleRecord children; each record child holds the weekly time
 * list as Workday elements (Day "0".."6", "7" = every day) with TimeSpan children.
 */
public class NetSDK_RecordConfig extends AbstractDataSerialBase {
    /**
     * All three parts start non-null, and the lists start empty, so the converter can read and add
     * to them without null checks.
     */
    public Common common = new Common();
    public RecordItem motionDetectRecord = new RecordItem();
    public RecordItem scheduleRecord = new RecordItem();

    public static class Common {
        public String LocalEnable;
        public String RemoteEnable;
        public String RecordFileSize;
    }

    public static class RecordItem {
        public String LocalStore;
        public String RemoteStore;
        public String Stream;
        public String RecordTime;
        public List<Workday> EnableTimeList = new ArrayList<Workday>();
    }

    public static class Workday {
        public String Day;
        /**
         * Kept in document order; each entry becomes one TimeSpan child of this Workday.
         */
        public List<TimeSpan> mTimespans = new ArrayList<TimeSpan>();

        public static class TimeSpan {
            public String StartTime;
            public String EndTime;
        }
    }

    public static Object fromXML(String strxml) {
        NetSDK_RecordConfig cfg = new NetSDK_RecordConfig();
        if (strxml == null)
            return null;
        // InnerConverter is an inner class, so it is created through cfg; its canConvert accepts
        // only NetSDK_RecordConfig, so it takes over the root object.
        cfg.mXStream.registerConverter(cfg.new InnerConverter());
        cfg.mXStream.alias("RecordConfig", NetSDK_RecordConfig.class);
        // Adding NONE clears every type permission, and the next line allows NetSDK_RecordConfig
        // by name, so the aliased root is the one type the permissions let XStream create.
        cfg.mXStream.addPermission(com.thoughtworks.xstream.security.NoTypePermission.NONE);
        cfg.mXStream.allowTypes(new Class[]{NetSDK_RecordConfig.class});
        return cfg.mXStream.fromXML(strxml);
    }

    @Override
    public String toXMLString() {
        if (mXStream == null)
            return null;
        // The converter and alias are registered here too, so writing works even when fromXML was
        // never called with this object's XStream.
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("RecordConfig", NetSDK_RecordConfig.class);
        return withHead(mXStream.toXML(this));
    }

    class InnerConverter implements Converter {
        @Override
        public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
            NetSDK_RecordConfig cfg = (NetSDK_RecordConfig) obj;
            writer.startNode("Common");
            attr(writer, "LocalEnable", cfg.common.LocalEnable);
            attr(writer, "RemoteEnable", cfg.common.RemoteEnable);
            attr(writer, "RecordFileSize", cfg.common.RecordFileSize);
            writer.endNode();
            writeItem(writer, "MotionDetectRecord", cfg.motionDetectRecord);
            writeItem(writer, "ScheduleRecord", cfg.scheduleRecord);
        }

        /**
         * For example, an item with one Workday whose Day is "7" and two time spans is written as
         * one Workday element with two TimeSpan children, nested inside the element given by name.
         */
        private void writeItem(HierarchicalStreamWriter writer, String name, RecordItem item) {
            writer.startNode(name);
            attr(writer, "LocalStore", item.LocalStore);
            attr(writer, "RemoteStore", item.RemoteStore);
            attr(writer, "Stream", item.Stream);
            attr(writer, "RecordTime", item.RecordTime);
            for (Workday wd : item.EnableTimeList) {
                writer.startNode("Workday");
                attr(writer, "Day", wd.Day);
                for (Workday.TimeSpan ts : wd.mTimespans) {
                    writer.startNode("TimeSpan");
                    attr(writer, "StartTime", ts.StartTime);
                    attr(writer, "EndTime", ts.EndTime);
                    writer.endNode();
                }
                writer.endNode();
            }
            writer.endNode();
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            NetSDK_RecordConfig cfg = new NetSDK_RecordConfig();
            // Each child is entered with moveDown and left with moveUp whether or not its name is
            // known, so unknown elements are skipped, and a part that is absent keeps its default
            // empty Common or RecordItem.
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                String name = reader.getNodeName();
                if ("Common".equals(name)) {
                    cfg.common.LocalEnable = reader.getAttribute("LocalEnable");
                    cfg.common.RemoteEnable = reader.getAttribute("RemoteEnable");
                    cfg.common.RecordFileSize = reader.getAttribute("RecordFileSize");
                } else if ("MotionDetectRecord".equals(name)) {
                    readItem(reader, cfg.motionDetectRecord);
                } else if ("ScheduleRecord".equals(name)) {
                    readItem(reader, cfg.scheduleRecord);
                }
                reader.moveUp();
            }
            return cfg;
        }

        private void readItem(HierarchicalStreamReader reader, RecordItem item) {
            item.LocalStore = reader.getAttribute("LocalStore");
            item.RemoteStore = reader.getAttribute("RemoteStore");
            item.Stream = reader.getAttribute("Stream");
            item.RecordTime = reader.getAttribute("RecordTime");
            // Every child of a record element is read as a Workday, and every grandchild as a
            // TimeSpan, whatever their element names; the nested moveDown and moveUp pairs must
            // stay balanced for the outer loop to resume at the right level.
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                Workday wd = new Workday();
                wd.Day = reader.getAttribute("Day");
                while (reader.hasMoreChildren()) {
                    reader.moveDown();
                    Workday.TimeSpan ts = new Workday.TimeSpan();
                    ts.StartTime = reader.getAttribute("StartTime");
                    ts.EndTime = reader.getAttribute("EndTime");
                    wd.mTimespans.add(ts);
                    reader.moveUp();
                }
                item.EnableTimeList.add(wd);
                reader.moveUp();
            }
        }

        @Override
        public boolean canConvert(Class type) {
            return type.equals(NetSDK_RecordConfig.class);
        }
    }

    /** Writes the attribute unless its value is null. */
    private static void attr(HierarchicalStreamWriter writer, String name, String value) {
        if (value != null) {
            writer.addAttribute(name, value);
        }
    }
}
