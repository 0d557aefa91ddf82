/*
 * Checks three things about ACTimelineView: which playback positions it accepts, how it maps
 * record-type letters to numbers, and how it handles two fingers. The touch case feeds hand-built
 * MotionEvents to onTouchEvent and captures the second reported through the timeline listener.
 */
package com.quarotec.androidp2pclientwithlt.play_back;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACTimelineViewTest {

    @Test
    public void playbackPositionIsKeptOnlyWithinOneDay() {
        ACTimelineView timeline = new ACTimelineView(RuntimeEnvironment.getApplication());
        timeline.setCurrentSec(3 * 3600 + 25);
        // 3 hours and 25 seconds is 3 * 3600 + 25 = 10825 seconds.
        assertEquals(10825, timeline.getCurrentSec());

        timeline.setCurrentSec(86400);
        // 86400, a full day, and -1 are both refused, so the position stays at 10825.
        timeline.setCurrentSec(-1);
        assertEquals(10825, timeline.getCurrentSec());
    }

    @Test
    public void recordTypeLettersPickTheBarColour() {
        // Only these four letters are checked: 'A' gives 0, 'B' and 'F' both give 2, and lowercase
        // 'z' gives 19.
        assertEquals(0, ACTimelineView.getRecordType('A'));
        assertEquals(2, ACTimelineView.getRecordType('B'));
        assertEquals(2, ACTimelineView.getRecordType('F'));
        assertEquals(19, ACTimelineView.getRecordType('z'));
    }

    @Test
    public void liftingTheFirstOfTwoFingersLetsTheOtherDragOnWithoutAJump() {
        ACTimelineView timeline = new ACTimelineView(RuntimeEnvironment.getApplication());
        // The layout gives the view a 1000-pixel width before any touch is read.
        timeline.layout(0, 0, 1000, 100);
        timeline.setCurrentSec(12 * 3600);
        int[] seekedTo = {-1};
        // The listener stores the second it reports; -1 means no report came.
        timeline.setOnTimelineListener((text, sec) -> seekedTo[0] = sec);

        timeline.onTouchEvent(touch(android.view.MotionEvent.ACTION_DOWN, 100f));
        // The pointer index sits in the action's upper bits, so index 1 marks the second finger,
        // at x 600, as the one landing.
        timeline.onTouchEvent(touch(android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 600f));
        // With no index bits, this POINTER_UP refers to index 0, the first finger at x 100.
        timeline.onTouchEvent(touch(android.view.MotionEvent.ACTION_POINTER_UP, 100f, 600f)); // the first finger lifts
        // Only the second finger remains, moved from 600 to 590. A 10-pixel drag must stay within
        // 60 seconds, while jumping to the lifted finger's x 100 would move the position far more.
        timeline.onTouchEvent(touch(android.view.MotionEvent.ACTION_MOVE, 590f));
        timeline.onTouchEvent(touch(android.view.MotionEvent.ACTION_UP, 590f));
        // The delta overload compares as doubles, allowing up to 60 seconds either side of 12:00.
        assertEquals(12 * 3600, seekedTo[0], 60); // a 10 px drag
    }

    private static android.view.MotionEvent touch(int action, float... xs) {
        android.view.MotionEvent.PointerProperties[] props = new android.view.MotionEvent.PointerProperties[xs.length];
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new android.view.MotionEvent.PointerProperties();
            // Single-finger events after the first DOWN use pointer id 1, so the finger left after
            // POINTER_UP keeps the id it had as the second pointer.
            props[i].id = xs.length == 1 && action != android.view.MotionEvent.ACTION_DOWN ? 1 : i; // one finger left: the second
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 50f;
        }
        // Down and event times are both 0. Meta, button, device, edge, source and flag values are
        // all 0, and x and y precision are 1.
        return android.view.MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
