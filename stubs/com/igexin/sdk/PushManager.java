// Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk): accepts the calls, keeps a local client id, sends nothing.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

    private static final PushManager sInstance = new PushManager();
    private String clientId;
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return sInstance;
    }

    public void preInit(Context context) {
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        if (logger != null) {
            logger.log("initialize, cid=" + clientId);
        }
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public boolean setBadgeNum(Context context, int num) {
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && messageId != null;
    }
}
