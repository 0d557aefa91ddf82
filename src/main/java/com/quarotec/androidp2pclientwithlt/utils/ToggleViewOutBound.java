/*
 * Plays slide and fade animations from the YoYo library to move a view in or out of its bounds,
 * and reports start and end through an optional ToggleProgress callback. Each public show or hide
 * method only picks a Techniques value and passes it to animate. animate first stops whatever
 * animation the view's tag records, then stores the new YoYoString handle in that same tag. The
 * view's tag is therefore shared state, and any other object stored there is replaced by the next
 * call. resetView restores the animated properties so the view can be toggled again.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * 描述:控件出界动画
 */
public class ToggleViewOutBound {

    private static final String TAG = "ToggleViewOutBound";

    /**
     * 停止上一次正在播放的动画
     */
    private static void stopPreAnimation(View view) {
        try {
            // A tag that is not a YoYoString throws ClassCastException here. The exception is
            // caught and printed, and the new animation still starts.
            YoYo.YoYoString preYoYoString = (YoYo.YoYoString) view.getTag();
            if (preYoYoString == null) {
                return;
            }
            // Passing true stops the earlier animator and resets the view's animated properties,
            // so the next technique starts from the base state rather than from a mid-animation
            // state.
            preYoYoString.stop(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void animate(final long duration, final View view, final Techniques techniques,
                                final ToggleProgress toggleProgress) {
        // This must run before the new animation starts; otherwise two animators would drive the
        // same properties of the view at once.
        stopPreAnimation(view);
        YoYo.YoYoString yoYoString = YoYo.with(techniques)
                .duration(duration)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The callback is optional, and null skips both the start and the end
                        // notification.
                        if (toggleProgress != null) {
                            toggleProgress.onToggleStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (toggleProgress != null) {
                            toggleProgress.onToggleEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(view);
        // Storing the handle is what lets the next call on this view find and stop this animation.
        view.setTag(yoYoString);
    }

    public static void hideToBottom(final long duration, final View view,
                                    final ToggleProgress toggleProgress) {
        animate(duration, view, Techniques.SlideOutDown, toggleProgress);
    }

    public static void showFromBottom(final long duration, final View view,
                                      final ToggleProgress toggleProgress) {
        animate(duration, view, Techniques.SlideInUp, toggleProgress);
    }

    public static void hideToTop(final long duration, final View view,
                                 final ToggleProgress toggleProgress) {
        animate(duration, view, Techniques.SlideOutUp, toggleProgress);
    }

    public static void showFromTop(final long duration, final View view,
                                   final ToggleProgress toggleProgress) {
        animate(duration, view, Techniques.SlideInDown, toggleProgress);
    }

    public static void hideToRight(final long duration, final View view,
                                   final ToggleProgress toggleProgress) {
        animate(duration, view, Techniques.SlideOutRight, toggleProgress);
    }

    public static void showFromRight(final long duration, final View view,
                                     final ToggleProgress toggleProgress) {
        animate(duration, view, Techniques.SlideInRight, toggleProgress);
    }

    public static void hideToLeft(final long duration, final View view,
                                  final ToggleProgress toggleProgress) {
        animate(duration, view, Techniques.SlideOutLeft, toggleProgress);
    }

    public static void showFromLeft(final long duration, final View view,
                                    final ToggleProgress toggleProgress) {
        animate(duration, view, Techniques.SlideInLeft, toggleProgress);
    }

    public static void hideInVisible(final long duration, final View view,
                                     final ToggleProgress toggleProgress) {
        // FadeOut only lowers alpha and leaves visibility as it is, so callers that want the view
        // gone apply that themselves, for example through resetView.
        animate(duration, view, Techniques.FadeOut, toggleProgress);
    }

    public static void showVisible(final long duration, final View view,
                                   final ToggleProgress toggleProgress) {
        animate(duration, view, Techniques.FadeIn, toggleProgress);
    }

    /**
     * Sets alpha to 1 and both translations to 0, which undoes what the fade and slide techniques
     * leave behind, then applies the given visibility, for example View.GONE after a hide.
     */
    public static void resetView(final View view, final int visibility) {
        view.setAlpha(1f);
        view.setVisibility(visibility);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    /**
     * Implemented by callers that need to react when a toggle begins or finishes. onToggleStart
     * follows the animator's start, and onToggleEnd follows its end.
     */
    public interface ToggleProgress {
        void onToggleStart();

        void onToggleEnd();
    }

}
