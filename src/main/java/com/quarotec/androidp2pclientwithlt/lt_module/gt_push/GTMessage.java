/*
 * Holds one received push message: its message and task ids, text content and raw payload, link
 * targets, title, app id, package name and this phone's client id. It is a plain bean with a
 * getter and setter per field, plus a toString that prints every field in one line.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.gt_push;

/**
 * 个推通知消息
 */
public class GTMessage {

    /**
     * All ten fields are strings and start null; nothing here checks them or ties one to another.
     */
    private String messageId;
    private String taskId;
    private String content;
    private String payload;
    private String intentUri;
    private String url;
    private String title;
    private String appid;
    private String pkgName;
    private String clientId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getIntentUri() {
        return intentUri;
    }

    public void setIntentUri(String intentUri) {
        this.intentUri = intentUri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String toString() {
        // Concatenation prints unset fields as the text null, so toString never throws on a partly
        // filled message. Content and payload are printed in full, so large payloads make long
        // output lines.
        return "GTMessage{" +
                "messageId='" + messageId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", content='" + content + '\'' +
                ", payload='" + payload + '\'' +
                ", intentUri='" + intentUri + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", appid='" + appid + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", clientId='" + clientId + '\'' +
                '}';
    }
}
