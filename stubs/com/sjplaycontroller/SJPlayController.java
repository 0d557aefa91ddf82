// Stand-in for the vendor native decode/encode controller (com.sjplaycontroller.SJPlayController): keeps channel ids, encodes PCM to G.711 for talk, reports each video frame put in as decoded (the picture itself is not decoded).
package com.sjplaycontroller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SJPlayController {

    public interface DataCBListener {
        void OnYuvDataCB(int chn, int format, long pts, int width, int height, int stride, int frame_rate);

        void OnPcmDataCB(int chn, int playId, byte[] data, int size, int bitsPerSample, int numChannels, int sampleRate);

        void OnAudioEncDataCB(int chn, byte[] data, int datalen);
    }

    /** encoder types of createAudioEncChn */
    private static final int ENC_G711U = 10;
    private static final int ENC_G711A = 11;

    private static final SJPlayController sInstance = new SJPlayController();
    private static final AtomicInteger sNextChn = new AtomicInteger(0);
    private static final Map<Integer, Integer> sEncoders = new ConcurrentHashMap<>();
    /** decode channel -> width, height, frame rate */
    private static final Map<Integer, int[]> sPlayChns = new ConcurrentHashMap<>();

    private volatile DataCBListener mListener;

    public static SJPlayController getInstance() {
        return sInstance;
    }

    public void SetDataCbListener(DataCBListener listener) {
        mListener = listener;
    }

    public int CreatePlayChn(int width, int height, int frameRate) {
        int chn = sNextChn.getAndIncrement();
        sPlayChns.put(chn, new int[]{width, height, frameRate});
        return chn;
    }

    /** Takes one frame of the channel; the listener hears it as decoded (size and time). */
    public int InputVideoData(int chn, byte[] data, int len, long pts) {
        int[] format = sPlayChns.get(chn);
        DataCBListener l = mListener;
        if (format == null) {
            return -1;
        }
        if (l != null) {
            l.OnYuvDataCB(chn, 0, pts, format[0], format[1], format[0], format[2]);
        }
        return 0;
    }

    public int DestroyPlayChn(int chn) {
        return sPlayChns.remove(chn) == null ? -1 : 0;
    }

    public static int createAudioEncChn(int inSampleRate, int inChannels, int outSampleRate, int outChannels, int encType) {
        if (encType != ENC_G711U && encType != ENC_G711A) {
            return -1;
        }
        int chn = sNextChn.getAndIncrement();
        sEncoders.put(chn, encType);
        return chn;
    }

    public static int destroyAudioEncChn(int chn) {
        return sEncoders.remove(chn) == null ? -1 : 0;
    }

    /** Encodes 16-bit little-endian PCM and hands the packet to the listener. */
    public static int addPcmData(int chn, byte[] data, int dataLen, int flag) {
        Integer type = sEncoders.get(chn);
        if (type == null) {
            return -1;
        }
        byte[] out = new byte[dataLen / 2];
        for (int i = 0; i < out.length; i++) {
            short sample = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            out[i] = type == ENC_G711U ? linearToULaw(sample) : linearToALaw(sample);
        }
        DataCBListener l = sInstance.mListener;
        if (l != null) {
            l.OnAudioEncDataCB(chn, out, out.length);
        }
        return 0;
    }

    private static byte linearToULaw(short pcm) {
        int sign = (pcm >> 8) & 0x80;
        int value = sign != 0 ? -pcm : pcm;
        value = Math.min(value, 32635) + 0x84;
        int exponent = 7;
        for (int mask = 0x4000; (value & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (value >> (exponent + 3)) & 0x0f;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }

    private static byte linearToALaw(short pcm) {
        int sign = (pcm >> 8) & 0x80;
        int value = sign != 0 ? -pcm - 1 : pcm;
        value = Math.min(value, 32635);
        int result;
        if (value >= 256) {
            int exponent = 7;
            for (int mask = 0x4000; (value & mask) == 0 && exponent > 1; mask >>= 1) {
                exponent--;
            }
            result = (exponent << 4) | ((value >> (exponent + 3)) & 0x0f);
        } else {
            result = value >> 4;
        }
        return (byte) ((result | (sign ^ 0x80)) ^ 0x55);
    }
}
