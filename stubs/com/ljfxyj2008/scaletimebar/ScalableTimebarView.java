// Stand-in for the ScalableTimebar library (com.ljfxyj2008.scaletimebar), which no registry serves.
package com.ljfxyj2008.scaletimebar;

/**
 * The screens draw their time bar with ACTimelineView; of this library they keep only the shared
 * cloud-mode flag and the listener types.
 */
public class ScalableTimebarView {

    /** True while a cloud playback screen owns the time bar. */
    public static boolean isCloud = false;

    public interface OnBarMoveListener {
        void onBarMove(long screenLeftTime, long screenRightTime, long currentTime);

        void OnBarMoveFinish(long screenLeftTime, long screenRightTime, long currentTime);
    }

    public interface OnBarScaledListener {
        void onBarScaled(long screenLeftTime, long screenRightTime, long currentTime);

        void onBarScaleFinish(long screenLeftTime, long screenRightTime, long currentTime);
    }
}
