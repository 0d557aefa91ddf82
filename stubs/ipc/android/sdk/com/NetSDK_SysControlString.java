// Stand-in for the ipc SDK's capability bean (ipc.android.sdk.com.NetSDK_SysControlString):
// SystemConfigString is the device's comma-separated capability list; the constants are its tokens.
package ipc.android.sdk.com;

import java.util.List;

public class NetSDK_SysControlString extends AbstractDataSerialBase {
    public static final String FUNCTION_PTZ_CONTROL = "ptz_control";
    public static final String FUNCTION_PTZ_ALL_CTRL = "ptz_all_ctrl";
    public static final String FUNCTION_PTZ_2_DIRECTION = "ptz_2_direction";
    public static final String FUNCTION_PTZ_FOCUS = "ptz_focus";
    public static final String FUNCTION_PTZ_IRIS = "ptz_iris";
    public static final String FUNCTION_PTZ_ZOOM = "ptz_zoom";
    public static final String FUNCTION_AF_PROTOCOL_4 = "af_protocol_4";
    public static final String FUNCTION_KEEP_OUT = "keep_out";
    public static final String FUNCTION_SCARE_OFF = "scare_off";
    public static final String FUNCTION_LOW_POWER = "low_power_support";
    public static final String FUNCTION_POWER_DISPLAY = "device_power_display";
    public static final String FUNCTION_ALARM_PD = "VideoPD";
    public static final String FUCTION_PD_POLYGON = "pd_polygon_area";
    public static final String FUNCTION_PD_RECT_2 = "pd_rect_2";
    public static final String FUNCTION_PD_TRACK_HUMAN = "humantrack";
    public static final String FUNCTION_ZOOM_TRACK = "zoom_track";
    public static final String FUNCTION_AUTO_ZOOM = "auto_zoom";
    public static final String FUNCTION_ELE_ZOOM = "ele_zoom";
    public static final String FUNCTION_MOBILE_NET = "mobile_net";
    public static final String FUNCTION_4G_SWITCH_2CARD = "4g_switch_2card";
    public static final String FUNCTION_ACTIVE_CALL = "active_call";
    public static final String FUNCTION_AEC_ENABLE = "aec_enable";
    public static final String FUNCTION_ALARM_COVER = "alarm_cover";
    public static final String FUNCTION_ALARM_LED = "alarm_led";
    public static final String FUNCTION_ALARM_TEMP_HUMIDITY = "alarm_temp_humidity";
    public static final String FUNCTION_ALARM_TOXIC_GAS = "alarm_toxic_gas";
    public static final String FUNCTION_ALARM_VEHICLE_BICYCLE = "alarm_vehicle_bicycle";
    public static final String FUNCTION_ALARM_VEHICLE_CAR = "alarm_vehicle_car";
    public static final String FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE = "alarm_vehicle_electricbicycle";
    public static final String FUNCTION_ALARM_VEHICLE_MOTO = "alarm_vehicle_moto";
    public static final String FUNCTION_AUDIO = "audio";
    public static final String FUNCTION_AUDIOPLAY_ACTION = "audioplay_action";
    public static final String FUNCTION_AUDIOPLAY_ACTION_DAYNIGHT = "audioplay_action_daynight";
    public static final String FUNCTION_BATTERY_MODE = "battery_mode";
    public static final String FUNCTION_EMAIL_SSL = "email_ssl";
    public static final String FUNCTION_FTPEMAIL_STORAGE = "ftpemail_storage";
    public static final String FUNCTION_GASTANK = "gastank";
    public static final String FUNCTION_IRCUT_LED_DELAY = "ircut_led_delay";
    public static final String FUNCTION_LEDPANEL_DOUBLE = "ledpanel_double";
    public static final String FUNCTION_LEDPANEL_IR = "ledpanel_ir";
    public static final String FUNCTION_LEDPANEL_WHITE = "ledpanel_white";
    public static final String FUNCTION_LED_TYPE = "led_type";
    public static final String FUNCTION_MD_18X22 = "md_18x22";
    public static final String FUNCTION_PILOT_POWER_LIGHT = "pilot_power_light";
    public static final String FUNCTION_RESTORE_RETAIN_PART = "restore_retain_part";
    public static final String FUNCTION_SET_MTU = "set_mtu";
    public static final String FUNCTION_SUPPORT_RTMP = "support_rtmp";
    public static final String FUNCTION_WIFI_AP = "wifi_ap";
    public static final String FUNCTION_WIFI_AP_STATION_SAMETIME = "wifi_ap_station_sametime";
    public static final String FUNCTION_WIRELESS_STATION = "wireless_station";
    public static final String FUCTION_IO_OUTPUT_SET = "io_output_set";
    public static final String FUCTION_TWO_OUTPUT = "two_output";
    public static final String FUCTION_THREE_OUTPUT = "three_output";
    public static final String FUCTION_FOUR_OUTPUT = "four_output";

    private static final String TAG_NAME = "SystemControlString";

    public String SystemConfigString;

    /** The parsed bean, or null when the XML holds no SystemControlString element. */
    public Object fromXML(String xml) {
        return readAttributes(xml, TAG_NAME, NetSDK_SysControlString.class);
    }

    @Override
    public String toXMLString() {
        return writeAttributes(TAG_NAME);
    }

    @Override
    public String toXMLString(List<AbstractDataSerialBase> structList, String tagName) {
        return writeList(structList, tagName, TAG_NAME);
    }
}
