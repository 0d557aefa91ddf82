/*
 * Carries the RTMP push settings as the string attributes of a MediaStreamConfig element, parsed
 * and written through the base class's attribute helpers.
 */
package ipc.android.sdk.com;

/**
 * RTMP push settings (get 600, set 620), the attributes of a MediaStreamConfig element.
 */
public class NetSDK_MediaStreamConfig extends AbstractDataSerialBase {
    public String rtmp_enable;
    public String rtmp_type;
    public String rtmp_streamno;
    public String rtmp_server;
    public String rtmp_port;
    public String rtmp_appname;
    public String rtmp_streamid;

    public static Object fromXML(String strxml) {
        // Static: a fresh instance serves only as the receiver for readAttributes.
        return new NetSDK_MediaStreamConfig().readAttributes(strxml, "MediaStreamConfig", NetSDK_MediaStreamConfig.class);
    }

    @Override
    public String toXMLString() {
        return writeAttributes("MediaStreamConfig");
    }
}
