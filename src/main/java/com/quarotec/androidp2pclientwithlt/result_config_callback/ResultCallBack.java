package com.quarotec.androidp2pclientwithlt.result_config_callback;

/** Outcome of a device configuration request: success and the reply (text or bean). */
public interface ResultCallBack {
    void onComplete(boolean success, Object data);
}
