package ipc.android.sdk.com;

/**
 * PTZ direction settings: read with 1106 from the RESPONSE_PARAM attributes, written with 1103 as
 * a REQUEST_PARAM element. Every value is "0" or "1".
 */
public class NetSDK_Ptz_Direction extends AbstractDataSerialBase {
    public String level_direction;
    public String vert_direction;
    public String auto_home;
    public String auto_calibration;
    public String low_power_control;

    public NetSDK_Ptz_Direction() {
    }

    public NetSDK_Ptz_Direction(int level, int vert, int autoHome, int autoCalibration, int lowPowerControl) {
        level_direction = String.valueOf(level);
        vert_direction = String.valueOf(vert);
        auto_home = String.valueOf(autoHome);
        auto_calibration = String.valueOf(autoCalibration);
        low_power_control = String.valueOf(lowPowerControl);
    }

    /** Reads the RESPONSE_PARAM of a 1106 reply, or the REQUEST_PARAM a 1103 request sent. */
    public static Object fromXML(String strxml) {
        Object read = new NetSDK_Ptz_Direction().readAttributes(strxml, "RESPONSE_PARAM", NetSDK_Ptz_Direction.class);
        return read != null ? read : new NetSDK_Ptz_Direction().readAttributes(strxml, "REQUEST_PARAM", NetSDK_Ptz_Direction.class);
    }

    @Override
    public String toXMLString() {
        return writeAttributes("REQUEST_PARAM");
    }

    /** The 1103 request body, without XML declaration. */
    public String toXmlString() {
        addHead(false);
        return toXMLString();
    }
}
