/*
 * Builds a VideoGate by hand with one trip line, an arming flag, an alarm audio file and a
 * schedule for day "1". It checks how setWorkdays packs that schedule into timeSpanCfg, then
 * parses toXMLString's output with fromXml to confirm every field comes back unchanged.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class VideoGateTest {

    @Test
    public void tripWireSettingsSurviveSaveAndLoad() {
        VideoGate gate = new VideoGate();
        VideoGate.Line line = new VideoGate.Line();
        line.fromx = 10;
        line.toy = 90;
        line.type = 17;
        line.direction = 2;
        gate.lines = new VideoGate.Line[]{line};
        gate.arming_flag = 4;
        gate.alarmAction.audioPlayAction.fileName = "/mnt/voice.mp3";

        List<VideoGate.Workday> days = new ArrayList<>();
        VideoGate.Workday monday = new VideoGate.Workday();
        monday.Day = "1";
        VideoGate.Workday.TimeSpan span = new VideoGate.Workday.TimeSpan();
        span.StartTime = "8:00:0";
        span.EndTime = "11:59:0";
        monday.mTimespans.add(span);
        days.add(monday);
        gate.setWorkdays(days);
        // Day "1" fills index 1 of timeSpanCfg, and the 8:00 to 11:59 span gives 0x000F00, with
        // bits 8 to 11 set to match the hours 8 through 11 the span covers. Index 0 has no day
        // mapped to it and stays 0.
        assertEquals(0x000F00, gate.timeSpanCfg[1]);
        assertEquals(0, gate.timeSpanCfg[0]);

        VideoGate back = new VideoGate().fromXml(gate.toXMLString());
        assertEquals(1, back.lines.length);
        assertEquals(10, back.lines[0].fromx);
        assertEquals(90, back.lines[0].toy);
        assertEquals(17, back.lines[0].type);
        assertEquals(2, back.lines[0].direction);
        assertEquals(4, back.arming_flag);
        assertEquals(0x000F00, back.timeSpanCfg[1]);
        assertEquals("/mnt/voice.mp3", back.alarmAction.audioPlayAction.fileName);
    }
}
