/*
 * Holds one cloud recording's file name, size, times, snapshot link and record type, filled by the
 * nested Gson deserializer. LocalDeserializer turns missing or JSON-null keys into null or 0. It
 * converts the two time strings to milliseconds through time(), which fails the whole parse on a
 * malformed time.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_cloud;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One cloud recording file from /vision/customer/record/query. Begin and end are epoch
 * milliseconds.
 */
public class CloudRecordInfo {
    private String fileName;
    private long fileSize;
    private long beginTime;
    private long endTime;
    private String snapshotUrl;
    /** 0 continuous, 1 and 2 alarm recordings. */
    private int recordType;

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public int getRecordType() {
        return recordType;
    }

    @Override
    public String toString() {
        // Example output: CloudRecordInfo{a.mp4, 1000-2000, 512} for name, begin, end and size;
        // snapshotUrl and recordType are left out.
        return "CloudRecordInfo{" + fileName + ", " + beginTime + "-" + endTime + ", " + fileSize + "}";
    }

    /**
     * The server sends beginTime/endTime as local "yyyy-MM-dd HH:mm:ss" strings; they are read in
     * the phone's zone.
     */
    public static class LocalDeserializer implements JsonDeserializer<CloudRecordInfo> {
        @Override
        public CloudRecordInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();
            CloudRecordInfo info = new CloudRecordInfo();
            info.fileName = string(obj, "fileName");
            info.snapshotUrl = string(obj, "snapshotUrl");
            // An absent or JSON-null size or type reads as 0; a present value must be readable as
            // a number.
            info.fileSize = obj.has("fileSize") && !obj.get("fileSize").isJsonNull() ? obj.get("fileSize").getAsLong() : 0;
            info.recordType = obj.has("recordType") && !obj.get("recordType").isJsonNull() ? obj.get("recordType").getAsInt() : 0;
            // A missing time becomes 0 through time(), so begin and end can both be 0 for a record
            // without times.
            info.beginTime = time(string(obj, "beginTime"));
            info.endTime = time(string(obj, "endTime"));
            return info;
        }

        private static String string(JsonObject obj, String key) {
            return obj.has(key) && !obj.get(key).isJsonNull() ? obj.get(key).getAsString() : null;
        }

        /**
         * Null gives 0. A fresh SimpleDateFormat per call means no formatter is shared between
         * threads; it uses the default time zone, and Locale.US keeps digit parsing the same on
         * any device locale. parse() ignores text after the seconds, and a string that does not
         * start with the pattern raises ParseException. That is rethrown as JsonParseException, so
         * Gson fails the whole read.
         */
        private static long time(String value) {
            if (value == null) {
                return 0;
            }
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value).getTime();
            } catch (ParseException e) {
                throw new JsonParseException(e);
            }
        }
    }
}
