// Stand-in for the LinkVisual media SDK's video view (com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView):
// a TextureView that pinch-zooms (1x to 4x) and reports taps to its listener.
package com.aliyun.iotx.linkvisual.media.video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

public class ZoomableTextureView extends TextureView {
    public interface OnZoomableTextureListener {
        void onScaleChanged(ZoomableTextureView textureView, float scale);

        boolean onSingleTapConfirmed(ZoomableTextureView textureView, MotionEvent event);

        void onLongPress(ZoomableTextureView textureView, MotionEvent event);

        boolean onDoubleTap(ZoomableTextureView textureView, MotionEvent event);
    }

    private OnZoomableTextureListener listener;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomableTextureView(Context context) {
        this(context, null);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoomScale(false, scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener != null && listener.onSingleTapConfirmed(ZoomableTextureView.this, e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress(ZoomableTextureView.this, e);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return listener != null && listener.onDoubleTap(ZoomableTextureView.this, e);
            }
        });
    }

    public void setOnZoomableTextureListener(OnZoomableTextureListener listener) {
        this.listener = listener;
    }

    public float getScale() {
        return scale;
    }

    public void setZoomScale(boolean animate, float newScale) {
        scale = Math.max(1f, Math.min(4f, newScale));
        setScaleX(scale);
        setScaleY(scale);
        if (listener != null) {
            listener.onScaleChanged(this, scale);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
