/*
 * Sends a binary private-protocol request to an IoT panel device through an MSG_EXCHANGE service
 * call, rebuilds the XML reply, and hands a typed result to a callback the caller supplies. Each
 * send method splits the payload into four Base64 fields and passes the JSON request to
 * TimeOutReTryUtil with a retry count. It then decodes msg0 to msg3 of the reply as GBK text and
 * joins them. A valid XML reply has its MESSAGE_BODY extracted and goes to parseXmlDocument, which
 * picks a handler by the request tag and by the code the caller sent, not the code in the reply.
 * Results and failures are reported through PrivateProtocolCallBack, and
 * generateAJNormalConfigString builds the XML envelope for outgoing requests.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;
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
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetworkConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.RecordDateResponse;
import com.framework.common_lib.util.LogUtils;
import com.google.gson.Gson;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import ipc.android.sdk.com.NetSDK_Wifi_Config;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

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
 * All members are static and the class declares no mutable field, so each call works only with its
 * own arguments and locals, plus a TimeOutReTryUtil it creates itself.
 */
public class PrivateProtocolUtil2 {


    /**
     * Prefix of the failure object for replies that are not XML, or whose body is plain text
     * without child elements. The device's iotId is appended, so callers can match it with
     * startsWith.
     */
    public static final String UN_SUPPORT = "unsupport";
    /**
     * isSuccess is false for transport, decoding and unsupported-reply failures; object is then
     * null, the SDK error object, or the UN_SUPPORT string. On success, the type of object depends
     * on the handler chosen for the request code: a bean, the raw reply XML, the extracted body,
     * or null.
     */
    public interface PrivateProtocolCallBack{
        void callBack(boolean isSuccess, Object object);
    }

    /**
     * When this value is passed as the request tag, parseXmlDocument skips the code switch and
     * returns the extracted body as an alarm message.
     */
    public static final String NVR_ALARM_TYPE = "nvr_alarm_type";
    /**
     * Used by the dispatcher and the bean handlers for logging; the send path logs under "ONVIF"
     * instead.
     */
    public static final String TAG = "PrivateProtocolUtil2";

    /**
     * Named request codes. The dispatcher's switch matches the code the caller sent against these
     * and against other literal codes.
     */
    public static final class  Define {
        public static final int CMD_GET_ALARM_PD = 808;  //获取人体检测报警参数
        public static final int CMD_GET_CHANNEL_LIST = 1196;  //查询通道
        public static final int CMD_SET_ALARM_PD = 829;  //人体检测布防
        public static final int CMD_GET_DEVICE_ICCID = 1037;// 获取ICCID
    }

    /**
     *  TOPSEE 私有协议
     */
    public static void p2PSendXml(Context context, String channelName, final PanelDevice panelDevice2, final byte[] arrayList, final int reqMsgCode, final PrivateProtocolCallBack privateProtocolCallBack){
        // Delegates with channel -1. The request tag passed as channelName is the value that
        // reaches the handlers, where it selects the NVR alarm or audio query path or is copied
        // into the result.
        p2PSendXml(context, channelName,panelDevice2,-1,arrayList,reqMsgCode,privateProtocolCallBack);

    }

