/*
 * Holds the fields of a push notification payload; fastjson fills it from a JSON object by the key
 * names in each @JSONField, so a key missing from the JSON leaves its field null.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.gt_push;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 个推通知栏payload数据实体类
 */
public class GTNotifyPayloadBean {

    /**
     * Kept as a boxed Integer so that a missing alarm_type stays null, which
     * MyIntentService.handleNotifyPayload checks for before its switch.
     */
    @JSONField(name = "alarm_type")
    private Integer alarmType;
    @JSONField(name = "gid")
    private String gid;
    @JSONField(name = "dev_name")
    private String devName;
    @JSONField(name = "time")
    private String time;

    public Integer getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
