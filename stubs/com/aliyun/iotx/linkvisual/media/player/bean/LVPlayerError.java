// Stand-in for the LinkVisual media SDK's player error (com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError).
package com.aliyun.iotx.linkvisual.media.player.bean;

public class LVPlayerError extends Exception {
    private final int code;
    private final int subCode;

    public LVPlayerError(int code, int subCode, String message) {
        super(message);
        this.code = code;
        this.subCode = subCode;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }
}
