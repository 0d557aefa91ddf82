// Stand-in for the ipc SDK's person detection bean (ipc.android.sdk.com.NetSDK_PersonDetectAlarm):
// a PersonDetectAlarm element with an AudioPlayAction child.
package ipc.android.sdk.com;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class NetSDK_PersonDetectAlarm extends AbstractDataSerialBase {
    private static final String TAG_NAME = "PersonDetectAlarm";

    public static class AudioPlayAction {
        public String Enable = "0";
        public String EnableNight = "0";
    }

    public String EnableDay = "0";
    public String EnableNight = "0";
    public String arming_flag = "0";
    public String Sensitivity = "";
    public AudioPlayAction audioPlayAction = new AudioPlayAction();

    /** The bean in the XML, or null when it holds no PersonDetectAlarm element. */
    public static Object fromXML(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName(TAG_NAME);
            if (nodes.getLength() == 0) {
                return null;
            }
            Element el = (Element) nodes.item(0);
            NetSDK_PersonDetectAlarm cfg = new NetSDK_PersonDetectAlarm();
            cfg.EnableDay = el.getAttribute("EnableDay");
            cfg.EnableNight = el.getAttribute("EnableNight");
            cfg.arming_flag = el.getAttribute("arming_flag");
            cfg.Sensitivity = el.getAttribute("Sensitivity");
            NodeList actions = el.getElementsByTagName("AudioPlayAction");
            if (actions.getLength() > 0) {
                Element action = (Element) actions.item(0);
                cfg.audioPlayAction.Enable = action.getAttribute("Enable");
                cfg.audioPlayAction.EnableNight = action.getAttribute("EnableNight");
            }
            return cfg;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toXMLString() {
        String xml = "<" + TAG_NAME + " EnableDay=\"" + EnableDay + "\" EnableNight=\"" + EnableNight
                + "\" arming_flag=\"" + arming_flag + "\" Sensitivity=\"" + Sensitivity + "\">"
                + "<AudioPlayAction Enable=\"" + audioPlayAction.Enable + "\" EnableNight=\""
                + audioPlayAction.EnableNight + "\"/></" + TAG_NAME + ">";
        return mIsAddHead ? mDefaultHead + xml : xml;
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
}
