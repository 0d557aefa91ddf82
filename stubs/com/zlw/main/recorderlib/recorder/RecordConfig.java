// Stand-in for ZlwAudioRecorder's recording settings (com.zlw.main.recorderlib.recorder.RecordConfig).
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    public enum RecordFormat {
        MP3(".mp3"), WAV(".wav"), PCM(".pcm");

        private final String mExtension;

        RecordFormat(String extension) {
            mExtension = extension;
        }

        public String getExtension() {
            return mExtension;
        }
    }

    private RecordFormat mFormat = RecordFormat.WAV;
    private int mSampleRate = 16000;
    private int mEncodingConfig;
    private String mRecordDir = "";

    public RecordFormat getFormat() {
        return mFormat;
    }

    public RecordConfig setFormat(RecordFormat format) {
        mFormat = format;
        return this;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
        return this;
    }

    /**
     * Only stored here, with no getter; in the library it sets the sample size of the recording.
     */
    public RecordConfig setEncodingConfig(int encodingConfig) {
        mEncodingConfig = encodingConfig;
        return this;
    }

    public String getRecordDir() {
        return mRecordDir;
    }

    public RecordConfig setRecordDir(String recordDir) {
        mRecordDir = recordDir;
        return this;
    }
}
