package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.Context;
import android.view.View;

/**
 * Calls its listener on the UI thread when a wait is not stopped in time. The wait runs on the
 * given view (the one showing the waiting state), so it ends with the view's window.
 */
public class DialogTimeoutChecker {

    public interface OnTimeOutListener {
        void onTimeOut(Object param);
    }

    private final View mView;
    private final OnTimeOutListener mListener;
    private Runnable mPending;

    private DialogTimeoutChecker(View view, OnTimeOutListener listener) {
        mView = view;
        mListener = listener;
    }

    public static DialogTimeoutChecker createChecker(Context ctx, View view, OnTimeOutListener listener) {
        return new DialogTimeoutChecker(view, listener);
    }

    /** Starts (or restarts) the wait of the given milliseconds. */
    public void start(final long timeoutMs) {
        stop();
        mPending = new Runnable() {
            @Override
            public void run() {
                mPending = null;
                if (mListener != null)
                    mListener.onTimeOut(timeoutMs);
            }
        };
        mView.postDelayed(mPending, timeoutMs);
    }

    public void stop() {
        if (mPending != null) {
            mView.removeCallbacks(mPending);
            mPending = null;
        }
    }
}
