// Stand-in for the GeTui push SDK's messages: the fields every message carries (filled by the SDK, never by the app).
package com.igexin.sdk.message;

abstract class PushMessageBase {
    private String appid;
    private String taskId;
    private String messageId;
    private String pkgName;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
