package ipc.android.sdk.com;

/**
 * Firmware version reply of the system control message 1012, read from the attributes of the
 * RESPONSE_PARAM element. FileSystemVersion reads "&lt;type&gt; V&lt;version&gt; build &lt;date&gt;".
 */
public class NetSDK_SystemVersionInfo extends AbstractDataSerialBase {
    public String FileSystemVersion;

    public Object fromXML(String strxml) {
        return readAttributes(strxml, "RESPONSE_PARAM", NetSDK_SystemVersionInfo.class);
    }

    @Override
    public String toXMLString() {
        return writeAttributes("RESPONSE_PARAM");
    }
}
