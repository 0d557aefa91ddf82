package ipc.android.sdk.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetSDK_Wifi_ConfigTest {

    private static final String REPLY_306 = "<WIFIConfig Enable=\"1\" Version=\"2.0\" DHCP=\"1\" IPAddress=\"\" Netmask=\"\" Gateway=\"\""
            + " OperationMode=\"0\" MacAddress=\"\" ChannelNumber=\"6\" Region=\"0\" ESSID=\"home\" BitRate=\"0\" MacMode=\"0\">"
            + "<WirelessEncrypt Enable=\"1\" EncryptType=\"WPA2\">"
            + "<WEPEncrypt AuthMode=\"OPEN\" EncryptType=\"NONE\" KeyMode=\"HEX\" KeyValue=\"\"/>"
            + "<WPAEncrypt EncryptType=\"AES\" AuthMode=\"WPA2PSK\" KeyValue=\"old-key\"/>"
            + "</WirelessEncrypt><PingWatchConfig Enable=\"0\" PingAddress=\"\" Interval=\"30\" MaxFail=\"3\"/>"
            + "</WIFIConfig>";

    @Test
    public void wifiReplyIsReadAndWrittenBackWithTheNewNetwork() {
        NetSDK_Wifi_Config cfg = (NetSDK_Wifi_Config) new NetSDK_Wifi_Config().fromXML(REPLY_306);
        assertEquals("home", cfg.ESSID);
        assertEquals("old-key", cfg.encrypt.wpa.KeyValue);

        cfg.ESSID = "office";
        cfg.encrypt.wpa.KeyValue = "new-key";
        cfg.addHead(false);
        String body = cfg.toXMLString();
        assertTrue(body, body.startsWith("<WIFIConfig"));

        NetSDK_Wifi_Config back = (NetSDK_Wifi_Config) new NetSDK_Wifi_Config().fromXML(body);
        assertEquals("office", back.ESSID);
        assertEquals("new-key", back.encrypt.wpa.KeyValue);
        assertEquals("30", back.pingWatchConfig.Interval);
    }
}
