/*
 * Feeds touches straight into PanControlView's onTouchEvent on a 400x400 pad and checks the
 * directions its listener receives. The listener gets one entry per change of direction, ended by
 * DIRECTION_NONE on release or cancel.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanControlViewTest {

    /**
     * Skips normal dispatch by calling onTouchEvent directly, and recycles the event after use.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** A 400x400 pad, laid out, that reports each direction into the given list. */
    private static PanControlView pad(List<Integer> directions) {
        PanControlView pad = new PanControlView(RuntimeEnvironment.getApplication());
        pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Measured and laid out at 400x400, so the pad's centre is (200, 200) and (380, 200) lies
        // 180 px right of it.
        pad.layout(0, 0, 400, 400);
        pad.setDirectionListener(directions::add);
        return pad;
    }

    @Test
    public void dragReportsEachNewDirectionAndReleaseStops() {
        List<Integer> directions = new ArrayList<>();
        PanControlView pad = pad(directions);

        touch(pad, MotionEvent.ACTION_DOWN, 380, 200);
        // (390, 210) is still right of centre, so nothing new is reported; (200, 20) lies 180 px
        // straight above centre, so UP is reported.
        touch(pad, MotionEvent.ACTION_MOVE, 390, 210);
        touch(pad, MotionEvent.ACTION_MOVE, 200, 20);
        touch(pad, MotionEvent.ACTION_UP, 200, 20);

        // Three entries for four events, because the repeated RIGHT is not reported again.
        assertEquals(Arrays.asList(PanControlView.DIRECTION_RIGHT, PanControlView.DIRECTION_UP,
                PanControlView.DIRECTION_NONE), directions);
    }

    @Test
    public void cancelledDragStops() {
        List<Integer> directions = new ArrayList<>();
        PanControlView pad = pad(directions);

        touch(pad, MotionEvent.ACTION_DOWN, 380, 200);
        // Cancel ends the drag just as release does.
        touch(pad, MotionEvent.ACTION_CANCEL, 380, 200);

        assertEquals(Arrays.asList(PanControlView.DIRECTION_RIGHT, PanControlView.DIRECTION_NONE), directions);
    }
}
