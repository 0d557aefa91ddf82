/*
 * Plain data holder for a request with four fields (ua, Token, Type, DevNo), each read and written
 * through a matching getter and setter with no checks or defaults.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set;

public class LocationRequestModel {
    /**
     * Fields are package-private, so classes in the same package can also set them directly
     * without the setters.
     */
    String ua;
    String Token;
    int Type;
    String DevNo;

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getDevNo() {
        return DevNo;
    }

    public void setDevNo(String devNo) {
        DevNo = devNo;
    }
}
