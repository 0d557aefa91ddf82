// Stand-in for the ipc SDK's scare-off command bean (ipc.android.sdk.com.NetSDK_ScareOff).
package ipc.android.sdk.com;

public class NetSDK_ScareOff {
    public final int Enable;
    public final int Light;
    public final int Sound;

    public NetSDK_ScareOff(int enable, int light, int sound) {
        Enable = enable;
        Light = light;
        Sound = sound;
    }

    public String toXmlString() {
        return "<ScareOff Enable=\"" + Enable + "\" Light=\"" + Light + "\" Sound=\"" + Sound + "\"/>";
    }
}
