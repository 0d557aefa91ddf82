package com.quarotec.androidp2pclientwithlt.lan_live_player;

/**
 * Watches a running recording: reports the recorded seconds once a second and reports the
 * timeout once maxDurationMs has passed since startTime. Interrupting the thread ends the watch.
 */
public class RecordTimeoutCheckRunnable implements Runnable {

    public interface RecordTimeoutListener {
        void OnRecordTimeout();

        void OnRecordTimeUpdate(long record_seconds);
    }

    private final long mStartTime;
    private final long mMaxDurationMs;
    private final RecordTimeoutListener mListener;

    public RecordTimeoutCheckRunnable(long startTime, long maxDurationMs, RecordTimeoutListener listener) {
        mStartTime = startTime;
        mMaxDurationMs = maxDurationMs;
        mListener = listener;
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                long elapsed = System.currentTimeMillis() - mStartTime;
                if (elapsed >= mMaxDurationMs) {
                    mListener.OnRecordTimeout();
                    return;
                }
                mListener.OnRecordTimeUpdate(elapsed / 1000);
                Thread.sleep(Math.min(1000, mMaxDurationMs - elapsed));
            }
        } catch (InterruptedException e) {
            // 录像已停止
        }
    }
}
