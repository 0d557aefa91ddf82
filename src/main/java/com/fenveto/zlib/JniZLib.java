package com.fenveto.zlib;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib framing of the data channel's private messages. A frame is one byte giving the payload
 * type (0 = XML, 1 = JSON) followed by the zlib-compressed payload.
 */
public class JniZLib {

    public byte[] zLibCompress(byte[] src, int type) {
        if (src == null)
            return null;
        Deflater deflater = new Deflater();
        deflater.setInput(src);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(src.length / 2 + 16);
        out.write(type);
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            out.write(buf, 0, n);
        }
        deflater.end();
        return out.toByteArray();
    }

    /** The payload of a frame; null when the data is no valid frame. */
    public byte[] zLibUncompress(byte[] src) {
        if (src == null || src.length < 2)
            return null;
        Inflater inflater = new Inflater();
        inflater.setInput(src, 1, src.length - 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream(src.length * 4);
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    return null;
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
