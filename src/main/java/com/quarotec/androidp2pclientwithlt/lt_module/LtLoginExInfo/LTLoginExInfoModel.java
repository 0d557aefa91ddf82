/*
 * Holds a JSON response decoded by fastjson, each field bound to its key through @JSONField. The
 * outer model carries a status code and message, a push flag, a device list, storage associations
 * (stodevlist), a cloud host and a token. Its dlist holds LTLoginAndDeviceListModel.DlistDTO
 * entries, not the DlistDTO declared in this file. The nested DlistDTO adds a GMList block and an
 * LTOtaBeanReq reference that is set through its own setter.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.LtLoginExInfo;

import com.alibaba.fastjson.annotation.JSONField;
import com.quarotec.androidp2pclientwithlt.lt_module.login.LTLoginAndDeviceListModel;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanReq;

import java.io.Serializable;
import java.util.List;

/**
 * Primitive fields such as PushOn fall back to false or 0 when their key is missing, while boxed
 * Integer fields stay null, so callers must check those for null before unboxing.
 */
public class LTLoginExInfoModel {

    //是否开启推送
    @JSONField(name = "PushOn")
    private boolean PushOn;

    //错误码
    @JSONField(name = "code")
    private Integer code;

    //错误信息
    @JSONField(name = "msg")
    private String msg;

    //设备信息列表
    @JSONField(name = "dlist")
    private List<LTLoginAndDeviceListModel.DlistDTO> dlist;

    //关联设备列表
    @JSONField(name = "stodevlist")
    private List<StodevlistDTO> stodevlist;

    //云存储地址
    @JSONField(name = "ctcloudhost")
    private String ctcloudhost;

    /**
     * Filled from the "token" key; toString leaves it out.
     */
    @JSONField(name = "token")
    private String token;


    public boolean isPushOn() {
        return PushOn;
    }

    public void setPushOn(boolean pushOn) {
        PushOn = pushOn;
    }

    /**
     * Returns a boxed Integer, so a response without "code" gives null, and comparing it against
     * an int literal then throws NullPointerException.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model; null
     * when "dlist" was absent.
     */
    public List<LTLoginAndDeviceListModel.DlistDTO> getDlist() {
        return dlist;
    }

    public void setDlist(List<LTLoginAndDeviceListModel.DlistDTO> dlist) {
        this.dlist = dlist;
    }

    public List<StodevlistDTO> getStodevlist() {
        return stodevlist;
    }

    public void setStodevlist(List<StodevlistDTO> stodevlist) {
        this.stodevlist = stodevlist;
    }

    /**
     * Returned as received; no scheme or path is added here.
     */
    public String getCtcloudhost() {
        return ctcloudhost;
    }

    public void setCtcloudhost(String ctcloudhost) {
        this.ctcloudhost = ctcloudhost;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints code, msg, dlist and stodevlist only; PushOn, ctcloudhost and token are left out
        // of the text.
        return "LTLoginAndDeviceListModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", dlist=" + dlist +
                ", stodevlist=" + stodevlist +
                '}';
    }

    /**
     * One entry of "stodevlist"; exptime and regtime stay strings, so any date handling is left to
     * the caller.
     */
    public static class StodevlistDTO {
        //关联设备ID
        @JSONField(name = "devno")
        private String devno;

        //过期时间
        @JSONField(name = "exptime")
        private String exptime;

        //注册时间
        @JSONField(name = "regtime")
        private String regtime;

        /**
         * Boxed like the other numeric fields here, so a missing "rid" leaves null.
         */
        @JSONField(name = "rid")
        private Integer rid;

        //关联状态
        @JSONField(name = "status")
        private Integer status;

        //存储名称
        @JSONField(name = "storagename")
        private String storagename;

        //存储rid
        @JSONField(name = "storagerid")
        private Integer storagerid;

        //设备关联类型
        @JSONField(name = "targettype")
        private Integer targettype;

        public String getDevno() {
            return devno;
        }

        public void setDevno(String devno) {
            this.devno = devno;
        }

        public String getExptime() {
            return exptime;
        }

        public void setExptime(String exptime) {
            this.exptime = exptime;
        }

        public String getRegtime() {
            return regtime;
        }

        public void setRegtime(String regtime) {
            this.regtime = regtime;
        }

        public Integer getRid() {
            return rid;
        }

        public void setRid(Integer rid) {
            this.rid = rid;
        }

        /**
         * status and targettype are Integer, so absent keys read as null, not 0.
         */
        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getStoragename() {
            return storagename;
        }

        public void setStoragename(String storagename) {
            this.storagename = storagename;
        }

        public Integer getStoragerid() {
            return storagerid;
        }

        public void setStoragerid(Integer storagerid) {
            this.storagerid = storagerid;
        }

        public Integer getTargettype() {
            return targettype;
        }

        public void setTargettype(Integer targettype) {
            this.targettype = targettype;
        }

        @Override
        public String toString() {
            // Unlike the outer toString, this one prints every field of the entry.
            return "StodevlistDTO{" +
                    "devno='" + devno + '\'' +
                    ", exptime='" + exptime + '\'' +
                    ", regtime='" + regtime + '\'' +
                    ", rid=" + rid +
                    ", status=" + status +
                    ", storagename='" + storagename + '\'' +
                    ", storagerid=" + storagerid +
                    ", targettype=" + targettype +
                    '}';
        }


    }

