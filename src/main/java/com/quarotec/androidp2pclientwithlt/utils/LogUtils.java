/*
 * Keeps log settings in one shared builder and copies them into the util library's log config on
 * apply(). The setters alone change nothing in the logger, so apply() must follow them.
 */
package com.quarotec.androidp2pclientwithlt.utils;

/** The app's log settings. */
public class LogUtils {

    /** Builder of the log settings; apply() makes them current. */
    public static class LogConfig {
        /**
         * One instance for the whole app, so values from earlier setter calls stay until they are
         * set again.
         */
        private static final LogConfig INSTANCE = new LogConfig();
        private String filePrefix = "";
        private boolean log2File;
        private boolean logSwitch = true;
        private int saveDays = 1;

        public static LogConfig getInstance() {
            return INSTANCE;
        }

        public LogConfig setFilePrefix(String prefix) {
            filePrefix = prefix;
            return this;
        }

        public LogConfig setLog2FileSwitch(boolean on) {
            log2File = on;
            return this;
        }

        public LogConfig setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public LogConfig setSaveDays(int days) {
            saveDays = days;
            return this;
        }

        /**
         * Pushes all four values each time, overwriting whatever the library config held before.
         */
        public void apply() {
            com.blankj.utilcode.util.LogUtils.getConfig()
                    .setLogSwitch(logSwitch)
                    .setLog2FileSwitch(log2File)
                    .setFilePrefix(filePrefix)
                    .setSaveDays(saveDays);
        }
    }
}
