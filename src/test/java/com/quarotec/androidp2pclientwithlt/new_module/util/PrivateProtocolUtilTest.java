/*
 * Exercises the protocol helpers that build XML request messages and exchange them with a
 * PanelDevice. AnsweringPanel keeps the params string passed to invokeService and answers at once
 * through the callback with four Base64 pieces. p2PSendXml cuts the request into pieces, joins the
 * reply pieces in order and hands the parsed result to the callback according to the message code.
 * PrivateProtocolUtil yields typed config beans. PrivateProtocolUtil2 yields an AudioFileResponse
 * and reports a body without a known element as unsupported.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AudioFileResponse;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivateProtocolUtilTest {

    /**
     * Reply pieces are turned into bytes with GBK before Base64 encoding.
     */
    private static final Charset GBK = Charset.forName("GBK");

    /** A panel that keeps the service request and answers it with the given message pieces. */
    private static class AnsweringPanel extends PanelDevice {
        /**
         * request holds the params of the latest call. answer must hold four strings, one per msg
         * key, and is set before each send.
         */
        String request;
        String[] answer;

        AnsweringPanel() {
            super("dev");
        }

        @Override
        public boolean isInit() {
            return true;
        }

        @Override
        public void invokeService(String params, IPanelCallback callback) {
            request = params;
            try {
                // The reply takes the form {"data": {"msg0".."msg3"}}, each piece GBK-encoded and
                // then Base64-encoded without line wraps. A null piece or fewer than four entries
                // throws inside the try, and that surfaces as an AssertionError.
                JSONObject data = new JSONObject();
                for (int i = 0; i < 4; i++) {
                    data.put("msg" + i, Base64.encodeToString(answer[i].getBytes(GBK), Base64.NO_WRAP));
                }
                callback.onComplete(true, new JSONObject().put("data", data).toString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void messageIsCutIntoFourBase64PiecesAndTheReplyIsJoinedAndReadByItsCode() throws Exception {
        // The 1600-character attribute makes the message longer than one 1500-byte piece, so it
        // has to span two pieces.
        char[] name = new char[1600];
        Arrays.fill(name, 'a');
        String xml = PrivateProtocolUtil.generateAJNormalConfigString(3, "SYSTEM_CONFIG_GET_MESSAGE", 816,
                "<REQUEST_PARAM FileName=\"" + new String(name) + "\"/>");
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE>"));
        // Msg_code, Msg_flag and Msg_channel are separated by newlines, and the channel argument 3
        // is written into Msg_channel.
        assertTrue(xml.contains("Msg_code=\"816\"\nMsg_flag=\"0\"\nMsg_channel=\"3\"/>"));
        // With a null body, the message carries an empty self-closing MESSAGE_BODY element.
        assertTrue(PrivateProtocolUtil.generateAJNormalConfigString(0, "SYSTEM_CONTROL_MESSAGE", 1007, null)
                .contains("<MESSAGE_BODY/>"));

        AnsweringPanel panel = new AnsweringPanel();
        String reply = "<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONFIG_GET_MESSAGE\""
                + " Msg_code=\"816\" Msg_flag=\"0\"/><MESSAGE_BODY><FlameAndFlumesAlarm Sensitivity=\"7\" alarm_push=\"2\">"
                + "<AudioPlayAction FileName=\"/opt/ch/a.mp3\" Times=\"3\"/></FlameAndFlumesAlarm></MESSAGE_BODY></XML_TOPSEE>";
        // The reply is cut at character 100 into msg0 and msg1, with msg2 and msg3 left empty, so
        // it parses only if the pieces are joined in order.
        panel.answer = new String[]{reply.substring(0, 100), reply.substring(100), "", ""};
        List<Object> results = new ArrayList<>();
        // The callback records the parsed object on success and null on failure. The panel calls
        // back synchronously, and results.get(0) is read right after, so p2PSendXml must deliver
        // the result before it returns.
        PrivateProtocolUtil.p2PSendXml("2", panel, xml.getBytes(), 816, (ok, o) -> results.add(ok ? o : null));

        // The request is hand-built (line breaks inside the pieces, a comma after the last one): read leniently.
        com.alibaba.fastjson.JSONObject args = JSON.parseObject(panel.request).getJSONObject("args");
        byte[] first = Base64.decode(args.getString("msg0"), Base64.DEFAULT);
        byte[] second = Base64.decode(args.getString("msg1"), Base64.DEFAULT);
        // The first piece is exactly 1500 bytes and the rest goes to msg1. Joining the two gives
        // back the request text, and msg2 stays empty.
        assertEquals(1500, first.length);
        assertEquals(xml, new String(first) + new String(second));
        assertEquals("", args.getString("msg2"));
        // The "dev" passed to the panel's constructor reaches the request as its iotId.
        assertEquals("dev", JSON.parseObject(panel.request).getString("iotId"));
        NetSDK_FlameAndFlumesAlarm fire = (NetSDK_FlameAndFlumesAlarm) results.get(0);
        // channelNum comes from the first argument of p2PSendXml, not from the reply.
        assertEquals("2", fire.channelNum);
        assertEquals("7", fire.Sensitivity);
        assertEquals("/opt/ch/a.mp3", fire.audioPlayAction.FileName);

        // A device without the function answers "unsupport" instead of a message.
        panel.answer = new String[]{"unsupport", "", "", ""};
        // This callback records only the success flag, so index 1 holds false for the unsupported
        // reply.
        PrivateProtocolUtil.p2PSendXml("2", panel, xml.getBytes(), 816, (ok, o) -> results.add(ok));
        assertEquals(false, results.get(1));
    }

    @Test
    public void voiceListReplyIsReadIntoFilesAndABodyWithoutElementIsUnsupported() {
        AnsweringPanel panel = new AnsweringPanel();
        // head is the message start shared by both answers below; each answer appends its own body
        // and closing tags.
        String head = "<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONTROL_MESSAGE\""
                + " Msg_code=\"1021\" Msg_flag=\"0\"/><MESSAGE_BODY>";
        // Two RECORD_FILE entries. Only the second carries FileLength and a UnicodeDesc made by
        // TranscodeUtils.getUnicode.
        panel.answer = new String[]{head + "<RESPONSE_PARAM SearchMode=\"0\" FileCount=\"2\"><RECORD_FILE FilePath=\"/opt/ch/a.mp3\"/>"
                + "<RECORD_FILE FilePath=\"/tmp/oem/mp3/upload.mp3\" FileLength=\"3600\" UnicodeDesc=\""
                + TranscodeUtils.getUnicode("Hi") + "\"/></RESPONSE_PARAM></MESSAGE_BODY></XML_TOPSEE>", "", "", ""};
        // The query is built by PrivateProtocolUtil2 and sent as raw bytes with code 1021.
        byte[] query = PrivateProtocolUtil2.generateAJNormalConfigString(0, "SYSTEM_CONTROL_MESSAGE", 1021, "<REQUEST_PARAM/>").getBytes();
        List<Object> results = new ArrayList<>();
        // This overload also takes a Context and a string tag ahead of the panel; the callback
        // keeps only the result object.
        PrivateProtocolUtil2.p2PSendXml(RuntimeEnvironment.getApplication(), "audio_query", panel, query, 1021,
                (ok, o) -> results.add(o));
        List<AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO> files =
                ((AudioFileResponse) results.get(0)).getXmlTopsee().getMessageBody().getResponseParam().getRecordFile();
        assertEquals(2, files.size());
        assertEquals("/tmp/oem/mp3/upload.mp3", files.get(1).getFilePath());
        // Decoding UnicodeDesc with parseUnicodeToStr gives the text with a leading U+FEFF before
        // "Hi".
        assertEquals("\uFEFFHi", TranscodeUtils.parseUnicodeToStr(files.get(1).getUnicodeDesc()));

        panel.answer = new String[]{head + "not supported</MESSAGE_BODY></XML_TOPSEE>", "", "", ""};
        // A body holding text but no element yields false together with the object "unsupportdev",
        // recorded here as a single "ok:object" string.
        PrivateProtocolUtil2.p2PSendXml(RuntimeEnvironment.getApplication(), "", panel, query, 816, (ok, o) -> results.add(ok + ":" + o));
        assertEquals("false:unsupportdev", results.get(1));
    }
}
