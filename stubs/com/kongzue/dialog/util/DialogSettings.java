// Stand-in for the Kongzue DialogV3 library's global settings (com.kongzue.dialog.util.DialogSettings).
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE {STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS}

    public enum THEME {LIGHT, DARK}

    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static THEME theme = THEME.LIGHT;
    public static THEME tipTheme = THEME.DARK;
    public static TextInfo menuTextInfo;
    public static TextInfo contentTextInfo;
    public static TextInfo buttonTextInfo;
    public static String defaultCancelButtonText;
}
