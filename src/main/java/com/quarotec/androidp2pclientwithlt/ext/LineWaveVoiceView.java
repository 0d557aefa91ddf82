/*
 * Draws centred text with eight vertical bars on each side, mirrored about the centre. While
 * recording, a Runnable redraws every 100 ms with a frame counter that advances each time and
 * shifts a sine wave through the bar heights. startRecord and stopRecord switch this loop on and
 * off, and stopping resets the bars to a flat idle height.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Talk indicator: a caption between two rows of bars that move while recording runs.
 */
public class LineWaveVoiceView extends View {
    private static final int BARS = 8;
    private static final long FRAME_MS = 100;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private boolean recording;
    private int frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The check lets a tick that is already queued exit once recording is false.
            if (recording) {
                frame++;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(0x2e, 0x7d, 0xf6));
        barPaint.setStrokeWidth(4);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void startRecord() {
        // The guard prevents a second post, which would run two loops and double the animation
        // speed.
        if (!recording) {
            recording = true;
            post(tick);
        }
    }

    public void stopRecord() {
        recording = false;
        removeCallbacks(tick);
        frame = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float textWidth = textPaint.measureText(text);
        // Offsetting by half of ascent plus descent centres the glyphs vertically on cy.
        canvas.drawText(text, getWidth() / 2f, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        // The space left beside the text on one side, minus a 16 px gap, is split into BARS+1
        // steps. For example, width 500 and text width 100 give side 184 and step about 20.4, so
        // the bars sit from 20.4 to 163.6 px in from each edge.
        float side = (getWidth() - textWidth) / 2f - 16;
        float step = side / (BARS + 1);
        for (int i = 1; i <= BARS; i++) {
            // While recording, heights range from 0.2·cy to 0.8·cy; idle bars stay at 0.2·cy.
            float h = recording ? (cy * 0.2f + cy * 0.6f * Math.abs((float) Math.sin((frame + i) * 0.7))) : cy * 0.2f;
            float left = step * i;
            float right = getWidth() - step * i;
            canvas.drawLine(left, cy - h / 2, left, cy + h / 2, barPaint);
            canvas.drawLine(right, cy - h / 2, right, cy + h / 2, barPaint);
        }
    }
}
