package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Talk indicator: a text between two rows of bars that move while recording runs.
 */
public class LineWaveVoiceView extends View {
    private static final int BAR_COUNT = 5;
    private static final long FRAME_MS = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private boolean mRecording = false;
    private int mFrame = 0;

    private final Runnable mAnimate = new Runnable() {
        @Override
        public void run() {
            mFrame++;
            invalidate();
            if (mRecording) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void startRecord() {
        if (!mRecording) {
            mRecording = true;
            post(mAnimate);
        }
    }

    public void stopRecord() {
        mRecording = false;
        removeCallbacks(mAnimate);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawText(mText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        float textHalf = mPaint.measureText(mText) / 2 + 8;
        float barWidth = 4 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < BAR_COUNT; i++) {
            float level = mRecording ? 0.3f + 0.7f * Math.abs((float) Math.sin((mFrame + i) * 0.7)) : 0.3f;
            float half = level * getHeight() / 2;
            float offset = textHalf + i * barWidth * 2;
            canvas.drawRect(cx - offset - barWidth, cy - half, cx - offset, cy + half, mPaint);
            canvas.drawRect(cx + offset, cy - half, cx + offset + barWidth, cy + half, mPaint);
        }
    }
}
