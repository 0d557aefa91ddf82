package com.quarotec.androidp2pclientwithlt.play_back;

import java.util.List;

/**
 * The alarm events of a device for a time span, as the cloud's event list query returns them.
 */
public class EventListResp {
    private int code;
    private List<EventListDTO> eventList;

    public int getCode() {
        return code;
    }

    public List<EventListDTO> getEventList() {
        return eventList;
    }

    public static class EventListDTO {
        private int eventType;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String eventTime;
        private String eventDesc;
        /** Set for gun-ball devices: which lens raised the event. */
        private String gunBallTitle;

        public int getEventType() {
            return eventType;
        }

        public String getEventTime() {
            return eventTime;
        }

        public String getEventDesc() {
            return eventDesc;
        }

        public String getGunBallTitle() {
            return gunBallTitle;
        }
    }
}
