// Stand-in for Alibaba cloud push's CPushMessage.
package com.alibaba.sdk.android.push.notification;

/**
 * No setters here, so every getter returns null.
 */
public class CPushMessage {
    private String messageId;
    private String title;
    private String content;
    private String appId;
    private String traceInfo;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAppId() {
        return appId;
    }

    public String getTraceInfo() {
        return traceInfo;
    }
}
