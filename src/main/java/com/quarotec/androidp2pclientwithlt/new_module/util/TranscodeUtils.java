/*
 * Converts strings between text and byte or hex forms, with static methods and no state.
 * utf8ToGb2312 and gb2312ToUtf8 go through GB2312 bytes. encodeTitle and decodeTitle turn text
 * into the hex digits of its UTF-8 bytes and back. getUnicode and parseUnicodeToStr turn text into
 * four hex digits per 16-bit unit and back.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import java.io.UnsupportedEncodingException;

/**
 * @描述:编码互相转换工具类
 */
public class TranscodeUtils {

    /**
     * @Description:utf-8转gb2312
     */
    public static byte[] utf8ToGb2312(String str) {
        // Any exception, including a NullPointerException on null input, gives null instead of
        // bytes.
        try {
            return str.getBytes("gb2312");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将GB2312编码转换为UTF-8编码
     * @param str
     * @return 如果发生异常则会返回一个空的String对象，而非null
     */
    public static String gb2312ToUtf8(String str) {
        String urlEncode = "";
        try {
            // Only UnsupportedEncodingException is caught, so a null str throws; the result is a
            // String decoded back from the GB2312 bytes.
            byte[] utf8 = str.getBytes("GB2312");
            urlEncode = new String(utf8, "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlEncode;
    }

    /**
     * 汉字转为unicode编码
     */
    public static String encodeTitle(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        byte[] b = new byte[0];
        try {
            // If encoding fails, b stays empty and the result is an empty string.
            b = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (byte c : b) {
            // The mask turns each negative byte into two hex digits, not a sign-extended int. For
            // example, "a我b" gives bytes 61 e6 88 91 62, which becomes "61e6889162". A single
            // digit is zero-padded.
            String hex = Integer.toHexString(c & 0x000000FF);
            if (hex.length() == 1)
                stringBuilder.append('0');
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }

    /**
     * unicode编码解码为汉字
     */
    public static String decodeTitle(String code) {
        if (code == null)
            return null;
        try {
            // Each pair of hex digits is one byte, and an odd last digit is ignored: "616" gives
            // the single byte 0x61 and so "a".
            byte[] baKeyword = new byte[code.length() / 2];
            for (int i = 0; i < baKeyword.length; i++) {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(code.substring(i * 2, i * 2 + 2), 16));
            }
            return new String(baKeyword, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            // A digit pair that is not hex lands here, and the input's own bytes in the platform
            // charset are decoded as UTF-8 instead.
            try {
                return new String(code.getBytes(), "utf-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }

    /**
     * unicode转汉字
     */
    public static String parseUnicodeToStr(String unicodeStr) {
        StringBuffer sb = new StringBuffer("");
        if (unicodeStr.length() > 3 && (0 == unicodeStr.length() % 4)) {
            for (int i = 0; i < unicodeStr.length() - 1; i += 4) {
                sb.append("\\u");
                sb.append(unicodeStr.charAt(i + 2));
                sb.append(unicodeStr.charAt(i + 3));
                sb.append(unicodeStr.charAt(i + 0));
                sb.append(unicodeStr.charAt(i + 1));
            }
        }
        StringBuilder sb2 = new StringBuilder();
        String[] chars = sb.toString().split("\\\\u");
        for (int i = 1; i < chars.length; i++) {
            sb2.append((char) Integer.parseInt(chars[i], 16));
        }
        return sb2.toString();
    }

    /**
     * 汉字转为unicode编码
     */
    public static String getUnicode(String str) {

        StringBuffer sb = new StringBuffer();
        try {
            byte[] bts = str.getBytes("unicode");

            for (int i = 0; i < bts.length - 1; i += 2) {

                String unicode_hi = Integer.toHexString(bts[i + 1] & 0xff);
                if (unicode_hi.length() == 1)
                    unicode_hi = "0" + unicode_hi;
                String unicode_low = Integer.toHexString(bts[i] & 0xff);
                if (unicode_low.length() == 1)
                    unicode_low = "0" + unicode_low;

                sb.append(unicode_low);
                sb.append(unicode_hi);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuffer sb2 = new StringBuffer();

        if (sb.length() > 3 && (0 == sb.length() % 4)) {

            // Swapping the halves of each four-digit group swaps the two bytes of each 16-bit
            // unit, which is the form parseUnicodeToStr reads: bytes 00 41 give "0041" in sb and
            // "4100" in the result.
            for (int i = 0; i < sb.length() - 1; i += 4) {
                sb2.append(sb.charAt(i + 2));
                sb2.append(sb.charAt(i + 3));
                sb2.append(sb.charAt(i + 0));
                sb2.append(sb.charAt(i + 1));
            }

        }
        return sb2.toString();
    }
    public static void main (String[] args) {
        System.out.println(TranscodeUtils.encodeTitle("a我b"));
        System.out.println(TranscodeUtils.decodeTitle(TranscodeUtils.encodeTitle("a我b")));
    }
}
