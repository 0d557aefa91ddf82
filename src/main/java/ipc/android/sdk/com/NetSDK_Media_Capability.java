/*
 * Converts the encoding capability reply to and from XML with the base class's XStream instance
 * and a custom converter. The converter maps each child of RESPONSE_PARAM to a VideoCap whose
 * eight fields are that child's attributes, and on writing it pairs CAP_ATTRS with values() by
 * index. fromXML and toXMLString each register the converter and the alias before use, and both
 * return null when the XStream instance is absent.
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
 * Encoding capabilities, the reply of control message 1031: a RESPONSE_PARAM element with one
 * VideoCap child per stream (stream_type "0" main, "1" sub), codec and resolution.
 */
public class NetSDK_Media_Capability extends AbstractDataSerialBase {
    public List<VideoCap> videoCaps = new ArrayList<VideoCap>();

    public static class VideoCap {
        public String stream_type;
        public String codec;
        public String resolution;
        public String max_bit_rate;
        public String min_bit_rate;
        public String bit_rate;
        public String max_frame_rate;
        public String min_frame_rate;
    }

    /**
     * These are the attribute names used for writing; index i must name the same field that
     * values() puts at index i, so the two lists change together.
     */
    private static final String[] CAP_ATTRS = {"stream_type", "codec", "resolution", "max_bit_rate",
            "min_bit_rate", "bit_rate", "max_frame_rate", "min_frame_rate"};

    public Object fromXML(String strxml) {
        if (mXStream == null || strxml == null)
            return null;
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_Media_Capability.class);
        // Clears all permissions and then allows only this class, so the reply can build no other
        // type.
        mXStream.addPermission(com.thoughtworks.xstream.security.NoTypePermission.NONE);
        mXStream.allowTypes(new Class[]{NetSDK_Media_Capability.class});
        // The registered converter builds the result itself, so the returned object is a new
        // instance, not this one.
        return mXStream.fromXML(strxml);
    }

    @Override
    public String toXMLString() {
        if (mXStream == null)
            return null;
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_Media_Capability.class);
        // The converter writes only the VideoCap children; the alias names the root element
        // RESPONSE_PARAM.
        return withHead(mXStream.toXML(this));
    }

    private static String[] values(VideoCap c) {
        return new String[]{c.stream_type, c.codec, c.resolution, c.max_bit_rate, c.min_bit_rate,
                c.bit_rate, c.max_frame_rate, c.min_frame_rate};
    }

    class InnerConverter implements Converter {
        @Override
        public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
            // Caps are written in list order; an empty list gives a bare root element.
            for (VideoCap cap : ((NetSDK_Media_Capability) obj).videoCaps) {
                writer.startNode("VideoCap");
                String[] v = values(cap);
                for (int i = 0; i < CAP_ATTRS.length; i++) {
                    attr(writer, CAP_ATTRS[i], v[i]);
                }
                writer.endNode();
            }
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            NetSDK_Media_Capability mc = new NetSDK_Media_Capability();
            // Every child is read as a VideoCap whatever its name; attributes it lacks stay null.
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                VideoCap cap = new VideoCap();
                cap.stream_type = reader.getAttribute("stream_type");
                cap.codec = reader.getAttribute("codec");
                cap.resolution = reader.getAttribute("resolution");
                cap.max_bit_rate = reader.getAttribute("max_bit_rate");
                cap.min_bit_rate = reader.getAttribute("min_bit_rate");
                cap.bit_rate = reader.getAttribute("bit_rate");
                cap.max_frame_rate = reader.getAttribute("max_frame_rate");
                cap.min_frame_rate = reader.getAttribute("min_frame_rate");
                mc.videoCaps.add(cap);
                // moveUp after each child returns the reader to the root, so hasMoreChildren can
                // see the next sibling.
                reader.moveUp();
            }
            return mc;
        }

        @Override
        public boolean canConvert(Class type) {
            // Matches only this exact class, not subclasses.
            return type.equals(NetSDK_Media_Capability.class);
        }
    }

    /** Writes the attribute unless its value is null. */
    private static void attr(HierarchicalStreamWriter writer, String name, String value) {
        if (value != null) {
            writer.addAttribute(name, value);
        }
    }
}
