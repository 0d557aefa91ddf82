/*
 * Bean classes that fastjson fills from a login reply. The reply carries a status code, a message,
 * a token, a host and two device lists. Each dlist entry is a DlistDTO that may nest a GMList of
 * connection fields. The entry can also hold an LTOtaBeanReq, which is set through its setter and
 * has no JSON key annotation. Every class implements Serializable, so a filled model can be passed
 * on with Java serialization.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanReq;

import java.io.Serializable;
import java.util.List;

public class LTLoginAndDeviceListModel implements Serializable {
    /**
     * Boxed, so code stays null when the reply has no code key, and unboxing it to an int throws
     * NullPointerException.
     */
    @JSONField(name = "code")
    private Integer code;
    @JSONField(name = "msg")
    private String msg;
    /**
     * The key is the case-sensitive "PushOn". As a primitive, the field reads false when the key
     * is absent, so an absent key and an explicit false look the same.
     */
    @JSONField(name = "PushOn")
    private boolean PushOn;
    @JSONField(name = "token")
    private String token;
    @JSONField(name = "ctcloudhost")
    private String ctcloudhost;
    /**
     * Public and also reachable through getDlist/setDlist; every path reads and writes this same
     * list reference.
     */
    @JSONField(name = "dlist")
    public List<DlistDTO> dlist;
    @JSONField(name = "stodevlist")
    private List<StodevlistDTO> stodevlist;
    @JSONField(name = "pushmsg")
    private String pushmsg;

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

    public boolean isPushOn() {
        return PushOn;
    }

    public void setPushOn(boolean pushOn) {
        PushOn = pushOn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCtcloudhost() {
        return ctcloudhost;
    }

    public void setCtcloudhost(String ctcloudhost) {
        this.ctcloudhost = ctcloudhost;
    }

    public List<DlistDTO> getDlist() {
        return dlist;
    }

    public void setDlist(List<DlistDTO> dlist) {
        this.dlist = dlist;
    }

    public List<StodevlistDTO> getStodevlist() {
        return stodevlist;
    }

    public void setStodevlist(List<StodevlistDTO> stodevlist) {
        this.stodevlist = stodevlist;
    }

    public String getPushmsg() {
        return pushmsg;
    }

    public void setPushmsg(String pushmsg) {
        this.pushmsg = pushmsg;
    }

    /**
     * Prints only code, msg and the two lists, so token, ctcloudhost, PushOn and pushmsg never
     * appear. Each list prints through its elements' own toString.
     */
    @Override
    public String toString() {
        return "LTLoginAndDeviceListModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", dlist=" + dlist +
                ", stodevlist=" + stodevlist +
                '}';
    }

    /**
     * One stodevlist entry. The exptime and regtime values stay as the raw strings from JSON and
     * are never parsed into dates here.
     */
    public static class StodevlistDTO implements Serializable{
        @JSONField(name = "devno")
        private String devno;
        @JSONField(name = "exptime")
        private String exptime;
        @JSONField(name = "regtime")
        private String regtime;
        @JSONField(name = "rid")
        private Integer rid;
        @JSONField(name = "status")
        private Integer status;
        @JSONField(name = "storagename")
        private String storagename;
        @JSONField(name = "storagerid")
        private Integer storagerid;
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
     * One dlist entry. Most fields are public and the getters return them directly, so edits
     * through either path change the same object.
     */
    public static class DlistDTO implements Serializable{
        @JSONField(name = "devname")
        public String devname;
        @JSONField(name = "devno")
        public String devno;
        @JSONField(name = "devpwd")
        public String devpwd;
        @JSONField(name = "devuser")
        public String devuser;
        @JSONField(name = "did")
        public Integer did;
        @JSONField(name = "ownerflag")
        public Integer ownerflag;
        @JSONField(name = "gidtype")
        public Integer gidtype;
        @JSONField(name = "chanums")
        public Integer chanums;
        @JSONField(name = "timezone")
        public Integer timezone;
        /**
         * The JSON key is "GMlist" with a lower-case l. The nested object comes back as a GMList,
         * or null when the key is absent.
         */
        @JSONField(name = "GMlist")
        private GMList GMlist;
        private LTOtaBeanReq ltOtaBeanReq;
        @JSONField(name = "pushflag")
        public Integer pushflag;
        @JSONField(name = "storagerid")
        public Integer storagerid;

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

        /**
         * Covers devname through timezone only, so GMlist, ltOtaBeanReq, pushflag and storagerid
         * are left out of the text.
         */
        @Override
        public String toString() {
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

        public void setLtOtaBeanReq(LTOtaBeanReq ltOtaBeanReq) {
            this.ltOtaBeanReq = ltOtaBeanReq;
        }

        public LTOtaBeanReq getLtOtaBeanReq() {
            return ltOtaBeanReq;
        }

        /**
         * Each field is a primitive int except SIP, so any key missing from the JSON leaves 0, the
         * same as an explicit 0.
         */
        public static class GMList implements Serializable{
            @JSONField(name = "SIP")
            private String SIP;
            /**
             * The key is "SPort", matched case-sensitively through getSPort/setSPort.
             */
            @JSONField(name = "SPort")
            private int SPort;
            @JSONField(name = "online")
            private int online;
            /**
             * Filled from "gid_type". This is a different key from DlistDTO.gidtype, which reads
             * "gidtype", so the two values can differ.
             */
            @JSONField(name = "gid_type")
            private int gidType;
            /**
             * Filled from "is_forward" as an int, not a boolean, so any nonzero number is stored
             * as it comes.
             */
            @JSONField(name = "is_forward")
            private int isForward;
            /**
             * Filled from "st_pk_id". Like the other int fields here, it reads 0 when the key is
             * absent.
             */
            @JSONField(name = "st_pk_id")
            private int stPkId;

            public String getSIP() {
                return SIP;
            }

            public void setSIP(String SIP) {
                this.SIP = SIP;
            }

            public int getSPort() {
                return SPort;
            }

            public void setSPort(int SPort) {
                this.SPort = SPort;
            }

            public int getOnline() {
                return online;
            }

            public void setOnline(int online) {
                this.online = online;
            }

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
    }
}
