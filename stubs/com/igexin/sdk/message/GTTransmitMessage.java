// Stand-in for the GeTui push SDK's pass-through message (com.igexin.sdk.message.GTTransmitMessage).
package com.igexin.sdk.message;

public class GTTransmitMessage extends PushMessageBase {
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }
}
