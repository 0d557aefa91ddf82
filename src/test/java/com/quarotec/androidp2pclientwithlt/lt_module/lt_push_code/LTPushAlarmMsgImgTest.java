package com.quarotec.androidp2pclientwithlt.lt_module.lt_push_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quarotec.androidp2pclientwithlt.R;

import org.junit.Test;

public class LTPushAlarmMsgImgTest {

    @Test
    public void alarmCodesMapToTheirPicturesAndUnknownCodesToNone() {
        assertEquals("res:///" + R.drawable.sosalarm, LTPushAlarmMsgImg.getDeviceMsgImg(41));
        assertEquals("res:///" + R.drawable.motiondetect, LTPushAlarmMsgImg.getDeviceMsgImg(2));
        assertNull(LTPushAlarmMsgImg.getDeviceMsgImg(23));
        // Passing null compiles only because the parameter is a reference type, and the test needs
        // null back here, with no exception thrown.
        assertNull(LTPushAlarmMsgImg.getDeviceMsgImg(null));
    }
}
