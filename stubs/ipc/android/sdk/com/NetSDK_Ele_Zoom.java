// Stand-in for the ipc SDK's electronic zoom bean (ipc.android.sdk.com.NetSDK_Ele_Zoom).
package ipc.android.sdk.com;

import java.util.List;

public class NetSDK_Ele_Zoom extends AbstractDataSerialBase {
    private static final String TAG_NAME = "EleZoom";

    public String CurrentMultiple;

    public Object fromXML(String xml) {
        return readAttributes(xml, TAG_NAME, NetSDK_Ele_Zoom.class);
    }

    @Override
    public String toXMLString() {
        return writeAttributes(TAG_NAME);
    }

    @Override
    public String toXMLString(List<AbstractDataSerialBase> structList, String tagName) {
        return writeList(structList, tagName, TAG_NAME);
    }
}
