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
        assertEquals(10825, timeline.getCurrentSec());

        timeline.setCurrentSec(86400);
        timeline.setCurrentSec(-1);
        assertEquals(10825, timeline.getCurrentSec());
    }

    @Test
    public void recordTypeLettersPickTheBarColour() {
        assertEquals(0, ACTimelineView.getRecordType('A'));
        assertEquals(2, ACTimelineView.getRecordType('B'));
        assertEquals(2, ACTimelineView.getRecordType('F'));
        assertEquals(19, ACTimelineView.getRecordType('z'));
    }
}
