// Stand-in for the ScalableTimebar library's recorded-time segment (com.ljfxyj2008.scaletimebar).
package com.ljfxyj2008.scaletimebar;

/**
 * One span of recorded video, in epoch milliseconds, with the colour and layer it is drawn with.
 */
public class RecordDataExistTimeSegment {
    private long startTimeInMillisecond;
    private final long endTimeInMillisecond;
    private int color;
    private int drawLayer;

    public RecordDataExistTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
        this.endTimeInMillisecond = endTimeInMillisecond;
    }

    public long getStartTimeInMillisecond() {
        return startTimeInMillisecond;
    }

    public void setStartTimeInMillisecond(long startTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
    }

    public long getEndTimeInMillisecond() {
        return endTimeInMillisecond;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawLayer(int drawLayer) {
        this.drawLayer = drawLayer;
    }
}