    /**
     * Device entry whose fields are public, so they can be set directly as well as through the
     * accessors; it is a separate type from the one dlist above holds.
     */
    public static class DlistDTO {
        //设备名称
        @JSONField(name = "devname")
        public String devname;

        //设备ID
        @JSONField(name = "devno")
        public String devno;

        //设备密码
        @JSONField(name = "devpwd")
        public String devpwd;

        //设备用户
        @JSONField(name = "devuser")
        public String devuser;

        //是否开启推送
        @JSONField(name = "pushflag")
        public Integer pushflag;

        //存储ID
        @JSONField(name = "storagerid")
        public Integer storagerid;


        //DeviceId
        @JSONField(name = "did")
        public Integer did;

        //当前账号是否拥有者
        @JSONField(name = "ownerflag")
        public Integer ownerflag;

        /**
         * Read from "gidtype" at this level, apart from the gid_type key inside GMlist; the two
         * values are kept separately and nothing here keeps them in step.
         */
        @JSONField(name = "gidtype")
        public Integer gidtype;

        //DID通道数
        @JSONField(name = "chanums")
        public Integer chanums;

        /**
         * Stored as the Integer the JSON carries; nothing here converts it.
         */
        @JSONField(name = "timezone")
        public Integer timezone;

        /**
         * The only private JSON field in this class, so it is reached through getGMlist and
         * setGMlist; null when the "GMlist" key is missing.
         */
        @JSONField(name = "GMlist")
        private GMList GMlist;


        public Integer getPushflag() {
            return pushflag;
        }

        public void setPushflag(Integer pushflag) {
            this.pushflag = pushflag;
        }

        public Integer getStoragerid() {
            return storagerid;
        }

        public void setStoragerid(Integer storagerid) {
            this.storagerid = storagerid;
        }




        public String getDevname() {
            return devname;
        }

        public void setDevname(String devname) {
            this.devname = devname;
        }

        public String getDevno() {
            return devno;
        }

        public void setDevno(String devno) {
            this.devno = devno;
        }

        public String getDevpwd() {
            return devpwd;
        }

        public void setDevpwd(String devpwd) {
            this.devpwd = devpwd;
        }

        public String getDevuser() {
            return devuser;
        }

        public void setDevuser(String devuser) {
            this.devuser = devuser;
        }


        public Integer getDid() {
            return did;
        }

        public void setDid(Integer did) {
            this.did = did;
        }

        public Integer getOwnerflag() {
            return ownerflag;
        }

        public void setOwnerflag(Integer ownerflag) {
            this.ownerflag = ownerflag;
        }

        public Integer getGidtype() {
            return gidtype;
        }

        public void setGidtype(Integer gidtype) {
            this.gidtype = gidtype;
        }

        public Integer getChanums() {
            return chanums;
        }

        public void setChanums(Integer chanums) {
            this.chanums = chanums;
        }

        public Integer getTimezone() {
            return timezone;
        }

        public void setTimezone(Integer timezone) {
            this.timezone = timezone;
        }

        public GMList getGMlist() {
            return GMlist;
        }

        public void setGMlist(GMList GMlist) {
            this.GMlist = GMlist;
        }

        @Override
        public String toString() {
            // Leaves out pushflag, storagerid, GMlist and ltOtaBeanReq.
            return "DlistDTO{" +
                    "devname='" + devname + '\'' +
                    ", devno='" + devno + '\'' +
                    ", devpwd='" + devpwd + '\'' +
                    ", devuser='" + devuser + '\'' +
                    ", did=" + did +
                    ", ownerflag=" + ownerflag +
                    ", gidtype=" + gidtype +
                    ", chanums=" + chanums +
                    ", timezone=" + timezone +
                    '}';
        }

        /**
         * Its fields are primitive ints, so a missing gid_type, is_forward or st_pk_id reads as 0
         * and cannot be told apart from a sent 0.
         */
        public static class GMList implements Serializable {
            @JSONField(name = "gid_type")
            private int gidType;

            @JSONField(name = "is_forward")
            private int isForward;

            @JSONField(name = "st_pk_id")
            private int stPkId;

            public int getGidType() {
                return gidType;
            }

            public void setGidType(int gidType) {
                this.gidType = gidType;
            }

            public int getIsForward() {
                return isForward;
            }

            public void setIsForward(int isForward) {
                this.isForward = isForward;
            }

            public int getStPkId() {
                return stPkId;
            }

            public void setStPkId(int stPkId) {
                this.stPkId = stPkId;
            }
        }

        private LTOtaBeanReq ltOtaBeanReq;

        /**
         * Stores the reference it is given, null included, and replaces any earlier one.
         */
        public void setLtOtaBeanReq(LTOtaBeanReq ltOtaBeanReq){
            this.ltOtaBeanReq = ltOtaBeanReq;
        }

        public LTOtaBeanReq getLtOtaBeanReq(){
            return ltOtaBeanReq;
        }
    }
}
