/*
 * Parses a device's WIFIConfig XML into NetSDK_Wifi_Config, checks top-level, nested encryption
 * and ping-watch values, then changes the ESSID, serialises the object and parses the result
 * again.
 */
package ipc.android.sdk.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetSDK_Wifi_ConfigTest {
    /**
     * The sample carries a WEP block with an empty key beside the WPA one, so the WPA assertions
     * show that the nested WPAEncrypt element is read; it has no <?xml declaration of its own.
     */
    private static final String DEVICE_XML = "<WIFIConfig Enable=\"1\" Version=\"2.0\" DHCP=\"0\" IPAddress=\"10.0.0.8\""
            + " Netmask=\"255.255.255.0\" Gateway=\"10.0.0.1\" OperationMode=\"0\" MacAddress=\"00:11:22:33:44:55\""
            + " ChannelNumber=\"6\" Region=\"1\" ESSID=\"home\" BitRate=\"0\" MacMode=\"0\">"
            + "<WirelessEncrypt Enable=\"1\" EncryptType=\"3\">"
            + "<WEPEncrypt AuthMode=\"0\" EncryptType=\"0\" KeyMode=\"0\" KeyValue=\"\"/>"
            + "<WPAEncrypt EncryptType=\"1\" AuthMode=\"2\" KeyValue=\"p4ssword\"/>"
            + "</WirelessEncrypt>"
            + "<PingWatchConfig Enable=\"0\" PingAddress=\"\" Interval=\"30\" MaxFail=\"3\"/>"
            + "</WIFIConfig>";

    @Test
    public void deviceSettingsReadBackAndWriteWithOneHeader() {
        NetSDK_Wifi_Config config = (NetSDK_Wifi_Config) new NetSDK_Wifi_Config().fromXML(DEVICE_XML);
        assertEquals("home", config.ESSID);
        assertEquals("0", config.DHCP);
        assertEquals("p4ssword", config.encrypt.wpa.KeyValue);
        assertEquals("30", config.pingWatchConfig.Interval);

        config.ESSID = "office";
        String xml = config.toXMLString();
        assertTrue(xml.startsWith("<?xml"));
        // The first and last index agree only when the declaration appears exactly once, so
        // serialising must not write a second header.
        assertEquals(xml.indexOf("<?xml"), xml.lastIndexOf("<?xml"));
        // Re-parsing the written text shows that the new ESSID and the nested WPA key both survive
        // the round trip.
        NetSDK_Wifi_Config again = (NetSDK_Wifi_Config) new NetSDK_Wifi_Config().fromXML(xml);
        assertEquals("office", again.ESSID);
        assertEquals("p4ssword", again.encrypt.wpa.KeyValue);
    }
}
