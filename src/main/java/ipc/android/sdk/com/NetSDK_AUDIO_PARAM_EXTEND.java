/*
 * Carries the device's audio settings as the string attributes of an AudioConfig element, read and
 * written through the base class's attribute helpers.
 */
package ipc.android.sdk.com;

/**
 * Audio settings (get 502), the attributes of an AudioConfig element.
 */
public class NetSDK_AUDIO_PARAM_EXTEND extends AbstractDataSerialBase {
    public String Enable;
    public String InputVolume;
    public String OutputVolume;

    public Object fromXML(String strxml) {
        return readAttributes(strxml, "AudioConfig", NetSDK_AUDIO_PARAM_EXTEND.class);
    }

    @Override
    public String toXMLString() {
        return writeAttributes("AudioConfig");
    }
}
