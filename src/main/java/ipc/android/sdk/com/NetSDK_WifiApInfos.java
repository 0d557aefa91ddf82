/*
 * Parses the access-point scan reply with the platform DOM parser into a count and a list of
 * per-access-point entries, turning numeric attributes into ints through a helper that falls back
 * to 0.
 */
package ipc.android.sdk.com;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Access points seen by the camera, the reply of the scan command 1050: a RESPONSE_PARAM element
 * with ApCount and one WifiAp child per access point.
 */
public class NetSDK_WifiApInfos {
    public int ApCount;
    public List<WifiAp> apList = new ArrayList<WifiAp>();

    public static class WifiAp {
        public String ssid;
        public String wirelessMode;
        public String authMode;
        public String encryptType;
        public int quality;
    }

    /** Unreadable XML gives an empty list. */
    public static NetSDK_WifiApInfos fromXML(String strxml) {
        NetSDK_WifiApInfos infos = new NetSDK_WifiApInfos();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(strxml)));
            Element root = doc.getDocumentElement();
            // ApCount is taken as sent and is not compared with the number of WifiAp elements
            // found.
            infos.ApCount = parseInt(root.getAttribute("ApCount"));
            // getElementsByTagName matches WifiAp elements at any depth below the root, in
            // document order.
            NodeList nodes = root.getElementsByTagName("WifiAp");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                WifiAp ap = new WifiAp();
                ap.ssid = e.getAttribute("Ssid");
                ap.wirelessMode = e.getAttribute("WirelessMode");
                ap.authMode = e.getAttribute("AuthMode");
                ap.encryptType = e.getAttribute("EncryptType");
                ap.quality = parseInt(e.getAttribute("Quality"));
                infos.apList.add(ap);
            }
        } catch (Exception e) {
            // Any failure, including a null or malformed string, ends up here; entries added
            // before the failure stay in the list.
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * DOM returns a missing attribute as an empty string, which fails to parse and gives 0; " 12 "
     * gives 12 after trim, and null also gives 0.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
