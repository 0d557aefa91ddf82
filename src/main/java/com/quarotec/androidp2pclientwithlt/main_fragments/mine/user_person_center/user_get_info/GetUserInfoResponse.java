/*
 * Holds the parsed reply to the account-info request: a status code and message, plus the account
 * name, the current login method and the list of bound login platforms.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.user_get_info;

import java.util.List;

public class GetUserInfoResponse {
    private int code;
    private String message;
    private GetUserInfoData data;

    public boolean isSuccess() {
        // Success means a code of exactly 200; every other code is failure, whatever message or
        // data came with it.
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public GetUserInfoData getData() {
        return data;
    }

    public static class GetUserInfoData {
        private String accountName;
        //当前登录方式: MOBILE / EMAIL / WECHAT
        private String loginMethod;
        /**
         * One entry per login method bound to the account, each a platform name with its code.
         */
        private List<ThirdLoginItem> list;

        public String getAccountName() {
            return accountName;
        }

        public String getLoginMethod() {
            return loginMethod;
        }

        public List<ThirdLoginItem> getList() {
            return list;
        }
    }

    /**
     * 一种已绑定的登录方式
     */
    public static class ThirdLoginItem {
        private String thirdPlatform;
        private String thirdCode;

        public String getThirdPlatform() {
            return thirdPlatform;
        }

        public String getThirdCode() {
            return thirdCode;
        }
    }
}
