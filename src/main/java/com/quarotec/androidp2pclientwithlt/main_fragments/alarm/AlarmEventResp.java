package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

import java.util.List;

/**
 * Body of the cloud's device alarm list answer: one page of alarm messages. extData.extParam is a
 * JSON text that parses into ExtParam.
 */
public class AlarmEventResp {
    public List<AlarmItem> data;

    public static class AlarmItem {
        public String title;
        public String body;
        public String iotId;
        public long gmtCreate;
        public ExtData extData;
    }

    public static class ExtData {
        public String extParam;
    }

    public static class ExtParam {
        public int alarmType;
        public String eventId;
    }
}
