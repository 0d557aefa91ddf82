// Stand-in for the ipc SDK's 4G status bean (ipc.android.sdk.com.NetSDK_MobileNetStatus): the
// attributes of a MobileNetStatus element (the n* values are numbers, the rest text).
package ipc.android.sdk.com;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class NetSDK_MobileNetStatus extends AbstractDataSerialBase {
    private static final String TAG_NAME = "MobileNetStatus";

    public int nSignalLevel;
    public int nDialStatus;
    public int nSimStatus;
    public int nSvrStatus;
    public String Manual = "0";
    public String CurOperator = "0";
    public String UnShowOperator = "0";
    public String Operator = "";
    public String ICCID = "";
    public String IMEI = "";
    public String IMSI = "";
    public String IccidList = "";
    public String ImsiList = "";
    public String Manufacturer = "";
    public String Model = "";

    /** The status in the XML; null when it holds no MobileNetStatus element. */
    public Object fromXML(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getElementsByTagName(TAG_NAME);
            if (nodes.getLength() == 0) {
                return null;
            }
            Element el = (Element) nodes.item(0);
            NetSDK_MobileNetStatus status = new NetSDK_MobileNetStatus();
            for (Field field : fields()) {
                if (!el.hasAttribute(field.getName())) {
                    continue;
                }
                String value = el.getAttribute(field.getName());
                if (field.getType() == int.class) {
                    field.setInt(status, value.isEmpty() ? 0 : Integer.parseInt(value.trim()));
                } else {
                    field.set(status, value);
                }
            }
            return status;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toXMLString() {
        StringBuilder sb = new StringBuilder(mIsAddHead ? mDefaultHead : "").append('<').append(TAG_NAME);
        try {
            for (Field field : fields()) {
                Object value = field.get(this);
                sb.append(' ').append(field.getName()).append("=\"").append(value == null ? "" : value).append('"');
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return sb.append("/>").toString();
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

    private static Field[] fields() {
        return java.util.Arrays.stream(NetSDK_MobileNetStatus.class.getDeclaredFields())
                .filter(f -> Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers()))
                .toArray(Field[]::new);
    }
}
