/*
 * Sends two compressed XML messages over a glnk DataChannel and checks that an
 * AdapterDataChannelListener subclass receives the replies in order with their message codes. The
 * first message sets a VideoGate with one line, and the second asks for it back; the second
 * reply's XML must parse into the same line values. message() wraps a header and a body in the
 * XML_TOPSEE envelope and compresses it with JniZLib before it is sent.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.utils.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenveto.zlib.JniZLib;
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

import java.util.ArrayList;
import java.util.List;

import glnk.client.DataChannel;

@RunWith(RobolectricTestRunner.class)
public class AdapterDataChannelListenerTest {

    private static byte[] message(String type, int code, String body) {
        // The header carries the message type and code, which the listener later reads back
        // through XmlHeader.getMsg_code.
        String xml = "<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE>\n<MESSAGE_HEADER Msg_type=\"" + type
                + "\" Msg_code=\"" + code + "\" Msg_flag=\"0\" Msg_channel=\"0\"/>\n<MESSAGE_BODY> " + body
                + " </MESSAGE_BODY>\n</XML_TOPSEE>";
        return new JniZLib().zLibCompress(xml.getBytes(), 0);
    }

    @Test
    public void tripWireSetOverTheDataChannelReadsBack() {
        List<Integer> codes = new ArrayList<>();
        List<String> bodies = new ArrayList<>();
        DataChannel channel = new DataChannel();
        channel.setMetaData("gate-cam", "admin", "", 0, 3, 2);
        channel.setDataChannelListener(new AdapterDataChannelListener() {
            @Override
            public void onIOCtrlByManu(boolean success, String bodyXml, XmlHeader header, Document doc, String xml, String err) {
                // A failed reply is recorded as -1, so a failure shows up as a wrong code in the
                // assertions rather than as a missing entry.
                codes.add(success ? header.getMsg_code() : -1);
                bodies.add(xml);
            }
        });
        channel.start();
        // The main looper is idled after start and again after sending, so queued callbacks run
        // before the lists are checked.
        shadowOf(Looper.getMainLooper()).idle();

        VideoGate gate = new VideoGate();
        VideoGate.Line line = new VideoGate.Line();
        line.fromx = 12;
        line.type = 16;
        gate.lines = new VideoGate.Line[]{line};
        // The set message carries the gate's own XML as its body; the get message that follows has
        // an empty body.
        channel.sendManuData(message("SYSTEM_CONFIG_SET_MESSAGE", 828, gate.toXMLString()));
        channel.sendManuData(message("SYSTEM_CONFIG_GET_MESSAGE", 807, ""));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, codes.size());
        assertEquals(828, (int) codes.get(0));
        assertEquals(807, (int) codes.get(1));
        // The second reply answers the get, so parsing its XML must give back the fromx 12 and
        // type 16 that the set message sent.
        VideoGate back = new VideoGate().fromXml(bodies.get(1));
        assertEquals(12, back.lines[0].fromx);
        assertEquals(16, back.lines[0].type);
        channel.stop();
    }
}
