package com.quarotec.androidp2pclientwithlt.lt_module.utils;

import android.content.Context;

import com.quarotec.androidp2pclientwithlt.R;

/** Texts for the LT SDK's login (authorisation) and connection results. */
public class ErrorCodeToStr {

    /** The login result of a data channel (1 success; the rest are refusals). */
    public static String getAuthErrStrByErrcode(int code, Context context) {
        if (code == 1) {
            return context.getString(R.string.lt_auth_ok);
        }
        if (code == 2) {
            return context.getString(R.string.lt_auth_bad_password);
        }
        return context.getString(R.string.lt_auth_failed, code);
    }

    /** Why a data channel disconnected or could not connect. */
    public static String getConnErrStrByErrcode(int code, Context context) {
        return context.getString(R.string.lt_conn_failed, code);
    }
}
