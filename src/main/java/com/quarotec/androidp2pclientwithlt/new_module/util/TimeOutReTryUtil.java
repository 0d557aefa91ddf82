/*
 * Calls a service on one PanelDevice and retries failed calls a bounded number of times.
 * invokeService wraps the caller's callback and hands it to realInvokeService, which first
 * initializes the device when it is not yet initialized. The wrapper then reads the failure and
 * either calls invokeService again with one retry fewer or reports to the caller. Retries start at
 * once from inside the callback, with no delay, and each one checks initialization again.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;
import android.util.Log;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.framework.common_lib.util.LogUtils;

public class TimeOutReTryUtil {
    public static final String TAG = TimeOutReTryUtil.class.getSimpleName();
    private int mPanelDevInitCount = 0;
    private int INIT_COUNT_MAX = 5;
    private final String iotId;
    private final PanelDevice panelDevice;
    private final Context context;

    public TimeOutReTryUtil(Context context, String iotId, PanelDevice panelDevice) {
        this.iotId = iotId;
        this.panelDevice = panelDevice;
        // Keeps the application context, so the helper does not hold on to the Context it was
        // given.
        this.context = context.getApplicationContext();
    }

    public String getIotId() {
        return iotId;
    }

    /**
     * times is the number of retries left, so up to times + 1 calls are made. With times = 2 and
     * every call failing with code 429, the device is called three times, and then the callback
     * gets false with the last response.
     */
    public void invokeService(String params, final IPanelCallback callback, int times) {
        Log.d(TAG, "invokeService: retryCount = " + times);
        realInvokeService(params, (success, response) -> {
            if (!success) {
                LogUtils.dTag(TAG, "getProps(), fail try again,mPanelDevInitCount=" + (mPanelDevInitCount + 1));
                if (response instanceof AError) {
                    AError aError = (AError) response;
                    LogUtils.iTag(TAG, "callService(), request complete,"
                            + success + " resp:" + response
                            + ",deviceName:" + "" + ",error:"
                            + aError.getMsg() + ","
                            + aError.getCode() + ","
                            + aError.getOriginResponseObject()
                    );
                    // Only these three error codes are retried; any other AError reaches the
                    // caller as a failure at once.
                    if (aError.getCode() == 20056 || aError.getCode() == 6205 || aError.getCode() == 429) {
                        if (times > 0) {
                            invokeService(params, callback, times - 1);
                        } else {
                            callback.onComplete(false, response);
                        }
                    } else {
                        callback.onComplete(false, response);
                    }
                } else {
                    // A failure whose response is not an AError, null included, is retried the
                    // same way.
                    if (times > 0) {
                        invokeService(params, callback, times - 1);
                    } else {
                        callback.onComplete(false, response);
                    }
                }
            } else {
                callback.onComplete(true, response);
            }
        });
    }

    // 必要时先初始化面板设备，再调用服务
    private void realInvokeService(String params, IPanelCallback listener) {
        if (panelDevice.isInit()) {
            panelDevice.invokeService(params, listener);
        } else {
            // An init failure goes to the listener like a failed call, so the retry rules in
            // invokeService also cover init.
            panelDevice.init(context, (success, response) -> {
                if (success) {
                    panelDevice.invokeService(params, listener);
                } else {
                    listener.onComplete(false, response);
                }
            });
        }
    }
}
