// Stand-in for the ipc SDK's video settings bean (ipc.android.sdk.com.NetSDK_Media_Video_Config): the 501 reply, and the Capture (524) and Encode (523) set bodies.
package ipc.android.sdk.com;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A "VideoConfig" element with a Capture child (image settings as attributes) and an Encode child
 * holding one EncodeConfig per stream ("1" main, "2" sub). Every value is kept as its text.
 */
public class NetSDK_Media_Video_Config extends AbstractDataSerialBase {

    public static class Capture {
        public String HFlip;
        public String VFlip;
        public String ForctAntiflicker;
        public String IrcutMode;
        public String IrcutNightStartTime;
        public String IrcutNightEndTime;
        public String IrcutOpenLedDelay;
        public String IrcutSensitivity;
        public String IrcutKeepColor;
        public String light_off_sensitivity;
        public String led_mode;
        public String led_open;
        public String led_close;
        public String led_brightness_mode;
        public String led_brightness_value;
        public String ispadvmode;
        public String VideoEncodeMode;
        public String show_voltage;
        public String aov_mode;
        public String aov_fps;
    }

    public static class EncodeConfig {
        public String Stream;
        public String BitRate;
        public String BitRateControl;
        public String BitRateQuality;
        public String EncodeFormat;
        public String FrameRate;
        public String Resolution;
        public String qp_enable;
        public String qp_max;
        public String qp_min;
    }

    public static class Encode {
        public List<EncodeConfig> EncodeList = new ArrayList<>();
    }

    public Capture capture;
    public Encode encode = new Encode();

    /** Reads the Capture and EncodeConfig elements wherever they stand; null for unreadable XML. */
    public Object fromXML(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
            NetSDK_Media_Video_Config cfg = new NetSDK_Media_Video_Config();
            NodeList captures = doc.getElementsByTagName("Capture");
            if (captures.getLength() > 0) {
                cfg.capture = read((Element) captures.item(0), new Capture());
            }
            NodeList encodes = doc.getElementsByTagName("EncodeConfig");
            for (int i = 0; i < encodes.getLength(); i++) {
                cfg.encode.EncodeList.add(read((Element) encodes.item(i), new EncodeConfig()));
            }
            return cfg;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toXMLString() {
        return withHead("<VideoConfig>" + body(getCaptureXml()) + getEncodeXml() + "</VideoConfig>");
    }

    /** The Capture element, the body of the capture set message 524. */
    public String getCaptureXMLString() {
        return withHead(getCaptureXml());
    }

    /** The Encode element, the body of the encode set message 523. */
    public String getEncodeXMLString() {
        return withHead(getEncodeXml());
    }

    private String getCaptureXml() {
        return capture == null ? "" : element("Capture", capture);
    }

    private String getEncodeXml() {
        StringBuilder sb = new StringBuilder("<Encode>");
        for (EncodeConfig e : encode.EncodeList) {
            sb.append(element("EncodeConfig", e));
        }
        return sb.append("</Encode>").toString();
    }

    private static String body(String s) {
        return s == null ? "" : s;
    }

    private static <T> T read(Element e, T bean) throws IllegalAccessException {
        for (Field f : bean.getClass().getFields()) {
            if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers()) && e.hasAttribute(f.getName())) {
                f.set(bean, e.getAttribute(f.getName()));
            }
        }
        return bean;
    }

    private static String element(String tag, Object bean) {
        StringBuilder sb = new StringBuilder("<").append(tag);
        try {
            for (Field f : bean.getClass().getFields()) {
                Object v = f.get(bean);
                if (f.getType() == String.class && v != null && !Modifier.isStatic(f.getModifiers())) {
                    sb.append(' ').append(f.getName()).append("=\"").append(escape((String) v)).append('"');
                }
            }
        } catch (IllegalAccessException ignored) {
            // public fields only
        }
        return sb.append("/>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
