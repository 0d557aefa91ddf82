/*
 * Sends private-protocol XML requests to a device through a cloud service call named MSG_EXCHANGE,
 * and turns the XML replies into result objects for a callback. The request bytes are split into
 * four Base64 chunks of up to 1500 bytes. These go into a JSON payload, which TimeOutReTryUtil
 * sends with a per-command retry count. The reply's four chunks are decoded as GBK and joined into
 * one XML string. If that string parses, the first element inside MESSAGE_BODY is extracted and
 * passed, with the whole reply, to parseXmlDocument, which picks a parser by command code or by
 * the NVR alarm tag. Define supplies the command codes that drive both the retry count and the
 * parser choice.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tools.AError;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.CheckHardWareUpdate;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.SystemInfoResponse;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AudioFileResponse;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AudioFileResponse1;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetworkConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.framework.common_lib.util.LogUtils;
import com.google.gson.Gson;
import com.fenveto.zlib.JniZLib;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds no mutable state of its own: each send builds its own payload, retry helper and XML
 * parsers, so concurrent requests share nothing here except the static Define.jniZLib instance.
 */
public class PrivateProtocolUtil {

    public static final String TAG = "PrivateProtocolUtil";

    /**是否为NVR*/
    public static final String IS_NVR = "isNvr";
    /**
     * When passed as channelNum, this tag makes parseXmlDocument skip the command switch and hand
     * back the raw MESSAGE_BODY child XML through parseNvrAlarmMsg.
     */
    public static final String NVR_ALARM_TYPE = "nvr_alarm_type";

    /**不支持此设备时 网络返回值会以“unsupport”开头*/
    public static final String UN_SUPPORT = "unsupport";

    /**
     * isSuccess false almost always comes with a null result, but the channelNum overload can pass
     * an unsupported-device string. On success the result type depends on the command, e.g.
     * NetworkConfig for CMD_GET_NETWORK_CONFIG_BASE. For upload commands it is the raw service
     * result.
     */
    public interface PrivateProtocolCallBack {
        /**
         * 结果回调
         * @param isSuccess
         * @param result
         */
        void callBack(boolean isSuccess, Object result);
    }

    /**
     * Shortcut with requestNum -1 and no channelNum. Replies go through parseXmlDocument with an
     * empty channelNum, so parsers keyed on channelNum never match.
     */
    public static void p2PSendXml(PanelDevice device, byte[] xml, int channel, PrivateProtocolCallBack callBack) {
        p2PSendXml(device, -1, xml, channel, callBack);
    }

    /**
     * Shortcut with requestNum -1 that keeps channelNum, so channel-tagged parsers (NVR alarm,
     * audio list, per-channel alarm configs) can match.
     */
    public static void p2PSendXml(String channelNum, PanelDevice device, byte[] xml, int channel, PrivateProtocolCallBack callBack) {
        p2PSendXml(channelNum, device, -1, xml, channel, callBack);
    }

    /**
     * Here channel carries a Define command code, not a video channel. That code chooses the retry
     * count and decides whether the reply is forwarded raw or decoded and parsed. Every path ends
     * in at most one callBack invocation, except the command codes that parseXmlDocument ignores,
     * which get none.
     */
    public static void p2PSendXml(PanelDevice device, int requestNum, byte[] xml, int channel, PrivateProtocolCallBack callBack) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("{\n");
            sb.append("    \"args\":{\n");
            String arg = "";
            // One 1500-byte buffer is reused for all four chunks. Only its first remainLen bytes
            // are encoded, so bytes left from an earlier chunk never reach the payload. At most 4
            // × 1500 = 6000 bytes of xml are carried.
            byte[] sendData = new byte[1500];
            int nSendLen = 0;
            int remainLen = 0;
            // Example for a 3200-byte xml: msg0 and msg1 take 1500 bytes each, msg2 takes 200, and
            // msg3 gets remainLen 0, which encodes to an empty string. All four msg keys are
            // always present.
            for (int i = 0; i < 4; i++) {
                remainLen = xml.length - nSendLen;
                if (remainLen > 1500) {
                    remainLen = 1500;
                }
                System.arraycopy(xml, nSendLen, sendData, 0, remainLen);
                arg = Base64.encodeToString(sendData, 0, remainLen, Base64.DEFAULT);
                sb.append("\"msg" + i + "\":\"" + arg + "\",\n");
                nSendLen = nSendLen + remainLen;
            }
            sb.append("    },\n");
            sb.append("    \"identifier\":\"MSG_EXCHANGE\",\n");
            // The iotId goes into the payload and is also given to the retry helper below, so both
            // name the same device.
            sb.append("    \"iotId\":\"" + device.getIotId() + "\"\n");
            sb.append("}");

