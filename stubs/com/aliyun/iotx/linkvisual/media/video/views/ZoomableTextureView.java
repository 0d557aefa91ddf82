// Stand-in for the Aliyun LinkVisual media SDK's zoomable video view, which no reachable registry serves.
package com.aliyun.iotx.linkvisual.media.video.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

/**
 * A TextureView the user can pinch to zoom (1x to 4x, about the pinch centre); taps, double taps
 * and long presses go to the listener.
 */
public class ZoomableTextureView extends TextureView {
    private static final float MAX_SCALE = 4f;

    public interface OnZoomableTextureListener {
        default boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
            return false;
        }

        default boolean onDoubleTap(ZoomableTextureView view, MotionEvent e) {
            return false;
        }

        default void onLongPress(ZoomableTextureView view, MotionEvent e) {
        }

        default void onScaleChanged(ZoomableTextureView view, float scale) {
        }
    }

    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private OnZoomableTextureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomableTextureView(Context context) {
        this(context, null);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoom(mScale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mListener != null ? mListener.onSingleTapConfirmed(ZoomableTextureView.this, e) : performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return mListener != null && mListener.onDoubleTap(ZoomableTextureView.this, e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    mListener.onLongPress(ZoomableTextureView.this, e);
                }
            }
        });
    }

    public void setOnZoomableTextureListener(OnZoomableTextureListener listener) {
        mListener = listener;
    }

    public float getScale() {
        return mScale;
    }

    /** Zooms about the centre of the view. */
    public void setZoomScale(float scale) {
        zoom(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /** The stand-in zooms at once, animated or not. */
    public void setZoomScale(boolean animate, float scale) {
        setZoomScale(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void zoom(float scale, float focusX, float focusY) {
        float clamped = Math.max(1f, Math.min(MAX_SCALE, scale));
        mMatrix.postScale(clamped / mScale, clamped / mScale, focusX, focusY);
        if (clamped == 1f) {
            mMatrix.reset();
        }
        mScale = clamped;
        setTransform(mMatrix);
        if (mListener != null) {
            mListener.onScaleChanged(this, mScale);
        }
    }
}
