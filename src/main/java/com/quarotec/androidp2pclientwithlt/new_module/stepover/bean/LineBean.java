/*
 * Holds one line's drawing state and its alarm settings. The two end points are the same PointBean
 * objects passed to the constructor, so moving a point's centre also moves this line. The int
 * settings start at 0 and select starts false until their setters run; only direction is set by
 * the constructor.
 */
package com.quarotec.androidp2pclientwithlt.new_module.stepover.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * One trip-wire line between two points with its alarm settings: crossing direction, enabled by
 * day / by night (1/0), sensitivity and target type bitmask.
 */
public class LineBean {
    private final PointBean startPoint;
    private final PointBean endPoint;
    private final Paint linePaint;
    private int direction;
    private int enableDay;
    private int enableLight;
    private int sensitivity;
    private int type;
    private boolean select;

    public LineBean(Context context, PointBean startPoint, PointBean endPoint, int direction) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.direction = direction;
        // Each line gets its own anti-aliased paint, made once, in the same blue as PointBean's
        // outer circle.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // Converts 2 dp to pixels for the stroke width: at a density of 3.0 this gives 6 px.
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));
    }

    public PointBean getStartPoint() {
        return startPoint;
    }

    public PointBean getEndPoint() {
        return endPoint;
    }

    /**
     * Returns the line's own Paint rather than a copy, so any change to it alters how this line is
     * drawn afterwards.
     */
    public Paint getLinePaint() {
        return linePaint;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getEnableDay() {
        return enableDay;
    }

    public void setEnableDay(int enableDay) {
        this.enableDay = enableDay;
    }

    public int getEnableLight() {
        return enableLight;
    }

    public void setEnableLight(int enableLight) {
        this.enableLight = enableLight;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
