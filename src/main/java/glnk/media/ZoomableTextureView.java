/*
 * A TextureView that zooms with a pinch between 1x and 5x, toggles between 1x and 2x on a double
 * tap, and pans by dragging while zoomed. Each touch event goes to the scale and gesture detectors
 * first, and then its raw action updates the pan offset. Every change ends in applyTransform,
 * which rebuilds the view matrix from the scale factor and the offset.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

public class ZoomableTextureView extends TextureView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5.0f;

    private float mScaleFactor = 1.0f;
    private float mPosX = 0.0f;
    private float mPosY = 0.0f;
    private float mLastTouchX;
    private float mLastTouchY;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomableTextureView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void resetZoom() {
        mScaleFactor = 1.0f;
        mPosX = 0.0f;
        mPosY = 0.0f;
        applyTransform();
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    /**
     * Scales about the view centre, then adds the pan. Example: a 1000-pixel-wide view at scale 2
     * maps x=500 to 500 and x=0 to -500.
     */
    private void applyTransform() {
        Matrix matrix = new Matrix();
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;

        matrix.postScale(mScaleFactor, mScaleFactor, centerX, centerY);
        matrix.postTranslate(mPosX, mPosY);

        setTransform(matrix);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The pinch ratio multiplies the scale, and the result is clamped. For example, 4.0
            // times 1.5 is stored as 5.0, and 1.2 times 0.5 is stored as 1.0 with the pan cleared.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(MIN_SCALE, Math.min(mScaleFactor, MAX_SCALE));
            if (mScaleFactor <= MIN_SCALE) {
                mPosX = 0.0f;
                mPosY = 0.0f;
            }
            applyTransform();
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Any zoom above 1 resets scale and pan to their initial values; at scale 1 the pan is
            // already 0.
            if (mScaleFactor > MIN_SCALE) {
                resetZoom();
            } else {
                mScaleFactor = 2.0f;
                applyTransform();
            }
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // 仅在放大状态下允许拖动平移
                if (mScaleFactor > MIN_SCALE) {
                    float dx = event.getX() - mLastTouchX;
                    float dy = event.getY() - mLastTouchY;

                    mPosX += dx;
                    mPosY += dy;

                    mLastTouchX = event.getX();
                    mLastTouchY = event.getY();

                    applyTransform();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the next move is measured from a remaining finger (index 1
                // if index 0 lifted, otherwise index 0), so the pan does not jump.
                int newIndex = event.getActionIndex() == 0 ? 1 : 0;
                mLastTouchX = event.getX(newIndex);
                mLastTouchY = event.getY(newIndex);
                break;
        }
        return true;
    }
}
