/*
 * Reply of a share-delete call, read by fastjson from the keys code and msg. code stays 0 when the
 * reply carries no code key.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareDelDev;

import com.alibaba.fastjson.annotation.JSONField;

public class LTShareDelDevResponseModel {

    //错误码
    @JSONField(name = "code")
    private int code;

    //错误信息
    @JSONField(name = "msg")
    private String msg;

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
}
