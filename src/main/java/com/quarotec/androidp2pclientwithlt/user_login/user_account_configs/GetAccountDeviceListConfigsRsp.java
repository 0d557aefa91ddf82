package com.quarotec.androidp2pclientwithlt.user_login.user_account_configs;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/** The account's configuration kept in the cloud: group names and each device's group. */
public class GetAccountDeviceListConfigsRsp {
    public List<String> groupList;
    public List<devGroup> devGroupList;

    /** A device (cloud id: iotId, productKey@deviceName or uid) and the name of its group ("" none). */
    public static class devGroup implements Serializable {
        private String cloudID;
        private String group;

        public String getCloudID() {
            return cloudID;
        }

        public void setCloudID(String cloudID) {
            this.cloudID = cloudID;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof devGroup)) return false;
            devGroup other = (devGroup) o;
            return Objects.equals(cloudID, other.cloudID) && Objects.equals(group, other.group);
        }

        @Override
        public int hashCode() {
            return Objects.hash(cloudID, group);
        }
    }
}
