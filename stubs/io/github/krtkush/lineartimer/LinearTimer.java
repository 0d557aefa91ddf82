// Stand-in for LinearTimer (io.github.krtkush.lineartimer.LinearTimer): fills its view's arc over the duration.
package io.github.krtkush.lineartimer;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class LinearTimer {
    private final LinearTimerView mView;
    private final long mDuration;
    private ValueAnimator mAnimator;

    private LinearTimer(Builder builder) {
        mView = builder.mView;
        mDuration = builder.mDuration;
    }

    public void startTimer() {
        resetTimer();
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(a -> mView.setPreFillAngle((float) a.getAnimatedValue()));
        mAnimator.start();
    }

    public void pauseTimer() {
        if (mAnimator != null) {
            mAnimator.pause();
        }
    }

    public void resetTimer() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mView.setPreFillAngle(0f);
    }

    /**
     * This builder takes only the view and the duration and has no timer listener, so no caller is
     * told of ticks or when the arc completes, whereas the library's Builder also accepts a
     * listener for those.
     */
    public static class Builder {
        private LinearTimerView mView;
        private long mDuration;

        public Builder linearTimerView(LinearTimerView view) {
            mView = view;
            return this;
        }

        public Builder duration(long duration) {
            mDuration = duration;
            return this;
        }

        public LinearTimer build() {
            return new LinearTimer(this);
        }
    }
}
