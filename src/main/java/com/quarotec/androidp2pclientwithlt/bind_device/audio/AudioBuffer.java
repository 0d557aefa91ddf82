package com.quarotec.androidp2pclientwithlt.bind_device.audio;

import java.nio.ByteBuffer;

/**
 * A block of PCM samples waiting to be played: the data and how many of its bytes are valid.
 */
public class AudioBuffer {
    public final ByteBuffer data;
    public final int size;

    public AudioBuffer(ByteBuffer data, int size) {
        this.data = data;
        this.size = size;
    }
}
