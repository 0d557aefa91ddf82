/*
 * Holds string keys, written as literals, that name device capabilities; each key sits under a
 * Chinese comment naming its feature. Only constants are declared here, and nothing in this class
 * reads or checks a device. Most keys are static final String literals, which Java inlines into
 * calling classes at compile time, so changing one needs those callers rebuilt. The rest are plain
 * static fields, read at run time and open to reassignment. FUNCTION_ARMING_BYTIME and
 * FUNCTION_ARMING_TOTALSWITCH hold the same literal, so either name tests one and the same key.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

public class AbilityConfig {

  //隐私遮挡
  public static String FUNCTION_KEEP_OUT = "privacy_protection";

  //PTZ巡航
  public static String FUNCTION_PTZ_CRUISE = "ptz_cruise";

  //变倍跟踪
  public static final String FUNCTION_ZOOM_TRACK = "zoom_track";

  //驱离
  public static String FUNCTION_SCARE_OFF = "scare_off";

  //移动网络
  public static final String extraCapabilities_mobile_net = "mobile_net";

  //是否是AOV设备
  public static final String FUNCTION_AOV_SUPPORT = "aov_support";

  //是否是AOR设备
  public static final String FUNCTION_AOR_SUPPORT = "aor_support";

  //是否支持预连接
  public static final String FUNCTION_PRECONN = "connpre";

  //是否支持新版LED控制
  public static final String FUNCTION_LED_NEW = "led_new";

  //是否支持音频提示设置
  public static final String FUNCTION_SUPPORT_AUDIO_PROMPT = "audioprompt";

  //人形追踪
  public static final String FUNCTION_HUMAN_TRACK = "humantrack";

  //AF5
  public static String FUNCTION_AF5 = "af_protocol_5";

  //定位
  public static final String FUNCTION_LOCATION = "location";

  //4G模块配置
  public static String FUNCTION_G4_CONFIG = "g4_config";

  //补光灯和红外手动控制
  public static final String FUNCTION_IRCUT_LED_MANUAL_SWITCH = "ircut_ledmanualswitch";

  //分时功能
  public static final String FUNCTION_ARMING_BYTIME = "alarm_arming";

  //4G OSD
  public static final String FUNCTION_OSD_4G = "osd_4g";

  //布防音频描述
  public static final String FUNCTION_ARMINGAUDIO_DESC = "arming_audiodesc";

  //报警推送云端
  public static final String FUNCTION_ALARM_PUSH_CLOUD = "alarm_push_cloud";

  //电子变倍
  public static final String FUNCTION_ELE_ZOOM = "ele_zoom";

  //全局开关
  public static final String FUNCTION_ARMING_TOTALSWITCH = "alarm_arming";

  //是否是固定SD卡设备
  public static final String FUNCTION_FIX_SD = "fixsd";

  //恢复出厂设置 保留部分设置
  public static final String FUNCTION_RESTORE_RETAIN_PART = "part_restore";

  //是否支持天翼云
  public static final String FUNCTION_CTYUN_CLOUD = "ctyun_cloud";

  //消防报警
  public static String FUNCTION_ALARM_FIRE = "Fire";

  //PTZ AB扫描 / 不扫描
  public static String FUNCTION_PTZ_AB_SCAN = "ptz_ab_scan";
  /**
   * Second key under the scan heading; unlike FUNCTION_PTZ_AB_SCAN above it, this one is final, so
   * its value is fixed and inlined wherever it is used.
   */
  public static final String FUNCTION_PTZ_NO_SCAN = "ptz_no_scan";

  //音柱报警
  public static final String FUNCTION_ALARM_VIDEOGATE = "AlarmVG";
  /**
   * Second key under the speaker-column alarm heading; its literal AlarmPdVG differs from AlarmVG
   * only by Pd, and Java strings compare case-sensitively, so keep the exact casing when editing.
   */
  public static final String FUNCTION_ALARM_VIDEOGATE_BY_PD = "AlarmPdVG";


  //AlarmAI控制（人车）
  public static String FUNCTION_ALARM_PD = "VideoPD";
  /**
   * The vehicle keys share the Vehicle prefix and, like FUNCTION_ALARM_PD, are not final, so any
   * code can reassign them and later readers see the new value.
   */
  public static String FUNCTION_ALARM_VEHICLE_CAR = "VehicleCar";
  public static String FUNCTION_ALARM_VEHICLE_BICYCLE = "VehicleBicycle";
  public static String FUNCTION_ALARM_VEHICLE_MOTO = "VehicleMoto";
  /**
   * The literal spells Electricbicycle as one word with a lowercase b, unlike the camel-cased
   * constant name.
   */
  public static String FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE = "VehicleElectricbicycle";

  //AI灵敏度控制
  public static String FUNCTION_AI_OBJECT_SENSIVITY = "aiobjectsensivity";

  //报警录像列表
  public static final String FUNCTION_RECORD_ALARMLIST_SUPPORT = "record_alarmlist_support";

  //轮播功能
  public static final String FUNCTION_SUPPORT_CHANNELLIST = "support_channellist";

  //功耗显示功能
  public static final String FUNCTION_POWER_DISPLAY = "device_power_display";

  //PTZ低功耗控制功能
  public static final String FUNCTION_PTZ_LOWPOWER_CTRL = "ptz_lowpower";

  //PTZ 自动回Home点
  public static final String FUCNTION_PTZ_AUTOHOME_CTRL = "ptz_autohome";

  //是否支持双卡的4G模块
  public static final String FUNCTION_4G_SWITCH_2CARD = "dual4gswitch";

  //非运动过滤
  public static final String FUNCTION_SUPPORT_NONMOTIONFILTER = "nonMotionFilter";

  //是否支持3D定位功能
  public static final String FUNCTION_POSITIONING_3D = "ptz3dlocate";

  //是否PTZ_ALL_CTRL
  public static String FUNCTION_PTZ_ALL_CTRL = "ptz_all_ctrl";

  //可配置Home点功能
  public static final String FUNCTION_PTZ_HOME_CFG = "ptz_homecfg";

  //PTZ自动校准功能
  public static final String FUNCTION_PTZ_AUTOCALIBRATION = "ptz_autocali";

  //PTZ固件升级
  public static String FUNCTION_PTZ_FIRMWARE_UPDATE = "ptz_firmware_update";

  //SD卡预分配录像
  public static final String FUNCTION_SD_FALLOCATE_REC = "sd_fallocate_rec";

} // end class
