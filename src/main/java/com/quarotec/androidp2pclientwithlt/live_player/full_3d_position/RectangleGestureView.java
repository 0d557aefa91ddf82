/*
 * Tracks a one-finger drag over the view. ACTION_DOWN fixes the start corner, ACTION_MOVE updates
 * the opposite corner, and onDraw outlines the box between them in green while drawing is set.
 * ACTION_UP turns the two corners into top, left, width and height and hands them to the listener;
 * ACTION_CANCEL just clears the box. Each handled event invalidates the view so the outline
 * follows the finger.
 */
package com.quarotec.androidp2pclientwithlt.live_player.full_3d_position;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay on the video where the user drags out a rectangle for 3D positioning. On release the
 * rectangle (top, left, width and height in this view's pixels) goes to the listener.
 */
public class RectangleGestureView extends View {
    public interface OnRectangleDrawListener {
        /**
         * Top comes first and then left, the same order as
         * PTZ3DControlXMLGenerator.generatePTZ3DControlXML takes them.
         */
        void onRectangleDrawn(int rect_y, int rect_x, int rect_width, int height);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRectangleDrawListener listener;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * True from down until up or cancel; onDraw draws nothing while it is false, so the box
     * disappears on release.
     */
    private boolean drawing;

    public RectangleGestureView(Context context) {
        this(context, null);
    }

    public RectangleGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setOnRectangleDrawListener(OnRectangleDrawListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The end starts equal to the start, so a tap with no movement gives a zero-size
                // box.
                startX = endX = event.getX();
                startY = endY = event.getY();
                drawing = true;
                break;
            case MotionEvent.ACTION_MOVE:
                endX = event.getX();
                endY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                endX = event.getX();
                endY = event.getY();
                drawing = false;
                // Example: a drag from (300,200) to (100,50) gives left 100, top 50, width 200 and
                // height 150; the casts drop any fractions.
                int left = (int) Math.min(startX, endX);
                int top = (int) Math.min(startY, endY);
                int width = (int) Math.abs(endX - startX);
                int height = (int) Math.abs(endY - startY);
                // A tap, or a drag along a straight horizontal or vertical line, has zero width or
                // height and is not reported.
                if (listener != null && width > 0 && height > 0) {
                    listener.onRectangleDrawn(top, left, width, height);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                break;
            default:
                // Other actions, such as a second finger going down, return true without a redraw.
                return true;
        }
        invalidate();
        // Returning true claims the gesture, so the view keeps getting the move and up events that
        // follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing) {
            canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY),
                    Math.max(startX, endX), Math.max(startY, endY), paint);
        }
    }
}
