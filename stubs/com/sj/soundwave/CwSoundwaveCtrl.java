// Stand-in for the vendor's native sound-wave encoder (com.sj.soundwave.CwSoundwaveCtrl): encodes the payload as plain tones (one 50 ms tone per 4-bit nibble, 16 kHz mono 16-bit PCM).
package com.sj.soundwave;

import java.util.HashMap;
import java.util.Map;

public class CwSoundwaveCtrl {

    private static final int SAMPLE_RATE = 16000;
    private static final int TONE_SAMPLES = SAMPLE_RATE / 20;
    private static final int CHUNK_BYTES = 3200;

    private static final Map<Long, byte[]> sPcm = new HashMap<>();
    private static final Map<Long, Integer> sOffset = new HashMap<>();
    private static long sNextHandle = 1;

    public static void init() {
    }

    public static synchronized long Start(byte[] data, int length) {
        byte[] pcm = new byte[length * 2 * TONE_SAMPLES * 2];
        int pos = 0;
        for (int i = 0; i < length; i++) {
            for (int nibble : new int[]{(data[i] >> 4) & 0x0f, data[i] & 0x0f}) {
                double freq = 1000 + nibble * 200;
                for (int s = 0; s < TONE_SAMPLES; s++) {
                    short v = (short) (Math.sin(2 * Math.PI * freq * s / SAMPLE_RATE) * 12000);
                    pcm[pos++] = (byte) v;
                    pcm[pos++] = (byte) (v >> 8);
                }
            }
        }
        long handle = sNextHandle++;
        sPcm.put(handle, pcm);
        sOffset.put(handle, 0);
        return handle;
    }

    public static synchronized long GetOutPcmSize(long handle) {
        byte[] pcm = sPcm.get(handle);
        return pcm == null ? 0 : pcm.length;
    }

    /**
     * @return the next chunk, or null once the whole payload was returned
     */
    public static synchronized byte[] GetPcm(long handle) {
        byte[] pcm = sPcm.get(handle);
        Integer offset = sOffset.get(handle);
        if (pcm == null || offset == null || offset >= pcm.length) {
            return null;
        }
        int n = Math.min(CHUNK_BYTES, pcm.length - offset);
        byte[] chunk = new byte[n];
        System.arraycopy(pcm, offset, chunk, 0, n);
        sOffset.put(handle, offset + n);
        return chunk;
    }

    public static synchronized void Reset(long handle) {
        if (sOffset.containsKey(handle)) {
            sOffset.put(handle, 0);
        }
    }

    public static synchronized void Stop(long handle) {
        sPcm.remove(handle);
        sOffset.remove(handle);
    }
}
