// Stand-in for the ipc SDK's mobile-network status bean (ipc.android.sdk.com.NetSDK_MobileNetStatus): the 1037 reply.
package ipc.android.sdk.com;

import java.util.List;

/** The attributes of the reply's MobileNetStatus element, by name. */
public class NetSDK_MobileNetStatus extends AbstractDataSerialBase {
    public String Manufacturer = "";
    public String Model = "";
    public String ICCID = "";
    public String IMEI = "";
    public String IMSI = "";
    public String Operator = "";
    public String IccidList = "";
    public String ImsiList = "";
    public String Manual = "";
    public String CurOperator = "";
    public String UnShowOperator = "";
    public int nSvrStatus;
    public int nSimStatus;
    public int nDialStatus;
    public int nSignalLevel;

    /** The bean read from xml (text attributes, then the numeric n* ones), or this empty one when the element is absent. */
    public Object fromXML(String xml) {
        NetSDK_MobileNetStatus o = (NetSDK_MobileNetStatus) readAttributes(xml, "MobileNetStatus", NetSDK_MobileNetStatus.class);
        if (o == null) {
            return this;
        }
        o.nSvrStatus = intAttr(xml, "nSvrStatus");
        o.nSimStatus = intAttr(xml, "nSimStatus");
        o.nDialStatus = intAttr(xml, "nDialStatus");
        o.nSignalLevel = intAttr(xml, "nSignalLevel");
        return o;
    }

    private static int intAttr(String xml, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(name + "=\"(-?\\d+)\"").matcher(xml);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Override
    public String toXMLString() {
        return writeAttributes("MobileNetStatus");
    }

    @Override
    public String toXMLString(List<AbstractDataSerialBase> structList, String tagName) {
        return toXMLString();
    }
}