            LogUtils.dTag(TAG, "invokeService param string: " + sb);
            int retryCount;
            // Upload start, upload chunk and warning-message requests are attempted once (retry
            // 0). Every other command, including CMD_UP_LOAD_FILE_END, is retried up to 3 times
            // through TimeOutReTryUtil.
            if (channel == Define.CMD_UP_LOAD_FILE_START || channel == Define.CMD_UP_LOAD_FILE_ING || channel == Define.CMD_GET_WARNING_MSG) {
                retryCount = 0;
            } else {
                retryCount = 3;
            }
            // A fresh helper per request, bound to the application context and this device, so
            // retries of different requests don't share state here.
            TimeOutReTryUtil util = new TimeOutReTryUtil(P2PApplication.getInstance(),device.getIotId(),device);
            util.invokeService(sb.toString(), (isSuccess, result) -> {
                String TAG_INNER = TAG;

                LogUtils.iTag(TAG_INNER, "callService(), request complete," + isSuccess + " resp:"
                        + result + ",deviceName:" + device.getIotId());
                // On failure the result may be an AError; its message, code and original response
                // are logged only for diagnosis before normal handling continues.
                if (!isSuccess && result instanceof AError) {
                    AError error = (AError) result;
                    LogUtils.iTag(TAG_INNER, "callService(), request complete," + isSuccess + " resp:"
                            + result + ",deviceName:" + device.getIotId()+ ",error:"+ error.getMsg() + "," +  error.getCode() + ","+ error.getOriginResponseObject());
                }
                // Upload commands stop here because checkPanelDeviceInvokeServiceState has already
                // forwarded the raw isSuccess and result. Their replies are never Base64-decoded
                // or XML-parsed.
                if (checkPanelDeviceInvokeServiceState(channel, isSuccess, result, callBack)) {
                   return;
                }

                if (isSuccess) {
                    String resString = "";
                    try {
                        // The reply JSON holds a data field with msg0 to msg3, mirroring the
                        // request layout. A missing key, bad JSON or a Base64 or GBK decode error
                        // lands in the catch and reports failure once.
                        JSONObject jsonObject = JSON.parseObject((String) result);
                        String str0 = JSON.parseObject(jsonObject.getString("data")).getString("msg0");
                        String str1 = JSON.parseObject(jsonObject.getString("data")).getString("msg1");
                        String str2 = JSON.parseObject(jsonObject.getString("data")).getString("msg2");
                        String str3 = JSON.parseObject(jsonObject.getString("data")).getString("msg3");
                        // Each chunk is decoded with flag 0, which is Base64.DEFAULT, and turned
                        // into text as GBK. The pieces are appended in msg0 to msg3 order to
                        // rebuild the device's XML.
                        String tmpResString = new String(Base64.decode(str0, 0), "GBK");
                        tmpResString += new String(Base64.decode(str1, 0), "GBK");
                        tmpResString += new String(Base64.decode(str2, 0), "GBK");
                        tmpResString += new String(Base64.decode(str3, 0), "GBK");
                        resString = tmpResString;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.callBack(false, null);
                        }
                        return;
                    }

                    // This parse only checks well-formedness; the document is parsed again below
                    // for extraction. Non-XML text goes to the else branch.
                    boolean isXmlDoc = isXmlDocument(resString);
                    LogUtils.iTag(TAG_INNER, "接收到私有协议的数据 :" + resString + ",xml 格式是否正确：" + isXmlDoc);
                    if (isXmlDoc) {
                        String msgBody = "";
                        try {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            Document document = builder.parse(new InputSource(new StringReader(resString)));
                            // The header attributes are read only for logging. If MESSAGE_HEADER
                            // is absent, the attribute reads throw, the outer catch leaves msgBody
                            // empty, and parseXmlDocument still runs with the full reply.
                            Node headerNode = document.getElementsByTagName("MESSAGE_HEADER").item(0);
                            if (headerNode == null) {
                                Log.i(TAG_INNER, "not find msg header in xml!!");
                            }
                            Element headerElement = (Element) headerNode;
                            String msgType = headerElement.getAttribute("Msg_type");
                            String msgCode = headerElement.getAttribute("Msg_code");
                            String msgFlag = headerElement.getAttribute("Msg_flag");
                            LogUtils.dTag(TAG_INNER, "查询通道Msg_channel：" + headerElement.getAttribute("Msg_channel") + ",Msg_type=" + msgType + ",Msg_code=" + msgCode + ",Msg_flag=" + msgFlag);

                            try {
                                NodeList msgBodyNodes = document.getElementsByTagName("MESSAGE_BODY");
                                if (msgBodyNodes.getLength() > 0) {
                                    Element bodyElement = (Element) msgBodyNodes.item(0);
                                    NodeList childList = bodyElement.getChildNodes();
                                    // Takes the first element child, skipping whitespace and text
                                    // nodes, and stops. For a body like <MESSAGE_BODY> <A .../> <B
                                    // .../> </MESSAGE_BODY>, msgBody becomes the serialized A
                                    // element without an XML declaration, and B is ignored.
                                    for (int j = 0; j < childList.getLength(); j++) {
                                        Node node = childList.item(j);
                                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                                            Element childElem = (Element) node;
                                            StringWriter sw = new StringWriter();
                                            TransformerFactory tf = TransformerFactory.newInstance();
                                            Transformer tr = tf.newTransformer();
                                            tr.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                            PrintWriter pw = new PrintWriter(sw);
                                            tr.transform(new DOMSource(childElem), new StreamResult(pw));
                                            msgBody = sw.toString();
                                            LogUtils.dTag(TAG, "msgBody:" + msgBody);
                                            break;
                                        }
                                    }
                                } else {
                                    Log.w(TAG_INNER, "msg body not found!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The empty channelNum means the NVR alarm and audio-list branches in
                        // parseXmlDocument cannot match for requests sent through this overload.
                        parseXmlDocument( "",resString, msgBody, channel, callBack);
                    } else {
                        // A reply that is not XML always fails with a null result here, whether or
                        // not it starts with UN_SUPPORT.
                        if (resString.startsWith(UN_SUPPORT)) {
                            if (callBack != null) {
                                callBack.callBack(false, null);
                            }
                        } else {
                            //这边的返回结果都为false
                            if (callBack != null) {
                                callBack.callBack(false, null);
                            }
                        }
                    }
                } else {
                    AError error = (AError) result;
                    LogUtils.iTag(TAG_INNER, "callService(), request complete," + isSuccess + " resp:"
                            + "msg:" + error.getMsg() + ",code:" + error.getCode() + ",submsg:"
                            + error.getSubMsg());
                    if (callBack != null) {
                        callBack.callBack(false, null);
                    }
                }

            }, retryCount);

        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.callBack(false, null);
            }
        }
    }

    /**
     * Returns true only for the three upload command codes, after forwarding isSuccess and result
     * unchanged. Both send methods then skip decoding. For any other code it returns false without
     * touching callBack.
     */
    private static boolean checkPanelDeviceInvokeServiceState(int channel,boolean isSuccess,Object result, PrivateProtocolCallBack callBack) {
        switch (channel) {
            case Define.CMD_UP_LOAD_FILE_START://1022
                if (callBack != null) {
                    callBack.callBack(isSuccess, result);
                }
                return true;
            case Define.CMD_UP_LOAD_FILE_END:
            case Define.CMD_UP_LOAD_FILE_ING:
                if (callBack != null) {
                    callBack.callBack(isSuccess, result);
                }
                return true;
            default:
        }

        return false;
    }


    /**
     * Differs from the other full overload in three ways. The retry count is always 3, even for
     * upload commands. channelNum is forwarded to parseXmlDocument. A reply that isn't XML fails
     * with UN_SUPPORT followed by the iotId as its result, not null, so callers can tell which
     * device answered with unsupported data.
     */
    public static void p2PSendXml(String channelNum, PanelDevice device, int requestNum, byte[] xml, int channel, PrivateProtocolCallBack callBack) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("{\n");
            sb.append("    \"args\":{\n");
            String arg = "";
            byte[] sendData = new byte[1500];
            int nSendLen = 0;
            int remainLen = 0;
            for (int i = 0; i < 4; i++) {
                remainLen = xml.length - nSendLen;
                if (remainLen > 1500) {
                    remainLen = 1500;
                }
                System.arraycopy(xml, nSendLen, sendData, 0, remainLen);
                arg = Base64.encodeToString(sendData, 0, remainLen, Base64.DEFAULT);
                sb.append("\"msg" + i + "\":\"" + arg + "\",\n");
                nSendLen = nSendLen + remainLen;
            }
            sb.append("    },\n");
            sb.append("    \"identifier\":\"MSG_EXCHANGE\",\n");
            sb.append("    \"iotId\":\"" + device.getIotId() + "\"\n");
            sb.append("}");

            TimeOutReTryUtil util = new TimeOutReTryUtil(P2PApplication.getInstance(),device.getIotId(),device);
            util.invokeService(sb.toString(), (success, result) -> {
                // The upload check runs before logging here, but its outcome is the same: upload
                // replies are forwarded raw and not parsed.
                boolean isPanelDeviceChannel = checkPanelDeviceInvokeServiceState(channel, success, result, callBack);
                LogUtils.iTag(TAG, "callService(), request complete," + success + " resp:"
                        + result);
                if (isPanelDeviceChannel) {
                    return;
                }

                if (success) {
                    String resString = "";
                    try {
                        JSONObject jsonObject = JSON.parseObject((String) result);
                        String str0 = JSON.parseObject(jsonObject.getString("data")).getString("msg0");
                        String str1 = JSON.parseObject(jsonObject.getString("data")).getString("msg1");
                        String str2 = JSON.parseObject(jsonObject.getString("data")).getString("msg2");
                        String str3 = JSON.parseObject(jsonObject.getString("data")).getString("msg3");
                        String tmpResString = new String(Base64.decode(str0, 0), "GBK");
                        tmpResString += new String(Base64.decode(str1, 0), "GBK");
                        tmpResString += new String(Base64.decode(str2, 0), "GBK");
                        tmpResString += new String(Base64.decode(str3, 0), "GBK");
                        resString = tmpResString;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.callBack(false, null);
                        }
                        return;
                    }

                    boolean isXmlDoc = isXmlDocument(resString);
                    LogUtils.iTag(TAG, "接收到私有协议的数据 :" + resString + ",xml 格式是否正确：" + isXmlDoc);
                    if (isXmlDoc) {
                        String msgBody = "";
                        try {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            Document document = builder.parse(new InputSource(new StringReader(resString)));
                            Node headerNode = document.getElementsByTagName("MESSAGE_HEADER").item(0);
                            if (headerNode == null) {
                                Log.i(TAG, "not find msg header in xml!!");
                            }
                            Element headerElement = (Element) headerNode;
                            String msgType = headerElement.getAttribute("Msg_type");
                            String msgCode = headerElement.getAttribute("Msg_code");
                            String msgFlag = headerElement.getAttribute("Msg_flag");
                            LogUtils.dTag(TAG, "查询通道Msg_channel：" + headerElement.getAttribute("Msg_channel") + ",Msg_type=" + msgType + ",Msg_code=" + msgCode + ",Msg_flag=" + msgFlag);

                            try {
                                NodeList msgBodyNodes = document.getElementsByTagName("MESSAGE_BODY");
                                if (msgBodyNodes.getLength() > 0) {
                                    Element bodyElement = (Element) msgBodyNodes.item(0);
                                    NodeList childList = bodyElement.getChildNodes();
                                    for (int j = 0; j < childList.getLength(); j++) {
                                        Node node = childList.item(j);
                                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                                            Element childElem = (Element) node;
                                            StringWriter sw = new StringWriter();
                                            TransformerFactory tf = TransformerFactory.newInstance();
                                            Transformer tr = tf.newTransformer();
                                            tr.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                            PrintWriter pw = new PrintWriter(sw);
                                            tr.transform(new DOMSource(childElem), new StreamResult(pw));
                                            msgBody = sw.toString();
                                            LogUtils.dTag(TAG, "msgBody:" + msgBody);
                                            break;
                                        }
                                    }
                                } else {
                                    Log.w(TAG, "msg body not found!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // channelNum reaches the parsers, so an NVR_ALARM_TYPE or CMD_AUDIO_QUERY
                        // tag, or a channel label for alarm configs, takes effect from this
                        // overload.
                        parseXmlDocument(channelNum,resString, msgBody, channel, callBack);
                    } else {
                        if (resString.startsWith(UN_SUPPORT)) {
                            if (callBack != null) {
                                callBack.callBack(false, UN_SUPPORT + device.getIotId());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.callBack(false, UN_SUPPORT + device.getIotId());
                            }
                        }
                    }
                } else {
                    // Unlike the other overload, the failure result is not logged as an AError, so
                    // this path never casts the result.
                    if (callBack != null) {
                        callBack.callBack(false, null);
                    }
                }
            }, 3);
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.callBack(false, null);
            }
        }

    }

    /**
     * The full reply is converted to JSON for the Gson-based parsers. The extracted body XML
     * serves the fromXml-style parsers. The NVR tag is checked before the command switch.
     */
    private static void parseXmlDocument(String channelNum, String dataResult, String msgBodyXml,
                                         int cmd, PrivateProtocolCallBack callBack) {
        /**所有的xml 都需要解析成json*/
        XmlToJson xmlToJson = new XmlToJson.Builder(dataResult).build();
        // The conversion runs for every reply, even when the chosen parser ignores the JSON.
        String resJsonString = xmlToJson.toString();
        LogUtils.dTag(TAG, resJsonString);

        if (NVR_ALARM_TYPE.equals(channelNum)) {
            parseNvrAlarmMsg(dataResult, msgBodyXml, resJsonString, callBack);
            return;
        }

        // Upload, CMD_DEV_CAPS, CMD_SET_MEDIA_VIDEO_CAPTURE and unlisted codes fall through
        // without calling callBack, so a request with those codes that reaches this point gets no
        // callback at all.
        switch (cmd) {
            case Define.CMD_UP_LOAD_FILE_ING: //远程升级;
                break;
            case Define.CMD_UP_LOAD_FILE_END:
                break;
            case Define.CMD_UP_LOAD_FILE_START:
                break;
            case Define.CMD_DEV_CAPS://服务端升级检测
                break;
            case Define.CMD_GET_NETWORK_CONFIG_BASE: // 0x12C
                parseGetNetWorkConfigBase(dataResult, msgBodyXml, resJsonString, callBack);
                break;
            case Define.CMD_SET_NETWORK_CONFIG_BASE: //0x140
                parseSetNetWorkConfigBase(dataResult, msgBodyXml, resJsonString, callBack);
                break;
            case Define.CMD_GET_ALARM_FLAMEANDFLUMES: //0x330
                parseGetAlarmFlameandFlumes(channelNum, dataResult, msgBodyXml, resJsonString, callBack);
                break;
            case Define.CMD_SET_ALARM_FLAMEANDFLUMES:
                parseSetAlarmFlameandFlumes(channelNum, dataResult, msgBodyXml, resJsonString, callBack);
                break;
            case Define.CMD_GET_ALARM_PD:
                parseGetAlarmPd(channelNum, dataResult, msgBodyXml, resJsonString, callBack);
                break;
            case Define.CMD_SET_ALARM_PD:
                parseSetAlarmPd(channelNum, dataResult, resJsonString, callBack);
                break;
            case Define.CMD_SET_MEDIA_VIDEO_CAPTURE:
                break;
            case Define.CMD_GET_VIDEO_GATE:
                parseGetVideoGate(dataResult, msgBodyXml, resJsonString, callBack);
                break;
            case Define.CMD_SET_VIDEO_GATE:
                parseSetVideoGate(dataResult, msgBodyXml, resJsonString, callBack);
                break;
            case Define.CMD_GET_WARNING_MSG: // 录音列表
                parseRecordFileListJson(channelNum, dataResult, msgBodyXml, resJsonString, callBack);
                break;
            // These two codes are literals, not Define constants; each branch maps the whole reply
            // JSON with Gson.
            case 1098: // OTA 升级检测
                parseOtaCheckUpdate(dataResult, resJsonString, callBack);
                break;
            case 1012: // 系统版本信息
                parseGetSystemVersionInfo(channelNum, dataResult, resJsonString, callBack);
                break;
            default:
                break;
        }
    }

    private static void parseSetAlarmMotionDetectConfig(String channelNum, String dataResult,String msgBodyXml, String resJsonString,
                                                PrivateProtocolCallBack callBack) {
        if (callBack != null) {
           if (!TextUtils.isEmpty(channelNum)) {
               callBack.callBack(true, channelNum);
           } else {
               callBack.callBack(true, null);
           }
        }
    }



    /**
     * Responds only when channelNum equals CMD_AUDIO_QUERY; for any other channelNum, including
     * empty, no callback is made.
     */
    private static void parseRecordFileListJson(String channelNum, String dataResult,String msgBodyXml, String resJsonString,
                                                    PrivateProtocolCallBack callBack){
        if (!TextUtils.isEmpty(channelNum) && Define.CMD_AUDIO_QUERY.equals(channelNum)) {
            //当录音列表只有一个数据时，AudioInfo声明成了对象，转换时需要改变
            //音频录音列表
            if (resJsonString.contains("\"FileCount\":\"1\"")) {
                //说明是只有一个录音节点
                AudioFileResponse1 audioFileResponse1 = new Gson().fromJson(resJsonString, AudioFileResponse1.class);
                if (callBack != null) {
                    callBack.callBack(true, audioFileResponse1);
                }
            } else {
                //说明有多个录音节点
                AudioFileResponse audioFileResponse = new Gson().fromJson(resJsonString, AudioFileResponse.class);
                if (callBack != null) {
                    callBack.callBack(true, audioFileResponse);
                }
            }
        }
    }


    /**
     * Maps the whole reply JSON onto CheckHardWareUpdate. A Gson failure is reported as false with
     * a null result.
     */
    private static void parseOtaCheckUpdate(String dataResult, String resJsonString, PrivateProtocolCallBack callBack) {
        Gson gson = new Gson();
        try {
            CheckHardWareUpdate checkHardWareUpdate = gson.fromJson(resJsonString, CheckHardWareUpdate.class);
            if (callBack != null) {
                callBack.callBack(true, checkHardWareUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (callBack != null) {
                callBack.callBack(false, null);
            }
        }
    }

    /**
     * The response is tagged with channelNum so callers can match it to the channel asked. A Gson
     * failure, or a null from fromJson hitting setChanelNum, is still reported with isSuccess true
     * and a null result, so callers must null-check.
     */
    private static void parseGetSystemVersionInfo(String channelNum, String dataResult, String resJsonString, PrivateProtocolCallBack callBack) {
        Gson gson = new Gson();
        try {
            SystemInfoResponse systemInfoResponse = gson.fromJson(resJsonString, SystemInfoResponse.class);
            systemInfoResponse.setChanelNum(channelNum);
            if (callBack != null) {
                callBack.callBack(true, systemInfoResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (callBack != null) {
                callBack.callBack(true, null);
            }
        }
    }

    //解析NVR报警信息
    private static void parseNvrAlarmMsg(String dataResult, String msgBodyXml, String resJsonString,
                                          PrivateProtocolCallBack callBack) {
        // Returns the first MESSAGE_BODY child as an XML string, which is empty if the body had no
        // element child or extraction failed.
        if (callBack != null) {
            callBack.callBack(true, msgBodyXml);
        }
    }

    /**
     * Any well-formed XML reply counts as success; its content is not inspected and no result
     * object is built.
     */
    private static void parseSetNetWorkConfigBase(String dataResult, String msgBodyXml, String resJsonString,
                                                  PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            callBack.callBack(true, null);
        }
    }

    /**
     * Succeeds only when a body element was extracted and NetworkConfig.fromXml returns non-null;
     * an empty body or a null parse both give false.
     */
    private static void parseGetNetWorkConfigBase(String dataResult, String msgBodyXml, String resJsonString,
                                                  PrivateProtocolCallBack callBack) {
        if (callBack != null) {

            if (!TextUtils.isEmpty(msgBodyXml)) {
                NetworkConfig networkConfig = NetworkConfig.fromXml(msgBodyXml);
                if (networkConfig != null) {
                    callBack.callBack(true, networkConfig);
                } else {
                    callBack.callBack(false, null);
                }

            } else {
                callBack.callBack(false, null);
            }
        }
    }

    /**
     * Reports success for any well-formed reply without reading it.
     */
    private static void parseSetAlarmFlameandFlumes(String channelNum, String dataResult, String msgBodyXml, String resJsonString,
                                                    PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            callBack.callBack(true, null);
        }
    }

    /**
     * The parsed alarm config is tagged with channelNum so the caller knows which channel it
     * describes; an empty body or a null parse gives false.
     */
    private static void parseGetAlarmFlameandFlumes(String channelNum, String dataResult, String msgBodyXml, String resJsonString,
                                                    PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            if (!TextUtils.isEmpty(msgBodyXml)) {
                NetSDK_FlameAndFlumesAlarm netSDK_flameAndFlumesAlarm = (NetSDK_FlameAndFlumesAlarm) NetSDK_FlameAndFlumesAlarm.fromXML(msgBodyXml);
                if (netSDK_flameAndFlumesAlarm != null) {
                    netSDK_flameAndFlumesAlarm.channelNum = channelNum;
                    callBack.callBack(true, netSDK_flameAndFlumesAlarm);
                } else {
                    callBack.callBack(false, null);
                }

            } else {
                callBack.callBack(false, null);
            }
        }
    }

    private static void parseSetVideoGate(String dataResult, String msgBodyXml, String resJsonString,
                                          PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            // TODO: 需要判断接口是否设置成功，然后返回信息
            callBack.callBack(true, null);
        }
    }

    /**
     * msgBody may be empty here; any exception from VideoGate.fromXml is turned into a false
     * callback, while a returned object is passed on as is.
     */
    private static void parseGetVideoGate(String dataResult, String msgBodyXml, String resJsonString,
                                          PrivateProtocolCallBack callBack) {
        try {
          VideoGate videoGate = new VideoGate().fromXml(msgBodyXml);
            LogUtils.eTag(TAG, "====>videoGate:" + videoGate);
            if (callBack != null) {
                callBack.callBack(true, videoGate);
            }
        } catch (Exception e) {
            e.printStackTrace();

            LogUtils.eTag(TAG, "====>videoGate:Exception---" + e.getLocalizedMessage());
            if (callBack != null) {
                callBack.callBack(false, null);
            }
        }
    }

    /**
     * Echoes channelNum as the result when it is non-empty, else null, so a caller setting several
     * channels can tell which one completed.
     */
    private static void parseSetAlarmPd(String channelNum, String dataResult, String resJsonString,
                                        PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            if (!TextUtils.isEmpty(channelNum)) {
                callBack.callBack(true, channelNum);
            } else {
                callBack.callBack(true, null);
            }
        }
    }


    /**
     * Parses the first body element into a person-detect config tagged with channelNum; an empty
     * body gives false.
     */
    private static void parseGetAlarmPd(String channelNum, String dataResult, String msgBodyXml, String resJsonString,
                                        PrivateProtocolCallBack callBack) {
        if (!TextUtils.isEmpty(msgBodyXml)) {
            NetSDK_PersonDetectAlarm personDetectAlarm = new NetSDK_PersonDetectAlarm();
            personDetectAlarm = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(msgBodyXml);
            personDetectAlarm.channelNum = channelNum;
            if (callBack != null) {
                callBack.callBack(true, personDetectAlarm);
            }
        } else {
            if (callBack != null) {
                callBack.callBack(false, null);
            }
        }
    }


    /**
     *
     * @param channel 通道
     * @param msgType 消息类型
     * @param msgCode 消息码
     * @param msgBody 消息体
     */
    public static String generateAJNormalConfigString(int channel, String msgType, int msgCode, String msgBody) {
        // Builds request XML in the header/body layout the reply handling reads, declared as
        // GB2312. Msg_flag is fixed at 0. msgType and msgBody are inserted verbatim, so they must
        // already be valid XML text. Example: channel 0, msgCode 300 and a null body give a header
        // with Msg_code="300" and Msg_channel="0", followed by <MESSAGE_BODY/>.
        LogUtils.dTag(TAG, "私有协议查询，通道号：" + channel);
        StringBuilder xmlContent = new StringBuilder();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE>\n");
        xmlContent.append("<MESSAGE_HEADER\nMsg_type=\"").append(msgType).append("\"\nMsg_code=\"").append(msgCode).append("\"\n");
        xmlContent.append("Msg_flag=\"0\"\nMsg_channel=\"").append(channel).append("\"/>\n");
        // A null body becomes a self-closing element; a non-null body is wrapped with a space on
        // each side. An empty string still yields an open and close pair.
        String strMsgBodyXml = msgBody == null ? "<MESSAGE_BODY/>" : "<MESSAGE_BODY> " + msgBody + " </MESSAGE_BODY>\n";
        xmlContent.append(strMsgBodyXml);
        xmlContent.append("</XML_TOPSEE>");

        return xmlContent.toString();
    }

    /**
     * True only if the default DOM parser accepts the whole string; an empty or partial string
     * returns false.
     */
    private static boolean isXmlDocument(String xml) {
       try {
           DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
       } catch (Exception e) {
          return false;
       }
       return true;
    }

    /**
     * Command codes passed as the channel argument of the send methods; they choose the retry
     * count and the reply parser.
     */
    public static final class Define {

        /**---------------------------------------------------------
         私有协议命令-------------------------------------------------
         ----------------------------------------------------------*/
        public final static int CMD_GET_NETWORK_CONFIG_BASE = 300;        // 获取wifi信息
        public final static int CMD_SET_NETWORK_CONFIG_BASE = 320;        // 设置wifi信息
        public final static int CMD_GET_MEDIA_VIDEO_CAPTURE = 504;        // 获取图像翻转
        public final static int CMD_SET_MEDIA_VIDEO_CAPTURE = 524;        // 设置图像翻转
        public final static int CMD_GET_MEDIA_VIDEO_OSD = 505;        // 获取OSD
        public final static int CMD_GET_MEDIA_VIDEO_OSD_2 = 501;        // 获取OSD
        public final static int CMD_GET_SYSTEM_LOCATION_CONFIG = 215;        // 获取侦测
        public final static int CMD_SET_SYSTEM_LOCATION_CONFIG = 237;        //  设置侦测
        public final static int CMD_GET_VIDEO_GATE = 807;//获取视频门配置
        public final static int CMD_SET_VIDEO_GATE = 828;//设置视频门配置
        public final static int CMD_GET_ALARM_PD = 808;//获取人体检测和遍历配置
        public final static int CMD_SET_ALARM_PD = 829;//设置人体检测和遍历配置
        public final static int CMD_GET_WARNING_MSG = 1021;// 报警监听
        public final static int CMD_GET_ALARM_FLAMEANDFLUMES = 816;//获取火焰和烟雾配置
        public final static int CMD_SET_ALARM_FLAMEANDFLUMES = 838;//设置火焰和烟雾配置
        public final static int CMD_DEV_CAPS = 1020;        // 获取设备功能集，服务端模式升级用
        /**
         * These two upload codes are written in hex and lie far from the other protocol codes;
         * together with CMD_UP_LOAD_FILE_START they are the codes whose replies are forwarded raw.
         */
        public final static int CMD_UP_LOAD_FILE_ING = 0x1869F; // 远程升级
        public final static int CMD_UP_LOAD_FILE_END = 0x1869E; // 远程升级
        public final static int CMD_UP_LOAD_FILE_START = 1022; // 远程升级,开始传文件

        /**
         * Compared against channelNum, not against the command code, by parseRecordFileListJson.
         */
        public static final String CMD_AUDIO_QUERY = "audio_query"; //音频录音

        public static final int UPLOAD_OEM_APP_FILE_TYPE = 0x61;
        public static final int UPLOAD_AF_FIRMWARE_FILE_TYPE = 0x68;
        /**
         * One shared instance, created when Define is first loaded and reachable by every caller.
         */
        public static JniZLib jniZLib = new JniZLib();

    }
}
