package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 覆盖在页面上的加载转圈
 */
public class LoadingSpinView extends FrameLayout {

    /** Reports of a timed wait: every interval, every second's remaining time, and the end. */
    public interface OnLoadingStatusListener {
        void onLoadingInterval();

        void onLoadingTimeout();

        void onLoadingRemainTime(int remainTime);
    }

    private Runnable mTick;

    public LoadingSpinView(Context context) {
        this(context, null);
    }

    public LoadingSpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    /**
     * Shows the spinner for totalSeconds: each second reports the seconds left, each
     * intervalSeconds calls onLoadingInterval, and at the end the spinner hides and calls
     * onLoadingTimeout. hide() ends the wait early without a report.
     */
    public void show(final int totalSeconds, final int intervalSeconds, final OnLoadingStatusListener listener) {
        post(() -> {
            stopTicking();
            show();
            mTick = new Runnable() {
                int elapsed;

                @Override
                public void run() {
                    elapsed++;
                    if (elapsed >= totalSeconds) {
                        hide();
                        listener.onLoadingTimeout();
                        return;
                    }
                    if (intervalSeconds > 0 && elapsed % intervalSeconds == 0) {
                        listener.onLoadingInterval();
                    }
                    listener.onLoadingRemainTime(totalSeconds - elapsed);
                    postDelayed(this, 1000);
                }
            };
            postDelayed(mTick, 1000);
        });
    }

    public void hide() {
        stopTicking();
        setVisibility(GONE);
    }

    private void stopTicking() {
        if (mTick != null) {
            removeCallbacks(mTick);
            mTick = null;
        }
    }
}
