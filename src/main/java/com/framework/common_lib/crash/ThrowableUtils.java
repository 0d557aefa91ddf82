package com.framework.common_lib.crash;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtils {
    /** The throwable's stack trace with all its causes, as printStackTrace writes it. */
    public static String getFullStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
