package com.quarotec.androidp2pclientwithlt.lt_module.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 立通平台报文加解密: RC4 加密后 Base64 编码。
 * encode/decode 用于平台接口的请求与回复, encode3/decode3 用于固件版本匹配的单个字段。
 */
public class RC4_Base64_encode_decode {

    private static final String KEY = "lt_apiv2_rc4_key";
    private static final String KEY3 = "lt_ota_rc4_key";

    public static String encode(String data) {
        return encrypt(data, KEY);
    }

    public static String decode(String data) {
        return decrypt(data, KEY);
    }

    public static String encode3(String data) {
        return encrypt(data, KEY3);
    }

    public static String decode3(String data) {
        return decrypt(data, KEY3);
    }

    private static String encrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        byte[] out = rc4(data.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static String decrypt(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            byte[] in = Base64.decode(data.trim(), Base64.NO_WRAP);
            return new String(rc4(in, key.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] rc4(byte[] data, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        int i = 0;
        j = 0;
        for (int k = 0; k < data.length; k++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
