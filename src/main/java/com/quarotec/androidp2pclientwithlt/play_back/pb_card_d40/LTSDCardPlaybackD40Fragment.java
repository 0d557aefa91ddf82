package com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40;

import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.LTSDCardPlaybackFragment;

/**
 * SD-card playback of an LT two-lens (stitching) device. The device sends the stitched picture as
 * one stream, so it plays like a plain LT card device.
 */
public class LTSDCardPlaybackD40Fragment extends LTSDCardPlaybackFragment {

    public LTSDCardPlaybackD40Fragment() {
    }

    public LTSDCardPlaybackD40Fragment(long want_play_time, DeviceManager.Device mCommonDevice) {
        super(want_play_time, mCommonDevice);
    }
}
