// Stand-in for the ipc SDK's storage list bean (ipc.android.sdk.com.NetSDK_Storage_Info): one
// DeviceInfo per storage device element.
package ipc.android.sdk.com;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class NetSDK_Storage_Info extends AbstractDataSerialBase {
    private static final String ITEM_TAG = "DeviceInfo";

    public static class DeviceInfo {
        public String DevName;
        public String Status;
        public String Percent;
        public String TotalSize;
        public String FreeSize;
        public String Mounted;
        public String Total;
        public String Free;
        public String Used;
    }

    public List<DeviceInfo> m_dev_list = new ArrayList<>();

    /** A bean with one entry per DeviceInfo element; an empty list when there is none or the XML is bad. */
    public Object fromXML(String xml) {
        NetSDK_Storage_Info info = new NetSDK_Storage_Info();
        if (xml == null) {
            return info;
        }
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName(ITEM_TAG);
            for (int i = 0; i < nodes.getLength(); i++) {
                Element el = (Element) nodes.item(i);
                DeviceInfo dev = new DeviceInfo();
                dev.DevName = el.getAttribute("DevName");
                dev.Status = el.getAttribute("Status");
                dev.Percent = el.getAttribute("Percent");
                dev.TotalSize = el.getAttribute("TotalSize");
                dev.FreeSize = el.getAttribute("FreeSize");
                dev.Mounted = el.getAttribute("Mounted");
                dev.Total = el.getAttribute("Total");
                dev.Free = el.getAttribute("Free");
                dev.Used = el.getAttribute("Used");
                info.m_dev_list.add(dev);
            }
        } catch (Exception e) {
            info.m_dev_list.clear();
        }
        return info;
    }

    @Override
    public String toXMLString() {
        StringBuilder sb = new StringBuilder(mIsAddHead ? mDefaultHead : "").append("<StorageInfo>");
        for (DeviceInfo dev : m_dev_list) {
            sb.append("<").append(ITEM_TAG)
                    .append(" DevName=\"").append(nonNull(dev.DevName))
                    .append("\" Status=\"").append(nonNull(dev.Status))
                    .append("\" Percent=\"").append(nonNull(dev.Percent))
                    .append("\" TotalSize=\"").append(nonNull(dev.TotalSize))
                    .append("\" FreeSize=\"").append(nonNull(dev.FreeSize))
                    .append("\" Mounted=\"").append(nonNull(dev.Mounted))
                    .append("\" Total=\"").append(nonNull(dev.Total))
                    .append("\" Free=\"").append(nonNull(dev.Free))
                    .append("\" Used=\"").append(nonNull(dev.Used)).append("\"/>");
        }
        return sb.append("</StorageInfo>").toString();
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

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
