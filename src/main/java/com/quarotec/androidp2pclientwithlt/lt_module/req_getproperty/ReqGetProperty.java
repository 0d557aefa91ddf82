package com.quarotec.androidp2pclientwithlt.lt_module.req_getproperty;

/**
 * Property read sent to an LT device: {"getProperty": name}, where an empty name asks for all.
 */
public class ReqGetProperty {
    private String getProperty;

    public String getGetProperty() {
        return getProperty;
    }

    public void setGetProperty(String getProperty) {
        this.getProperty = getProperty;
    }
}
