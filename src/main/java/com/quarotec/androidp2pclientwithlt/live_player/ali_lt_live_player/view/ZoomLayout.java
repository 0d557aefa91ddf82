/*
 * Zooms and pans every child of this layout together by setting the same scale and translation on
 * each. Pinches multiply the current scale, a double tap toggles between 1x and 2x, and a drag
 * pans only while zoomed in. Every scale change goes through setScale, which clamps the scale,
 * resets the offsets at 1x and toggles ViewPager2 paging. It then calls pan(0, 0), so the offsets
 * are clamped again for the new scale. While zoomed in, or with more than one finger down, the
 * layout intercepts touches so its children do not receive them. Tap and double-tap events are
 * forwarded to the gesture listener when one is set.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;

/**
 * Video container that zooms its content with a pinch (1x to 4x) and pans it while zoomed. A tap
 * and a double tap go to the gesture listener; a double tap also toggles between 1x and 2x. While
 * zoomed the hosting ViewPager2 stops paging, so a drag pans instead of switching pages.
 */
public class ZoomLayout extends RelativeLayout {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private LivePlayerView.IGestureDetectListener gestureDetectListener;
    private ViewPager2 viewPager2;
    /**
     * 1 means not zoomed; transX and transY are the offsets in pixels, kept within the bounds
     * computed in pan.
     */
    private float scale = 1f;
    private float transX;
    private float transY;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so it multiplies the current
                // scale: 2 times a factor of 1.1 gives 2.2, clamped to 4 at most.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureDetectListener != null) {
                    gestureDetectListener.click(0);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x returns to 1x, and 1x goes to 2x; for example 3.5 becomes 1,
                // and 1 becomes 2.
                setScale(scale > MIN_SCALE ? MIN_SCALE : 2f);
                if (gestureDetectListener != null) {
                    // Reports the scale after the toggle.
                    gestureDetectListener.doubleClick(0, scale);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > MIN_SCALE) {
                    // Scroll distances are the previous position minus the current one, so they
                    // are negated to move the content with the finger.
                    pan(-distanceX, -distanceY);
                    return true;
                }
                return false;
            }
        });
    }

    public void setGestureDetectListener(LivePlayerView.IGestureDetectListener listener) {
        gestureDetectListener = listener;
    }

    public void setViewPager2(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
    }

    public float getScale() {
        return scale;
    }

    private void setScale(float newScale) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        // At 1x the content must sit in place, so any leftover pan is dropped.
        if (scale == MIN_SCALE) {
            transX = 0;
            transY = 0;
        }
        if (viewPager2 != null) {
            // Paging is allowed only at 1x, so a drag while zoomed pans instead of turning the
            // page.
            viewPager2.setUserInputEnabled(scale == MIN_SCALE);
        }
        // Re-clamps the offsets to the bounds of the new scale and applies both to the children.
        // For a width of 1000, zooming out from 2x to 1.5x shrinks maxX from 500 to 250, so a
        // transX of 400 becomes 250.
        pan(0, 0);
    }

    private void pan(float dx, float dy) {
        // The content may move at most the part of it that is zoomed out of view.
        float maxX = getWidth() * (scale - 1) / 2;
        float maxY = getHeight() * (scale - 1) / 2;
        // With a width of 1000 at 3x, maxX is 1000, so transX stays between -1000 and 1000.
        transX = Math.max(-maxX, Math.min(maxX, transX + dx));
        transY = Math.max(-maxY, Math.min(maxY, transY + dy));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(transX);
            child.setTranslationY(transY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // At 1x a single finger reaches the children unless the parent class intercepts; a pinch
        // or any touch while zoomed comes here so the detectors see it.
        return ev.getPointerCount() > 1 || scale > MIN_SCALE || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors receive every event. Returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
