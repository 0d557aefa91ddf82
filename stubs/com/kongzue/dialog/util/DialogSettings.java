// Stand-in for the Kongzue DialogV3 global DialogSettings.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE {
        STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS, STYLE_MIUI
    }

    public enum THEME {
        LIGHT, DARK
    }

    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static THEME theme = THEME.LIGHT;
    public static THEME tipTheme = THEME.DARK;
    public static TextInfo titleTextInfo;
    public static TextInfo menuTextInfo;
    public static TextInfo contentTextInfo;
    public static TextInfo buttonTextInfo;
    public static String defaultCancelButtonText;
}
