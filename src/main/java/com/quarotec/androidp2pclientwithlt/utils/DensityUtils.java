package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;

public class DensityUtils {
    /** dp as whole pixels of the context's screen, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
