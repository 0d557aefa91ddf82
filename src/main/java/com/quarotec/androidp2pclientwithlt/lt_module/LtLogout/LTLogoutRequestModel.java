/*
 * Carries the body of the LT push logout. The caller fills it through the setters, and a
 * serialiser reads it through the getters. No field is annotated, so the JSON keys follow the bean
 * property names, such as sys_id from getSys_id. It holds the same fields as
 * LTLoginExInfoRequestModel plus pem.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.LtLogout;

/** Request that logs this phone's push registration (token) out of the LT push server. */
public class LTLogoutRequestModel {
    private String ua;
    private String token;
    /**
     * plang is an Integer and may stay null, while ptype, push_platform and push_mode are ints
     * that read 0 when never set.
     */
    private Integer plang;
    private int ptype;
    private String appkey;
    private String sys_id;
    private String name;
    private String stoken;
    /**
     * pem is the one field with no counterpart in the login request; it stays null unless setPem
     * is called.
     */
    private String pem;
    private int push_platform;
    private int push_mode;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoken() {
        return stoken;
    }

    public void setStoken(String stoken) {
        this.stoken = stoken;
    }

    public String getPem() {
        return pem;
    }

    public void setPem(String pem) {
        this.pem = pem;
    }

    public int getPush_platform() {
        return push_platform;
    }

    public void setPush_platform(int push_platform) {
        this.push_platform = push_platform;
    }

    public int getPush_mode() {
        return push_mode;
    }

    public void setPush_mode(int push_mode) {
        this.push_mode = push_mode;
    }
}
