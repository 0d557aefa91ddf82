package ipc.android.sdk.com;

/**
 * Body of the IR-cut control message 1046, switching the camera to "DayMode" or "NightMode".
 */
public class NetSDK_IRCut_Ctrl {
    public String makeCtrlReqXml(String mode) {
        return "<REQUEST_PARAM IrcutCtrl=\"" + mode + "\" />";
    }
}
