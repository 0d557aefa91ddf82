/*
 * Single shared recorder that reads the microphone on a worker thread and hands each block to a
 * callback. start ends any earlier session, opens an AudioRecord, checks that it initialized and
 * starts the reader thread. stop interrupts the reader and releases the recorder. The callbacks
 * run on the reader thread, not on the caller's thread.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone on its own thread and hands each block of raw PCM to the callback.
 * start throws when the microphone can't be opened.
 */
public class StreamAudioRecorder {

    public interface AudioDataCallback {
        /**
         * data is the reader's reusable array: only the first dataLen bytes are valid, and the
         * next read overwrites them. timestamp is wall-clock milliseconds.
         */
        void onAudioRawDataCB(byte[] data, int dataLen, long timestamp);

        void onAudioRecordError();
    }

    private static final StreamAudioRecorder sInstance = new StreamAudioRecorder();

    private AudioRecord mRecord;
    private Thread mRecordThread;

    public static StreamAudioRecorder getInstance() {
        return sInstance;
    }

    public synchronized void start(int sampleRate, int channelConfig, int audioFormat, int bufferSize, AudioDataCallback callback) {
        stop();
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat,
                Math.max(minSize, bufferSize));
        // A recorder that failed to open is released before the throw, so it does not keep holding
        // the microphone.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IllegalStateException("microphone not available");
        }
        record.startRecording();
        mRecord = record;
        mRecordThread = new Thread(() -> {
            // Blocks are read in units of the requested bufferSize, not the possibly larger size
            // the recorder was created with.
            byte[] buffer = new byte[bufferSize];
            while (!Thread.currentThread().isInterrupted()) {
                int read = record.read(buffer, 0, buffer.length);
                // A negative read is an error code. Reads also fail once stop has released the
                // recorder, so an interrupted thread exits quietly instead of reporting an error.
                if (read < 0) {
                    if (!Thread.currentThread().isInterrupted()) {
                        callback.onAudioRecordError();
                    }
                    return;
                }
                // Reads that return zero bytes are not passed on.
                if (read > 0) {
                    callback.onAudioRawDataCB(buffer, read, System.currentTimeMillis());
                }
            }
        });
        mRecordThread.start();
    }

    public synchronized void stop() {
        if (mRecordThread != null) {
            mRecordThread.interrupt();
            mRecordThread = null;
        }
        if (mRecord != null) {
            mRecord.stop();
            mRecord.release();
            mRecord = null;
        }
    }
}
