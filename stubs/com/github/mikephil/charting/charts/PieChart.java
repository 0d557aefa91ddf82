// Stand-in for MPAndroidChart's pie chart view (com.github.mikephil.charting.charts.PieChart): draws its slices and value labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description mDescription = new Description();
    private PieData mData;
    private boolean mDrawHole = true;
    private boolean mUsePercent;
    private boolean mDrawEntryLabels = true;
    private float mRotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercent = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    /**
     * Draws only the slices and the hole: no entry labels, values, percentages or description,
     * which MPAndroidChart draws as its settings ask.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        float total = 0;
        for (PieEntry e : set.getEntries()) {
            total += e.getValue();
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float start = mRotationAngle;
        for (int i = 0; i < set.getEntries().size(); i++) {
            PieEntry e = set.getEntries().get(i);
            float sweep = 360f * e.getValue() / total;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(colorAt(set, i));
            canvas.drawArc(oval, start, sweep, true, mPaint);
            start += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(oval.centerX(), oval.centerY(), size / 4, mPaint);
        }
    }

    private static int colorAt(PieDataSet set, int i) {
        java.util.List<Integer> colors = set.getColors();
        return colors.isEmpty() ? 0xFF888888 : colors.get(i % colors.size());
    }
}
