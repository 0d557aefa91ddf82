package com.quarotec.androidp2pclientwithlt.user_login.user_account_configs;

import java.io.Serializable;

/**
 * 账号的设备列表配置(设备分组)
 */
public class GetAccountDeviceListConfigsRsp {

    /**
     * 一台设备所属的分组: cloudID 为设备ID, group 为组名(空表示未分组)
     */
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
        public String toString() {
            return "devGroup{" + "cloudID='" + cloudID + '\'' + ", group='" + group + '\'' + '}';
        }
    }
}
