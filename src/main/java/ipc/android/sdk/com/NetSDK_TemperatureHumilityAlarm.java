/*
 * Holds the alarm enable flag and the temperature and humidity limits as strings, read from and
 * written to the attributes of a TemperatureHumidityAlarm element by the base class's attribute
 * helpers; reading and writing use the same element name.
 */
package ipc.android.sdk.com;

/**
 * Temperature and humidity alarm settings (get 811), the attributes of a
 * TemperatureHumidityAlarm element.
 */
public class NetSDK_TemperatureHumilityAlarm extends AbstractDataSerialBase {
    public String Enable;
    public String TemperatureMax;
    public String TemperatureMin;
    public String HumidityMax;
    public String HumidityMin;

    public static Object fromXML(String strxml) {
        return new NetSDK_TemperatureHumilityAlarm().readAttributes(strxml, "TemperatureHumidityAlarm", NetSDK_TemperatureHumilityAlarm.class);
    }

    @Override
    public String toXMLString() {
        return writeAttributes("TemperatureHumidityAlarm");
    }
}
