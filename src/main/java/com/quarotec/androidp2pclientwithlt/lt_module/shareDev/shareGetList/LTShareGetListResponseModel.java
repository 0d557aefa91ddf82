/*
 * Reply of a share-list query. fastjson fills code, msg and the list of receiving accounts. Each
 * entry can later be given display names and the permissions merged from the account service.
 * Those extra fields are never written out, so re-sending an entry carries only userid.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareGetList;

import com.alibaba.fastjson.annotation.JSONField;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LTShareGetListResponseModel {

    //错误码
    @JSONField(name = "code")
    private int code;

    //错误信息
    @JSONField(name = "msg")
    private String msg;

    //被分享的用户列表
    @JSONField(name = "sharelist")
    private List<ShareListDTO> shareList;

    /**
     * 0 when the reply has no code key, because the field is a primitive int.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Null when the reply has no sharelist key; the JSON key is all lower case, unlike the field
     * name.
     */
    public List<ShareListDTO> getShareList() {
        return shareList;
    }

    public void setShareList(List<ShareListDTO> shareList) {
        this.shareList = shareList;
    }

    /**
     * Implements Serializable, so every non-transient field, the privileges list included, belongs
     * to its serialized form.
     */
    public static class ShareListDTO implements Serializable {

        //被分享者账号
        @JSONField(name = "userid")
        private String userid;

        /**
         * serialize = false: read from the reply when present, but never written to JSON.
         */
        @JSONField(serialize = false)
        private String friendAccountName;

        @JSONField(serialize = false)
        private String friendNickname;

        //分享权限(从账号云合并)
        @JSONField(serialize = false, deserialize = false)
        public ArrayList<CwUserClient.CwGetFriendsPrivilegeResponse.Privilege> privileges = new ArrayList<>();

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getFriendAccountName() {
            return friendAccountName;
        }

        public void setFriendAccountName(String friendAccountName) {
            this.friendAccountName = friendAccountName;
        }

        public String getFriendNickname() {
            return friendNickname;
        }

        public void setFriendNickname(String friendNickname) {
            this.friendNickname = friendNickname;
        }
    }
}
