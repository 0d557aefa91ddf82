/*
 * Callback reporting whether a crash-file step succeeded or failed.
 */
package com.quarotec.androidp2pclientwithlt.crash;

public interface ICrashHelperCallback {
    void onSuccess();

    void onFailed();
}
