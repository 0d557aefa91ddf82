package com.quarotec.androidp2pclientwithlt.lt_module.req_getproperty;

/** Property read request of an LT device ("" all properties), sent as JSON over the data channel. */
public class ReqGetProperty {
    private String getProperty;

    public String getGetProperty() {
        return getProperty;
    }

    public void setGetProperty(String getProperty) {
        this.getProperty = getProperty;
    }
}
