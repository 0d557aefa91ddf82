package com.quarotec.androidp2pclientwithlt.global;

/**
 * Build-wide constants. The APP_CUSTOM_TYPE_* flags select one customer build (1 = this build);
 * this build is the generic one, so all are 0.
 */
public class P2PDefines {
    public static final int APP_CUSTOM_TYPE_AC18PRO = 0;
    public static final int APP_CUSTOM_TYPE_FN = 0;
    public static final int APP_CUSTOM_TYPE_GW = 0;
    public static final int APP_CUSTOM_TYPE_HE = 0;
    public static final int APP_CUSTOM_TYPE_KJZY = 0;
    public static final int APP_CUSTOM_TYPE_PN = 0;
    public static final int APP_CUSTOM_TYPE_VK = 0;
    public static final int APP_CUSTOM_TYPE_XDZHSH = 0;

    /** Icon font in assets whose glyphs the toolbars show (R.string.icon_back ...). */
    public static final String ALIBABA_ICON_FONT_PATH = "fonts/iconfont.ttf";

    /** Folder under a storage root where recordings go. */
    public static final String RECORD_DIR = "/P2PClient/record";

    public static final long ONE_DAY_IN_MS = 24L * 60 * 60 * 1000;

    /** Password account login is offered. */
    public static final boolean CwUserLoginEnable = true;
    public static final boolean isShareDeviceEnable = true;
    /** The device-id file on the camera may be deleted from the system-info screen. */
    public static final boolean CwDelIdFileEnable = false;
}
