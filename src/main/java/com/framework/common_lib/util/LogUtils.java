/*
 * Log wrappers that join any number of values into one message before handing it to
 * android.util.Log.
 */
package com.framework.common_lib.util;

import android.util.Log;

/** Tagged logging; the contents are joined with spaces. */
public class LogUtils {
    public static void dTag(String tag, Object... contents) {
        Log.d(tag, join(contents));
    }

    public static void iTag(String tag, Object... contents) {
        Log.i(tag, join(contents));
    }

    public static void eTag(String tag, Object... contents) {
        Log.e(tag, join(contents));
    }

    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object o : contents) {
            // A space is added only once the buffer holds text, so ("a", 1, null) gives "a 1
            // null".
            if (sb.length() > 0) sb.append(' ');
            sb.append(o);
        }
        return sb.toString();
    }
}
