/*
 * Plays a press effect on a view: both scale axes run from 1 to scale and back to 1 together over
 * the given duration, and then the optional listener gets the view.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/** A short "press" effect: the view grows to scale and back, then the listener runs. */
public class LittleScaleAnimation {

    public interface LittleScaleInterface {
        void onAnimationEnd(View v);
    }

    public static void animate(final View view, long duration, float scale, final LittleScaleInterface listener) {
        AnimatorSet set = new AnimatorSet();
        // Three keyframes end the view at its normal size, so nothing has to reset it after the
        // set finishes.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, scale, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, scale, 1f));
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(view);
                }
            }
        });
        set.start();
    }
}
