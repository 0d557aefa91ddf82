package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

/**
 * Horizontal and vertical flip of the video image, 0 = off, 1 = on.
 */
public class VideoFlip
{
    public int hflip = 0;
    public int vflip = 0;
}
