package ipc.android.sdk.com;

/**
 * Replies of the device's own OTA commands: 1098 checks for a new firmware (Result "2" new
 * version, "-1" already latest, "1" still checking) and 1099 starts the upgrade (Result "0" ok).
 * Both are read from the attributes of the RESPONSE_PARAM element.
 */
public class NetSDK_OTA {

    public static class NetSDK_CheckUpdate extends AbstractDataSerialBase {
        public String Result;
        public String LatestVersion;
        public String ReleaseNotes;

        public Object fromXML(String strxml) {
            return readAttributes(strxml, "RESPONSE_PARAM", NetSDK_CheckUpdate.class);
        }

        @Override
        public String toXMLString() {
            return writeAttributes("RESPONSE_PARAM");
        }
    }

    public static class NetSDK_StartUpgradeOrProgress extends AbstractDataSerialBase {
        public String Result;

        public Object fromXML(String strxml) {
            return readAttributes(strxml, "RESPONSE_PARAM", NetSDK_StartUpgradeOrProgress.class);
        }

        @Override
        public String toXMLString() {
            return writeAttributes("RESPONSE_PARAM");
        }
    }
}
