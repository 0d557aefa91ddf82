/*
 * Holds the FTP and SMTP server addresses and ports as strings, read from and written to the
 * attributes of one ServerConfig element by the base class's attribute helpers.
 */
package ipc.android.sdk.com;

/**
 * FTP/e-mail server settings (get 400), the attributes of a ServerConfig element.
 */
public class NetSDK_ServerConfig extends AbstractDataSerialBase {
    public String FtpServer;
    public String FtpPort;
    public String SmtpServer;
    public String SmtpPort;

    public static Object fromXML(String strxml) {
        return new NetSDK_ServerConfig().readAttributes(strxml, "ServerConfig", NetSDK_ServerConfig.class);
    }

    @Override
    public String toXMLString() {
        return writeAttributes("ServerConfig");
    }
}
