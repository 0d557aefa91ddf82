/*
 * Draws a red filled circle and, while shown, toggles it on and off every 500 ms by reposting one
 * Runnable to itself. Show starts the cycle with the dot lit; Hide cancels it and takes the view
 * out of layout.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Blinking red dot shown while a recording runs.
 */
public class RecordIndicator extends View {
    private static final long BLINK_MS = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dotOn;

    /**
     * Each run flips the dot, redraws and schedules itself again, so the cycle continues until
     * removeCallbacks cancels it.
     */
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            dotOn = !dotOn;
            invalidate();
            postDelayed(this, BLINK_MS);
        }
    };

    public RecordIndicator(Context context) {
        this(context, null);
    }

    public RecordIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        setVisibility(GONE);
    }

    public void Show() {
        setVisibility(VISIBLE);
        // Dropping a pending run first keeps repeated Show calls from starting a second cycle.
        removeCallbacks(blink);
        dotOn = true;
        postDelayed(blink, BLINK_MS);
        invalidate();
    }

    public void Hide() {
        removeCallbacks(blink);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotOn) {
            // Radius is half the shorter side, so a 20x30 view gets a centred dot of radius 10.
            float r = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
    }
}
