// Stand-in for the Aliyun link SDK's AError.
package com.aliyun.alink.linksdk.tools;

public class AError {
    private int code;
    private String msg;
    private Object originResponseObject;
    private String subMsg;

    public AError() {
    }

    public AError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** Detail of the error from the layer below, if any. */
    public String getSubMsg() {
        return subMsg;
    }

    /** The server's reply that caused the error, if any. */
    public Object getOriginResponseObject() {
        return originResponseObject;
    }

    @Override
    public String toString() {
        return "AError{code=" + code + ", msg=" + msg + "}";
    }
}
