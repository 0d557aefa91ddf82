/*
 * Holds a deserialized list of location records, each with a type code, an addTM time, a username
 * and an address. Every field is a boxed value or a reference, so any of them can be null when
 * absent from the source. The class has plain getters and setters only.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.bean;

import java.util.List;

/**
 * History of a device's location pushes: type 1 factory restore, 2 bound by a user; addTM in
 * seconds since 1970.
 */
public class DeviceLastLocation {
    /**
     * Null until set; callers must check it before iterating.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public static class ListDTO {
        /**
         * Boxed, so a missing type or time reads as null rather than 0.
         */
        private Integer type;
        private Long addTM;
        private String username;
        private String address;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Long getAddTM() {
            return addTM;
        }

        public void setAddTM(Long addTM) {
            this.addTM = addTM;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
