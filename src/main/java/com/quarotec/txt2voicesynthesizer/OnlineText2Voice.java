// Stands in for the online text-to-speech engine: it speaks nothing, it writes a plain tone WAV file.
package com.quarotec.txt2voicesynthesizer;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a text into an audio file on a worker thread. With no speech service here, each
 * character becomes a short tone (the pitch set by the speaker), so the file's length follows the
 * text.
 */
public class OnlineText2Voice {
    private static final int SAMPLE_RATE = 8000;
    private static final int SAMPLES_PER_CHAR = SAMPLE_RATE / 5;

    private static OnlineText2Voice sInstance;
    private Context mContext;

    public interface SynthesizerProgress {
        void onSynthesizerProgress(int progress);

        void onSynthesizerComplete(boolean err_occur, String pcm_path);
    }

    public static synchronized OnlineText2Voice getInstance() {
        if (sInstance == null)
            sInstance = new OnlineText2Voice();
        return sInstance;
    }

    public void initEngine(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Returns false when the engine was not initialised or the text is empty. */
    public boolean SynthesizerToFile(final String text, final String speaker, final String path,
                                     final SynthesizerProgress progress) {
        if (mContext == null || text == null || text.isEmpty() || path == null)
            return false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean err = false;
                try {
                    writeWav(text, "xiaoyu".equals(speaker) ? 330 : 520, path, progress);
                } catch (IOException e) {
                    err = true;
                }
                if (progress != null)
                    progress.onSynthesizerComplete(err, path);
            }
        }).start();
        return true;
    }

    private static void writeWav(String text, int freq, String path, SynthesizerProgress progress) throws IOException {
        int samples = text.length() * SAMPLES_PER_CHAR;
        byte[] data = new byte[44 + samples * 2];
        header(data, samples * 2);
        for (int i = 0; i < samples; i++) {
            // a tone for the first four fifths of each character, then silence
            boolean sound = (i % SAMPLES_PER_CHAR) < SAMPLES_PER_CHAR * 4 / 5;
            short v = sound ? (short) (8000 * Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE)) : 0;
            data[44 + 2 * i] = (byte) v;
            data[45 + 2 * i] = (byte) (v >> 8);
            if (progress != null && i % SAMPLES_PER_CHAR == 0)
                progress.onSynthesizerProgress(i * 100 / samples);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }

    private static void header(byte[] d, int dataLen) {
        put(d, 0, "RIFF");
        le(d, 4, 36 + dataLen, 4);
        put(d, 8, "WAVEfmt ");
        le(d, 16, 16, 4);
        le(d, 20, 1, 2);
        le(d, 22, 1, 2);
        le(d, 24, SAMPLE_RATE, 4);
        le(d, 28, SAMPLE_RATE * 2, 4);
        le(d, 32, 2, 2);
        le(d, 34, 16, 2);
        put(d, 36, "data");
        le(d, 40, dataLen, 4);
    }

    private static void put(byte[] d, int off, String s) {
        for (int i = 0; i < s.length(); i++)
            d[off + i] = (byte) s.charAt(i);
    }

    private static void le(byte[] d, int off, int v, int n) {
        for (int i = 0; i < n; i++)
            d[off + i] = (byte) (v >> (8 * i));
    }
}
