/*
 * Formats bytes as space-separated uppercase hex pairs, stopping at length or at the array's end,
 * whichever comes first.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.util;

/**
 * 字节与十六进制字符串转换
 */
public class TypeConversion {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 前 length 个字节转为十六进制字符串, 字节间以空格分隔
     */
    public static String bytes2HexString(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length && i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // The 0x0f mask undoes sign extension: (byte)0xFF >> 4 is -1, and masking gives 15, so
            // the pair prints as "FF".
            sb.append(HEX[(bytes[i] >> 4) & 0x0f]).append(HEX[bytes[i] & 0x0f]);
        }
        return sb.toString();
    }
}
