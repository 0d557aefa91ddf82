/*
 * Converts text to the transport form and back. Encoding runs the UTF-8 bytes through an RC4
 * keystream and Base64-encodes the result. Decoding reverses both steps with the same keystream,
 * since XOR with it undoes itself. The public pairs differ only in which key they pass to the
 * private helpers. Null input gives "" in both directions.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Body encoding of the LT web API: RC4 with the app's key, then Base64 (NO_WRAP). encode3 and
 * decode3 use the key of the push/OTA API. Text that does not decode gives "".
 */
public class RC4_Base64_encode_decode {
    private static final String KEY = "YOUR_LT_RC4_KEY";
    private static final String KEY3 = "YOUR_LT_RC4_KEY3";

    public static String encode(String text) {
        return encode(text, KEY);
    }

    public static String decode(String text) {
        return decode(text, KEY);
    }

    public static String encode3(String text) {
        return encode(text, KEY3);
    }

    public static String decode3(String text) {
        return decode(text, KEY3);
    }

    private static String encode(String text, String key) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(rc4(text.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    private static String decode(String text, String key) {
        if (text == null) {
            return "";
        }
        try {
            // Base64.DEFAULT also accepts input that contains line breaks. Malformed Base64 throws
            // IllegalArgumentException, which is turned into "".
            return new String(rc4(Base64.decode(text, Base64.DEFAULT), key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Rebuilds the state table from the key on every call, so each message starts at the first
     * keystream byte. Encoding and decoding therefore need no shared state.
     */
    private static byte[] rc4(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // & 0xff turns a signed key byte into 0..255 (for example -1 becomes 255) and keeps j
            // a valid index into s.
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            // XOR with the keystream byte; applying this method twice with the same key returns
            // the original bytes.
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
