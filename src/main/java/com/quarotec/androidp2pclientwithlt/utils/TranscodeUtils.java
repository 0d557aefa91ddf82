package com.quarotec.androidp2pclientwithlt.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class TranscodeUtils {
    //UTF-8转GB2312
    public static byte[] utf8ToGb2312(String msg) {
        try {
            //this byte array is in GB2312 encoding
            return msg.getBytes("gb2312");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String gb2312ToUtf8(String msg) {
        try {
            //gb2312 array
            byte[] b_gbk = msg.getBytes("GB2312");

            //convert string from gb2312 byte array back to a string
            return new String(b_gbk, "GB2312");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // On failure this returns an empty string, whereas utf8ToGb2312 returns null.
        return "";
    }
}
