// Stand-in for the ipc SDK's LAN search reply bean (ipc.android.sdk.com.NetSDK_IPC_ENTRY): the
// IPC_SERIALNUMBER, LANConfig and UserConfig/UserAccount elements of one search reply.
package ipc.android.sdk.com;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class NetSDK_IPC_ENTRY {
    public static class UserConfig {
        private NetSDK_UserAccount[] mAccounts = new NetSDK_UserAccount[0];

        public int getCount() {
            return mAccounts.length;
        }

        public NetSDK_UserAccount[] getAccounts() {
            return mAccounts;
        }
    }

    private String mIpcSn = "";
    private String mVersion = "";
    private String mP2pId = "";
    private NetSDK_LANConfig mLanCfg = NetSDK_LANConfig.fromElement(null);
    private UserConfig mUserCfg = new UserConfig();

    /** Parses one reply datagram (trailing zero bytes are ignored); throws on bad XML. */
    public Object fromXML(byte[] data) throws Exception {
        int len = data.length;
        while (len > 0 && data[len - 1] == 0) {
            len--;
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(data, 0, len));
        NetSDK_IPC_ENTRY entry = new NetSDK_IPC_ENTRY();
        Element sn = first(doc, "IPC_SERIALNUMBER");
        if (sn != null) {
            entry.mIpcSn = sn.getAttribute("SerialNumber");
            entry.mVersion = sn.getAttribute("Version");
            entry.mP2pId = sn.getAttribute("P2PID");
        }
        entry.mLanCfg = NetSDK_LANConfig.fromElement(first(doc, "LANConfig"));
        NodeList accounts = doc.getElementsByTagName("UserAccount");
        entry.mUserCfg.mAccounts = new NetSDK_UserAccount[accounts.getLength()];
        for (int i = 0; i < accounts.getLength(); i++) {
            Element el = (Element) accounts.item(i);
            entry.mUserCfg.mAccounts[i] = new NetSDK_UserAccount(el.getAttribute("UserName"), el.getAttribute("Password"));
        }
        return entry;
    }

    private static Element first(Document doc, String tag) {
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }

    public String getIpc_sn() {
        return mIpcSn;
    }

    /** The device's P2P id (gid), empty when the reply names none. */
    public String getP2PID() {
        return mP2pId;
    }

    public String getVERSION() {
        return mVersion;
    }

    public NetSDK_LANConfig getLanCfg() {
        return mLanCfg;
    }

    public UserConfig getUserCfg() {
        return mUserCfg;
    }
}
