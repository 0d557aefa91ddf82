/*
 * Parses the payload of an alarm push notification through fastjson, mapping the snake_case keys
 * alarm_type, dev_name and time onto camel-case fields.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.fcm;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 推送通知消息实体类
 */
public class FcmNotifyMsgBean {

    /**
     * alarmType is an Integer, so a payload without alarm_type leaves it null rather than 0, and
     * unboxing it would throw.
     */
    @JSONField(name = "alarm_type")
    private Integer alarmType;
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
