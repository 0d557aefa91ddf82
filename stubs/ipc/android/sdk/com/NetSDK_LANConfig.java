// Stand-in for the ipc SDK's LAN settings bean (ipc.android.sdk.com.NetSDK_LANConfig): the
// attributes of a LANConfig element.
package ipc.android.sdk.com;

import org.w3c.dom.Element;

public class NetSDK_LANConfig {
    private String mMacAddress = "";
    private String mDhcp = "";
    private String mIpAddress = "";
    private String mNetMask = "";
    private String mGateWay = "";
    private String mDns1 = "";
    private String mDns2 = "";

    static NetSDK_LANConfig fromElement(Element el) {
        NetSDK_LANConfig cfg = new NetSDK_LANConfig();
        if (el != null) {
            cfg.mMacAddress = el.getAttribute("MacAddress");
            cfg.mDhcp = el.getAttribute("DHCP");
            cfg.mIpAddress = el.getAttribute("IPAddress");
            cfg.mNetMask = el.getAttribute("Netmask");
            cfg.mGateWay = el.getAttribute("Gateway");
            cfg.mDns1 = el.getAttribute("DNS1");
            cfg.mDns2 = el.getAttribute("DNS2");
        }
        return cfg;
    }

    public String getMACAddress() {
        return mMacAddress;
    }

    public String getDhcpEnable() {
        return mDhcp;
    }

    public String getIPAddress() {
        return mIpAddress;
    }

    public String getNetMask() {
        return mNetMask;
    }

    public String getGateWay() {
        return mGateWay;
    }

    public String getDNS1() {
        return mDns1;
    }

    public String getDNS2() {
        return mDns2;
    }
}