    /**
     * Builds the request JSON, picks a retry count from reqMsgCode and invokes the service. Every
     * callback for a successfully started request fires inside the lambda; the outer catch covers
     * failures that happen before the call is made.
     */
    public static void p2PSendXml(Context context,final String request,final PanelDevice panelDevice2,final int channelNum, final byte[] arrayList, final int reqMsgCode, final PrivateProtocolCallBack privateProtocolCallBack){
        try {
            final PanelDevice finalPanelDevice2 = panelDevice2;
            StringBuilder requestSb = new StringBuilder();
            requestSb.append("{\n"
                    + "    \"args\":{\n");
            // srcLen counts the payload bytes already consumed; dstMsg is a single 1500-byte chunk
            // buffer reused for all four fields.
            int srcLen = 0;
            byte[] dstMsg = new byte[1500];
            // 数据按1500字节分成msg0~msg3四段
            for (int i = 0;i < 4; i++) {
                // Remaining bytes, capped at 1500. Example: a 2000-byte payload gives msg0 1500
                // bytes and msg1 500 bytes, while msg2 and msg3 get zero bytes and encode as empty
                // strings. At most 6000 bytes fit in the four fields.
                int len = arrayList.length - srcLen;
                if (len > 1500) {
                    len = 1500;
                }
                // Reusing dstMsg works because only the first len bytes are copied in and only
                // those bytes are encoded, so leftovers from an earlier chunk are never sent.
                System.arraycopy(arrayList, srcLen, dstMsg, 0, len);
                // Fields are written in the order msg0 to msg3, the same four names the reply
                // handler reads back.
                requestSb.append("\"msg");requestSb.append(i);requestSb.append("\":\"");requestSb.append(Base64.encodeToString(dstMsg, 0, len, Base64.DEFAULT));requestSb.append("\",\n");
                srcLen += len;
            }
            // Closing args and adding the MSG_EXCHANGE identifier and the device's iotId completes
            // the JSON text passed to invokeService.
            requestSb.append("    },\n"
                    + "    \"identifier\":\"MSG_EXCHANGE\",\n"
                    + "    \"iotId\":\"" + finalPanelDevice2.getIotId() + "\"\n"
                    + "}");
            // A new helper is bound to this device's iotId on every call. A null panelDevice2 or
            // payload throws before this point, and the outer catch reports false, null.
            TimeOutReTryUtil mpanelUtil = new TimeOutReTryUtil(context,panelDevice2.getIotId(),panelDevice2);

            //p2p数据获取失败不重试的命令
            int retryNum = 3;

            // These three codes are sent with zero retries and all other codes with 3. The count
            // is passed as the last argument of invokeService.
            if(reqMsgCode == 99999){

                retryNum = 0;

            }
            if (reqMsgCode == 1022){
                retryNum = 0;
            }

            if (reqMsgCode == 1021){
                retryNum = 0;
            }
            // bool tells whether the service call succeeded. On success resp must be a JSON
            // string; on failure it is whatever error object the SDK supplied.
            mpanelUtil.invokeService(requestSb.toString(), (bool, resp) -> {
                if (bool) {
                    // The reply's data field is itself a JSON string holding msg0 to msg3. Each
                    // field is Base64 text, decoded as GBK and appended in order, so a reply split
                    // across the fields is joined back into one string.
                    StringBuilder xmlResp = new StringBuilder();
                    try {
                        // A missing field, a resp that is not a String, or a decoding failure all
                        // land in the catch below, which reports false, null and returns before
                        // any XML handling.
                        JSONObject respJson = JSON.parseObject((String)resp);
                        xmlResp.append(new String(Base64.decode(JSON.parseObject(respJson.getString("data")).getString("msg0"), Base64.DEFAULT), "GBK"));
                        xmlResp.append(new String(Base64.decode(JSON.parseObject(respJson.getString("data")).getString("msg1"), Base64.DEFAULT), "GBK"));
                        xmlResp.append(new String(Base64.decode(JSON.parseObject(respJson.getString("data")).getString("msg2"), Base64.DEFAULT), "GBK"));
                        xmlResp.append(new String(Base64.decode(JSON.parseObject(respJson.getString("data")).getString("msg3"), Base64.DEFAULT), "GBK"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (privateProtocolCallBack != null) {
                            privateProtocolCallBack.callBack(false, null);
                        }
                        return;
                    }
                    String xmlString = xmlResp.toString();
                    // This parse only tests whether the text is well-formed XML. The document is
                    // parsed again below to read the header and the body.
                    boolean isXml = isXmlDocument(xmlString);
                    // Set to true only when the body holds text without child elements and
                    // Msg_code is non-empty and is not the channel-list code. That case is
                    // reported as unsupported.
                    boolean isSeetoonDev = false;
                    if (isXml) {
                        // Stays empty when the body is missing or extraction throws.
                        // parseXmlDocument is still called in that case, and handlers that check
                        // for an empty body report failure.
                        String msgBody = "";//普通设备body
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            Document doc = db.parse(new InputSource(new StringReader(xmlString)));
                            Element messageHeader;
                            // Only the first MESSAGE_HEADER is used. If there is none,
                            // messageHeader is null and getAttribute throws. The outer catch logs
                            // it, isSeetoonDev stays false, and dispatch continues with an empty
                            // msgBody.
                            Node msgHeader = doc.getElementsByTagName("MESSAGE_HEADER").item(0);
                            if (msgHeader == null) {
                                Log.i("ONVIF", "not find msg header in xml!!");
                            }
                            messageHeader = (Element) msgHeader;
                            // DOM getAttribute returns an empty string for an absent attribute,
                            // which is why msgCode is checked with TextUtils.isEmpty before
                            // parseInt.
                            String msgType = messageHeader.getAttribute("Msg_type");
                            String msgCode = messageHeader.getAttribute("Msg_code");
                            String msgFlag = messageHeader.getAttribute("Msg_flag");
                            String msgChannel =  messageHeader.getAttribute("Msg_channel");
                            // Type, flag and channel are read only for this log line; later
                            // routing uses reqMsgCode rather than msgCode.
                            LogUtils.dTag("ONVIF", "查询通道Msg_channel："+msgChannel+",Msg_type="+msgType+",Msg_code="+msgCode+",Msg_flag="+msgFlag);
                            Element messageBody;
                            try {
                                NodeList body = doc.getElementsByTagName("MESSAGE_BODY");
                                if (body.getLength() > 0) {
                                    messageBody = (Element) body.item(0);
                                    // For the channel-list code the whole body text is taken, even
                                    // when the body holds elements. A non-numeric Msg_code makes
                                    // parseInt throw; the inner catch handles it and msgBody stays
                                    // empty.
                                    if (!TextUtils.isEmpty(msgCode) && Integer.parseInt(msgCode) == Define.CMD_GET_CHANNEL_LIST) { // 查询所有通道
                                        msgBody = messageBody.getTextContent();
                                        isSeetoonDev = false;
                                    } else {
                                        // Example: <MESSAGE_BODY><A x="1"/></MESSAGE_BODY> has an
                                        // element child, so that child is serialized.
                                        // <MESSAGE_BODY>text</MESSAGE_BODY> with a non-empty
                                        // Msg_code has none and goes to the unsupported branch. An
                                        // empty Msg_code always takes the serializing path.
                                        if (TextUtils.isEmpty(msgCode) || hasElementChildNodes(messageBody)) {
                                            NodeList allMsgBody = messageBody.getChildNodes();
                                            // Skips text and whitespace nodes and serializes only
                                            // the first element child; any later sibling elements
                                            // are dropped.
                                            for (int i = 0; i < allMsgBody.getLength(); i++) {
                                                Node node = allMsgBody.item(i);
                                                if (node.getNodeType() != Node.ELEMENT_NODE) {
                                                    continue;
                                                }
                                                Element e = (Element) node;
                                                StringWriter writer = new StringWriter();
                                                Transformer trans = TransformerFactory.newInstance().newTransformer();
                                                // Omitting the declaration makes msgBody a bare
                                                // fragment such as <A x="1"/>. That fragment is what
                                                // the bean fromXml parsers and the SearchMode text
                                                // checks receive.
                                                trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                                PrintWriter pw = new PrintWriter(writer);
                                                trans.transform(new DOMSource(e), new StreamResult(pw));
                                                msgBody =   writer.toString();
                                                Log.d("ONVIF","msgBody:"+msgBody);
                                                break;
                                            }
                                            isSeetoonDev = false;
                                        }else{
                                            msgBody = messageBody.getTextContent();
                                            isSeetoonDev = true;
                                        }
                                    }

                                } else {
                                    Log.w("ONVIF", "msg body not found!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A text-only body is reported as false with the UN_SUPPORT prefix.
                        // Everything else goes to the dispatcher, including replies whose header
                        // or body could not be read.
                        if(!isSeetoonDev) {
                            parseXmlDocument(request, xmlString, msgBody, reqMsgCode, privateProtocolCallBack);
                        }else if (privateProtocolCallBack != null) {
                            privateProtocolCallBack.callBack(false,UN_SUPPORT+panelDevice2.getIotId());
                        }
                    } else {
                        // Both branches report the same failure, false with UN_SUPPORT plus iotId;
                        // only the log text differs.
                        if(xmlString.startsWith(UN_SUPPORT)) {
                            if (privateProtocolCallBack != null) {
                                Log.d("ONVIF", "p2PSendXml:callback1  UN_SUPPORT1");
                                privateProtocolCallBack.callBack(false, UN_SUPPORT+panelDevice2.getIotId());
                            }

                        }else{
                            if (privateProtocolCallBack != null) {
                                Log.d("ONVIF", "p2PSendXml:callback1  UN_SUPPORT2");
                                privateProtocolCallBack.callBack(false,UN_SUPPORT+panelDevice2.getIotId());
                            }
                        }
                    }
                } else {
                    // The SDK error is logged in detail and then passed on as the callback object,
                    // so on failure callers may receive an AError or any other failure value.
                    if(resp instanceof com.aliyun.alink.linksdk.tools.AError){
                        AError error = (AError) resp;
                        LogUtils.iTag("ONVIF", "callService(), request complete," + bool + " resp:" + resp+",deviceName:"+panelDevice2.getIotId()+",error:"+error.getMsg()+","+error.getCode()+","+error.getOriginResponseObject());

                    }
                    if (privateProtocolCallBack != null) {
                        privateProtocolCallBack.callBack(false, resp);
                    }
                }
            },retryNum);
        } catch (Exception e) {
            // Covers failures while building the request or starting the call. Failures inside the
            // lambda are handled there, so a single request fires this catch or the lambda's
            // callbacks, but not both for the same error.
            e.printStackTrace();
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(false, null);
            }
        }

    }

    /**
     *  TOPSEE 私有协议(不重试)
     */
    public static void p2PSendXmlNotRetyr(Context context, String channelName,final PanelDevice panelDevice2,final byte[] arrayList, final int reqMsgCode, final PrivateProtocolCallBack privateProtocolCallBack){
        // Same delegation as the retrying variant, again passing channel -1.
        p2PSendXmlNotRetyr(context, channelName,panelDevice2,-1,arrayList,reqMsgCode,privateProtocolCallBack);
    }
    /**
     * Builds the request and handles the reply exactly as the retrying p2PSendXml does. The only
     * difference is that retryNum is always 0, whatever reqMsgCode is.
     */
    public static void p2PSendXmlNotRetyr(Context context,final String request,final PanelDevice panelDevice2,final int channelNum,final byte[] arrayList, final int reqMsgCode, final PrivateProtocolCallBack privateProtocolCallBack){
        try {
            final PanelDevice finalPanelDevice2 = panelDevice2;
            StringBuilder requestSb = new StringBuilder();
            requestSb.append("{\n"
                    + "    \"args\":{\n");
            int srcLen = 0;
            byte[] dstMsg = new byte[1500];
            // 数据按1500字节分成msg0~msg3四段
            for (int i = 0;i < 4; i++) {
                // Same chunking as the retrying variant: four fields of at most 1500 bytes each,
                // with empty fields for a short payload.
                int len = arrayList.length - srcLen;
                if (len > 1500) {
                    len = 1500;
                }
                System.arraycopy(arrayList, srcLen, dstMsg, 0, len);
                requestSb.append("\"msg");requestSb.append(i);requestSb.append("\":\"");requestSb.append(Base64.encodeToString(dstMsg, 0, len, Base64.DEFAULT));requestSb.append("\",\n");
                srcLen += len;
            }
            requestSb.append("    },\n"
                    + "    \"identifier\":\"MSG_EXCHANGE\",\n"
                    + "    \"iotId\":\"" + finalPanelDevice2.getIotId() + "\"\n"
                    + "}");
            TimeOutReTryUtil mpanelUtil = new TimeOutReTryUtil(context,panelDevice2.getIotId(),panelDevice2);

            //p2p数据获取失败不重试
            int retryNum = 0;


            // The handling below repeats the retrying variant step by step, so both methods decide
            // success, failure and the unsupported case by the same rules.
            mpanelUtil.invokeService(requestSb.toString(), (bool, resp) -> {
                if (bool) {
                    StringBuilder xmlResp = new StringBuilder();
                    try {
                        JSONObject respJson = JSON.parseObject((String)resp);
                        xmlResp.append(new String(Base64.decode(JSON.parseObject(respJson.getString("data")).getString("msg0"), Base64.DEFAULT), "GBK"));
                        xmlResp.append(new String(Base64.decode(JSON.parseObject(respJson.getString("data")).getString("msg1"), Base64.DEFAULT), "GBK"));
                        xmlResp.append(new String(Base64.decode(JSON.parseObject(respJson.getString("data")).getString("msg2"), Base64.DEFAULT), "GBK"));
                        xmlResp.append(new String(Base64.decode(JSON.parseObject(respJson.getString("data")).getString("msg3"), Base64.DEFAULT), "GBK"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (privateProtocolCallBack != null) {
                            privateProtocolCallBack.callBack(false, null);
                        }
                        return;
                    }
                    String xmlString = xmlResp.toString();
                    boolean isXml = isXmlDocument(xmlString);
                    boolean isSeetoonDev = false;
                    if (isXml) {
                        String msgBody = "";//普通设备body
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            Document doc = db.parse(new InputSource(new StringReader(xmlString)));
                            Element messageHeader;
                            Node msgHeader = doc.getElementsByTagName("MESSAGE_HEADER").item(0);
                            if (msgHeader == null) {
                                Log.i("ONVIF", "not find msg header in xml!!");
                            }
                            messageHeader = (Element) msgHeader;
                            String msgType = messageHeader.getAttribute("Msg_type");
                            String msgCode = messageHeader.getAttribute("Msg_code");
                            String msgFlag = messageHeader.getAttribute("Msg_flag");
                            String msgChannel =  messageHeader.getAttribute("Msg_channel");
                            LogUtils.dTag("ONVIF", "查询通道Msg_channel："+msgChannel+",Msg_type="+msgType+",Msg_code="+msgCode+",Msg_flag="+msgFlag);
                            Element messageBody;
                            try {
                                NodeList body = doc.getElementsByTagName("MESSAGE_BODY");
                                if (body.getLength() > 0) {
                                    messageBody = (Element) body.item(0);
                                    // As in the retrying variant, the channel-list code takes the
                                    // whole body text, and a non-numeric Msg_code is caught with
                                    // msgBody left empty.
                                    if (!TextUtils.isEmpty(msgCode) && Integer.parseInt(msgCode) == Define.CMD_GET_CHANNEL_LIST) { // 查询所有通道
                                        msgBody = messageBody.getTextContent();
                                        isSeetoonDev = false;
                                    } else {
                                        if (TextUtils.isEmpty(msgCode) || hasElementChildNodes(messageBody)) {
                                            NodeList allMsgBody = messageBody.getChildNodes();
                                            for (int i = 0; i < allMsgBody.getLength(); i++) {
                                                Node node = allMsgBody.item(i);
                                                if (node.getNodeType() != Node.ELEMENT_NODE) {
                                                    continue;
                                                }
                                                Element e = (Element) node;
                                                StringWriter writer = new StringWriter();
                                                Transformer trans = TransformerFactory.newInstance().newTransformer();
                                                trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                                PrintWriter pw = new PrintWriter(writer);
                                                trans.transform(new DOMSource(e), new StreamResult(pw));
                                                msgBody =   writer.toString();
                                                Log.d("ONVIF","msgBody:"+msgBody);
                                                break;
                                            }
                                            isSeetoonDev = false;
                                        }else{
                                            msgBody = messageBody.getTextContent();
                                            isSeetoonDev = true;
                                        }
                                    }

                                } else {
                                    Log.w("ONVIF", "msg body not found!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Text-only bodies are reported as unsupported; all other XML replies,
                        // including ones whose header could not be read, are dispatched.
                        if(!isSeetoonDev) {
                            parseXmlDocument(request, xmlString, msgBody, reqMsgCode, privateProtocolCallBack);
                        }else if (privateProtocolCallBack != null) {
                            privateProtocolCallBack.callBack(false,UN_SUPPORT+panelDevice2.getIotId());
                        }
                    } else {
                        if(xmlString.startsWith(UN_SUPPORT)) {
                            if (privateProtocolCallBack != null) {
                                Log.d("ONVIF", "p2PSendXml:callback1  UN_SUPPORT1");
                                privateProtocolCallBack.callBack(false, UN_SUPPORT+panelDevice2.getIotId());
                            }

                        }else{
                            if (privateProtocolCallBack != null) {
                                Log.d("ONVIF", "p2PSendXml:callback1  UN_SUPPORT2");
                                privateProtocolCallBack.callBack(false,UN_SUPPORT+panelDevice2.getIotId());
                            }
                        }
                    }
                } else {
                    if(resp instanceof com.aliyun.alink.linksdk.tools.AError){
                        AError error = (AError) resp;
                        LogUtils.iTag("ONVIF", "callService(), request complete," + bool + " resp:" + resp+",deviceName:"+panelDevice2.getIotId()+",error:"+error.getMsg()+","+error.getCode()+","+error.getOriginResponseObject());

                    }
                    if (privateProtocolCallBack != null) {
                        privateProtocolCallBack.callBack(false, resp);
                    }
                }
            },retryNum);
        } catch (Exception e) {
            e.printStackTrace();
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(false, null);
            }
        }

    }
    /**
     * Converts the full reply to JSON once, then passes both forms and the extracted body to one
     * handler. The NVR alarm tag takes priority over any code; otherwise the code the caller sent
     * picks the handler. Codes with no case fire no callback at all, so a caller waiting on one
     * receives nothing.
     */
    private static void parseXmlDocument(String nvrAlarmType, String xmlString, String msgBody, int reqMsgCode, PrivateProtocolCallBack privateProtocolCallBack) {
        // jsStr is read only by the Gson-based handlers and by the audio FileCount check; the
        // other handlers ignore it.
        XmlToJson xmlToJson = new XmlToJson.Builder(xmlString).build();
        String jsStr = xmlToJson.toString();
        LogUtils.dTag(TAG,jsStr);
        if(NVR_ALARM_TYPE.equals(nvrAlarmType)) { // NVR 报警消息
            parseNvrAlarmMsg(xmlString, msgBody, jsStr, privateProtocolCallBack);
            return;
        }

        // reqMsgCode is the code that was sent, not Msg_code from the reply header, so each reply
        // is read the way its request expects.
        switch (reqMsgCode) {
            case 807: //获取码流开关状态
                parseGetVideoGate(xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case 828:  //设置码流开关状态
                parseSetVideoGate(xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case 300: //获取配置网络基本状态
                parseGetNetWorkConfigBase(xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case 320: //设置配置网络基本状态
                parseSetNetWorkConfigBase(xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case 816: //获取烟火检测参数
                parseGetAlarmFlameandFlumes(nvrAlarmType, xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case 838: //设置烟火检测参数
                parseSetAlarmFlameandFlumes(nvrAlarmType, xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case 1012: //获取系统版本信息
                parseGetSystemVersionInfo(nvrAlarmType, xmlString, jsStr, privateProtocolCallBack);
                break;
            case 1098: //检查固件升级
                parseOtaCheckUpdate(xmlString, jsStr, privateProtocolCallBack);
                break;
            case 1021: //查询文件
                parseRecordFileListJson(nvrAlarmType, xmlString, msgBody, jsStr,privateProtocolCallBack);
                break;
            case 1027: //配置网络
                parseConfigNetwork(xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case 306: //获取WIFI基本状态
                parseGetNetworkWifiConfig(nvrAlarmType, xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case 1020: //获取能力集
                Log.d("ONVIF", "parseXmlDocument: ="+msgBody);
                parseGetCaps(xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case Define.CMD_GET_CHANNEL_LIST:  //查询所有通道
                parseGetChannelList(xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case 326: //设置WIFI配置
                parseSetNetWorkWifiConfig(xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case Define.CMD_GET_DEVICE_ICCID: //查询ICCID
                // Any exception here is swallowed, including one thrown by the caller's callback,
                // and no failure callback follows.
                try {
                    parseGetG4Iccid(xmlString, msgBody, jsStr, privateProtocolCallBack);
                } catch (Exception ignored) {
                }
                break;
            case 1050:
                parseGetWifiApInfo(xmlString, msgBody, jsStr, privateProtocolCallBack);
                break;
            case Define.CMD_GET_ALARM_PD:
                parseGetAlarmPd(nvrAlarmType, xmlString,msgBody,jsStr, privateProtocolCallBack);
                break;
            case Define.CMD_SET_ALARM_PD:
                // Resolves to the overload that takes this class's callback interface, which
                // reports only the request tag.
                parseSetAlarmPd(nvrAlarmType, xmlString,jsStr,privateProtocolCallBack);
                break;
            default:
                break;
        }
    }

    /**
     * Set commands report success without reading the reply; reaching this point already means a
     * parsable XML reply arrived.
     */
    private static void parseSetNetWorkWifiConfig(String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            privateProtocolCallBack.callBack(true,null);
        }
    }
    /**
     * Reports success with no data; the reply content is not read.
     */
    private static void parseGetWifiApInfo(String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            privateProtocolCallBack.callBack(true, null);
        }
    }

    /**
     * Success is reported as true in every branch. A null object means the body was empty or
     * fromXML returned null.
     */
    private static void parseGetNetworkWifiConfig(String nvrAlarmType, String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        if (!TextUtils.isEmpty(msgBody)) {
            NetSDK_Wifi_Config netSDK_wifi_config = (NetSDK_Wifi_Config) new NetSDK_Wifi_Config().fromXML(msgBody);
            if (netSDK_wifi_config != null) {
                if (privateProtocolCallBack != null) {
                    privateProtocolCallBack.callBack(true, netSDK_wifi_config);
                }
            }else{
                if (privateProtocolCallBack != null) {
                    privateProtocolCallBack.callBack(true, null);
                }
            }
        } else {
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true, null);
            }
        }
    }

    /**
     * channelNum holds the request tag here. The audio_query tag yields a parsed
     * AudioFileResponse, which is null if parsing threw. Any other tag branches on the SearchMode
     * attribute text in the extracted body.
     */
    private static void parseRecordFileListJson(String channelNum, String xmlString, String msgBody, String jsStr,PrivateProtocolCallBack privateProtocolCallBack) {
        if (!TextUtils.isEmpty(channelNum) && "audio_query".equals(channelNum)) {
            // Both branches do the same thing, so the FileCount value does not change the result.
            if(jsStr.contains("\"FileCount\":\"1\"")){
                AudioFileResponse audioFileResponse = parseAudioFileResponse(xmlString);
                if(privateProtocolCallBack != null){
                    privateProtocolCallBack.callBack(true,audioFileResponse);
                }
            }else{
                AudioFileResponse audioFileResponse = parseAudioFileResponse(xmlString);
                if(privateProtocolCallBack != null){
                    privateProtocolCallBack.callBack(true,audioFileResponse);
                }
            }

        } else if (!TextUtils.isEmpty(msgBody)) {
            // Matching uses exact quoted text. SearchMode="1" does not match a body containing
            // SearchMode="11", because a quote must follow the 1. Alarm and normal recording lists
            // are both returned as the raw body string for the caller to parse.
            if (msgBody.contains("SearchMode=\"11\"")) {//报警录像
                Log.d("pbRecord","parseRecordFileListJson: --->报警消息");
                if (privateProtocolCallBack != null) {
                    privateProtocolCallBack.callBack(true,msgBody);
                }
            } else if (msgBody.contains("SearchMode=\"1\"")) {//正常录像
                Log.d("pbRecord","parseRecordFileListJson: --->录像");
                if (privateProtocolCallBack != null) {
                    privateProtocolCallBack.callBack(true,msgBody);
                }
            } else if (msgBody.contains("SearchMode=\"10\"")) {//录像日期
                Log.d("pbRecord","parseRecordFileListJson: ------->录像日期");
                // Date queries are parsed into a RecordDateResponse, and true is reported with
                // whatever fromXml returns.
                RecordDateResponse recordDateResponse = RecordDateResponse.fromXml(msgBody);
                if (privateProtocolCallBack != null) {
                    privateProtocolCallBack.callBack(true, recordDateResponse);
                }
            } else {
                // A body that matches none of the three SearchMode values reports false, null, the
                // same as an empty body below.
                if (privateProtocolCallBack != null) {
                    privateProtocolCallBack.callBack(false, null);
                }
            }
        } else {
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(false, null);
            }
        }
    }

    private static void parseOtaCheckUpdate(String xmlString, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        Gson gson = new Gson();
        try {
            // Gson maps the XmlToJson output onto CheckHardWareUpdate, so that class's field names
            // must match the keys produced from the reply's elements and attributes. Any Gson
            // exception reports false, null.
            CheckHardWareUpdate checkHardWareUpdate = gson.fromJson(jsStr, CheckHardWareUpdate.class);
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true,checkHardWareUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(false,null);
            }
        }
    }

    /**
     * Builds the nested AudioFileResponse by hand from the first RESPONSE_PARAM element. Without
     * that element it returns an AudioFileResponse with no nested parts set; any parse exception
     * returns null.
     */
    public static AudioFileResponse parseAudioFileResponse(String xmlString) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(xmlString)));

            AudioFileResponse audioFileResponse = new AudioFileResponse();
            AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO responseparamdto = null;

            NodeList nodeList = doc.getElementsByTagName("RESPONSE_PARAM");

            org.w3c.dom.Element element = (org.w3c.dom.Element) nodeList.item(0);
            if (element != null) {
                responseparamdto = new AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO();
                // Attributes are copied only when present, so absent ones keep the bean's
                // defaults.
                if (element.hasAttribute("FileCount")) {
                    responseparamdto.setFileCount(element.getAttribute("FileCount"));
                }
                NodeList recordFileNode = element.getChildNodes();
                List<AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO>  list = new ArrayList<>();
                // Only direct RECORD_FILE children are counted; text nodes and other elements are
                // skipped. Example: two RECORD_FILE elements separated by whitespace give a list
                // of two.
                for (int i = 0; i < recordFileNode.getLength(); i++) {
                    Node n = recordFileNode.item(i);
                    if (n.getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    if (n.getNodeName().equals("RECORD_FILE")) {
                        AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO recordfiledto = new AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO();
                        Element element1 = (Element) n;
                        if (element1.hasAttribute("FilePath")) {
                            recordfiledto.setFilePath(element1.getAttribute("FilePath"));
                        }
                        if (element1.hasAttribute("FileLength")) {
                            recordfiledto.setFileLength(element1.getAttribute("FileLength"));
                        }
                        if (element1.hasAttribute("FileDuration")) {
                            recordfiledto.setFileDuration(element1.getAttribute("FileDuration"));
                        }
                        if (element1.hasAttribute("UnicodeDesc")) {
                            recordfiledto.setUnicodeDesc(element1.getAttribute("UnicodeDesc"));
                        }
                        list.add(recordfiledto);
                    }
                }
                // The nesting is built from the inside out: the record list goes into the response
                // param, that into the message body, and that into the top-level holder.
                responseparamdto.setRecordFile(list);
                AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO messagebodydto = new AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO();
                messagebodydto.setResponseParam(responseparamdto);

                AudioFileResponse.XMLTOPSEEDTO xmltopseedto = new AudioFileResponse.XMLTOPSEEDTO();
                xmltopseedto.setMessageBody(messagebodydto);

                audioFileResponse.setXmlTopsee(xmltopseedto);

            }

            return audioFileResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void parseGetSystemVersionInfo(String channelNum, String xmlString, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        Gson gson = new Gson();
        try {
            // channelNum is the request tag and is stored on the result. Any failure, including a
            // null from Gson that makes setChanelNum throw, still reports true with a null object.
            SystemInfoResponse systemInfoResponse = gson.fromJson(jsStr, SystemInfoResponse.class);
            systemInfoResponse.setChanelNum(channelNum);
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true,systemInfoResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true,null);
            }
        }
    }

    private static void parseGetG4Iccid(String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            // Returns the whole reply XML rather than the extracted body.
            privateProtocolCallBack.callBack(true, xmlString);
        }
    }
     private static void parseGetCaps(String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            // Returns the full reply XML, from which the caller reads the capabilities.
            privateProtocolCallBack.callBack(true, xmlString);
        }
    }

    private static void parseGetChannelList(String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            // Returns the full reply XML, even though the send path extracted the body text for
            // this code.
            privateProtocolCallBack.callBack(true, xmlString);
        }
    }
    private static void parseConfigNetwork(String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            // Reports success without reading the reply.
            privateProtocolCallBack.callBack(true, null);
        }
    }

    private static void parseSetVideoGate(String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        // Reports success without reading the reply.
        if (privateProtocolCallBack != null) {
            privateProtocolCallBack.callBack(true, null);
        }
    }

    private static void parseSetNetWorkConfigBase(String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        // Reports success without reading the reply.
        if (privateProtocolCallBack != null) {
            privateProtocolCallBack.callBack(true, null);
        }
    }

    private static void parseGetNetWorkConfigBase(String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        // Does nothing when the callback is null. An empty body, or a null from
        // NetworkConfig.fromXml, reports false, null.
        if (privateProtocolCallBack != null) {
            if (!TextUtils.isEmpty(msgBody)) {
                NetworkConfig networkConfig = NetworkConfig.fromXml(msgBody);
                if(networkConfig != null){
                    privateProtocolCallBack.callBack(true, networkConfig);
                }else{
                    privateProtocolCallBack.callBack(false, null);
                }
            }else{
                privateProtocolCallBack.callBack(false, null);
            }
        }

    }

    private static void parseSetAlarmFlameandFlumes(String channelNum, String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        // Reports success without reading the reply or the tag.
        if (privateProtocolCallBack != null) {
            privateProtocolCallBack.callBack(true,null);
        }
    }

    private static void parseGetAlarmFlameandFlumes( String channelNum,String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        // Stamps the request tag onto the parsed bean before returning it. An empty body or a null
        // parse result reports false, null.
        if (privateProtocolCallBack != null) {
            if (!TextUtils.isEmpty(msgBody)){
                NetSDK_FlameAndFlumesAlarm netSDK_flameAndFlumesAlarm = (NetSDK_FlameAndFlumesAlarm) NetSDK_FlameAndFlumesAlarm.fromXML(msgBody);
                if (netSDK_flameAndFlumesAlarm != null){
                    netSDK_flameAndFlumesAlarm.channelNum = channelNum;
                    privateProtocolCallBack.callBack(true, netSDK_flameAndFlumesAlarm);
                }else{
                    privateProtocolCallBack.callBack(false, null);
                }
            }else{
                privateProtocolCallBack.callBack(false, null);
            }
        }
    }
    private static void parseGetVideoGate(String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        // No empty-body check is made, so fromXml's handling of an empty msgBody decides the
        // result; any exception reports false, null.
        try {
            VideoGate videoGate = new VideoGate().fromXml(msgBody);
            LogUtils.eTag(TAG, "====>videoGate:" + videoGate);
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true,videoGate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.eTag(TAG, "====>videoGate:Exception---" + e.getLocalizedMessage());
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(false,null);
            }
        }
    }

    /**
     * Takes the callback interface declared in PrivateProtocolUtil rather than this class's own.
     * It reports true with the tag when the tag is non-empty, otherwise true with null.
     */
    private static void parseSetAlarmPd(String channelNum, String xmlString, String msgBody, PrivateProtocolUtil.PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            if(!TextUtils.isEmpty(channelNum)) {
                privateProtocolCallBack.callBack(true, channelNum);
            }else{
                privateProtocolCallBack.callBack(true, null);

            }
        }
    }

    private static void parseGetAlarmPd(String channelNum, String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        NetSDK_PersonDetectAlarm netSDK_personDetectAlarm = null;
        // Success is reported with whatever fromXML returns, null included; only an empty body
        // reports false.
        if (!TextUtils.isEmpty(msgBody)){
            netSDK_personDetectAlarm = new NetSDK_PersonDetectAlarm();
            netSDK_personDetectAlarm = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(msgBody);
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true, netSDK_personDetectAlarm);
            }
        }else{
           if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(false, null);
            }
        }
    }


    /**
     * Reports true with the request tag when it is non-empty, otherwise true with null; the reply
     * is not read.
     */
    private static void parseSetAlarmMotionDetectConfig(String channelNum, String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            if (!TextUtils.isEmpty(channelNum)) {
                privateProtocolCallBack.callBack(true, channelNum);
            }else{
                privateProtocolCallBack.callBack(true, null);

            }
        }
    }
    /**
     * Returns the extracted body string, which is empty when extraction failed.
     */
    private static void parseNvrAlarmMsg(String xmlString, String msgBody, String jsStr, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            privateProtocolCallBack.callBack(true, msgBody);
        }
    }

    /**
     * Echoes the non-empty request tag, or null when the tag is empty, always with success true.
     */
    private static void parseSetAlarmPd(String channelNum, String xmlString, String msgBody, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            if(!TextUtils.isEmpty(channelNum)) {
                privateProtocolCallBack.callBack(true, channelNum);
            }else{
                privateProtocolCallBack.callBack(true, null);
            }

        }
    }

    /**
     *  生成配置使用的xml字符串
     * @param channelNum 通道号
     * @param msgXmlType 请求的协议类型
     * @param reqMsgCode 发送命令的消息Code
     * @param msgBody 数据体
     * @return xml字符串
     */
    public static String  generateAJNormalConfigString(int channelNum,String msgXmlType, int reqMsgCode, String msgBody){
        // Builds the request envelope with each header attribute on its own line. Example:
        // channelNum 2, reqMsgCode 807 and a null body give Msg_code="807", Msg_flag="0",
        // Msg_channel="2" and an empty <MESSAGE_BODY/> element.
        String resultString;
        StringBuilder stringBuilder = new StringBuilder();
        LogUtils.dTag(TAG,"私有协议查询，通道号："+channelNum);
        // The encoding named in the declaration is not applied here; the method returns Java text,
        // and any byte conversion is left to the caller.
        stringBuilder.append("<?xml version=\"1.0\" encoding=\"GB2312\" ?>");
        stringBuilder.append("<XML_TOPSEE>").append("\n");
        stringBuilder.append("<MESSAGE_HEADER").append("\n");
        stringBuilder.append("Msg_type").append("=").append("\"").append(msgXmlType).append("\"").append("\n");
        stringBuilder.append("Msg_code").append("=").append("\"").append(reqMsgCode).append("\"").append("\n");
        // Requests built here always carry Msg_flag 0.
        stringBuilder.append("Msg_flag").append("=").append("\"").append("0").append("\"").append("\n");
        stringBuilder.append("Msg_channel").append("=").append("\"").append(channelNum).append("\"").append("/>").append("\n");

        // msgBody is inserted without escaping, so it must already be a well-formed XML fragment
        // for the envelope to parse. A null body produces a self-closing element instead.
        if(null == msgBody){
            msgBody = "<MESSAGE_BODY/>";
        }else{
            msgBody ="<MESSAGE_BODY> "+msgBody+" </MESSAGE_BODY>"+"\n";
        }

        stringBuilder.append(msgBody);
        stringBuilder.append("</XML_TOPSEE>");

        resultString = stringBuilder.toString();

        return resultString;
    }
    private static boolean isXmlDocument(String xml) {
        // Any parser exception, such as on empty or truncated text, returns false; the parsed
        // document is not kept.
        try {
            InputSource in = new InputSource(new StringReader(xml));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断节点是否包含元素子节点
     */
    private static boolean hasElementChildNodes(Element ele) {
        // Looks only at direct children. Example: <MESSAGE_BODY> text </MESSAGE_BODY> gives false,
        // while <MESSAGE_BODY> <A/> </MESSAGE_BODY> gives true despite the whitespace around the
        // element.
        NodeList nodeList = ele.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                return true;
            }
        }
        return false;
    }
}
