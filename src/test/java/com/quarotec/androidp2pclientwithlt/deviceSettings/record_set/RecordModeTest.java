/*
 * Builds record-config replies from XML and checks how RecordMode.getRecordMode turns them into a
 * mode number. It then checks that a reply with a head added survives a toXMLString/fromXML round
 * trip with its schedule time and stream intact.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.record_set;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ipc.android.sdk.com.NetSDK_RecordConfig;

public class RecordModeTest {

    /**
     * Only the local-enable flag, the two LocalStore flags and the schedule's Workday elements
     * vary. The remote flag, file size, motion stream and record time are fixed, and the
     * schedule's Stream="2" is what the round trip reads back.
     */
    private static NetSDK_RecordConfig reply(String local, String motionStore, String scheduleStore, String days) {
        return (NetSDK_RecordConfig) NetSDK_RecordConfig.fromXML("<RecordConfig>"
                + "<Common LocalEnable=\"" + local + "\" RemoteEnable=\"0\" RecordFileSize=\"10\"/>"
                + "<MotionDetectRecord LocalStore=\"" + motionStore + "\" Stream=\"1\" RecordTime=\"60\"/>"
                + "<ScheduleRecord LocalStore=\"" + scheduleStore + "\" Stream=\"2\">" + days + "</ScheduleRecord>"
                + "</RecordConfig>");
    }

    @Test
    public void modeFollowsTheStoresAndTheScheduleOfTheReply() {
        String allWeek = "<Workday Day=\"7\"><TimeSpan StartTime=\"0:0:0\" EndTime=\"23:59:59\"/></Workday>";
        String evenings = "<Workday Day=\"1\"><TimeSpan StartTime=\"18:00:00\" EndTime=\"23:59:59\"/></Workday>";

        // Traced from the four cases: local off gives 0 even with motion storing. Local on with
        // motion storing gives 2. Schedule storing with a Day="7" span of 0:0:0 to 23:59:59 gives
        // 1, while one evening span on day 1 gives 4.
        assertEquals(0, RecordMode.getRecordMode(reply("0", "1", "0", "")));
        assertEquals(2, RecordMode.getRecordMode(reply("1", "1", "0", "")));
        assertEquals(1, RecordMode.getRecordMode(reply("1", "0", "1", allWeek)));
        assertEquals(4, RecordMode.getRecordMode(reply("1", "0", "1", evenings)));

        NetSDK_RecordConfig saved = reply("1", "0", "1", evenings);
        // The round trip is checked on the form with addHead(false) applied, which is what
        // toXMLString then serialises.
        saved.addHead(false);
        NetSDK_RecordConfig back = (NetSDK_RecordConfig) NetSDK_RecordConfig.fromXML(saved.toXMLString());
        assertEquals("18:00:00", back.scheduleRecord.EnableTimeList.get(0).mTimespans.get(0).StartTime);
        assertEquals("2", back.scheduleRecord.Stream);
    }
}
