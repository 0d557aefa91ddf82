package com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.bean;

import java.io.Serializable;

/**
 * Last reported position of a device: latitude and longitude as text, accuracy radius in metres,
 * the address and the report time (seconds since 1970).
 */
public class LocationInfoRsp implements Serializable {
    private String lat;
    private String lon;
    private Integer radius;
    private String address;
    private int updateTM;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getUpdateTM() {
        return updateTM;
    }

    public void setUpdateTM(int updateTM) {
        this.updateTM = updateTM;
    }
}
