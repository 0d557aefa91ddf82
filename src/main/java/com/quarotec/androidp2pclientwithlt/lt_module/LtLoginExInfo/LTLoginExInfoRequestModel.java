/*
 * Holds the push registration details sent with the LT extended login. fastjson writes each field
 * under the key in its JSONField annotation, and each key here is the same as the field name. The
 * caller fills the object through the setters before it is serialised.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.LtLoginExInfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Values go out as set, with no checks. plang is an Integer, so an unset language stays null and
 * fastjson's default settings leave it out of the JSON. ptype, push_mode and push_platform are
 * ints and go out as 0 when never set.
 */
public class LTLoginExInfoRequestModel {

    //用户账号(openId)
    @JSONField(name = "ua")
    private String ua;

    //推送client id
    @JSONField(name = "token")
    private String token;

    //手机语言
    @JSONField(name = "plang")
    private Integer plang;

    //手机类型 2:安卓
    @JSONField(name = "ptype")
    private int ptype;

    //手机唯一标识
    @JSONField(name = "stoken")
    private String stoken;

    //登录账号
    @JSONField(name = "name")
    private String name;

    @JSONField(name = "appkey")
    private String appkey;

    @JSONField(name = "sys_id")
    private String sys_id;

    //推送类型
    @JSONField(name = "push_mode")
    private int push_mode;

    //推送平台
    @JSONField(name = "push_platform")
    private int push_platform;

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getPlang() {
        return plang;
    }

    public void setPlang(Integer plang) {
        this.plang = plang;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public String getStoken() {
        return stoken;
    }

    public void setStoken(String stoken) {
        this.stoken = stoken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getSys_id() {
        return sys_id;
    }

    public void setSys_id(String sys_id) {
        this.sys_id = sys_id;
    }

    public int getPush_mode() {
        return push_mode;
    }

    public void setPush_mode(int push_mode) {
        this.push_mode = push_mode;
    }

    public int getPush_platform() {
        return push_platform;
    }

    public void setPush_platform(int push_platform) {
        this.push_platform = push_platform;
    }
}
