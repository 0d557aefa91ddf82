/*
 * Plays queued PCM blocks through a streaming AudioTrack on a worker thread. StartPlay ends any
 * earlier session, opens a track for the given format and starts a thread that takes AudioBuffer
 * blocks from the shared queue and writes them to that track. AddPcmDataToPlay feeds the queue
 * only while a track is open. StopPlay interrupts the thread, releases the track and empties the
 * queue.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.audio;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays PCM blocks through an AudioTrack on its own thread. StartPlay opens the track (again, when
 * the format changes), StopPlay closes it and drops what is queued.
 */
public class AudioPlayMng {
    private static final String TAG = "AudioPlayMng";

    /**
     * Unbounded queue shared by callers of AddPcmDataToPlay and the play thread.
     */
    private final BlockingQueue<AudioBuffer> mQueue = new LinkedBlockingQueue<>();
    private AudioTrack mTrack;
    private Thread mPlayThread;

    public static AudioPlayMng newInstance() {
        return new AudioPlayMng();
    }

    public synchronized void StartPlay(int sampleRate, int channelConfig, int audioFormat) {
        // Stopping first means a format change never leaves two tracks or threads running.
        StopPlay();
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // A result of zero or less is an error code for a format the device can't play. No track
        // is opened then, and later blocks are dropped.
        if (bufferSize <= 0) {
            Log.e(TAG, "unsupported format " + sampleRate + "/" + channelConfig + "/" + audioFormat);
            return;
        }
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
                bufferSize, AudioTrack.MODE_STREAM);
        track.play();
        mTrack = track;
        // The thread uses the captured local track, not the field, so a later StartPlay can
        // replace mTrack without this thread writing to the new track.
        mPlayThread = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    // take waits until a block arrives; the interrupt from StopPlay ends the wait
                    // with InterruptedException, which ends the loop.
                    AudioBuffer buffer = mQueue.take();
                    // Only the first size bytes from the buffer's current position are played, and
                    // get advances that position.
                    byte[] pcm = new byte[buffer.size];
                    buffer.data.get(pcm, 0, buffer.size);
                    track.write(pcm, 0, pcm.length);
                }
            } catch (InterruptedException e) {
                // 播放已停止
            }
        });
        mPlayThread.start();
    }

    public void AddPcmDataToPlay(AudioBuffer buffer) {
        if (mTrack != null) {
            mQueue.offer(buffer);
        }
    }

    public synchronized void StopPlay() {
        if (mPlayThread != null) {
            mPlayThread.interrupt();
            mPlayThread = null;
        }
        if (mTrack != null) {
            mTrack.stop();
            mTrack.release();
            mTrack = null;
        }
        mQueue.clear();
    }

    public void release() {
        StopPlay();
    }
}
