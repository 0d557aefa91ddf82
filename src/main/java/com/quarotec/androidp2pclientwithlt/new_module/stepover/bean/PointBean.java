/*
 * Keeps one end point's centre, which the setters can move, along with a radius, a stroke width
 * and two paints that are fixed at construction. Both paints are fill style, the inner one white
 * and the outer one blue. The stroke width is only stored and returned; it is set on neither
 * paint.
 */
package com.quarotec.androidp2pclientwithlt.new_module.stepover.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * One draggable end point of a trip-wire line: its centre in view pixels, the circle radius and
 * the paints of the filled circle and its ring.
 */
public class PointBean {
    private int pointCenterX;
    private int pointCenterY;
    /**
     * The radius is stored as the caller gives it and never changes after construction.
     */
    private final int circleR;
    private final float strokeWidth;
    private final Paint pointCirclePaintIn;
    private final Paint pointCirclePaintOut;

    public PointBean(Context context, int x, int y, int r) {
        pointCenterX = x;
        pointCenterY = y;
        circleR = r;
        // Converts 2 dp to pixels for the current display: at a density of 2.625 this is 5.25.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        pointCirclePaintIn = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointCirclePaintIn.setStyle(Paint.Style.FILL);
        pointCirclePaintIn.setColor(Color.WHITE);
        pointCirclePaintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointCirclePaintOut.setStyle(Paint.Style.FILL);
        // Uses the same blue as the line paint in LineBean.
        pointCirclePaintOut.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public int getPointCenterX() {
        return pointCenterX;
    }

    public void setPointCenterX(int pointCenterX) {
        this.pointCenterX = pointCenterX;
    }

    public int getPointCenterY() {
        return pointCenterY;
    }

    public void setPointCenterY(int pointCenterY) {
        this.pointCenterY = pointCenterY;
    }

    public int getCircleR() {
        return circleR;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public Paint getPointCirclePaintIn() {
        return pointCirclePaintIn;
    }

    public Paint getPointCirclePaintOut() {
        return pointCirclePaintOut;
    }
}
