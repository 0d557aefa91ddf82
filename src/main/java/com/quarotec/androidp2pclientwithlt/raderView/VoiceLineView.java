/*
 * Draws a wave line whose height follows setVolume. startWave keeps it moving by shifting its
 * phase each frame and redrawing every 50 ms, and stopWave ends that loop and flattens the line.
 */
package com.quarotec.androidp2pclientwithlt.raderView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 声音波形线: 振幅随 setVolume 的音量(0-100)变化, startWave 后持续刷新
 */
public class VoiceLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mVolume;
    private float mPhase;
    private boolean mRunning;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#2196F3"));
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setVolume(int volume) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        mVolume = Math.max(0, Math.min(100, volume));
    }

    public void startWave() {
        mRunning = true;
        invalidate();
    }

    public void stopWave() {
        mRunning = false;
        mVolume = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Volume 100 makes the wave touch the top and bottom edges; with h = 200 and volume 50,
        // amplitude is 50 px.
        float amplitude = h / 2f * mVolume / 100f;
        float lastX = 0, lastY = h / 2f;
        for (int x = 1; x <= w; x += 4) {
            // Draws three sine periods across the width, sampled every 4 px; max(1, w) avoids
            // dividing by zero while the view has no size.
            float y = (float) (h / 2f + amplitude * Math.sin(2 * Math.PI * x / Math.max(1, w) * 3 + mPhase));
            canvas.drawLine(lastX, lastY, x, y, mPaint);
            lastX = x;
            lastY = y;
        }
        if (mRunning) {
            mPhase += 0.3f;
            postInvalidateDelayed(50);
        }
    }
}
