/*
 * Gives the phone's default locale as a language tag.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import java.util.Locale;

/**
 * 手机当前语言
 */
public class LanguageUtils {

    /**
     * 当前语言和地区, 如 "zh-CN"、"en-US"
     */
    public static String getCurrentLanguageAndCountry() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // With no country, only the language is returned, e.g. "en", never "en-".
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
