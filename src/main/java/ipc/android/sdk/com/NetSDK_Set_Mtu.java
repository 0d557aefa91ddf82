package ipc.android.sdk.com;

/**
 * Network MTU setting (get 1120), the attributes of an MtuConfig element.
 */
public class NetSDK_Set_Mtu extends AbstractDataSerialBase {
    public String Mtu;

    public static Object fromXML(String strxml) {
        return new NetSDK_Set_Mtu().readAttributes(strxml, "MtuConfig", NetSDK_Set_Mtu.class);
    }

    @Override
    public String toXMLString() {
        return writeAttributes("MtuConfig");
    }
}
