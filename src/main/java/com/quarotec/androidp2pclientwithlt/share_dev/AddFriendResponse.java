/*
 * Carries the server's reply to a friend request: an error code, a success flag, a message and the
 * new friend's open id and account name.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

/**
 * 添加好友的回复: code 为服务器错误码("200" 成功), data 为 {@link Data}。
 */
public class AddFriendResponse {

    private String code;
    private boolean success;
    private String message;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** Whether the friend was added. */
    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the Data typed as Object, so callers cast it to Data to read the friend fields.
     */
    public Object getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        public String friendOpenId;
        public String friendAccountName;
    }
}
