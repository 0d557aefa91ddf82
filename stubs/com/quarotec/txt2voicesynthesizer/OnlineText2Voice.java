// Stand-in for the online text-to-speech engine module (a cloud speech service, not available here): synthesis reports an error.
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

    /** Starts synthesis of text into path; false when it cannot start (no engine). */
    public boolean SynthesizerToFile(String text, String speaker, String path, SynthesizerProgress progress) {
        return false;
    }
}
