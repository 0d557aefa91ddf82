/*
 * Reads the screen size and converts dp to pixels from the context's display metrics.
 */
package com.framework.common_lib.util;

import android.content.Context;

public class ScreenUtils {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds positive values: 1 dp at density 2.75 is 3.25, kept as 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
