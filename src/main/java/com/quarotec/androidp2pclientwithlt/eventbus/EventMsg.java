package com.quarotec.androidp2pclientwithlt.eventbus;

/**
 * The one message type posted on the EventBus: a numeric type and a body whose class depends on
 * the type (e.g. 12289 carries a LanSettingExchangeResult, 257 a Boolean).
 */
public class EventMsg {
    public int _msg_type;
    public Object _msg_body;

    public EventMsg(int type, Object body) {
        _msg_type = type;
        _msg_body = body;
    }

    public static EventMsg NewMsg(int type, Object body) {
        return new EventMsg(type, body);
    }

    /**
     * Reply to a private XML command: the login handle (0 for cloud channels), the command code
     * (low 24 bits of Msg_code), its flag and channel, the reply body and the device it came from.
     */
    public static class LanSettingExchangeResult {
        public long lUser;
        public int cmd;
        public int flag;
        public int channel;
        public String response;
        public String iotid;
    }

    /** Alarm pushed by the Aliyun cloud: its type, the device's nick name and channel (-1 none). */
    public static class AliPushMessage {
        public int aliAlarmType;
        public String nickName;
        public int channel = -1;
    }

    /** Online state of a LAN device in the upgrade list, keyed by login handle. */
    public static class LanUpgradeOnlineResult {
        public long lUser;
        public boolean isOnline;

        public LanUpgradeOnlineResult(long lUser, boolean isOnline) {
            this.lUser = lUser;
            this.isOnline = isOnline;
        }
    }

    /** Upgrade progress of a LAN device: 0..100, 101 done, -1 failed. */
    public static class LanUpgradeProgressResult {
        public long lUser;
        public int progress;

        public LanUpgradeProgressResult(long lUser, int progress) {
            this.lUser = lUser;
            this.progress = progress;
        }
    }

    public static class SuccessOrNot {
        public boolean result;
    }
}
