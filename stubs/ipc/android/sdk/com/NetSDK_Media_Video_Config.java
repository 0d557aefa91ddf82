// Stand-in for the ipc SDK's video settings bean (ipc.android.sdk.com.NetSDK_Media_Video_Config):
// a Capture element (image settings) and an Encode element holding one EncodeConfig per stream.
package ipc.android.sdk.com;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class NetSDK_Media_Video_Config extends AbstractDataSerialBase {
    public static class Capture {
        public String HFlip = "0";
        public String VFlip = "0";
        public String IrcutMode = "";
        public String IrcutSensitivity = "";
        public String IrcutKeepColor = "";
        public String IrcutOpenLedDelay = "";
        public String IrcutNightStartTime = "";
        public String IrcutNightEndTime = "";
        public String ForctAntiflicker = "";
        public String VideoEncodeMode = "";
        public String aov_fps = "";
        public String aov_mode = "";
        public String ispadvmode = "";
        public String led_brightness_mode = "";
        public String led_brightness_value = "";
        public String led_close = "";
        public String led_mode = "";
        public String led_open = "";
        public String light_off_sensitivity = "";
        public String show_voltage = "";
    }

    public static class EncodeConfig {
        public String Stream = "";
        public String EncodeFormat = "";
        public String Resolution = "";
        public String FrameRate = "";
        public String BitRate = "";
        public String BitRateControl = "";
        public String BitRateQuality = "";
        public String qp_enable = "";
        public String qp_min = "";
        public String qp_max = "";
    }

    public static class Encode {
        public List<EncodeConfig> EncodeList = new ArrayList<>();
    }

    public Capture capture = new Capture();
    public Encode encode = new Encode();

    /** The settings in the XML (parts it lacks keep their defaults); null for XML that can't be read. */
    public Object fromXML(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
            NetSDK_Media_Video_Config cfg = new NetSDK_Media_Video_Config();
            NodeList captures = doc.getElementsByTagName("Capture");
            if (captures.getLength() > 0) {
                read((Element) captures.item(0), cfg.capture);
            }
            NodeList encodes = doc.getElementsByTagName("EncodeConfig");
            for (int i = 0; i < encodes.getLength(); i++) {
                EncodeConfig ec = new EncodeConfig();
                read((Element) encodes.item(i), ec);
                cfg.encode.EncodeList.add(ec);
            }
            return cfg;
        } catch (Exception e) {
            return null;
        }
    }

    /** The Capture element alone, as the image-settings write (524) sends it. */
    public String getCaptureXMLString() {
        return head() + element("Capture", capture);
    }

    /** The Encode element with every stream's EncodeConfig. */
    public String getEncodeXMLString() {
        return head() + encodeElement();
    }

    @Override
    public String toXMLString() {
        return head() + "<VideoConfig>" + element("Capture", capture) + encodeElement() + "</VideoConfig>";
    }

    @Override
    public String toXMLString(List<AbstractDataSerialBase> structList, String tagName) {
        StringBuilder sb = new StringBuilder("<").append(tagName).append(">");
        for (AbstractDataSerialBase item : structList) {
            item.addHead(false);
            sb.append(item.toXMLString());
        }
        return sb.append("</").append(tagName).append(">").toString();
    }

    private String head() {
        return mIsAddHead ? mDefaultHead : "";
    }

    private String encodeElement() {
        StringBuilder sb = new StringBuilder("<Encode>");
        for (EncodeConfig ec : encode.EncodeList) {
            sb.append(element("EncodeConfig", ec));
        }
        return sb.append("</Encode>").toString();
    }

    private static void read(Element el, Object bean) throws IllegalAccessException {
        for (Field field : stringFields(bean)) {
            if (el.hasAttribute(field.getName())) {
                field.set(bean, el.getAttribute(field.getName()));
            }
        }
    }

    private static String element(String tag, Object bean) {
        StringBuilder sb = new StringBuilder("<").append(tag);
        try {
            for (Field field : stringFields(bean)) {
                Object value = field.get(bean);
                sb.append(' ').append(field.getName()).append("=\"").append(value == null ? "" : value).append('"');
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return sb.append("/>").toString();
    }

    private static List<Field> stringFields(Object bean) {
        List<Field> fields = new ArrayList<>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (field.getType() == String.class && Modifier.isPublic(field.getModifiers())
                    && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }
}
