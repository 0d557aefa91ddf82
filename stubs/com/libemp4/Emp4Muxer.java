// Stand-in for the vendor native MP4 muxer (com.libemp4.Emp4Muxer): opens and closes the record file; no frames are written, since the camera stand-in sends no video.
package com.libemp4;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Emp4Muxer {

    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final Map<Long, FileOutputStream> sFiles = new ConcurrentHashMap<>();

    /** Returns a handle, or 0 when the file can't be created. */
    public static long Emp4MuxerOpen(String path, int videoCodec, int width, int height, int frameRate, int timeScale,
                                     int hasAudio, int audioCodec, int sampleRate, int channels, int sampleBytes, int encryptKey) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            long handle = sNextHandle.getAndIncrement();
            sFiles.put(handle, out);
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    public static int Emp4MuxerClose(long handle) {
        FileOutputStream out = sFiles.remove(handle);
        if (out == null) {
            return -1;
        }
        try {
            out.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
