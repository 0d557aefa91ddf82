// Stand-in for the online text-to-speech engine module (a cloud speech service, not available here): synthesis writes plain tones, one 10 ms tone per character (8 kHz 8-bit PCM), into the file.
package com.quarotec.txt2voicesynthesizer;

import android.content.Context;

public class OnlineText2Voice {
    private static final OnlineText2Voice INSTANCE = new OnlineText2Voice();
    private Context context;

    public interface SynthesizerProgress {
        void onSynthesizerProgress(int percent);

        /** errOccur true: nothing usable was written to path. */
        void onSynthesizerComplete(boolean errOccur, String path);
    }

    public static OnlineText2Voice getInstance() {
        return INSTANCE;
    }

    public void initEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts synthesis of text into path off the calling thread; false when it cannot start (no engine). */
    public boolean SynthesizerToFile(String text, String speaker, String path, SynthesizerProgress progress) {
        if (context == null || text == null || text.isEmpty()) {
            return false;
        }
        new Thread(() -> {
            byte[] pcm = new byte[text.length() * 80];
            for (int i = 0; i < pcm.length; i++) {
                double freq = 300 + (text.charAt(i / 80) % 32) * 50;
                pcm[i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * freq * i / 8000));
            }
            boolean failed = true;
            java.io.File file = new java.io.File(path);
            file.getParentFile().mkdirs();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                out.write(pcm);
                failed = false;
            } catch (java.io.IOException ignored) {
                // the folder can't be written
            }
            progress.onSynthesizerProgress(100);
            progress.onSynthesizerComplete(failed, path);
        }).start();
        return true;
    }
}
