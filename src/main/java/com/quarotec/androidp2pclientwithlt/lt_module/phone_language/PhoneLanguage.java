package com.quarotec.androidp2pclientwithlt.lt_module.phone_language;

import java.util.Locale;

/** The phone's language as the LT servers code it. */
public class PhoneLanguage {
    /** 1 Chinese, 2 any other language. */
    public static Integer getPhoneLang() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? 1 : 2;
    }
}
