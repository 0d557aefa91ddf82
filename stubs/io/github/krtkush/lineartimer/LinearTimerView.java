// Stand-in for LinearTimer's circular progress view (io.github.krtkush.lineartimer.LinearTimerView): draws the elapsed arc.
package io.github.krtkush.lineartimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LinearTimerView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPreFillAngle;

    public LinearTimerView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set reaches only View. Stroke width and colour are fixed here, whereas the
     * library's view reads its colours, stroke width and radius from XML attributes.
     */
    public LinearTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6f);
        mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    void setPreFillAngle(float angle) {
        mPreFillAngle = angle;
        invalidate();
    }

    float getPreFillAngle() {
        return mPreFillAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth();
        canvas.drawArc(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), 270, mPreFillAngle, false, mPaint);
    }
}
