// Stand-in for the ipc SDK's motion detection bean (ipc.android.sdk.com.NetSDK_MotionDetectAlarm).
package ipc.android.sdk.com;

import java.util.List;

public class NetSDK_MotionDetectAlarm extends AbstractDataSerialBase {
    private static final String TAG_NAME = "MotionDetectAlarm";

    public String Enable;
    public String Sensitivity;
    public String AlarmThreshold;

    public static Object fromXML(String xml) {
        return new NetSDK_MotionDetectAlarm().readAttributes(xml, TAG_NAME, NetSDK_MotionDetectAlarm.class);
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
