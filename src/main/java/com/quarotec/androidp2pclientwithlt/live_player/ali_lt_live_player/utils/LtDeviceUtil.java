/*
 * Sends one binary command to a device over a fresh glnk DataChannel and turns the device's XML
 * reply into a string for the caller. sendCmd opens the channel and sends the bytes once
 * authorization succeeds. The reply arrives in onIOCtrlByManu, which parses it and then stops the
 * channel. parseIOCtrlByManu takes the first element under MESSAGE_BODY, serializes it without an
 * XML declaration, and hands it to ILtChanelDataCallBack. The singleton keeps the current callback
 * and the reply text in instance fields shared by all commands. Reply parsing is synchronized on
 * the instance and reinstalls that command's callback before parsing.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils;

import android.text.TextUtils;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * LT设备数据通道指令工具
 * 每次发送都新建DataChannel,收到回复后关闭
 */
public class LtDeviceUtil {
    public static final String LT_TAG = LtDeviceUtil.class.getSimpleName();
    public static final String TAG = LtDeviceUtil.class.getSimpleName();

    private static LtDeviceUtil ltDeviceUtil;



    private LtDeviceUtil(){
    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static LtDeviceUtil getInstance() {
        if (ltDeviceUtil == null){
            ltDeviceUtil = new LtDeviceUtil();
        }
        return ltDeviceUtil;
    }


    /**
     * Text of the reply currently being parsed; it is cleared at the start of each parse.
     */
    String dataXml = "";

    /**
     * 发送二进制指令
     * @param device
     * @param data
     */
    public void sendCmd(DeviceManager.Device device, byte[] data, ILtChanelDataCallBack ltChannelDataCallBack) {
        // Stores the callback in the shared field. The listener below stores it again before
        // parsing, because another sendCmd may have replaced it in the meantime.
        iLtChanelDataCallBack = ltChannelDataCallBack;
        DataChannel mDataChannel = null;
        mDataChannel = new DataChannel();
        // The connection metadata is the device uid, user and password, then the device's channel
        // number plus one, followed by two fixed values.
        mDataChannel.setMetaData(device.uid, device.duser, device.dpwd,  device.channelNumber+1, 3, 2);
        DataChannel finalMDataChannel = mDataChannel;
        mDataChannel.setDataChannelListener(new DataChannelListener() {
            @Override
            protected void onIOCtrlByManu(byte[] data) {
                // Locking the instance keeps the callback assignment and the parse together, so a
                // reply on another channel cannot swap the callback mid-parse. Stopping the
                // channel happens outside the lock, after the callback has run.
                synchronized (LtDeviceUtil.this) {
                    iLtChanelDataCallBack = ltChannelDataCallBack;
                    parseIOCtrlByManu(device, data, finalMDataChannel);
                }
                if (finalMDataChannel != null) {

                    finalMDataChannel.stop();
                }

            }


            @Override
            public void onAuthorized(int code) {
                super.onAuthorized(code);
                // The command bytes go out only after the device authorizes the connection, so
                // start() by itself sends no data.
                finalMDataChannel.sendManuData(data);
            }


            @Override
            public void onDisconnected(int errcode) {
                Log.d(LT_TAG, "onDisconnected errcode:" + errcode + ";设备uid：" + device.uid);
                if (ltChannelDataCallBack != null) {
                    // A disconnect is reported as a failure with a null result and isLast false;
                    // the channel is not stopped here.
                    ltChannelDataCallBack.onLtChanelDataCallBack(null,
                            false,
                            "onDisconnected",
                            false,
                            finalMDataChannel);
                }

            }

        });

        mDataChannel.start();
    }



    private void parseIOCtrlByManu(DeviceManager.Device device, byte[] mIOCtrlData, DataChannel dataChan) {
        //clear dataXml
        dataXml = "";
        if (mIOCtrlData != null) {
            dataXml = new String(mIOCtrlData);
        }

        if (TextUtils.isEmpty(dataXml)) {
            Log.d(LT_TAG, device.titleName + "==》" + device.uid + "==>parseIOCtrlByManu: dataXml is null");
            if (iLtChanelDataCallBack != null) {

                iLtChanelDataCallBack.onLtChanelDataCallBack(null, false,
                        "dataXml is null!", true, dataChan);
            }
            return;
        } else {
            dataXml = dataXml.trim();
        }

        // A reply that, after trimming, lacks an XML prolog returns without any callback, so the
        // caller is never told about it.
        if (!dataXml.startsWith("<?xml")) {
            return;
        }
        Document doc = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            ByteArrayInputStream is = new ByteArrayInputStream(dataXml.getBytes());
            doc = builder.parse(is);
        } catch (Exception e) {
            e.printStackTrace();
            if (iLtChanelDataCallBack != null) {

                iLtChanelDataCallBack.onLtChanelDataCallBack(null, false,
                        e.getLocalizedMessage() + "", true, dataChan);
            }
            return;
        }

        String cmdStr;
        String cmdTypeStr;
        String cmdFlagStr;

        try {
            //解析报文头部
            NodeList nl = doc.getElementsByTagName("MESSAGE_HEADER");
            // Msg_type, Msg_code and Msg_flag are read from the first MESSAGE_HEADER element. Any
            // exception from here on, such as Integer.parseInt rejecting a non-numeric code or
            // flag, is reported by the outer catch as a final failure.
            Node headNode = nl.item(0);
            if (headNode == null) {
                Log.i(TAG, "not find msg header in xml!!");
            }
            Element element1 = (Element) headNode;
            cmdTypeStr = element1.getAttribute("Msg_type");
            cmdStr = element1.getAttribute("Msg_code");
            cmdFlagStr = element1.getAttribute("Msg_flag");

            nl = doc.getElementsByTagName("MESSAGE_BODY");
            int nLength = nl.getLength();
            if (nLength > 0) {
                Element element = (Element) nl.item(0);
                NodeList nodeList = element.getChildNodes();
                // 取MESSAGE_BODY下第一个元素节点
                boolean found = false;
                // Child nodes include the whitespace text between tags, so the loop skips ahead to
                // the first element node. Only that one element is returned, and its siblings are
                // dropped.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        element = (Element) node;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    Log.d(TAG, "解析后的数据---1---msg body not found!");
                    EventMsg.LanSettingExchangeResult result = new EventMsg.LanSettingExchangeResult();
                    result.lUser = 0;
                    // Masking keeps the low 24 bits of the code: for example, Msg_code 16777221
                    // (0x1000005) gives cmd 5.
                    result.cmd = Integer.parseInt(cmdStr) & 0xFFFFFF;
                    result.response = "";

                    if (iLtChanelDataCallBack != null) {

                        // A body with no element child counts as success, with an empty string as
                        // the result.
                        iLtChanelDataCallBack.onLtChanelDataCallBack(result.response,
                                true,
                                "", true, dataChan);
                    }
                    return;
                }
                StringWriter stringWriter = new StringWriter();
                TransformerFactory factory = TransformerFactory.newInstance();
                javax.xml.transform.Transformer transformer = factory.newTransformer();
                // Omitting the declaration makes the result begin directly with the body element's
                // own start tag.
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                PrintWriter pw = new PrintWriter(stringWriter);
                transformer.transform(new DOMSource(element), new StreamResult(pw));
                EventMsg.LanSettingExchangeResult result = new EventMsg.LanSettingExchangeResult();
                result.lUser = 0;
                result.cmd = Integer.parseInt(cmdStr) & 0xFFFFFF;
                result.flag = Integer.parseInt(cmdFlagStr);
                result.response = stringWriter.toString();

                if (iLtChanelDataCallBack != null) {

                    // Reports success with isLast true. The channel is passed along so the caller
                    // can tell which command it belongs to.
                    iLtChanelDataCallBack.onLtChanelDataCallBack(result.response,
                            true,
                            "", true, dataChan);
                }

            } else {
                Log.d(TAG, "解析后的数据--2----msg body not found!");
                if (iLtChanelDataCallBack != null) {

                    // A missing MESSAGE_BODY is a final failure, unlike an empty body, which
                    // succeeds with an empty string.
                    iLtChanelDataCallBack.onLtChanelDataCallBack(null, false, "msg body not found!", true, dataChan);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (iLtChanelDataCallBack != null) {

                iLtChanelDataCallBack.onLtChanelDataCallBack(null, false, e.getLocalizedMessage() + "", true, dataChan);
            }
        }
    }


    /**
     * Callback of the most recent command; parse results go to whatever this field holds when
     * parseIOCtrlByManu runs.
     */
    ILtChanelDataCallBack iLtChanelDataCallBack;

    public interface ILtChanelDataCallBack {
        /**
         * result is the serialized body element, or null on failure. message carries the error
         * text, or is empty on success. isLast is false only for a disconnect.
         */
        void onLtChanelDataCallBack(String result, boolean isSuccess, String message , boolean isLast, DataChannel dataChannel);
    }
}
