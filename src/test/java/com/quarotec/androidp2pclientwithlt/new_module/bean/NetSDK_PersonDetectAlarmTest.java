/*
 * Parses a full device reply, header and body, into a NetSDK_PersonDetectAlarm, reading attributes
 * of the root element and of its nested audio action and sensitivity elements. It then edits two
 * fields and parses the object's own XML output again, checking that edited and untouched values
 * both survive the round trip.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NetSDK_PersonDetectAlarmTest {

    @Test
    public void regionIntrusionReplyIsReadFromTheWholeMessageAndSavedBack() {
        String reply = "<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONFIG_GET_MESSAGE\""
                + " Msg_code=\"808\" Msg_flag=\"0\"/><MESSAGE_BODY><PersonDetectAlarm EnableDay=\"1\" EnableNight=\"0\" Type=\"17\""
                + " track_human_enable=\"1\"><AudioPlayAction Enable=\"1\" FileName=\"/opt/ch/a.mp3\" Times=\"3\"/>"
                + "<SensitivityCfg t=\"4\" v=\"60\"/></PersonDetectAlarm></MESSAGE_BODY></XML_TOPSEE>";
        // fromXML is given the whole message, not just the PersonDetectAlarm element, and its
        // result needs a cast to the bean type.
        NetSDK_PersonDetectAlarm cfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(reply);
        assertEquals("17", cfg.Type);
        assertTrue(cfg.track_human_enable);
        assertEquals("/opt/ch/a.mp3", cfg.audioPlayAction.FileName);
        // The SensitivityCfg element becomes the first entry of mSensitivitys; its t attribute is
        // checked only after the round trip.
        assertEquals("60", cfg.mSensitivitys.get(0).v);

        cfg.EnableNight = "1";
        cfg.change_time_track_enable = true;
        // addHead is called with false before toXMLString, and the output it produces must still
        // be accepted by fromXML below.
        cfg.addHead(false);
        NetSDK_PersonDetectAlarm back = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(cfg.toXMLString());
        assertEquals("1", back.EnableNight);
        // change_time_track_enable was never in the reply, so a true value here can only come from
        // the serialized output.
        assertTrue(back.change_time_track_enable);
        assertEquals("3", back.audioPlayAction.Times);
        assertEquals("4", back.mSensitivitys.get(0).t);
    }
}
