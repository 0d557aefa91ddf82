// Stand-in for the native zlib wrapper (com.fenveto.zlib.JniZLib) that packs private-protocol
// messages: one type byte (0 XML, 1 JSON), the plain length as 4 bytes big-endian, then deflate data.
package com.fenveto.zlib;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class JniZLib {
    public byte[] zLibCompress(byte[] data, int type) {
        if (data == null) {
            return null;
        }
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        out.write(type);
        out.write(data.length >>> 24);
        out.write(data.length >>> 16);
        out.write(data.length >>> 8);
        out.write(data.length);
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            out.write(buf, 0, n);
        }
        deflater.end();
        return out.toByteArray();
    }

    /** Returns null for data too short to hold the header or not inflatable. */
    public byte[] zLibUncompress(byte[] data) {
        if (data == null || data.length < 5) {
            return null;
        }
        int len = (data[1] & 0xff) << 24 | (data[2] & 0xff) << 16 | (data[3] & 0xff) << 8 | (data[4] & 0xff);
        if (len < 0) {
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data, 5, data.length - 5);
        byte[] out = new byte[len];
        try {
            int done = 0;
            while (done < len && !inflater.finished()) {
                int n = inflater.inflate(out, done, len - done);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                done += n;
            }
            return done == len ? out : null;
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    /** The type byte that zLibCompress wrote, or -1. */
    public static int typeOf(byte[] data) {
        return data == null || data.length == 0 ? -1 : data[0];
    }
}
