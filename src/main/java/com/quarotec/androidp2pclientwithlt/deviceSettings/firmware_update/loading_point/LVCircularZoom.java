/*
 * Draws three dots in a row whose radii follow a phase that runs from 0 to 3 every 1200 ms.
 * startAnim() drives mPhase through a repeating linear animator and invalidates the view on each
 * step. onDraw sizes each dot by how far the phase is from that dot's centre. Detaching from the
 * window cancels the animator, so it does not keep running.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.loading_point;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Waiting animation: three dots in a row that grow and shrink one after another.
 */
public class LVCircularZoom extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public LVCircularZoom(Context context) {
        this(context, null);
    }

    public LVCircularZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void setViewColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void startAnim() {
        // Cancels any earlier animator, so repeated calls do not stack update listeners.
        if (mAnimator != null)
            mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 3f);
        mAnimator.setDuration(1200);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(a -> {
            mPhase = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null)
            mAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot gets a slot one third of the width wide; its radius is capped at half of the
        // smaller of that slot and the height.
        float w = getWidth() / 3f;
        float maxR = Math.min(w, getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // At phase 1.5, dot 1 has d = 0 and scale 1. Dots 0 and 2 have d = 1, so 1 - 1/1.5 ≈
            // 0.33. At phase 0, dot 2 has d = 2.5, clamped to 1.5, which gives 0 and is raised to
            // the 0.3 floor.
            float d = Math.abs(mPhase - i - 0.5f);
            float scale = Math.max(0.3f, 1f - Math.min(d, 1.5f) / 1.5f);
            canvas.drawCircle(w * i + w / 2f, getHeight() / 2f, maxR * scale, mPaint);
        }
    }
}
