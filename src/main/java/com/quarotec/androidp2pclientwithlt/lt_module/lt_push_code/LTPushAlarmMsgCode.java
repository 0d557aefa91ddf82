/*
 * Turns an LT alarm event code into a localised label from string resources. It uses the
 * application context from AppUtils, so callers need no Context of their own.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.lt_push_code;

import android.content.Context;

import com.framework.common_lib.util.AppUtils;
import com.quarotec.androidp2pclientwithlt.R;

/** Names of the LT alarm codes (the codes LTPushAlarmMsgImg gives pictures for). */
public class LTPushAlarmMsgCode {

    public static String getNvrAlarmMsgTypeByEventType(int code) {
        Context context = AppUtils.getApp();
        switch (code) {
            case 2:
                return context.getString(R.string.alarm_type_motion);
            case 41:
                return context.getString(R.string.alarm_type_sos);
            case 43:
                return context.getString(R.string.alarm_type_human);
            case 45:
                return context.getString(R.string.alarm_type_virtual_wall);
            case 47:
                return context.getString(R.string.alarm_type_low_power);
            // Any code not listed, including 0 and negative values, gets the generic other-alarm
            // label, so a label is always returned.
            default:
                return context.getString(R.string.alarm_type_other);
        }
    }
}
